/*
 * Holds one sticker within a category, identified by its category plus its name. fromJson and
 * toJson map the same keys, but desc is written only when non-empty. getIdentifier joins category
 * and name with a slash, which is the form StickerHelper.categoryFromIdentifier splits.
 */
package jalrotro.component.emoji.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴纸项
 */
public class StickerItem {

    /**
     * Codes stored in status. Because an absent key reads as 0, fromJson yields STATUS_OK when the
     * JSON carries no status.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_CHECKING = 2;
    public static final int STATUS_CHECK_NO = 3;
    
    /**
     * 所属类别 
     */
    private String category;
    
    /**
     * 名称
     */
    private String name;
    
    /**
     * 描述
     */
    private String desc;
    
    /**
     * 图片地址
     */
    private String emoji_url;
    
    /**
     * 状态
     */
    private int status;
    
    public StickerItem() {}
    
    /**
     * 从JSON对象创建StickerItem
     */
    public static StickerItem fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        StickerItem item = new StickerItem();
        item.setCategory(object.getString("category"));
        item.setName(object.getString("name"));
        item.setDesc(object.getString("desc"));
        // getIntValue returns 0 when "status" is absent, matching the field's default value.
        item.setStatus(object.getIntValue("status"));
        item.setEmojiUrl(object.getString("emoji_url"));
        return item;
    }
    
    /**
     * 比较函数
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Only category and name are compared, so items that differ in desc, status or URL are
        // still equal.
        if (o != null && o instanceof StickerItem) {
            StickerItem item = (StickerItem) o;
            result = item.getCategory().equals(category)
                    && item.getName().equals(name);
        }
        
        return result;
    }
    
    /**
     * 转成JSON对象 
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        object.put("category", category);
        object.put("name", name);
        object.put("status", status);
        object.put("emoji_url", emoji_url);
        // A null or empty desc is left out, so after a round-trip fromJson reads it back as null.
        if (!TextUtils.isEmpty(desc)) {
            object.put("desc", desc);
        }
        return object;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getEmojiUrl() {
        return emoji_url;
    }
    
    public void setEmojiUrl(String emoji_url) {
        this.emoji_url = emoji_url;
    }
    
    /**
     * 获取标识
     */
    public String getIdentifier() {
        // Category "xxy" and name "smile" give "xxy/smile".
        StringBuilder sb = new StringBuilder();
        sb.append(category).append('/').append(name);

        return sb.toString();
    }
}
