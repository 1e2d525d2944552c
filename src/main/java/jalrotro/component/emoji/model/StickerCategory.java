package jalrotro.component.emoji.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import jalrotro.component.emoji.util.DependentUtils;

public class StickerCategory implements Serializable {
    private static final long serialVersionUID = -81692490861539040L;
    
    private static final String KEY_NAME = "name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ICON_B = "bigIcon";
    private static final String KEY_ZIP_URL = "androidUrl";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SIZE = "androidSize";
    private static final String KEY_PREVIEW = "preview";
    private static final String KEY_PREFIX = "prefix";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_DLCOUNT = "dlCount";
    private static final String KEY_TIMETAG = "timetag";
    private static final String KEY_COVER_URL = "coverUrl";
    private static final String KEY_SYSTEM = "system";
    private static final String KEY_STATE = "state";
    private static final String KEY_TIMELIMIT = "timeLimit";
    private static final String KEY_STICKERTYPE = "stickerType";
    private static final String KEY_TYPE = "type";
    private static final String KEY_RELATED_PUBLIC_ACCOUNT_PID = "relatedPublicAccountPId";
    private static final String KEY_RELATED_PUBLIC_ACCOUNT_NICK = "relatedPublicAccountNick";
    private static final String KEY_RELATED_PUBLIC_ACCOUNT_ICON = "relatedPublicAccountIcon";
    private static final String KEY_RELATED_PUBLIC_ACCOUNT_YID = "relatedPublicAccountYId";
    private static final String KEY_RELATED_APP_INFO = "relatedAppInfo";
    private static final String KEY_COUNT = "count";
    
    /**
     * These type values decide which optional related fields toJSon writes, fromJson reads and
     * parseRelatedAppInfo accepts.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RETATED_PUBLIC_ACCOUNT = 1;
    public static final int TYPE_RETATED_APP_INFO = 2;
        
    private String name;
    private boolean system;
    private String title;
    private int size;
    private int dlCount;
    private long time;
    private int count;
    private String prefix;
    private String author;
    private String bigIcon;
    private String zipUrl;
    private String description;
    private String preview;
    private String coverUrl;
    private int state;
    private boolean timeLimit;
    /**
     * descFileUrl is not part of the JSON form. While it is empty, getDescFileUrl falls back to
     * "entries.xml" under the prefix.
     */
    private String descFileUrl;
    private int stickerType;
    private int type;
    private String relatedPublicAccountPId;
    private String relatedPublicAccountNick;
    private String relatedPublicAccountIcon;
    private String relatedPublicAccountYId;
    private String relatedAppInfo;
    

    /**
     * canDownload returns false only for a category with this name.
     */
    public static final String CATEGORY_LATEST = "latest";
    
    /**
     * STICKERTYPE_ANIMATION makes thumbnail() true, and StickerImageLoader then looks for a PNG in
     * a thumbnail subfolder.
     */
    public static final int STICKERTYPE_NORMAL = 0;
    public static final int STICKERTYPE_ANIMATION = 1;
    
    /**
     * The list is kept out of serialization. setStickers keeps count equal to its size.
     */
    private transient List<StickerItem> stickers;
    
