/*
 * Shows a label beside an image that works as an on/off switch: the image's selected flag holds
 * the state, and the drawable is swapped to match. A tap on the image flips the state first and
 * then tells the listener, while the public setters change only the state and look and never call
 * the listener.
 */
package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

public class ItemSwitchView extends LinearLayout {
    private Context mContext;
    private TextView labView;
    private ImageView switchImage;
    private SwitchListener delegate;

    public ItemSwitchView(Context context) {
        super(context);
        init(context);
    }

    public ItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View view = inflater.inflate(R.layout.item_switch_view, this);
        labView = (TextView) view.findViewById(R.id.tv_lab);
        switchImage = (ImageView) view.findViewById(R.id.img_switch);
        // Starts with the flag off; until a setter runs, the drawable shown is whatever the layout
        // declares.
        switchImage.setSelected(false);

        switchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before it changes: a selected image is turned off and close()
                // is reported, otherwise it is turned on and open() is reported. With no listener,
                // the toggle still happens.
                if (switchImage.isSelected()) {
                    setSwitchClose();
                    if (delegate != null) {
                        delegate.close();
                    }
                } else {
                    setSwitchOpen();
                    if (delegate != null) {
                        delegate.open();
                    }
                }
            }
        });
    }


    public void setSwitchOpen() {
        switchImage.setSelected(true);
        switchImage.setImageResource(R.mipmap.icon_switch_on);
    }

    public void setSwitchClose() {
        switchImage.setSelected(false);
        switchImage.setImageResource(R.mipmap.icon_switch_off);
    }

    /**
     * Same effect as setSwitchOpen or setSwitchClose, chosen by the flag, and like them it fires
     * no callback, so setting the state from code does not look like a user tap.
     */
    public void setSwitch(boolean isOpen){
        if (isOpen) {
            switchImage.setSelected(true);
            switchImage.setImageResource(R.mipmap.icon_switch_on);
        }else{
            switchImage.setSelected(false);
            switchImage.setImageResource(R.mipmap.icon_switch_off);
        }

    }


    public void setLabText(String pStr) {
        labView.setText(pStr);
    }

    public void setDelegate(SwitchListener delegate) {
        this.delegate = delegate;
    }

    public interface SwitchListener {
        void open();

        void close();
    }
}
