package com.custom.bean;

public abstract class RestfulData extends BaseModel {
    public String code; // response code text
    public String message;
}
