/*
 * Recognises a chat message that consists only of a single xyqemoji tag and turns it into a bean
 * holding the raw tag body and an image URL. The URL is built from a format template read from
 * KvStore. The ImageCheckState methods only hold a check flag and a token URL for callers.
 */
package jalrotro.module.social.chat.bean;

import android.text.TextUtils;

import app.profile.ImageCheckState;
import app.storage.KvStore;

import java.io.Serializable;

public class EmojiBean implements ImageCheckState, Serializable {
    private static final String EMOJI_PATTERN = "<xyqemoji>(.+?)</xyqemoji>";
    private boolean imageCheckOk;
    private String imageCheckTokenUrl;
    public String fpId;
    public String url;

    public static boolean ifEmoji(String msg) {
        // matches requires the whole message to be the tag, with at least one character inside.
        return !TextUtils.isEmpty(msg) && msg.matches(EMOJI_PATTERN);
    }

    /**
     * Non-emoji input returns a bean with null fields.
     */
    public static EmojiBean parse(String msg) {
        EmojiBean emojiBean = new EmojiBean();
        if (ifEmoji(msg)) {
            msg = msg.replace("<xyqemoji>", "").replace("</xyqemoji>", "");
            emojiBean.fpId = msg;
            if (!TextUtils.isEmpty(msg)) {
                String[] split = msg.split("\\|");
                if (split != null && split.length >= 2) {
                    String id = split[0];
                    String fp = split[1];
                    String urlFormat = KvStore.getString("fp_format_url", "");
                    // The fp part is passed before the id, so the template's first placeholder
                    // receives fp. For "<xyqemoji>7|abc</xyqemoji>", the call is format(template,
                    // "abc", "7"). A missing template gives an empty url.
                    emojiBean.url = String.format(urlFormat, fp, id);
                }
            }
        }
        return emojiBean;
    }

    @Override
    public boolean isImageCheckOk() {
        return imageCheckOk;
    }

    @Override
    public void  setImageCheckOk() {
        imageCheckOk = true;
    }

    @Override
    public String getImageCheckTokenUrl() {
        return imageCheckTokenUrl;
    }

    @Override
    public void setImageCheckTokenUrl(String imgUrl) {
        imageCheckTokenUrl = imgUrl;
    }

}
