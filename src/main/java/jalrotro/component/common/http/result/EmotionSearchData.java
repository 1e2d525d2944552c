/*
 * Turns a search hit's URL into the sticker id that getEmotionFpId builds; the other fields are
 * plain values read by name.
 */
package jalrotro.component.common.http.result;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * One sticker found by the emotion search. from_zone and keyword are set by the app for
 * recommended results.
 */
public class EmotionSearchData {
    public String emoji_url;
    public String reason;
    public String keyword;
    public int from_zone;

    /**
     * The sticker's file id as the sticker store keys it, "fileId|project", read from a file
     * picker URL ".../{project}/file/{fileId}"; for another URL its last path segment.
     */
    public String getEmotionFpId() {
        if (TextUtils.isEmpty(emoji_url)) {
            return "";
        }
        List<String> segments = Uri.parse(emoji_url).getPathSegments();
        int file = segments.lastIndexOf("file");
        // Needs a segment before and after "file". For /proj/file/abc the segments are [proj,
        // file, abc], so the index is 1 and the result is "abc|proj". lastIndexOf means the last
        // "file" segment wins.
        if (file > 0 && file + 1 < segments.size()) {
            return segments.get(file + 1) + "|" + segments.get(file - 1);
        }
        return segments.isEmpty() ? emoji_url : segments.get(segments.size() - 1);
    }
}