    public String fullUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(prefix);
        sb.append(uri);
        return sb.toString();
    }
    
    /**
     * The bigIcon, zipUrl, preview and coverUrl getters return expanded URLs, so the JSON holds
     * full links (or "" for empty values). Reading them back keeps them absolute, and fullUrl then
     * returns them as they are. descFileUrl and the sticker list are not written.
     */
    public static JSONObject toJSon(StickerCategory category) {
        if (category == null) {
            return null;
        }
        
        JSONObject object = new JSONObject();
        object.put(KEY_NAME, category.getName());
        object.put(KEY_TITLE, category.getTitle());
        object.put(KEY_ICON_B, category.getBigIcon());
        object.put(KEY_ZIP_URL, category.getZipUrl());
        object.put(KEY_DESCRIPTION, category.getDescription());
        object.put(KEY_SIZE, category.getSize());
        object.put(KEY_PREVIEW, category.getPreview());
        object.put(KEY_PREFIX, category.getPrefix());
        object.put(KEY_AUTHOR, category.getAuthor());
        object.put(KEY_DLCOUNT, category.getDlCount());
        object.put(KEY_TIMETAG, category.getTime());
        object.put(KEY_COVER_URL, category.getCoverUrl());
        // system() is the boolean accessor here, not an is-prefixed getter.
        object.put(KEY_SYSTEM, category.system());
        object.put(KEY_STATE, category.getState());
        object.put(KEY_TIMELIMIT, category.isTimeLimit());
        object.put(KEY_STICKERTYPE, category.getStickerType());
        object.put(KEY_TYPE, category.getType());
        if (category.getType() == TYPE_RETATED_PUBLIC_ACCOUNT) {
            object.put(KEY_RELATED_PUBLIC_ACCOUNT_PID, category.getRelatedPublicAccountPId());
            object.put(KEY_RELATED_PUBLIC_ACCOUNT_NICK, category.getRelatedPublicAccountNick());
            object.put(KEY_RELATED_PUBLIC_ACCOUNT_ICON, category.getRelatedPublicAccountIcon());
            object.put(KEY_RELATED_PUBLIC_ACCOUNT_YID, category.getRelatedPublicAccountYId());
        }
        if (category.getType() == TYPE_RETATED_APP_INFO) {
            object.put(KEY_RELATED_APP_INFO, category.getRelatedAppInfo());
        }
        object.put(KEY_COUNT, category.getCount());
        
        return object;
    }
    
    /**
     * Any exception from parsing or from building the category is swallowed, and the method
     * returns null.
     */
    public static StickerCategory fromJson(String s) {
        try {
            JSONObject object = JSON.parseObject(s);
            return fromJson(object);
        } catch (Exception e) { }
        return null;
    }
    
    /**
     * Always builds a plain StickerCategory, never a subclass such as FavStickerCategory. Absent
     * numeric or boolean keys become 0 or false through the fastjson value getters.
     */
    public static StickerCategory fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        
        StickerCategory sticker = new StickerCategory();
        sticker.setName(object.getString(KEY_NAME));
        sticker.setTitle(object.getString(KEY_TITLE));
        sticker.setZipUrl(object.getString(KEY_ZIP_URL));
        sticker.setBigIcon(object.getString(KEY_ICON_B));
        sticker.setDescription(object.getString(KEY_DESCRIPTION));
        sticker.setPreview(object.getString(KEY_PREVIEW));
        sticker.setPrefix(object.getString(KEY_PREFIX));
        sticker.setAuthor(object.getString(KEY_AUTHOR));
        sticker.setDlCount(object.getIntValue(KEY_DLCOUNT));
        sticker.setSize(object.getIntValue(KEY_SIZE));
        sticker.setTime(object.getLongValue(KEY_TIMETAG));
        sticker.setCoverUrl(object.getString(KEY_COVER_URL));
        sticker.setSystem(object.getBooleanValue(KEY_SYSTEM));
        // A missing state defaults to 1, while an explicit value, including 0, is kept as stored.
        if (object.containsKey(KEY_STATE)) {
            sticker.setState(object.getIntValue(KEY_STATE));
        } else {
            sticker.setState(1);
        }
        sticker.setTimeLimit(object.getBooleanValue(KEY_TIMELIMIT));
        sticker.setStickerType(object.getIntValue(KEY_STICKERTYPE));
        sticker.setType(object.getIntValue(KEY_TYPE));
        // The type is already set by this point, so the related fields are read only for the
        // matching type, mirroring toJSon.
        if (sticker.getType() == TYPE_RETATED_PUBLIC_ACCOUNT) {
            sticker.setRelatedPublicAccountPId(object.getString(KEY_RELATED_PUBLIC_ACCOUNT_PID));
            sticker.setRelatedPublicAccountNick(object.getString(KEY_RELATED_PUBLIC_ACCOUNT_NICK));
            sticker.setRelatedPublicAccountIcon(object.getString(KEY_RELATED_PUBLIC_ACCOUNT_ICON));
            sticker.setRelatedPublicAccountYId(object.getString(KEY_RELATED_PUBLIC_ACCOUNT_YID));
        }
        if (sticker.getType() == TYPE_RETATED_APP_INFO) {
            sticker.setRelatedAppInfo(object.getString(KEY_RELATED_APP_INFO));
        }
        // This count comes from the JSON. A later setStickers call overwrites it with the list
        // size.
        sticker.setCount(object.getIntValue(KEY_COUNT));
        
        return sticker;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigIcon() {
        return fullUrl(bigIcon);
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Compares the name with CATEGORY_LATEST, and every other name counts as downloadable.
     */
    public boolean canDownload() {
        return !name.equals(CATEGORY_LATEST);
    }

    public String getZipUrl() {
        return fullUrl(zipUrl);
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPreview() {
        return fullUrl(preview);
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getDlCount() {
        return dlCount;
    }

    public void setDlCount(int dlCount) {
        this.dlCount = dlCount;
    }
    
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
    public String getCoverUrl() {
        return fullUrl(coverUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    /**
     * Looks only at the loaded list, not at count. After deserialization, or before stickers are
     * set, it returns false even when count is positive.
     */
    public boolean hasStickers() {
        if (stickers != null && stickers.size() > 0) {
            return true;
        }
        
        return false;
    }
    
    public boolean system() {
        return system;
    }
    
    public void setSystem(boolean system) {
        this.system = system;
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public boolean isTimeLimit() {
        return timeLimit;
    }
    
    public void setTimeLimit(boolean timeLimit) {
        this.timeLimit = timeLimit;
    }
    
    public int getStickerType() {
        return stickerType;
    }
    
    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }
    
    /**
     * Animated packs report true here, and that choice drives the thumbnail path and the PNG
     * renaming in StickerImageLoader.
     */
    public boolean thumbnail() {
        return stickerType == STICKERTYPE_ANIMATION;
    }
    
    public List<StickerItem> getStickers() {
        return stickers;
    }
    
    /**
     * A null list sets count to 0.
     */
    public void setStickers(List<StickerItem> stickers) {
        this.stickers = stickers;
        setCount(stickers == null ? 0 : stickers.size());
    }
    
    /**
     * For a category named "abc" this opens "abc_s_pressed.png". The inactive variant uses
     * "_s_normal" and the big icon uses "_b", and all three go through the "SmallIcon" storage
     * folder.
     */
    public InputStream smallIconImageIs(Context context) {
        String fileName = name + "_s_pressed" + ".png";
        return makeFileInputStream(context, fileName, "SmallIcon");
    }
    
    public InputStream inactiveSmallIconImageIs(Context context) {
        String fileName = name + "_s_normal" + ".png";
        return makeFileInputStream(context, fileName, "SmallIcon");
    }
    
    public InputStream bigIconImageIs(Context context) {
        String fileName = name + "_b" + ".png";
        return makeFileInputStream(context, fileName, "SmallIcon");
    }
    
    /**
     * System categories open "sticker/<fileName>" from assets and ignore the path argument. Others
     * resolve "<name>/<path>/<fileName>" in sticker storage and open it only if it exists. An
     * empty path, a missing file or an IOException gives null, and the caller owns and closes any
     * stream returned.
     */
    private InputStream makeFileInputStream(Context context, String fileName, String path) {
        try {
            if (system) {
                return context.getResources().getAssets().open("sticker/" + fileName);
            } else {
                String filePath = DependentUtils.getReadPath(name + "/" + path + "/" + fileName, DependentUtils.StorageType.Sticker);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        return new FileInputStream(file);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public String getDescFileUrl() {
        if (TextUtils.isEmpty(descFileUrl)) {
            return fullUrl("entries.xml");
        }
        
        return fullUrl(descFileUrl);
    }

    public void setDescFileUrl(String descFileUrl) {
        this.descFileUrl = descFileUrl;
    }
    
    /**
     * Equality is by name alone, so instances of different subclasses with other differing fields
     * are equal when their names match.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof StickerCategory) {
            if (o == this) {
                return true;
            } else {
                return ((StickerCategory) o).getName().equals(getName());
            }
        } else {
            return false;
        }
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public String getRelatedPublicAccountPId() {
        return relatedPublicAccountPId;
    }

    public void setRelatedPublicAccountPId(String relatedPublicAccountPId) {
        this.relatedPublicAccountPId = relatedPublicAccountPId;
    }

    public String getRelatedPublicAccountNick() {
        return relatedPublicAccountNick;
    }

    public void setRelatedPublicAccountNick(String relatedPublicAccountNick) {
        this.relatedPublicAccountNick = relatedPublicAccountNick;
    }

    public String getRelatedPublicAccountIcon() {
        return relatedPublicAccountIcon;
    }

    public void setRelatedPublicAccountIcon(String relatedPublicAccountIcon) {
        this.relatedPublicAccountIcon = relatedPublicAccountIcon;
    }
    
    public String getRelatedPublicAccountYId() {
        return relatedPublicAccountYId;
    }

    public void setRelatedPublicAccountYId(String relatedPublicAccountYId) {
        this.relatedPublicAccountYId = relatedPublicAccountYId;
    }

    public String getRelatedAppInfo() {
        return relatedAppInfo;
    }

    public void setRelatedAppInfo(String relatedAppInfo) {
        this.relatedAppInfo = relatedAppInfo;
    }
    
    /**
     * A type-2 category with "a##b" returns ["a", "b"]. It returns null when the info is empty or
     * the type is anything else.
     */
    public String[] parseRelatedAppInfo() {
        if (!TextUtils.isEmpty(relatedAppInfo) && type == TYPE_RETATED_APP_INFO) {
            return relatedAppInfo.split("##");
        } else {
            return null;
        }
    }
}
