package com.brivirix.dalneno;

import com.dalneno.adSdk.NordaRia;

public class FullScreenVideoAdHelper {


    NordaRia nordaRia;

    /**
     * Does nothing when no ad object has been assigned.
     */
    public void onDestroy() {
        if (nordaRia != null) {
            nordaRia.onDestroy();
        }
    }

}
