/*
 * Shows a bottom-anchored, full-screen picker with two four-column grids of channels read from
 * DataStore, one for channel type 0 and one for type 1. setData fills or refreshes both adapters;
 * a tap on an item reports its item type to the TabSelectListener and then dismisses the dialog.
 * The listener is looked up at tap time, so it can be set before or after setData.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.TabTagsAdapter;

import nordaria.data.DataStore;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChannelDto;

import java.util.List;

public class TabsTagsDialog extends Dialog {

    private RecyclerView tagsRecycler;
    private RecyclerView cartoonRecycler;

    private TabTagsAdapter tagsAdapter;
    private TabTagsAdapter cartoonAdapter;

    private TabSelectListener listener;

    private Context context;

    public TabsTagsDialog(@NonNull Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        this.setContentView(R.layout.dialog_tabs_tags);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // A transparent window background lets the layout's own shapes show over the full-screen
        // window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setWindowAnimations(cn.huidukeji.quicklibrary.R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        tagsRecycler = findViewById(R.id.recycler_view);
        // Four columns, so for example eight channels fill two rows.
        GridLayoutManager tagsManager = new GridLayoutManager(context, 4);
        tagsRecycler.setLayoutManager(tagsManager);

        cartoonRecycler = findViewById(R.id.recycler_cartoon);
        GridLayoutManager cartoonManager = new GridLayoutManager(context, 4);
        cartoonRecycler.setLayoutManager(cartoonManager);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabsTagsDialog.this.dismiss();
            }
        });
    }


    /**
     * Must be called after construction and again whenever channel data changes: the first call
     * creates each adapter with its click handler, later calls only pass the new lists to the
     * existing adapters.
     */
    public void setData(){
        List<ChannelDto> list = DataStore.getInstance().getChannelsByType(0).list;
        if(tagsAdapter == null){
            tagsAdapter = new TabTagsAdapter(list);
            tagsRecycler.setAdapter(tagsAdapter);
            tagsAdapter.setClickListener(new TabTagsAdapter.TagItemClickListener() {
                @Override
                public void onItemClick(int itemType, Object obj) {
                     // The dialog dismisses after the tap even when no listener is set.
                     if(listener != null){
                         listener.onTagSelected(itemType);
                     }
                     TabsTagsDialog.this.dismiss();
                }
            });
        }else {
            tagsAdapter.updateData(list);
        }

        // Type 1 channels feed the second grid and report through onCartoonSelected instead of
        // onTagSelected.
        List<ChannelDto> cartoon = DataStore.getInstance().getChannelsByType(1).list;
        if(cartoonAdapter == null){
            cartoonAdapter = new TabTagsAdapter(cartoon);
            cartoonRecycler.setAdapter(cartoonAdapter);
            cartoonAdapter.setClickListener(new TabTagsAdapter.TagItemClickListener() {
                @Override
                public void onItemClick(int itemType, Object obj) {
                    if(listener != null){
                        listener.onCartoonSelected(itemType);
                    }
                    TabsTagsDialog.this.dismiss();
                }
            });
        }else {
            cartoonAdapter.updateData(cartoon);
        }
    }


    public void setListener(TabSelectListener callback){
        this.listener = callback;
    }


    public interface TabSelectListener{
        void onCartoonSelected(int itemType);
        void onTagSelected(int itemType);
    }
}
