/*
 * A clickable span that opens url in the app's common web screen through ARouter, adding title as
 * a forced title only when it is non-empty. It is drawn in a link colour without an underline.
 * GatedWebSpan and SocialLinkSpan extend it and reuse context and url.
 */
package app.social.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import jalrotro.component.common.R;

public class WebLinkSpan extends ClickableSpan {
    /**
     * Needed at draw time to resolve the colour resource.
     */
    public Context context;
    public String url;
    public String title;

    public WebLinkSpan(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        // isEmpty treats null and "" alike, so the force_title extra is only sent with a real
        // title.
        if (TextUtils.isEmpty(title)) {
            ARouter.getInstance().build("/common/Web")
                    .withString("url", url)
                    .navigation();
        } else {
            ARouter.getInstance().build("/common/Web")
                    .withString("url", url)
                    .withString("force_title", title)
                    .navigation();
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the default link colour and underline, which the next two lines override.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, R.color.dynamic_game_role_link));
        ds.setUnderlineText(false); //设置下划线
    }
}
