/*
 * Holds two integer codes, itemtype and kind, for a wardrobe item.
 */
package jalrotro.component.common.bean.dynamic;

public class WardrobePackItem {
    public int itemtype;

    public int kind;
}
