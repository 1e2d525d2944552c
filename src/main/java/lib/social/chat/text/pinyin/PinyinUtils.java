/*
 * Builds upper-case pinyin without tones from text, and derives an index letter and a sort order
 * from it.
 */
package lib.social.chat.text.pinyin;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of names, for letter-indexed lists: a Chinese character stands for its (first) reading,
 * other characters for themselves, all upper case.
 */
public class PinyinUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Readings come out as upper-case letters without tone marks, for example "ZHONG".
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception ignored) {
            }
            // When the lookup throws or returns nothing, the character itself is kept, so "A1"
            // stays "A1"; readings are joined with no separator.
            builder.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return builder.toString();
    }

    /**
     * The first letter A-Z of the text's pinyin; null when the text is empty or does not start
     * with a letter.
     */
    public static String getFirstLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Only the first character is converted: "张三" gives "ZHANG" and so "Z", while a text
        // starting with "1" gives null.
        char first = toPinyin(text.substring(0, 1)).charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : null;
    }

    /**
     * Orders by pinyin; empty texts come first.
     */
    public static int compare(String text1, String text2) {
        // Null and empty both become "", which sorts before any pinyin; the rest compare as plain
        // strings, so "LI" comes before "LIU".
        String p1 = TextUtils.isEmpty(text1) ? "" : toPinyin(text1);
        String p2 = TextUtils.isEmpty(text2) ? "" : toPinyin(text2);
        return p1.compareTo(p2);
    }
}
