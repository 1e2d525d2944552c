/*
 * Holds a video URL and the playback position at which to resume it, both set by the constructor.
 */
package jalrotro.component.common.event;

/**
 * 恢复视频播放（跟 CcVideoStopEvent 配合使用）
 */
public class CcVideoResumeEvent {
    public static final long ID_NONE = -1L;
    public String videoUrl;
    public long position;

    public CcVideoResumeEvent(String videoUrl, long position) {
        this.videoUrl = videoUrl;
        this.position = position;
    }
}
