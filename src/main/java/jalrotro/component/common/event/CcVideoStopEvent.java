/*
 * Carries one id, exceptId, with constants for a default id of 0 and a none id of -1.
 */
package jalrotro.component.common.event;

/**
 * 停止所有的语音/聊天室语音播放
 */
public class CcVideoStopEvent {
    public static final long ID_DEFAULT = 0; // 默认ID
    public static final long ID_NONE = -1;   // 无ID
    public long exceptId;

    public CcVideoStopEvent(long exceptId) {
        this.exceptId = exceptId;
    }
}
