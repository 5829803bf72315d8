/*
 * Inflates a settings-style row with an icon, a name, optional content and second-line text, a
 * trailing arrow image, a QR image and a TipsView, and sends taps on the row container to one
 * listener. Setters write into the inflated views, and some also change visibility. The image
 * setters hide their view when given a non-positive resource id, and the content and second-line
 * setters make their views visible.
 */
package com.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.widget.TipsView;

import alrenia.fanmugua.www.R;

public class ItemTabView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView iconView, moreView;
    private ImageView qrcodeView;
    private TextView nameView, contentView, line2View;
    private TipsView tipsView;

    private ItemTabListener delegate;

    public ItemTabView(Context context) {
        super(context);
        init(context);
    }

    public ItemTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // In editor preview the layout is not inflated, so every view field stays null.
        if (isInEditMode())
            return;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_tab, this);
        view.findViewById(R.id.view_item).setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        moreView = (ImageView) view.findViewById(R.id.img_more);
        qrcodeView = (ImageView) view.findViewById(R.id.img_qrcode);
        tipsView = (TipsView) view.findViewById(R.id.tipview);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        line2View = (TextView) view.findViewById(R.id.tv_line2);
    }

    public void setDelegate(ItemTabListener delegate) {
        this.delegate = delegate;
    }

    /**
     * A resource id of 0 or less hides the icon with GONE, which frees its space. A positive id
     * sets the image but does not undo an earlier hide.
     */
    public void setImgIconRes(int res) {
        if (res > 0)
            iconView.setImageResource(res);
        else
            iconView.setVisibility(GONE);
    }

    /**
     * Unlike the icon, a non-positive id makes the arrow INVISIBLE, so it still takes up its
     * space.
     */
    public void setImgMoreRes(int res) {
        if (res > 0)
            moreView.setImageResource(res);
        else
            moreView.setVisibility(INVISIBLE);
    }

    public void setImgQrcodeVisable(boolean visable) {
        if (visable)
            qrcodeView.setVisibility(VISIBLE);
        else
            qrcodeView.setVisibility(GONE);
    }

    public void setImgQrcodeRes(int res) {
        if (res > 0)
            qrcodeView.setImageResource(res);
        else
            qrcodeView.setVisibility(GONE);
    }

    public void setTvLabStr(String str) {
        nameView.setText(str);
    }

    public void setTvLabStr(int res) {
        nameView.setText(res);
    }

    public TipsView getTipsView() {
        return tipsView;
    }

    public void setContentStr(String name) {
        contentView.setText(name);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * The second argument goes to setTextColor, which takes a packed color value rather than a
     * resource id.
     */
    public void setContentStr(String name, int colorRes) {
        contentView.setText(name);
        contentView.setTextColor(colorRes);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * The argument is passed to setVisibility, so callers give VISIBLE, INVISIBLE or GONE here.
     */
    public void setImageMore(int res) {
        moreView.setVisibility(res);
    }

    public void setContentStr(SpannableStringBuilder builder) {
        contentView.setText(builder);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Returns the content text with leading and trailing whitespace trimmed.
     */
    public String getRightContext() {
        return contentView.getText().toString().trim();
    }


    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (delegate == null)
            return;
        int id = v.getId();
        if (id == R.id.view_item) {
            delegate.onItemClick();
        }
    }

    public void setLine2Str(String str) {
        line2View.setText(str);
        line2View.setVisibility(VISIBLE);
    }

    public interface ItemTabListener {
        void onItemClick();
    }
}
