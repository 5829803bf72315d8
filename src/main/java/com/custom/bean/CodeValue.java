/*
 * Serializable data holder pairing a code string with its name.
 */
package com.custom.bean;

public class CodeValue extends BaseModel {

    private static final long serialVersionUID = -1676301309845638718L;
    public String code;
    public String name;

}
