package app.util2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares through the system share sheet: the title as subject, the text and the link as body.
 * The channel names passed by callers ("weixin", "weibo", "yixin"...) title the sheet; the
 * image, when given, goes as its link at the end of the text.
 */
public class ShareLauncher {

    public static void share(Context context, String channel, String title, String content, String url, String imageUrl, boolean levelTask) {
        launch(context, channel, title, content, url, imageUrl);
    }

    public static void share(Context context, String title, String content, String url, String imageUrl, boolean levelTask) {
        launch(context, null, title, content, url, imageUrl);
    }

    public static void shareWeb(Context context, String title, String content, String url, String imageUrl, boolean levelTask, String mediaUrl) {
        launch(context, null, title, content, url, imageUrl);
    }

    public static void shareToYixin(Context context, String title, String content, String url, String imageUrl, boolean levelTask) {
        launch(context, "yixin", title, content, url, imageUrl);
    }

    public static void copyToClipboard(Context context, String text) {
        DeviceUtil2.copyToClipboard(context, text);
    }

    public static Intent buildIntent(String title, String content, String url, String imageUrl) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{content, url, imageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    public static void launch(Context context, String channel, String title, String content, String url, String imageUrl) {
        Intent chooser = Intent.createChooser(buildIntent(title, content, url, imageUrl), channel);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
