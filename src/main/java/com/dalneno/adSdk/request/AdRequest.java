package com.dalneno.adSdk.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Asks the ad server which ads to load for one ad slot. The body is the RequestData JSON; the
 * reply is parsed by RequestResult.loadData, and code 0 counts as success. RequestManager.init
 * must have run.
 */
public class AdRequest {

    public static final String AD_URL = "https://api.novelreader.example/ad/request";

    public interface OnGetAdListener {
        void onGetAd(boolean isOk, String message, RequestResult result);
    }

    /**
     * @param adType  0 full-screen kinds (splash, reward, interstitial, draw feed), 1 banner and
     *                interaction, 2 native
     * @param adCount how many ads the slot takes
     */
    public void requestAd(Context context, final OnGetAdListener listener, int adType, int adCount,
                          String adId, int width, int height) {
        RequestData data = new RequestData();
        data.init(context, adId, width, height);
        data.imp.adCount = adCount;
        // Serialised once, so a retried request sends the same bytes.
        final byte[] body = new Gson().toJson(data).getBytes(StandardCharsets.UTF_8);
        // adType travels in the query string, not in the JSON body.
        StringRequest request = new StringRequest(Request.Method.POST, AD_URL + "?adType=" + adType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        RequestResult result = RequestResult.loadData(response);
                        // A parsed reply whose code is not 0 still passes the result on, together
                        // with its msg.
                        listener.onGetAd(result.hasSuccess(), result.msg, result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error gives no result, so listeners must accept null here.
                        listener.onGetAd(false, String.valueOf(error), null);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        RequestManager.getInstance().addRequest(request);
    }
}
