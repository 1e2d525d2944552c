/*
 * A system sticker category named "fav" that builds picture URLs from a format template instead of
 * a host prefix. fullUrl delegates to getUrl, which splits a "fp|key" value and fills the template
 * with the key first and fp second. A missing template, a malformed value or a formatting failure
 * gives null.
 */
package jalrotro.component.emoji.model;

import android.text.TextUtils;

import app.emoji.EmojiConfig;

public class FavStickerCategory extends StickerCategory {
    public static final String CATEGORY_FAV = "fav"; 
    public static final String CATEGORY_FAV_SERVER_SUFFIX = "|xyqemoji";
    
    public String fpFormatUrl; 
    
    public FavStickerCategory() {
        super();
        setName(CATEGORY_FAV);
        setSystem(true);
        setPrefix(EmojiConfig.getBaseHost());
    }
    
    @Override
    public String fullUrl(String pic) {
        return getUrl(pic);
    }
    
    public String getFpFormatUrl() {
        return fpFormatUrl;
    }

    public void setFpFormatUrl(String fpFormatUrl) {
        this.fpFormatUrl = fpFormatUrl;
    }

    /**
     * The value "abc|k1" with the template "%s/%s" gives "k1/abc". A value without a pipe splits
     * into fewer than two parts and returns null.
     */
    public String getUrl(String value) {
        if (TextUtils.isEmpty(fpFormatUrl)) {
            return null;
        }
        
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] temp = value.split("\\|");
        if (temp == null || temp.length < 2) {
            return null;
        }
        
        String fp = temp[0];
        String key = temp[1];
        
        try {
            return String.format(fpFormatUrl, key, fp);
        } catch (Exception e) {
        }
        
        return null;
    }
}
