/*
 * Inflates a list-row layout with title, content and state text fields and forwards taps on its
 * row container to one listener. Both constructors run the same init, which registers the only
 * click handler, and the text setters write straight into the inflated views.
 */
package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

public class ItemPermissionView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView contentView, titleView, stateView;

    private ItemPermissionListener delegate;

    public ItemPermissionView(Context context){
        super(context);
        init(context);
    }

    public ItemPermissionView(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    /**
     * In the layout editor preview, inflation is skipped, so the three text view fields stay null
     * and the setters cannot be used there.
     */
    private void init(Context context){
        this.context = context;
        if(isInEditMode())
            return;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_permission, this);
        view.findViewById(R.id.view_item).setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        stateView = view.findViewById(R.id.tv_state);
    }

    public void setDelegate(ItemPermissionListener delegate){
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Taps with no listener set are dropped; only the row container is registered, so the id
        // check is the one path that reaches the listener.
        if(delegate == null)
            return;
        int id = v.getId();
        if(id == R.id.view_item){
            delegate.onItemClick();
        }
    }

    public void setContentText( CharSequence text ){
        contentView.setText(text);
    }

    public void setTitleText( CharSequence text ){
        titleView.setText( text );
    }

    public void setStateText( CharSequence text ){
        stateView.setText( text );
    }

    public interface ItemPermissionListener {
        void onItemClick();
    }

}
