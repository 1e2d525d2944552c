/*
 * Renders one barrage line as a single styled string. The name and the content are converted to
 * half-width characters, then colored and sized with spans. For the image types, the trailing
 * space is replaced by a centered image. update copies a barrage's colors into static fields
 * shared by every LineText and then calls setLineText, which reads them. For type 1, the view's
 * tag holds the bitmap in use, and the image loader's reference counts follow it.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.kwai.common.utils.ResUtil;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrageView;
import com.kwai.opensdk.gamelive.ui.util.DataManager;

public class LineText extends TextView implements IBarrageView {

    private int mViewWidth;

    /**
     * Static, so a color set here or by update applies to every LineText built afterwards.
     */
    public static int colorName;
    public static int colorNameDefault = Color.parseColor("#FFE891");
    public static int colorContent = 0x000000;
    public static int colorContentDefault = Color.parseColor("#FFFFFF");
    /**
     * Sizes are in dp, because the AbsoluteSizeSpans below pass true for dip.
     */
    public static int sizeName = 15;
    public static int sizeContent = 15;

    private int mLineY;

    public static void setColorName(int color) {
        colorName = color;
    }

    public static void setColorContent(int color) {
        colorContent = color;
    }

    public LineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineText(Context context) {
        super(context);
        init();
    }

    private void init() {
        getPaint().setFakeBoldText(true);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    public void setLineText(String name, String content, int type, String image) {
        name = toDBC(name);

        // The trailing space is the slot the image span covers. %1s and %2s only set minimum
        // widths, so shorter values are padded with leading spaces.
        String text = String.format("%1s %2s ", name, toDBC(content));
        SpannableString spanString = new SpannableString(text);
        // The name color also covers the space after the name. For name "Ann" and content "hi",
        // text is "Ann hi " (length 7), so the name color covers 0 to 4 and the content color
        // covers 4 to 7.
        spanString.setSpan(new ForegroundColorSpan(colorName), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(colorContent), name.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The size split falls at the end of the name itself, so the separating space takes the
        // content size.
        spanString.setSpan(new AbsoluteSizeSpan(sizeName, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(sizeContent, true), name.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // type 2: heart message, type 1: message with an image from a URL
        if (2 == type) {
            // A heart line shows no bitmap, so a bitmap left in the tag by an earlier type-1 line
            // is released and the tag cleared.
            if (getTag() != null && getTag() instanceof Bitmap) {
                DataManager.getInstance().getImageLoader().removeRefrence((Bitmap) getTag());
                setTag(null);
            }
            Drawable d = getContext().getResources().getDrawable(ResUtil.getDrawable(getContext(), "liveskd_heart"));
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                CenterImageSpan span = new CenterImageSpan(d, "i");
                span.setFitTextLine(true);
                spanString.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (1 == type) {
            Bitmap b = DataManager.getInstance().getBitmapFromUrl(image);

            // A different bitmap releases the old reference and takes the new one. With no tag,
            // only the new one is taken. The same bitmap changes no counts.
            Object tag = getTag();
            if (tag != null && tag != b) {
                DataManager.getInstance().getImageLoader().removeRefrence((Bitmap) tag);
                DataManager.getInstance().getImageLoader().addRefrence(b);
            } else if (tag == null) {
                DataManager.getInstance().getImageLoader().addRefrence(b);
            }
            setTag(b);
            if (b != null) {
                Drawable d = new BitmapDrawable(b);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                CenterImageSpan span = new CenterImageSpan(d, "i");
                span.setFitTextLine(true);
                spanString.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spanString);
    }

    /**
     * 全角转半角
     */
    public String toDBC(String input) {
        // The input must not be null. The ideographic space U+3000 becomes an ASCII space. U+FF01
        // to U+FF5E shift down by 65248, so full-width 'Ａ' (65313) becomes 'A' (65).
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    @Override
    public void update(Barrage barrage) {
        // Zero means the barrage set no color, so the default is restored rather than keeping the
        // previous line's color.
        if (barrage.colorContent != 0) {
            colorContent = barrage.colorContent;
        } else {
            colorContent = colorContentDefault;
        }
        if (barrage.colorName != 0) {
            colorName = barrage.colorName;
        } else {
            colorName = colorNameDefault;
        }

        setLineText(barrage.name, barrage.content, barrage.type, barrage.image);
    }


}
