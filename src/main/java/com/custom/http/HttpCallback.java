package com.custom.http;

public interface HttpCallback {

    /**
     * 成功
     *
     * @param response 响应内容
     */
    void onSuccess(ResponseBean response);

    /**
     * 失败
     */
    void onFailure(Object error);

}
