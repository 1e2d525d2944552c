/*
 * Turns an entire string into one link by wrapping it in SpanUtil's "&&" marks.
 */
package com.kwai.sdk.combus.util;

import android.text.SpannableStringBuilder;
import android.view.View;

/**
 * 整段文字作为一个链接
 */
public class LinkTextUtil {

    public static SpannableStringBuilder buildLinkText(String text, View.OnClickListener listener) {
        // The text becomes the segment between the pair and is colored and clickable. Null gives
        // an empty, unlinked result. If the text itself contains "&&", it is split again: "x&&y"
        // becomes ["", "x", "y", ""], and only "x" is a link.
        return SpanUtil.createLinkText("&&" + (text == null ? "" : text) + "&&", listener);
    }
}
