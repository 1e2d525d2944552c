/*
 * A clickable text span that only acts while enabled: a click goes to clickListener if one is set,
 * otherwise it shows a toast. Its colour switches between a link colour and grey depending on
 * enabled, with no underline.
 */
package app.social.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.toast.ToastUtil;

import jalrotro.component.common.R;

public class ChatCheckSpan extends ClickableSpan {

    public Context context;
    /**
     * Starts false, so the span ignores clicks and draws grey until setEnabled(true) is called.
     */
    public boolean enabled;
    public String text;
    public View.OnClickListener clickListener;

    public ChatCheckSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * The colour change appears only when the text is next drawn, because updateDrawState reads
     * this flag at draw time.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            if (clickListener != null) {
                clickListener.onClick(view);
            } else {
                // Fallback used when no listener has been assigned.
                ToastUtil.showToast(context, context.getString(R.string.chat_game_check_toast));
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline, which the lines below override.
        super.updateDrawState(ds);
        if (enabled) {
            ds.setColor(ContextCompat.getColor(context, R.color.chat_check_link));
        } else {
            ds.setColor(ContextCompat.getColor(context, R.color.text_color_B2B2B2));
        }
        ds.setUnderlineText(false); //设置下划线
    }
}
