/*
 * A clickable span that forwards clicks to a listener and draws its text without an underline,
 * using colorRes or, when colorRes is unset, a default link colour.
 */
package app.social.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import jalrotro.component.common.R;

/**
 * 可点击事件的Span
 */
public class ListenerLinkSpan extends ClickableSpan {
    /**
     * 0 is never a valid Android resource id, so it serves as "unset" and selects the default
     * colour.
     */
    public int colorRes = 0;
    public Context context;
    public View.OnClickListener clickListener;

    public ListenerLinkSpan(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a click does nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (colorRes != 0) {
            ds.setColor(ContextCompat.getColor(context, colorRes));
        } else {
            ds.setColor(ContextCompat.getColor(context, R.color.dynamic_game_role_link));
        }
        ds.setUnderlineText(false); //设置下划线
    }
}
