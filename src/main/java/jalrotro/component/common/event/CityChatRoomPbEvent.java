/*
 * Describes an add or remove operation on a target cguid with an associated name. op should be
 * OP_ADD (1) or OP_REMOVE (2), but the constructor stores any int without checking it.
 */
package jalrotro.component.common.event;

public class CityChatRoomPbEvent {
    /**
     * 添加
     */
    public static final int OP_ADD = 1;

    /**
     * 移除
     */
    public static final int OP_REMOVE = 2;

    public int op;
    public String targetCguid;
    public String name;

    public CityChatRoomPbEvent(int op, String targetCguid, String name) {
        this.op = op;
        this.targetCguid = targetCguid;
        this.name = name;
    }
}
