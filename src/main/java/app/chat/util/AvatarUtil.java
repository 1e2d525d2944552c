/*
 * Builds avatar image requests for a character from shape, equipment and mount values: as a Glide
 * URL with headers, as a plain URL string, or loaded straight into an ImageView. Every path ends
 * in createAvatarRequestWithColor, which assembles the query string and attaches the current
 * role's token and the device id as headers. A zero size or scale leaves the AvatarParams default
 * in place.
 */
package app.chat.util;

import android.widget.ImageView;

import app.config.ApiHosts;
import app.util.AppState;
import app.util2.DeviceUtil2;
import image.picker.view.ImageUrlUtil;
import app.avatar.AvatarParams;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.WardrobeDetail;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class AvatarUtil {
    public static GlideUrl createAvatarRequest(int shape, String equips, int ride, int sizeX, int sizeY) {
        // Uses a fixed background colour value; callers needing another colour call the WithColor
        // variant directly.
        return createAvatarRequestWithColor(shape, equips, ride, sizeX, sizeY, "4294177779");
    }

    public static GlideUrl createAvatarRequestWithColor(int shape, String equips, int ride, int sizeX, int sizeY, String backgroundColor) {
        String url = ApiHosts.getBaseUrl() + "api/user/topicPost/get_avatar_png?" +
                "size_x=" + sizeX +
                "&size_y=" + sizeY +
                "&bk_color=" + backgroundColor +
                "&shape=" + shape +
                "&equips=" + equips +
                "&rider_id=" + ride +
                "&act=stand" +
                "&dir=0";
        // The token and device id travel as lazy headers, so they reach the server only when Glide
        // loads this GlideUrl itself.
        String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
        String deviceId = DeviceUtil2.getUdid(AppState.getApplication());
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("xyqToken", token)
                .addHeader("eqid", deviceId)
                .build();
        return new GlideUrl(url, headers);
    }

    public static String getAvatarUrl(WardrobeDetail wardrobeDetail, float scale, int sizeX, int sizeY) {
        String avatarUrl = "";
        if (wardrobeDetail != null) {
            int shape = WardrobeBean.get_hero_base_shape2(wardrobeDetail.hero_shape);
            String equips = WardrobeBean.getEquips(wardrobeDetail);
            int ride = wardrobeDetail.ride_itype;
            AvatarParams avatarParams = new AvatarParams();
            // A zero argument means "not given": the setter is skipped and AvatarParams keeps its
            // own default, which is then read back for the request size.
            if (scale != 0f) {
                avatarParams.setScale(scale);
            }
            if (sizeX != 0) {
                avatarParams.setSizeX(sizeX);
            }
            if (sizeY != 0) {
                avatarParams.setSizeY(sizeY);
            }
            GlideUrl glideUrl = createAvatarRequest(shape, equips, ride, avatarParams.getSizeX(), avatarParams.getSizeY());
            // toStringUrl returns only the address, so a caller that loads this string some other
            // way sends no token or device id headers.
            avatarUrl = glideUrl.toStringUrl();
        }
        return avatarUrl;
    }

    public static void loadAvatar(ImageView imageView, WardrobeDetail wardrobeDetail, float scale, int sizeX, int sizeY) {
        // Either argument being null makes this a silent no-op.
        if (imageView != null && wardrobeDetail != null) {
            int shape = WardrobeBean.get_hero_base_shape2(wardrobeDetail.hero_shape);
            String equips = WardrobeBean.getEquips(wardrobeDetail);
            int ride = wardrobeDetail.ride_itype;
            loadAvatarWithParams(imageView, scale, sizeX, sizeY, shape, equips, ride);
        }
    }

    public static void loadAvatarWithParams(ImageView imageView, float scale, int sizeX, int sizeY, int shape, String equips, int ride) {
        AvatarParams avatarParams = new AvatarParams();
        if (scale != 0f) {
            avatarParams.setScale(scale);
        }
        if (sizeX != 0) {
            avatarParams.setSizeX(sizeX);
        }
        if (sizeY != 0) {
            avatarParams.setSizeY(sizeY);
        }
        GlideUrl glideUrl = createAvatarRequest(shape, equips, ride, avatarParams.getSizeX(), avatarParams.getSizeY());
        // The same params carry the scale into the image transform, while only the sizes went into
        // the URL; the default drawable shows until the image arrives.
        ImageUrlUtil.loadImageWithTransform(imageView.getContext(), glideUrl, imageView, R.drawable.default_img_120_120, avatarParams);
    }
}
