package app.config;

/**
 * Defaults for shared links, used until the init box sets the server's own.
 */
public class ShareDefaults {
    /**
     * Web page that plays a shared match video (KvStore "mh_match_video_share_url" overrides).
     */
    public static final String DEFAULT_SHARE_URL = "https://video-share.example/match/video.html";
}
