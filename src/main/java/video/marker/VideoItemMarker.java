package video.marker;

/**
 * 视频标记接口
 */
public interface VideoItemMarker {
}
