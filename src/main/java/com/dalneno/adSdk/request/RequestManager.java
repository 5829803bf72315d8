/*
 * Keeps one process-wide Volley request queue behind a lazily created singleton. init must run
 * with a Context before addRequest, which otherwise calls add on a null queue and throws
 * NullPointerException.
 */
package com.dalneno.adSdk.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager<T> {
    public static RequestManager instance;

    public RequestQueue requestNormalQueue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void addRequest(Request<T> request) {
        resetRetrySetting(request);
        requestNormalQueue.add(request);
    }

    public void init(Context context) {
        if (requestNormalQueue == null) {
            synchronized (RequestManager.class) {
                if (requestNormalQueue == null) {
                    requestNormalQueue = Volley.newRequestQueue(context);
                }
            }
        }
    }

    public void resetRetrySetting(Request<T> request) {
        // 5000 ms timeout, zero retries and backoff multiplier 1.0, so a request that times out
        // fails at once instead of being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000, 0,
                1.0F));
    }



    public RequestQueue getRequestNormalQueue() {
        return requestNormalQueue;
    }
}
