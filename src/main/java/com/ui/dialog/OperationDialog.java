package com.ui.dialog;

import android.content.Context;

import com.custom.base.ClickCallback;

import nordaria.dialog.ChoiceListDialog;

import java.util.List;

/**
 * The bottom choice list over the given operations (ListOperEnum items); a tap closes it and hands
 * the chosen item to the listener.
 */
public class OperationDialog extends ChoiceListDialog<Object> {

    public OperationDialog(Context context, List items) {
        super(context);
        setData(items);
    }

    public void setOperationListener(final OperationListener listener) {
        setCallback(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                listener.onItemSelected(args[0]);
            }
        });
    }

    public interface OperationListener {
        void onItemSelected(Object item);
    }
}
