/*
 * Every entry point builds a ShareBean and passes it with the same callback either to a named
 * channel or to the share dialog. The callback toasts a failure's message and reports the share
 * level-task condition after a successful share when levelTask is set.
 */
package app.chat.util;

import android.content.Context;
import android.text.TextUtils;

import app.task.TaskScheduler;
import app.ui.toast.ToastUtil;

import jalrotro.component.share.ShareBean;

/**
 * Shares through NgShareUtil: a named channel ("weixin", "weibo", "dy"...) goes to
 * NgShareUtil.share, no channel opens the app's share dialog. url is the shared link, imageUrl its
 * picture. A failed share shows its reason; a level task's share is reported once it went out.
 */
public class ShareLauncher {

    public static void share(Context context, String channel, String title, String content, String url, String imageUrl, boolean levelTask) {
        // Plain shares never set the video flag that shareWeb derives from mediaUrl.
        NgShareUtil.share(context, channel, new ShareBean(title, content, url, imageUrl, false), callback(context, levelTask));
    }

    public static void share(Context context, String title, String content, String url, String imageUrl, boolean levelTask) {
        NgShareUtil.showShareDialog(context, new ShareBean(title, content, url, imageUrl, false), callback(context, levelTask));
    }

    /**
     * With a mediaUrl the dialog also offers the video apps, which take that video.
     */
    public static void shareWeb(Context context, String title, String content, String url, String imageUrl, boolean levelTask, String mediaUrl) {
        // The flag is true only for a non-empty mediaUrl; the URL itself is stored on the bean's
        // videoUrl.
        ShareBean shareBean = new ShareBean(title, content, url, imageUrl, !TextUtils.isEmpty(mediaUrl));
        shareBean.videoUrl = mediaUrl;
        NgShareUtil.showShareDialog(context, shareBean, callback(context, levelTask));
    }

    public static void shareToYixin(Context context, String title, String content, String url, String imageUrl, boolean levelTask) {
        share(context, "yixin", title, content, url, imageUrl, levelTask);
    }

    public static void copyToClipboard(Context context, String text) {
        NgShareUtil.copyToClipboard(context, text);
    }

    private static NgShareUtil.ShareCallback callback(Context context, boolean levelTask) {
        // A failure with an empty message stays silent, and a success without levelTask does
        // nothing.
        return (success, msg) -> {
            if (!success) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(context, msg);
                }
            } else if (levelTask) {
                TaskScheduler.reportCondition("share", null);
            }
        };
    }
}
