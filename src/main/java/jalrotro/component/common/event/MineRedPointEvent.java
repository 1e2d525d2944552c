/*
 * Holds one flag, show. There is no constructor, so show stays false until it is assigned.
 */
package jalrotro.component.common.event;

/***
 *我的界面红点显示事件
 */
public class MineRedPointEvent {
    public boolean show;
}
