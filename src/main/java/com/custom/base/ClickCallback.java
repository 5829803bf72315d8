package com.custom.base;

/**
 * Click callback of the title bars, dialogs and share views; args carry what was clicked, if any.
 */
public interface ClickCallback {
    /**
     * A click with nothing to hand on passes no arguments.
     */
    void callback(Object... args);
}
