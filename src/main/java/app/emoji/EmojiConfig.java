/*
 * Holds static emoji resource locations: init picks a host by build type, sets up a dependent
 * utility and stores the local base directory, which the GIF getters join with "emojiGif/". init
 * must run first; until then baseDir is null and the getters return strings that start with
 * "null".
 */
package app.emoji;

import android.content.Context;

import jalrotro.component.emoji.util.DependentUtils;

public class EmojiConfig {

    public static String baseHost; // 包含域名和资源目录

    public static String baseDir;

    public static String getBaseHost() {
        return baseHost;
    }

    public static String getGifDir() {
        return baseDir + "emojiGif/";
    }

    public static String getGifUrl(int position) {
        // Position 7 gives baseDir + "emojiGif/7.gif".
        return String.format(baseDir + "emojiGif/%d.gif", position);
    }

    // 调试版使用测试地址，发行版使用正式地址。
    public static void init(Context context, boolean isDebug, String path) {
        if (isDebug) {
            baseHost = "emoji-dev.example/file/";
        } else {
            baseHost = "emoji.example/file/";
        }

        DependentUtils.init(context, "unknown", "/com/netease/gameservice/");
        
        EmojiConfig.baseDir = path;
    }
}
