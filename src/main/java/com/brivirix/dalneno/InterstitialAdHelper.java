package com.brivirix.dalneno;

import com.dalneno.adSdk.NordaRia;

public class InterstitialAdHelper {

    /**
     * The listener shows the ad through this field, so it must be non-null before onAdPresent
     * fires.
     */
    NordaRia nordaRia;

}
