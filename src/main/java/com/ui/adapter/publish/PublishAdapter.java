/*
 * Drives a publishing screen as one RecyclerView list of TypeViewDto items whose type field picks
 * the row layout: an editable title and abstract header, a footer with a select-image button, and
 * image rows with move-up, move-down and delete buttons. Binding stores the position and item in
 * the holder before its setData runs. The header writes typed text straight back into its bound
 * item. Footer and image-row clicks are handed to the two listeners set from outside, and this
 * adapter never reorders or removes items itself.
 */
package com.ui.adapter.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.TypeViewDto;

import java.util.List;

import lib.util.rapid.DisplayUtil;

public class PublishAdapter extends RecyclerViewAdapter {

    /**
     * Receives footer select-image clicks; it may stay null, and then those clicks do nothing.
     */
    private SelectImageListener selectImageListener;

    public void setSelectImageListener(SelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }

    /**
     * Receives move and delete clicks from image rows; while it is null those buttons do nothing.
     */
    private EditItemListener editItemListener;

    public void setEditItemListener(EditItemListener editItemListener) {
        this.editItemListener = editItemListener;
    }

    public PublishAdapter(List list) {
        super(list);
        // Clears the base adapter's loadMoreEnabled flag for this list.
        loadMoreEnabled = false;
    }

    /**
     * Inflates a layout for each type id returned by getItemType. Any type other than the three
     * listed, such as 0, falls through to DataViewHolder with the small image layout, so unknown
     * types still render as thumbnails.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 4097: header, 4098: footer, 4099: full-width image
        if (viewType == 4097) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_header, parent, false);
            return new HeaderViewHolder(layout);
        } else if (viewType == 4098) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_footer, parent, false);
            return new FooterViewHolder(layout);
        } else if (viewType == 4099) {
            // Unlike the other branches, this inflation uses the adapter's context field rather
            // than the parent's context.
            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image, parent, false);
            return new ImageViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_image_small, parent, false);
            return new DataViewHolder(layout);
        }
    }

    /**
     * Position and item are stored before setData because every holder's setData reads the data
     * field. The item is the list entry itself, so a holder that writes into it changes the entry
     * held in mList.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseViewHolder = (BaseRecyclerViewHolder) holder;
        baseViewHolder.position = position;
        baseViewHolder.data = mList.get(position);
        baseViewHolder.setData();
    }

    /**
     * Every list entry must be a TypeViewDto, or this cast fails; its type value is what
     * onCreateItemViewHolder switches on.
     */
    @Override
    public int getItemType(int position) {
        TypeViewDto baseDto = (TypeViewDto) mList.get(position);
        return baseDto.type;
    }

    /**
     * header
     */
    public class HeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        EditText titleEdit;
        EditText abstractEdit;
        /**
         * The header item from the last bind. Both watchers write into it, so text typed in the
         * header ends up in the list's header TypeViewDto.
         */
        TypeViewDto headerDto;

        public HeaderViewHolder(View view) {
            super(view);
            titleEdit = view.findViewById(R.id.edt_header);
            abstractEdit = view.findViewById(R.id.edt_content);

            // Watchers are added once per holder and write to whichever item headerDto points to
            // at that moment, so after a rebind, edits go to the newly bound item.
            titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    headerDto.titleText = s.toString();
                }
            });

            abstractEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    headerDto.abstractText = s.toString();
                }
            });

        }

        @Override
        public void setData() {
            // Only points the watchers at the new item; the EditText contents are not filled from
            // titleText or abstractText here.
            headerDto = (TypeViewDto) data;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }


    /**
     * footer
     */
    public class FooterViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {


        /**
         * Only the select-image view gets a click listener; the footer shows no item data, so its
         * setData is empty.
         */
        public FooterViewHolder(View view) {
            super(view);
            view.findViewById(R.id.tv_select_image).setOnClickListener(this);
        }


        @Override
        public void setData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_image:
                    if (selectImageListener != null) {
                        // The argument order here is item then position, the reverse of
                        // EditItemListener.
                        selectImageListener.onSelectImage(data, position);
                    }
                    break;
            }
        }
    }

    /**
     * Shared base for both image row types: it wires the three buttons inside ll_move and makes
     * that bar visible, and subclasses only load the image in setData.
     */
    public class EditImageViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        private ImageView moveDownView;
        private ImageView moveUpView;
        private ImageView deleteView;
        private View moveLayout;

        public EditImageViewHolder(View view) {
            super(view);
            moveLayout = view.findViewById(R.id.ll_move);
            moveUpView = moveLayout.findViewById(R.id.iv_move_up);
            moveDownView = moveLayout.findViewById(R.id.iv_move_down);
            deleteView = moveLayout.findViewById(R.id.iv_move_delete);

            moveUpView.setOnClickListener(this);
            moveDownView.setOnClickListener(this);
            deleteView.setOnClickListener(this);


            moveLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void setData() {
        }

        @Override
        public void onClick(View v) {
            // Each button reports the position and item from the last bind; the listener decides
            // how to move or delete, and this holder changes nothing itself.
            switch (v.getId()) {
                case R.id.iv_move_up:
                    if (editItemListener != null) {
                        editItemListener.onMoveUp(position, data);
                    }
                    break;

                case R.id.iv_move_down:
                    if (editItemListener != null) {
                        editItemListener.onMoveDown(position, data);
                    }
                    break;

                case R.id.iv_move_delete:
                    if (editItemListener != null) {
                        editItemListener.onDelete(position, data);
                    }
                    break;
            }
        }
    }


    /**
     * 图片
     */
    public class ImageViewHolder extends EditImageViewHolder {

        private ImageView imageView;

        int screenWidth;

        /**
         * Stretches the image to the full screen width with wrap-content height. The max height is
         * 50 times that width, so a 1080 px wide screen gives a 54000 px cap.
         */
        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_novel);


            screenWidth = DisplayUtil.getScreenWidth(PublishAdapter.this.context);//屏幕宽度
            ViewGroup.LayoutParams params = imageView.getLayoutParams();//获取当前控件的布局对象
            params.width = screenWidth;//设置当前控件布局的宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);//将设置好的布局参数应用到控件中

            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(screenWidth * 50);
        }

        @Override
        public void setData() {
            TypeViewDto dataDto = (TypeViewDto) data;
            // data must hold a String for this cast; it is passed as the String argument of
            // ImageLoader.loadImage.
            ImageLoader.loadImage(PublishAdapter.this.context, imageView, (String) dataDto.data);
        }

    }


    /**
     * item-data
     */
    public class DataViewHolder extends EditImageViewHolder {

        private ImageView imageView;


        public DataViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_novel);
        }

        @Override
        public void setData() {
            TypeViewDto dataDto = (TypeViewDto) data;
            ImageLoader.loadImage(PublishAdapter.this.context, imageView, (String) dataDto.data);
        }

    }


    /**
     * Callbacks carry the row's adapter position and its TypeViewDto typed as Object.
     */
    public interface EditItemListener {

        void onMoveUp(int pos, Object item);

        void onMoveDown(int pos, Object item);

        void onDelete(int pos, Object item);

    }

    public interface SelectImageListener {

        void onSelectImage(Object item, int pos);
    }

}
