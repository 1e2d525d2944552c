/*
 * Small text helpers for Android UI code: XML character checks, tag stripping, tolerant integer
 * parsing, joining, highlighting, and newline cleanup on Spanned text. trimNewlines relies on
 * replaceAllSpans to collapse blank-line runs before trimming the ends. Both keep the spans of
 * their input because they work on SpannableStringBuilder copies.
 */
package app.util2;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Accepts tab, line feed, carriage return and the code unit ranges allowed by XML 1.0.
     * Surrogate code units fall outside every range, so a string containing a character beyond the
     * Basic Multilingual Plane, such as an emoji, reports true in hasInvalidXmlChars.
     */
    public static boolean isValidXmlChar(char ch) {
        return (ch == 0x9) || (ch == 0xa) || (ch == 0xd) || ((ch >= 0x20) && (ch <= 0xd7ff))
                || ((ch >= 0xe000) && (ch <= 0xfffd)) || ((ch >= 0x10000) && (ch <= 0x10ffff));
    }

    /**
     * Returns true at the first invalid char; value must not be null.
     */
    public static boolean hasInvalidXmlChars(String value) {
        for (int i = 0, n = value.length(); i < n; i++) {
            final char ch = value.charAt(i);
            if (!isValidXmlChar(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every run from a < to the next >, so "<b>hi</b>" becomes "hi", while a < with no
     * later > is kept. Null input gives an empty string.
     */
    public static String stripHtmlTags(String content) {
        if (content != null) {
            String regxpForTag = "<([^>]*)>"; // 过滤所有以<开头以>结尾的标签
            Pattern pattern = Pattern.compile(regxpForTag);
            Matcher matcher = pattern.matcher(content);
            StringBuffer sb = new StringBuffer();
            boolean found = matcher.find();
            while (found) {
                // The empty replacement drops the matched tag, and appendTail then copies the text
                // after the last match.
                matcher.appendReplacement(sb, "");
                found = matcher.find();
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
        return "";
    }

    /**
     * Null, non-numeric or out-of-range text all return defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Colours only the first occurrence of light. If light is absent, indexOf gives -1 and the
     * text is returned without a span.
     */
    public static SpannableString highlightText(String full, String light, int color) {
        SpannableString spannable = new SpannableString(full);
        int startIndex = full.indexOf(light);
        int endIndex = startIndex + light.length();
        if (startIndex >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static boolean isNullOrEmpty(String s) {
        // The literal text "null" also counts as empty here, unlike nullToEmpty, which checks only
        // for null and zero length.
        return s == null || s.equals("null") || s.isEmpty();
    }

    /**
     * A null or empty collection gives null, not an empty string. Each element is followed by the
     * separator and the last separator is deleted, so [a, b] with ',' gives "a,b". Elements must
     * not be null.
     */
    public static String join(Collection<?> collection, char separator) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : collection) {
            sb.append(obj.toString()).append(separator);
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 去除Spanned中的空回车
     *
     * @param source 原始spanned
     * @return 去除空回车后的spanned
     */
    public static Spanned trimNewlines(Spanned source) {
        // replaceAllSpans rescans from the start after each replacement, so longer runs shrink
        // step by step: four newlines become three, then two. The cast holds because
        // replaceAllSpans returns a SpannableStringBuilder.
        Spanned noContiguousNewlines = (Spanned) replaceAllSpans(source, "\n\n\n", "\n\n");
        // Trim newlines at the beginning/end of the message.
        Spanned spannable = noContiguousNewlines;
        // remove newlines at the top of the message
        while (spannable.length() != 0 && spannable.charAt(0) == '\n') {
            // Removes one leading newline per pass, copying into a new builder each time. Input
            // made only of newlines ends as an empty string.
            spannable = new SpannableStringBuilder(spannable).replace(0, 1, "");
        }
        // remove newlines at the bottom of the message
        while (spannable.length() != 0 && spannable.charAt(spannable.length() - 1) == '\n') {
            spannable = new SpannableStringBuilder(spannable).replace(
                    spannable.length() - 1, spannable.length(), "");
        }
        return spannable;
    }

    /**
     * 替换Spanned中的段落格式
     *
     * @param source   带有原始段落格式的spanned文本
     * @param existing 原始的段落格式
     * @param replace  替换的段落格式
     * @return replace过的spanned
     */
    public static CharSequence replaceAllSpans(
            CharSequence source, String existing, CharSequence replace) {
        // Works on a copy, so source is not modified and its spans carry over.
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        int start;
        // Each search restarts at index 0, so replace must not contain existing, or the loop never
        // ends.
        while ((start = android.text.TextUtils.indexOf(ssb, existing)) >= 0) {
            int end = start + existing.length();
            // The existing string itself is attached as a marker span, and its bounds are read
            // back before the replacement is made.
            ssb.setSpan(existing, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = ssb.getSpanStart(existing);
            end = ssb.getSpanEnd(existing);
            if (start >= 0) {
                ssb.replace(start, end, replace);
            }
        }
        return ssb;
    }
}
