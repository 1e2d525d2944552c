/*
 * Builds the <EvalFunc> JSON tags written into a post's text: a topic link, and the outfit marker
 * appended when an outfit post is forwarded.
 */
package app.dynamic.helper;

import org.json.JSONException;
import org.json.JSONObject;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;

/**
 * The eval tags a post's text carries: a topic (evalID 483300001, shown as its str, linking its
 * category) and the outfit of a forwarded outfit post (evalID 10 with the post id and outfit
 * tag). MessageUtil reads them back when the post is shown.
 */
public class PostContentHelper {

    public static String getThemeMarkup(ThemeBean themeBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("evalID", 483300001);
            // The name is wrapped in full-width number signs, the form the topic takes in the
            // post's text.
            obj.put("str", "＃" + themeBean.name + "＃");
            obj.put("category", themeBean.category);
        } catch (JSONException e) {
            // On failure nothing is inserted, rather than a broken tag.
            return "";
        }
        return "<EvalFunc>" + obj + "</EvalFunc>";
    }

    /**
     * The text followed by the outfit tag of the forwarded post.
     */
    public static String buildWardrobeContent(String content, MessageBean messageBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("evalID", 10);
            obj.put("msgid", messageBean.msgId);
            // Only a null avt_id falls back to the post id; an empty one is written as it is,
            // unlike in DynamicHolderFactory.buildShareTag.
            obj.put("avt_tag", messageBean.wardrobeBean != null && messageBean.wardrobeBean.avt_id != null
                    ? messageBean.wardrobeBean.avt_id : messageBean.msgId);
            obj.put("str", "查看衣橱作品");
        } catch (JSONException e) {
            // On failure the text comes back without the tag, null included.
            return content;
        }
        return (content == null ? "" : content) + "<EvalFunc>" + obj + "</EvalFunc>";
    }
}
