package com.custom.http;

import com.custom.bean.BaseModel;

/**
 * Outcome of one request as ResponseCallback fills it: the app's result code and text, the HTTP
 * status, and the body as JSON and as the payload handed on.
 */
public class ResponseBean extends BaseModel {

    /**
     * The app's numeric result code, separate from serverErrorCode.
     */
    private int errorCode;
    private String errorDesc;
    /**
     * Kept as a string so codes pass on exactly as received; PayHelper puts Alipay's resultStatus
     * here and its memo in errorDesc.
     */
    private String serverErrorCode;
    private String resultJson;
    private String resultData;
    private String requestHeader;
    private String responseHeader;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }
}
