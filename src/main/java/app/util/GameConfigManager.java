/*
 * Parses a game configuration response and distributes its parts into KvStore and FlutterInitData.
 * A single shared instance is created lazily with double-checked locking. parseGameConfig walks
 * the "论坛" array inside the "game_config" object, matches each entry by its name, and saves the
 * links and tips it finds under fixed KvStore keys. It then passes the whole game_config object to
 * FlutterInitData for tabs, banners and match config. Any exception is logged and stops the rest
 * of the parse.
 */
package app.util;

import app.flutter.FlutterInitData;
import app.logging.AppLog;
import app.storage.KvStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConfigManager {

    /**
     * volatile lets the double-checked getInstance see a fully constructed instance without
     * locking on every call.
     */
    public static volatile GameConfigManager instance;

    public static GameConfigManager getInstance() {
        if (instance == null) {
            synchronized (GameConfigManager.class) {
                if (instance == null) {
                    instance = new GameConfigManager();
                }
            }
        }

        return instance;
    }


    /**
     * 游戏配置
     *
     * @param data
     */
    public void parseGameConfig(String data) {
        try {
            JSONObject parentJson = new JSONObject(data);
            // optInt reads a missing or non-numeric code as 0, so any response without code 200
            // returns before anything is stored.
            if (parentJson.optInt("code") != 200) {
                return;
            }
            JSONObject json = parentJson.optJSONObject("game_config");
            if (json == null) {
                return;
            }
            // If the array is missing or empty, the loop is skipped but the FlutterInitData calls
            // below still run.
            JSONArray tabs = json.optJSONArray("论坛");
            if (tabs != null && tabs.length() > 0) {
                for (int i = 0; i < tabs.length(); i++) {
                    // getJSONObject throws when an element is not an object; the catch then ends
                    // the whole parse, so later entries and the FlutterInitData calls are skipped.
                    JSONObject jsonObject = tabs.getJSONObject(i);
                    String name = jsonObject.optString("name");
                    AppLog.logDebugScoped("GameConfigDataManager", "论坛 ->" + name);
                    if ("游戏配置".equals(name)) {
                        //解析游戏配置
                        JSONArray items = jsonObject.optJSONArray("items");
                        if (items != null && items.length() > 0) {
                            //将服务列表和nglbs定位都存起来
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = items.getJSONObject(j);
                                String link = item.optString("link");
                                String itemName = item.optString("name");
                                AppLog.logDebugScoped("GameConfigDataManager", "游戏配置 ->" + itemName);
                                // Item names must match exactly; unknown names are ignored, and a
                                // repeated name overwrites the earlier value in KvStore.
                                if ("ngpush服务列表".equals(itemName)) {
                                    KvStore.put("xyq_ngpush_server_list",link);
                                } else if ("nglbs定位".equals(itemName)) {
                                    KvStore.put("xyq_nglbs_url", link);
                                } else if ("安卓版本升级".equals(itemName)) {
                                    // A missing link or tips is stored as the optString default
                                    // rather than skipped.
                                    String tips = item.optString("tips");

                                    KvStore.put("xyq_update_link",link);
                                    KvStore.put("xyq_update_tips", tips);
                                }
                            }

                        }
                    } else if ("服务器列表".equals(name)) {
                        String link = jsonObject.optString("link");

                        KvStore.put("xyq_server_list",link);

                    } else if ("动态配置".equals(name)) {
                        //解析动态配置
                        JSONArray items = jsonObject.optJSONArray("items");
                        if (items != null && items.length() > 0) {
                            // The tips of all items are collected in item order into one JSON
                            // object and stored as a single string; for example, two items with
                            // tips a and b store {"tips":["a","b"]}.
                            JSONObject _json = new JSONObject();
                            JSONArray tips = new JSONArray();
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = items.getJSONObject(j);
                                String tip = item.optString("tips");

                                tips.put(j, tip);
                            }

                            _json.put("tips", tips);

                            KvStore.put("xyq_activitys",_json.toString());

                        }
                    } else if ("打开游戏".equals(name)) {
                        String link = jsonObject.optString("link");
                        String tips = jsonObject.optString("tips");
                        KvStore.put("xyq_open_game_link",link);
                        KvStore.put("xyq_open_game_tips",tips);
                    }
                }
            }
            // Runs after the loop whether or not any entry matched, but is skipped if an exception
            // was thrown above.
            FlutterInitData.parseTabs(json);
            FlutterInitData.parseBanner(json);

            // 匹配配置
            FlutterInitData.parseMatchConfig(json);
        } catch (Exception e) {
            AppLog.logErrorTrace("GameConfigDataManager",e);
        }
    }

}
