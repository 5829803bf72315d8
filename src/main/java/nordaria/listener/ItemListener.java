/*
 * Callback that receives an item as a plain Object along with its index.
 */
package nordaria.listener;

public interface ItemListener {
    void onItemEvent(Object object, int index);
}
