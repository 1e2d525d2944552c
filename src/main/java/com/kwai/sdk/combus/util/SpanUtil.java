/*
 * Splits text on "&&" and gives every odd segment a fixed color. If a listener is given, those
 * segments also get a click span, and the marks themselves are dropped from the output.
 */
package com.kwai.sdk.combus.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 文案中用 "&&" 成对标出的部分着色，给了点击监听时同时可点击；标记本身不显示。
 * 例如 "请到&&用户中心&&查看" 显示为 "请到用户中心查看"，"用户中心" 为链接
 */
public class SpanUtil {
    private static final String MARK = "&&";

    public static SpannableStringBuilder createLinkText(String text, View.OnClickListener listener) {
        return colorText(text, Color.parseColor("#385080"), listener);
    }

    public static SpannableStringBuilder colorText(String text, int color, final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        // Limit -1 keeps empty trailing segments, so segment indexes match the marks. "a&&b&&c"
        // gives ["a", "b", "c"], and only "b" is styled. An unpaired mark, as in "a&&b", still
        // styles "b" up to the end.
        String[] parts = text.split(MARK, -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            // 奇数段位于一对标记之间
            if (i % 2 == 1 && parts[i].length() > 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (listener != null) {
                    // Clicks only reach this span when the TextView has a movement method such as
                    // LinkMovementMethod.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onClick(widget);
                        }

                        // Left empty so ClickableSpan's default underline and link color are not
                        // applied, and the ForegroundColorSpan color stays visible.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
