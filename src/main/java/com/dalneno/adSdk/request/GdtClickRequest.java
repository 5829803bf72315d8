/*
 * Sends a GET to a GDT click URL after putting the click point into its placeholders, and reports
 * either the parsed reply or the failure through the DownloadCallback.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.graphics.Point;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import nordaria.util4.DownloadCallback;

/**
 * Resolves the click URL of a GDT download ad: the reply's data.dstlink is the apk address and
 * data.clickid the click id. The callback gets 1 with {dstlink, clickid}, or 2 with the error.
 */
public class GdtClickRequest {

    public static void requestAd(Context context, String clickUrl, Point clickPoint, final DownloadCallback callback) {
        String url = clickUrl;
        // With a point, the down and up placeholders get the same coordinates. A point (120, 340)
        // turns __DOWN_X__ and __UP_X__ into 120 and __DOWN_Y__ and __UP_Y__ into 340. With a null
        // point the URL is sent as given.
        if (clickPoint != null) {
            url = url.replace("__DOWN_X__", "" + clickPoint.x).replace("__DOWN_Y__", "" + clickPoint.y)
                    .replace("__UP_X__", "" + clickPoint.x).replace("__UP_Y__", "" + clickPoint.y);
        }
        // init is called here, so this static entry point does not rely on an earlier caller
        // having set up the queue.
        RequestManager.getInstance().init(context);
        RequestManager.getInstance().addRequest(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON or has no data object throws and ends in
                            // the code-2 branch. optString gives "" for a missing dstlink or
                            // clickid, so such a reply still reports code 1.
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            callback.callback(1, new String[]{data.optString("dstlink"), data.optString("clickid")});
                        } catch (Exception e) {
                            callback.callback(2, "gdt click reply: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.callback(2, String.valueOf(error));
                    }
                }));
    }
}
