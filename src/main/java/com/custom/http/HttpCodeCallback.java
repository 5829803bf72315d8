/*
 * HTTP callback that can also report intermediate results tagged by an integer part.
 */
package com.custom.http;

public interface HttpCodeCallback extends HttpCallback {
    void onResult(int part, Object result);
}
