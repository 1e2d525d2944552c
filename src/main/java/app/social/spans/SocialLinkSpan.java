/*
 * A web link span whose click behaviour depends on flags. Role and person each open an in-app
 * screen with url as the id and return. Topic, message and web are checked in sequence, so several
 * of them can fire on one click. Each route tags the view as clicked first. An origin of 6 blocks
 * every click. Any flag gives link styling; with no flag set the text is plain dark text.
 */
package app.social.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;

public class SocialLinkSpan extends WebLinkSpan{
    public boolean roleLink;
    public boolean personLink;
    public boolean topicLink;
    public boolean webLink;
    public boolean messageLink;
    /**
     * Passed as intentFrom to the zone screen; the value 6 makes onClick return before doing
     * anything.
     */
    public int origin;

    public SocialLinkSpan(Context context, String url, String title, int origin) {
        super(context, url, title);
        this.origin = origin;
    }

    public final void markClicked(View view) {
        // Stores "1" under tag_span_clicked on the clicked view so code reading that tag can tell
        // a span handled the click.
        view.setTag(R.id.tag_span_clicked, "1");
    }

    @Override
    public void onClick(View widget) {
        // Checked first, so the view is not even tagged.
        if (origin == 6) {
            return;
        }
        // The role and person branches return, so they never reach the message or web checks.
        if (roleLink) {
            markClicked(widget);
            GameRoleBean gameRoleBean = new GameRoleBean();
            // In this case url carries the role's id, not a web address.
            gameRoleBean.tpuid = url;
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", gameRoleBean)
                    .withInt("intentFrom", origin).navigation();
            return;
        } else if (personLink) {
            markClicked(widget);
            ARouter.getInstance().build("/social/cxmd/CXMDPersonCenter")
                    .withString("intentTpuid", url).navigation();
            return;
        } else if (topicLink) {
            // The view is tagged even when url is empty and nothing opens; control then continues
            // to the message and web checks.
            markClicked(widget);
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/social/dynamicmh/TopicDetail")
                        .withString("intentTopicCategory", url).navigation();

            }
        }
        // This is a separate if, not an else-if, so it also runs after the topic branch.
        if (messageLink) {
            markClicked(widget);
            if (!TextUtils.isEmpty(url)) {
                // This route sends a fixed intentFrom of 5 rather than origin.
                ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                        .withString("intentMessageId", url)
                        .withInt("intentFrom", 5).navigation();

            }
        }
        if (webLink) {
            markClicked(widget);
            // The parent opens url in the common web screen.
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Any of the four in-app flags, or webLink below, gets the parent link colour without an
        // underline.
        if (roleLink || personLink || topicLink || messageLink) {
            super.updateDrawState(ds);
        } else {
            if (webLink) {
                super.updateDrawState(ds);
            } else {
                // With no flag set the span looks like ordinary dark text.
                ds.setColor(ContextCompat.getColor(context, R.color.common_text_color_333333));
                ds.setUnderlineText(false); //设置下划线
            }
        }
    }
}
