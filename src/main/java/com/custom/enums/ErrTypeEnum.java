/*
 * Enumerates error categories, each with an integer code and a description, and maps codes back to
 * constants. The level constants use powers of two from 1 to 16, the local kinds use 10001 to
 * 10003, and NONE with code -1 is the fallback for lookups. getValue and getCodeStr both render
 * the code as a decimal string, and getName and getDesc both return the description.
 */
package com.custom.enums;

public enum ErrTypeEnum implements BaseEnum {
    NONE(-1, ""),
    CRITICAL(0x00000001, ""),
    ERROR(0x00000002, "可恢复的错误"),
    WARNING(0x00000004, ""),
    INFORMATION(0x00000008, ""),
    VERBOSE(0x00000010, "可恢复的错误"),
    /**
     * 本地错误类型
     */
    LOCAL_ERROR(10001, "ERROR"),
    LOCAL_HTTP(10002, "HTTP"),
    LOCAL_DB(10003, "");

    ErrTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private int code;
    private String desc;

    @Override
    public String getValue() {
        return String.valueOf(code);
    }

    @Override
    public String getName() {
        return this.desc;
    }

    public int getCode() {
        return this.code;
    }

    public String getCodeStr() {
        return String.valueOf(this.code);
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Scans every constant and unboxes the argument for each comparison, so 4 matches WARNING and
     * -1 matches NONE.
     */
    public static boolean isValid(Integer code) {
        for (ErrTypeEnum item : ErrTypeEnum.values()) {
            if (item.getCode() == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overloads the enum's built-in valueOf(String); a null or unknown code returns NONE instead
     * of throwing, e.g. 10002 gives LOCAL_HTTP and 7 gives NONE.
     */
    public static ErrTypeEnum valueOf(Integer code) {
        if (code == null) {
            return NONE;
        }

        for (ErrTypeEnum item : ErrTypeEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return NONE;
    }

    /**
     * Same lookup as valueOf(Integer), matching the id against each constant's code.
     */
    public static ErrTypeEnum valueOfId(Integer id) {
        if (id == null) {
            return NONE;
        }

        for (ErrTypeEnum item : ErrTypeEnum.values()) {
            if (item.getCode() == id) {
                return item;
            }
        }
        return NONE;
    }
}
