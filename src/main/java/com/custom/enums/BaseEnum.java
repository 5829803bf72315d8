package com.custom.enums;

/**
 * An enum that lists can show: its display name and its stored value.
 */
public interface BaseEnum {
    String getName();

    /**
     * The value is what gets stored; the name is only what lists display.
     */
    String getValue();
}
