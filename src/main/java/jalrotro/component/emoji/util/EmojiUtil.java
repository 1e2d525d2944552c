/*
 * Recognizes emoji tags written as "#" plus an id from 0 to 197, excluding 65 to 73 and 100. It
 * offers a single-token check and a regex built once on first use.
 */
package jalrotro.component.emoji.util;

import android.text.TextUtils;

import app.util2.NumberUtil;

import java.util.regex.Pattern;

public class EmojiUtil {
    public static final int EMOJI_TOTAL_COUNT = 188;
    public static final int EMOJI_MAX_ID = 197;
    public static final String EMOJI_DELETE = "/DEL";
    private static Pattern sDefaultPattern;

    public static Pattern getPattern() {

        if (sDefaultPattern == null) {
            sDefaultPattern = makeDefaultPattern();
        }
        return sDefaultPattern;
    }

    public static boolean isEmotionTag(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (!text.startsWith("#"))
            return false;
        int i = NumberUtil.toInt(text.substring(1), -1);
        if (i < 0)
            return false;
        if (i > EMOJI_MAX_ID)
            return false;
        if (i > 64 && i < 74)
            return false;
        if (i == 100)
            return false;

        return true;
    }

    private static Pattern makeDefaultPattern() {
        StringBuilder patternString = new StringBuilder();
        // Ids are listed from highest to lowest, so alternation tries longer numbers first. For
        // example "#19" comes before "#1", so "#19" matches whole rather than as "#1" followed by
        // "9".
        for (int i = EMOJI_MAX_ID; i >= 0; i--) {
            if (i > 64 && i < 74)
                continue;
            if (i == 100)
                continue;
            patternString.append("#");
            patternString.append(i);
            if (i != 0) {
                patternString.append("|");
            }
        }

        return Pattern.compile(patternString.toString());
    }

}
