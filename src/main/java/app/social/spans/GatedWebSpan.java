/*
 * A WebLinkSpan that opens its page and uses link styling only while enabled. While disabled,
 * clicks do nothing and the text is drawn grey without an underline.
 */
package app.social.spans;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import jalrotro.component.common.R;

public class GatedWebSpan extends WebLinkSpan {

    /**
     * Defaults to false, so a new span is inert and grey until setEnabled(true) is called.
     */
    public boolean enabled;

    public GatedWebSpan(Context context, String url, String title) {
        super(context, url, title);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View widget) {
        if (enabled) {
            super.onClick(widget);
        }
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        if (enabled) {
            super.updateDrawState(ds);
        } else {
            // super is not called on this path, so the default ClickableSpan colour and underline
            // are never applied while the span is disabled.
            ds.setColor(ContextCompat.getColor(context, R.color.text_color_B2B2B2));
            ds.setUnderlineText(false); //设置下划线
        }
    }
}
