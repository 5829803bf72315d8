package com.brivirix.dalneno;

import android.content.Context;

public class BannerAdHelper {

    /**
     * The banner listener reads these fields for reporting and click handling, so they must be set
     * before callbacks fire.
     */
    protected Context context;
    String adId;
    String adKey;

}
