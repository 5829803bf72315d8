package com.custom.base;

/**
 * A ClickCallback that hands on an object; the title bars take it where they take a ClickCallback.
 */
public interface ObjectCallback extends ClickCallback {
}
