package app.media.model;

import org.json.JSONObject;

public class PicInfo {

    public String url;
    public int width;
    public int height;
    /**
     * parse never fills this field.
     */
    public String tag;
    public String path;

    public static PicInfo parse(String jsonText) {
        PicInfo picInfo = new PicInfo();
        try {
            JSONObject json = new JSONObject(jsonText);
            picInfo.url = json.optString("url");
            picInfo.width = json.optInt("width");
            picInfo.height = json.optInt("height");
            picInfo.path = json.optString("path");
        } catch (Exception e) {
            // Malformed JSON is only logged, and parse still returns the object with its fields
            // left at null or zero. Missing keys give empty strings and 0.
            e.printStackTrace();
        }
        return picInfo;
    }

    public static boolean isPic(String url) {
        return url != null && url.startsWith("pic://");
    }
}
