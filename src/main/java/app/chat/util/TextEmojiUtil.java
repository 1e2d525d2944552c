/*
 * Turns emoji tags in text into animated GIF image spans for EditTexts and TextViews, and keeps
 * unwanted characters out of inputs. Tags are found with EmojiUtil's pattern; loadEmojiImage
 * resolves a "#" tag to a downloaded GIF file, createEmojiDrawable opens it, and a
 * CenteredImageSpan is laid over the tag's character range, so the tag text stays in the buffer
 * beneath the picture. Loading is asynchronous, so spans appear only after the callback. Deletion
 * works on whole tags, and the filter and watcher methods reject surrogate or invalid XML
 * characters as they are typed.
 */
package app.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pl.droidsonroids.gif.GifDrawable;
import app.social.spans.CenteredImageSpan;
import app.emoji.EmojiConfig;
import app.ui.toast.ToastUtil;
import app.util2.NumberUtil;
import app.util2.StringUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.emoji.util.EmojiUtil;
import com.bumptech.glide.request.transition.Transition;

public class TextEmojiUtil {
    public static void insertEmotion(Context context, String text, EditText contactEt) {
        // Integer.MAX_VALUE means the cursor position never blocks the insertion.
        insertEmotionLimited(context, text, contactEt, Integer.MAX_VALUE);
    }

