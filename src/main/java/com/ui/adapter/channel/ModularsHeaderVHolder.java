/*
 * Bare RecyclerView holder whose protected constructor limits creation to this package or
 * subclasses.
 */
package com.ui.adapter.channel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ModularsHeaderVHolder extends RecyclerView.ViewHolder{


    protected ModularsHeaderVHolder(View itemView) {
        super(itemView);
    }
}
