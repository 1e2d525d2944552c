/*
 * Keeps a process-wide map from a video URL to its cover source. The map is concurrent so players
 * on different threads can read and write it. Entries are never removed, so they last until the
 * process ends.
 */
package app.video.player.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cover sources kept per video URL for this process: the URL of a JSON whose "cover" field names
 * the cover image (read by CoverLoadTask).
 */
public class CoverCache {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why both accessors check for null
     * first.
     */
    private static final Map<String, String> covers = new ConcurrentHashMap<>();

    /**
     * A later call for the same URL replaces the earlier source. Null arguments are silently
     * ignored.
     */
    public static void putCachedCover(String videoUrl, String coverSource) {
        if (videoUrl != null && coverSource != null) {
            covers.put(videoUrl, coverSource);
        }
    }

    /**
     * Null when nothing was kept for the URL (or the URL is null).
     */
    public static String getCachedCover(String videoUrl) {
        return videoUrl == null ? null : covers.get(videoUrl);
    }
}
