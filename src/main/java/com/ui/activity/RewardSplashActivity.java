/*
 * Starts the splash ad screen for a reward ad, passing the ad id as an intent extra and keeping
 * the caller's callback in the static adCloseListener.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;

import nordaria.ad.AdHelper;

public class RewardSplashActivity extends SplashAdActivity {
    public static void startReward(Context context,String adId,AdHelper.RewardAdCallback adCallback){
        adCloseListener = adCallback;
        Intent intent = new Intent(context, RewardSplashActivity.class);
        intent.putExtra("intent_data_key_ad_id",adId);
        context.startActivity(intent);
    }
}
