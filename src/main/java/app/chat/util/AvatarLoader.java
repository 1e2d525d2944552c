package app.chat.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.config.ApiHosts;
import app.profile.AvatarSource;

/**
 * Game avatars: an avatar id names an image on the resource host, and an avatar is shown with its
 * source's default image while loading or when it has none.
 */
public class AvatarLoader {

    public static String getAvatarUrl(int avatarId) {
        return String.format(ApiHosts.resourceHost + "avatar/avatar_%s.png", avatarId);
    }

    /**
     * The id at the start of an avatar value ("12", "12_3" give 12); 0 when there is none.
     */
    public static int parseAvatarId(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return 0;
        }
        int end = 0;
        while (end < avatar.length() && end < 9 && Character.isDigit(avatar.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(avatar.substring(0, end));
    }

    /**
     * The numeric avatar field, used when no photo is set; negative values count as none.
     */
    public static int fallbackAvatarId(int avatar) {
        return Math.max(avatar, 0);
    }

    /**
     * The id to show: ids below 0 count as 0, which has no image, so the default shows.
     */
    public static int resolveAvatarId(int avatarId) {
        return Math.max(avatarId, 0);
    }

    public static void loadAvatar(Context context, ImageView imageView, AvatarSource source) {
        if (context == null) {
            return;
        }
        loadAvatar(Glide.with(context), imageView, source);
    }

    public static void loadAvatar(RequestManager requestManager, ImageView imageView, AvatarSource source) {
        if (requestManager == null || imageView == null) {
            return;
        }
        if (source == null) {
            requestManager.clear(imageView);
            return;
        }
        requestManager.load(source.getGameAvatar())
                .placeholder(source.getDefaultAvatar())
                .error(source.getDefaultAvatar())
                .into(imageView);
    }
}
