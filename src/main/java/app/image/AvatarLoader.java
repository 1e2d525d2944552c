/*
 * Loads a game avatar into an ImageView through Glide, turns avatar values into ids and turns ids
 * into URLs. Many methods are aliases. The load and loadAvatar overloads all end in the
 * RequestManager loadAvatar, parseAvatar, toAvatarId and toAvatarKey call parseAvatarId, and
 * buildUrl, getAvatarUrl and toAvatarUrl call buildAvatarUrl.
 */
package app.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.config.ApiHosts;
import app.profile.AvatarSource;

/**
 * Game avatars: an avatar value is either a full URL or an avatar id (a number, possibly inside
 * text such as "avatar_12"); an id maps to {resourceHost}avatar/avatar_{id}.png. Loading shows
 * the source's default avatar while loading and when there is no image.
 */
public class AvatarLoader {

    public static void load(Context context, ImageView target, AvatarSource source) {
        loadAvatar(Glide.with(context), target, source);
    }

    public static void load(RequestManager manager, ImageView target, AvatarSource source) {
        loadAvatar(manager, target, source);
    }

    public static void loadAvatar(Context context, ImageView target, AvatarSource source) {
        loadAvatar(Glide.with(context), target, source);
    }

    public static void loadAvatar(RequestManager manager, ImageView target, AvatarSource source) {
        // With no source, the view keeps whatever it showed before.
        if (source == null) {
            return;
        }
        String url = source.getGameAvatar();
        if (TextUtils.isEmpty(url)) {
            // Cancels any earlier request on this view first, so a late result can't cover the
            // default avatar.
            manager.clear(target);
            target.setImageResource(source.getDefaultAvatar());
            return;
        }
        manager.load(url).placeholder(source.getDefaultAvatar()).error(source.getDefaultAvatar()).into(target);
    }

    /**
     * The digits of the value as an id; 0 when it holds none.
     */
    public static int parseAvatarId(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return 0;
        }
        // Drops every non-digit, so avatar_12 gives 12, and digits from separate places join: a1b2
        // also gives 12.
        String digits = avatar.replaceAll("\\D+", "");
        // Ten or more digits could overflow int in parseInt, so they count as no id; nine digits
        // top out at 999999999.
        if (digits.isEmpty() || digits.length() > 9) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    public static int parseAvatar(String avatar) {
        return parseAvatarId(avatar);
    }

    public static int toAvatarId(String avatar) {
        return parseAvatarId(avatar);
    }

    public static int toAvatarKey(String avatar) {
        return parseAvatarId(avatar);
    }

    /**
     * The role's own photo id when set (non-zero), else the id from its avatar field; callers
     * pass what they picked, negative values count as none.
     */
    public static int resolveAvatarId(int id) {
        // Negative ids become 0: -5 gives 0 and 7 stays 7.
        return Math.max(id, 0);
    }

    public static int fallbackAvatarId(int avatar) {
        return Math.max(avatar, 0);
    }

    public static String buildAvatarUrl(int id) {
        // For example, id 12 gives resourceHost + avatar/avatar_12.png; id 0 is not rejected.
        return ApiHosts.resourceHost + "avatar/avatar_" + id + ".png";
    }

    public static String buildUrl(int id) {
        return buildAvatarUrl(id);
    }

    public static String getAvatarUrl(int id) {
        return buildAvatarUrl(id);
    }

    public static String toAvatarUrl(int id) {
        return buildAvatarUrl(id);
    }
}
