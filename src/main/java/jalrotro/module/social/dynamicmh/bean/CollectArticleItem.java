/*
 * Parses one stored JSON detail into four article fields and turns them back into the JSON an
 * ArticleForwardBean produces.
 */
package jalrotro.module.social.dynamicmh.bean;

import org.json.JSONException;
import org.json.JSONObject;

import jalrotro.component.common.bean.ArticleForwardBean;

/**
 * A bookmarked forum article, read from the detail text FavoriteDao stores for type 4
 * (articleId, title, author, img).
 */
public class CollectArticleItem {
    public String articleId;
    public String title;
    public String author;
    public String img;

    public CollectArticleItem(String detail) {
        try {
            // optString returns an empty string for a missing key, while malformed JSON throws
            // before any field is set, which leaves all four fields null.
            JSONObject obj = new JSONObject(detail);
            articleId = obj.optString("articleId");
            title = obj.optString("title");
            author = obj.optString("author");
            img = obj.optString("img");
        } catch (JSONException e) {
        }
    }

    /**
     * The article in the JSON form the article detail route takes, as ArticleForwardBean writes it.
     */
    public String getArticleInfo() {
        ArticleForwardBean bean = new ArticleForwardBean();
        bean.aid = articleId;
        bean.title = title;
        // author and img are carried over as nickname and imageUrl.
        bean.nickname = author;
        bean.imageUrl = img;
        return bean.toJSONObject().toString();
    }
}
