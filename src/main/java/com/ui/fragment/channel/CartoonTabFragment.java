/*
 * A HomeTabFragment whose channelType is set to 1 before the parent's onActivityCreated runs.
 */
package com.ui.fragment.channel;

import android.os.Bundle;

public class CartoonTabFragment extends HomeTabFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        channelType = 1;
        super.onActivityCreated(savedInstanceState);
    }



}
