/*
 * Response payload adding a message, success flag and total count.
 */
package com.custom.bean;

public class ResponseDto extends RestfulData {
    public String msg;
    public boolean result_state;
    public int total;
}
