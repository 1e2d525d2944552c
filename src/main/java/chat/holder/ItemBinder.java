/*
 * Declares a single callback that binds an item at a list position.
 */
package chat.holder;

public interface ItemBinder {
    void bind(int position);
}