    /**
     * 文字表情转图片表情
     */
    public static void insertEmotionLimited(Context context, String text, EditText contactEt, int limitLength) {
        if (context == null || contactEt == null || TextUtils.isEmpty(text)) {
            return;
        }
        int cursor = contactEt.getSelectionStart();
        // Example: with a limit of 100 and the cursor at 100 nothing is inserted; the check uses
        // the cursor position, not the resulting text length.
        if (cursor >= limitLength) {
            return;
        }
        Editable editable = contactEt.getText();
        editable.insert(cursor, text);

        // If the inserted text begins with a newline, the span starts one character later so the
        // image covers the tag and not the line break.
        int start = cursor;
        String editStr = editable.subSequence(start, start + 1).toString();
        if ("\n".equals(editStr)) {
            start = start + 1;
        }
        // Example: inserting "\n#12" at the end of a five-character buffer gives start 6 and end
        // min(10, 9) = 9, so the clamp keeps the range inside the buffer.
        int end = Math.min(start + text.length(), editable.length());
        int spanStart = start;

        TextEmojiUtil.loadEmojiImage(context, text, path -> {
            // 加载表情并向输入框中添加span
            if (!TextUtils.isEmpty(path)) {
                GifDrawable drawable = TextEmojiUtil.createEmojiDrawable(path);
                if (drawable != null) {
                    try {
                        // The offsets were fixed at insert time; if the text changed before the
                        // image arrived, a range that no longer fits throws and is ignored.
                        contactEt.getText().setSpan(new CenteredImageSpan(drawable), spanStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }

    public static void addInputFilter(EditText editText, InputFilter filter) {
        if (editText == null || filter == null) {
            return;
        }
        // The new filter is appended after the existing ones, which keep their order, so the
        // earlier filters run before it.
        InputFilter[] origin = editText.getFilters();
        InputFilter[] filters;
        if (origin != null && origin.length > 0) {
            final int length = origin.length;
            filters = new InputFilter[length + 1];
            System.arraycopy(origin, 0, filters, 0, length);
            filters[length] = filter;
        } else {
            filters = new InputFilter[]{filter};
        }
        editText.setFilters(filters);
    }

    /**
     * Editext过滤emoji
     */
    public static void addEmojiBlockFilter(final EditText editText) {
        addInputFilter(editText, (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                // Characters outside the Basic Multilingual Plane, which include most emoji,
                // arrive as surrogate pairs; any surrogate rejects the whole inserted chunk by
                // returning "", while null keeps the input unchanged.
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE) {
                    ToastUtil.show(editText.getContext(), R.string.chat_input_ban_emoji);
                    return "";
                }
            }
            return null;
        });
    }

    public static GifDrawable createEmojiDrawable(String path) {
        try {
            GifDrawable drawable = new GifDrawable(path);
            // A loop count of 0 makes the GIF repeat endlessly and it plays at half speed; bounds
            // at its intrinsic size let the span measure it, and an unreadable file gives null.
            drawable.setLoopCount(0);
            drawable.setSpeed(0.5f);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteEmotionBeforeCursor(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int cursor = editText.getSelectionStart();
        // At the start of the buffer there is nothing to delete.
        if (cursor == 0) {
            return;
        }
        // Tries, in order, a "/" tag, a "#" tag and an [img]...[/img] block ending exactly at the
        // cursor, and deletes the first match whole. Example: "hi#12" with the cursor at 5 has no
        // "/", checks "#12" and, if EmojiUtil accepts it as a tag, deletes offsets 2 to 5.
        String character = editable.subSequence(0, cursor).toString();

        int start = character.lastIndexOf("/");
        if (start >= 0) {
            String str = character.substring(start);
            if (EmojiUtil.isEmotionTag(str)) {
                editable.delete(start, cursor);
                return;
            }
        }
        start = character.lastIndexOf("#");
        if (start >= 0) {
            String str = character.substring(start);
            if (EmojiUtil.isEmotionTag(str)) {
                editable.delete(start, cursor);
                return;
            }
        }
        start = character.lastIndexOf("[img]");
        if (start >= 0) {
            String tag = character.substring(start);
            String regEx = "\\[img\\][\\s\\S]*?\\[/img\\]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(tag);
            // matches() requires the whole text from the last [img] to the cursor to be one block,
            // so text typed after [/img] is not removed with it.
            if (matcher.matches()) {
                editable.delete(start, cursor);
                return;
            }
        }
        editable.delete(cursor - 1, cursor);
    }

    public interface ImagePathCallback {
        void onImagePath(String path);
    }

    /**
     * 根据表情ID，获取表情图片本地地址
     */
    public static void loadEmojiImage(Context context, String tag, ImagePathCallback callback) {
        // Only "#" followed by a non-negative number is downloaded; any other tag, or a number
        // that fails to parse and becomes -1, gets a synchronous null callback.
        if (tag.startsWith("#")) {
            int emojiId = NumberUtil.toInt(tag.substring(1), -1);
            if (emojiId >= 0) {
                String url = EmojiConfig.getGifUrl(emojiId);
                // Glide downloads the GIF into its cache and hands back the file; only
                // onResourceReady calls the callback.
                com.bumptech.glide.Glide.with(context)
                        .downloadOnly()
                        .load(url)
                        .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                callback.onImagePath(resource.getAbsolutePath());
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                return;
            }
        }
        callback.onImagePath(null);
    }

    /**
     * 设置文本中的表情
     *
     * @param textView   显示的TextView
     * @param contentStr 需要显示的文字
     */
    public static void setEmojiText(TextView textView, CharSequence contentStr) {
        setEmojiTextWithPattern(textView, contentStr, null);
    }

    /**
     * 设置文本中的表情
     *
     * @param textView   显示的TextView
     * @param contentStr 需要显示的文字
     */
    public static void setEmojiTextWithPattern(TextView textView, CharSequence contentStr, PatternBean patternBean) {
        if (textView == null || TextUtils.isEmpty(contentStr)) {
            return;
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder(contentStr);
        boolean patterned = false;
        String str = contentStr.toString();
        StringBuilder showStr = new StringBuilder();
        // Topic text is masked with the same number of "~" characters so emoji matching skips it
        // while the offsets stay aligned with spanStr. showStr is replaced as literal text.
        if (patternBean != null && patternBean.isTopicClick && !TextUtils.isEmpty(patternBean.showStr)) {
            for (int i = 0; i < patternBean.showStr.length(); i++) {
                showStr.append("~");
            }
            str = str.replace(patternBean.showStr, showStr.toString());
        }
        Context context = textView.getContext();
        Pattern pattern = EmojiUtil.getPattern();
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            final String tag = matcher.group();
            final int start = matcher.start();
            patterned = true;
            // Each image arrives asynchronously and resets the whole text; until it does, the
            // TextView shows the text without that image.
            loadEmojiImage(context, tag, path -> {
                // 加载表情并向文本中添加span
                if (!TextUtils.isEmpty(path)) {
                    GifDrawable drawable = TextEmojiUtil.createEmojiDrawable(path);
                    if (drawable != null) {
                        try {
                            // Each callback adds its own span to the shared builder, so spans from
                            // earlier callbacks are kept when the text is set again.
                            spanStr.setSpan(new app.social.spans.CenteredImageSpan(drawable), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spanStr);
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
        }
        // When no tag matched, the plain text is set directly; otherwise the builder is set now,
        // because a tag whose image never loads gets no callback that sets it.
        if (!patterned) {
            textView.setText(contentStr);
        } else {
            textView.setText(spanStr);
        }
    }

    public static void replaceEmojiWithPlaceholder(TextView textView, String str) {
        if (textView == null || TextUtils.isEmpty(str)) {
            return;
        }
        Pattern pattern = EmojiUtil.getPattern();
        Matcher matcher = pattern.matcher(str);
        // The matcher scans the original string while str is rebuilt, and each match replaces the
        // first remaining occurrence of that tag; for example "a#1b#1" becomes "a[表情]b[表情]".
        while (matcher.find()) {
            str = str.replaceFirst(matcher.group(), "[表情]");
        }
        textView.setText(str);
    }

    public static void addEmojiWatcher(Context context, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // hasReplace marks a text reset done by this watcher so beforeTextChanged keeps the
            // earlier snapshot in last; it is cleared only when a later change inserts fewer than
            // two characters.
            private boolean hasReplace = false;
            private String last = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!hasReplace) {//初始化或者edittext内容改变
                    last = s.toString();//记录改变前的字符串内容
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CharSequence text = null;
                // Single-character changes and deletions (count 0 or 1) pass unchecked; a paste or
                // emoji of two or more characters is checked as a whole.
                if (count < 2) {
                    hasReplace = false;
                    return;
                }
                try {
                    // The changed range runs from start to start + count; an out-of-range index
                    // is caught and skips the check.
                    text = s.subSequence(start, start + count);
                } catch (Exception ignore) {
                }
                if (text == null) {
                    return;
                }
                if (StringUtils.hasInvalidXmlChars(text.toString())) {
                    hasReplace = true; //设置标志位防止无限循环
                    ToastUtil.showText(context, context.getString(R.string.forum_not_support_input_emoticons));
                    // Rejected input restores the whole snapshot from before the change and moves
                    // the cursor to its end.
                    editText.setText(last);//重新赋值新内容
                    editText.setSelection(last.length());//相当于上面set，光标跟随到尾部
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
