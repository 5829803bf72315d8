package com.custom.base;

/**
 * Clicks of TopTitleBar's buttons: the left (back) button, the right button or text, the second
 * right group, and a long press on the title.
 */
public interface TitlebarDelegate {
    /**
     * Every method must be implemented; leave the unused ones empty.
     */
    void onLeftClick();

    void onRightClick();

    void onRightClick2();

    void onTitleLongClick();
}
