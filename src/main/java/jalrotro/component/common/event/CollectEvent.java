/*
 * Carries one type code, TYPE_ADD_FAV (1) or TYPE_DEL_FAV (2). The constructor does not check it.
 */
package jalrotro.component.common.event;

/***
 *
 * 收藏结果
 */
public class CollectEvent {
    public static final int TYPE_ADD_FAV = 1;
    public static final int TYPE_DEL_FAV = 2;
    public int type;

    public CollectEvent(int type) {
        this.type = type;
    }
}
