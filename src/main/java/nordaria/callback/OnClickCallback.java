/*
 * Declares a single no-argument callback invoked when a click occurs.
 */
package nordaria.callback;

public interface OnClickCallback {
    void onClick();
}
