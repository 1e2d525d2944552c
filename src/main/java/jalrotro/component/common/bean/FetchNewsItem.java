/*
 * Builds a news item either from a parsed JSON object or from a JSON string, filling its own
 * fields and the inherited title, link, img and tips. The string form reads the id from "aid"
 * instead of "id" and skips tab_name. On invalid JSON it leaves every field at its default.
 */
package jalrotro.component.common.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchNewsItem extends NewsItem implements Serializable {

  public int id;
  public String category;
  public String time;
  public String from;
  public String author;
  public long timestamp;
  public String tagSort;
  public int game;
  public String tabName; // 所属tab的名称

  public FetchNewsItem(JSONObject obj) {
    id = obj.optInt("id");
    title = obj.optString("title");
    category = obj.optString("category");
    time = obj.optString("time");
    link = obj.optString("link");
    img = obj.optString("img");
    game = obj.optInt("game");
    from = obj.optString("currentTabFrom");
    tips = obj.optString("tips");
    author = obj.optString("author");
    tagSort = obj.optString("tagSort");
    // Keeps only the part before the first comma, so "a,b" becomes "a". A missing key gives "",
    // which split returns as one empty element, so tagSort stays "".
    String[] tags = tagSort.split(",");
    if (tags.length > 0) {
      tagSort = tags[0];
    }
    timestamp = obj.optLong("timestamp");
    tabName = obj.optString("tab_name");
  }

  public FetchNewsItem(String dbString) {
    try {
      JSONObject obj = new JSONObject(dbString);
      id = obj.optInt("aid");
      title = obj.optString("title");
      category = obj.optString("category");
      time = obj.optString("time");
      link = obj.optString("link");
      img = obj.optString("img");
      game = obj.optInt("game");
      from = obj.optString("currentTabFrom");
      tips = obj.optString("tips");
      author = obj.optString("author");
      tagSort = obj.optString("tagSort");
      String[] tags = tagSort.split(",");
      if (tags.length > 0) {
        tagSort = tags[0];
      }
      timestamp = obj.optLong("timestamp");
    } catch (JSONException e) {
    }
  }
}
