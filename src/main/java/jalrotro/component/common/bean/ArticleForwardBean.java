/*
 * Carries an article's id, title, media URLs, picture size and tag. It converts them to a JSON
 * object, to a cache string wrapped in <ARTICLE> tags, and to an <EvalFunc> tagged string.
 * toDbCacheStr writes the form that parseDbCacheStr reads back, and isBigImage decides from
 * picSize alone.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;
import android.util.Pair;

import app.util2.NumberUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ArticleForwardBean implements Serializable {

  /**
   * Lazy match over any characters, newlines included, so each match ends at the first closing tag
   * after an opening one.
   */
  private static final String REGEX = "<ARTICLE>([\\s\\S]+?)</ARTICLE>";

  public boolean oldFormat;
  public String aid;
  public String title;
  public String imageUrl;
  public String videoUrl;
  public String picSize;
  public String tag;
  public String avatar;
  public String nickname;

  public ArticleForwardBean() {
  }

  /**
   * optString turns missing keys into empty strings, and avatar and oldFormat are not read here.
   */
  public ArticleForwardBean(JSONObject obj) {
    aid = obj.optString("aid");
    title = obj.optString("title");
    nickname = obj.optString("nickname");
    picSize = obj.optString("picSize");
    tag = obj.optString("tag");
    imageUrl = obj.optString("imageUrl");
    videoUrl = obj.optString("videoUrl");
  }

  // Pair: first-剔除了ARTICLE后的消息原串；second-ArticleForwardBean
  public static Pair<String, ArticleForwardBean> parseDbCacheStr(String full) {
    // Only the first tagged block is handled: it is parsed and cut out, and the text before and
    // after it is joined. For example, "hi<ARTICLE>{}</ARTICLE>bye" gives "hibye". A null input,
    // no match or invalid JSON inside the tags all yield null.
    try {
      Matcher matcher = Pattern.compile(REGEX).matcher(full);
      while (matcher.find()) {
        String str = matcher.group();
        JSONObject obj = new JSONObject(str.substring("<ARTICLE>".length(), str.length() - "</ARTICLE>".length()));
        ArticleForwardBean bean = new ArticleForwardBean(obj);
        int index = full.indexOf(str);
        int end = index + str.length();
        String other;
        if (index == 0) {
          other = full.substring(end);
        } else {
          other = full.substring(0, index);
          if (end < full.length()) {
            other += full.substring(end);
          }
        }
        return new Pair<>(other, bean);
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Drops the first and last characters of picSize, splits on an ASCII or full-width comma and
   * needs exactly two parts; a part that is not numeric parses to 0. For example, "[750,420]"
   * counts as big, but "[600，400]" does not because 600 is under 686. Any exception also gives
   * false.
   */
  public boolean isBigImage() {
    if (!TextUtils.isEmpty(picSize)) {
      try {
        String res = picSize.substring(1, picSize.length() - 1);
        String[] resArr = null;
        if (res.contains(",")) {
          resArr = res.split(",");
        } else if (res.contains("，")) {
          resArr = res.split("，");
        }
        if (resArr != null && resArr.length == 2) {
          int w = NumberUtil.toInt(resArr[0], 0);
          int h = NumberUtil.toInt(resArr[1], 0);
          if (w >= 686 && h >= 386) {
            return true;
          }
        }
      } catch (Exception ignored) {
      }
    }
    return false;
  }

  public JSONObject toJSONObject() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("aid", aid);
      obj.put("title", title);
      obj.put("nickname", nickname);
      obj.put("imageUrl", imageUrl);
      obj.put("videoUrl", videoUrl);
      obj.put("picSize", picSize);
      obj.put("tag", tag);
    } catch (Exception e) {
    }
    return obj;
  }

  public String toDbCacheStr() {
    return "<ARTICLE>" + toJSONObject().toString() + "</ARTICLE>";
  }

  /**
   * Unlike toJSONObject, it adds a fixed evalID and a fixed label under str and leaves out
   * nickname. Put errors are ignored, so the result is always wrapped in <EvalFunc> tags.
   */
  public String toEvalFunc() {
    StringBuilder stringBuilder = new StringBuilder();
    JSONObject obj = new JSONObject();
    try {
      obj.put("evalID", 483300014);
      obj.put("aid", aid);
      obj.put("tag", tag);
      obj.put("title", title);
      obj.put("picSize", picSize);
      obj.put("imageUrl", imageUrl);
      obj.put("videoUrl", videoUrl);
      obj.put("str", "查看帖子内容");
    } catch (Exception e) {
    }
    stringBuilder.append("<EvalFunc>").append(obj).append("</EvalFunc>");
    return stringBuilder.toString();
  }

  @Override public String toString() {
    return "ArticleForwardBean{" +
        "oldFormat=" + oldFormat +
        ", aid='" + aid + '\'' +
        ", title='" + title + '\'' +
        ", imageUrl='" + imageUrl + '\'' +
        ", videoUrl='" + videoUrl + '\'' +
        ", picSize='" + picSize + '\'' +
        ", tag='" + tag + '\'' +
        ", avatar='" + avatar + '\'' +
        ", nickname='" + nickname + '\'' +
        '}';
  }
}
