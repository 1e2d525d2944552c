/*
 * Keeps three static JSON objects that are handed to Flutter pages as startup data. buildInfoData
 * and buildMatchData write host and flag entries into the shared objects and return those same
 * instances. parseBanner, parseTabs and parseMatchConfig add banner, tabs and jy entries taken
 * from a config JSON. Because the objects are mutated in place, later calls overwrite keys, and
 * anyone holding a returned reference sees the change. Tag values are taken from "key=value" param
 * strings by extractParam.
 */
package app.flutter;

import app.config.ApiHosts;
import app.storage.KvStore;

import app.logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlutterInitData {

    /**
     * The references are final but the contents are mutable, and they are shared by every method
     * here.
     */
    public static final JSONObject infoData = new JSONObject();
    public static final JSONObject matchData = new JSONObject();
    public static final JSONObject jyData = new JSONObject();

    public static JSONObject getJyData() {
        return jyData;
    }

    /**
     * Only the listed keys are replaced, so a tabs entry added by parseMatchConfig survives
     * repeated calls.
     */
    public static JSONObject buildMatchData() {
        try {
            matchData.put("article_service_host", KvStore.getString("article_service_host", ""));
            matchData.put("news_service_host", ApiHosts.getNewsServiceHost());
            matchData.put("game_id", String.valueOf(ApiHosts.gameId));
            // Reads the mhzs_static_config3 setting but exposes it under the mhzs_static_config
            // key.
            matchData.put("mhzs_static_config", KvStore.getString("mhzs_static_config3",""));
            matchData.put("web_video_host", ApiHosts.getWebVideoHost());
            matchData.put("mh_iminterface",ApiHosts.getImInterfaceHost());
            matchData.put("is_print_log", AppLog.debugEnabled);
        } catch (JSONException e) {

        }
        return matchData;
    }

    public static JSONObject buildInfoData() {
        try {
            infoData.put("article_service_host", KvStore.getString("article_service_host", ""));
            infoData.put("news_service_host", ApiHosts.getNewsServiceHost());
            infoData.put("game_id", String.valueOf(ApiHosts.gameId));
            infoData.put("is_print_log", AppLog.debugEnabled);
            // True only when the stored value is exactly "1". An absent setting gives false.
            infoData.put("is_closed_server", "1".equals(KvStore.getString("mh_close_server", "")));
            infoData.put("init_box_host", ApiHosts.initBoxHost);
        } catch (JSONException e) {

        }
        return infoData;
    }

    /**
     * Returns the text after the first '=' and before any second one. For example, "tag=news"
     * gives "news" and "a=b=c" gives "b". No '=', a trailing "tag=" (split drops the empty tail)
     * or a null param all fall into the catch and give "".
     */
    public static String extractParam(String param) {
        try {
            String[] splits = param.split("=");
            return splits[1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the 常规 array. When it is absent, nothing is changed and nothing is logged.
     */
    public static void parseMatchConfig(JSONObject matchConfig) {
        final JSONArray jsonArray = matchConfig.optJSONArray("常规");
        if (null == jsonArray) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject bigTab = jsonArray.optJSONObject(i);
                String name = bigTab.optString("name");
                // Only the first item of this tab is used. Its name and tag go to jyData.
                if ("锦衣".equals(name)) {
                    JSONObject jinyi = bigTab.optJSONArray("items").optJSONObject(0);
                    jyData.put("name", jinyi.optString("name"));
                    jyData.put("tag", extractParam(jinyi.optString("param")));
                } else if("赛事".equals(name)) {
                    JSONObject temp = new JSONObject();
                    JSONArray items = bigTab.optJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        final JSONObject eventsItem = items.optJSONObject(j);
                        if ("官方资讯".equals(eventsItem.optString("name"))) {
                            JSONArray officialItems = eventsItem.optJSONArray("items");
                            for (int k = 0; k < officialItems.length(); k++) {
                                JSONObject bannerItem=officialItems.optJSONObject(k);
                                if("banner".equals(bannerItem.optString("name"))){
                                    temp.put("banner", extractParam(bannerItem.optString("param")));
                                }
                                if ("官方资讯".equals(bannerItem.optString("name"))) {
                                    temp.put("官方资讯", extractParam(bannerItem.optString("param")));
                                }
                            }
                        }else if("热点话题".equals(eventsItem.optString("name"))){
                            temp.put("热点话题",extractParam(eventsItem.optString("param")));
                        }
                    }
                    matchData.put("tabs", temp);
                }
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("FlutterInitData", e);
        }
        AppLog.logDebugScoped("FlutterInitData", "jyData : " + jyData.toString());
        AppLog.logDebugScoped("FlutterInitData", "matchData : " + matchData.toString());
    }

    /**
     * Copies img, link and param from the first element named Banner in the 论坛 array, then stops.
     * A missing 论坛 array throws and is logged, leaving banner unchanged.
     */
    public static void parseBanner(JSONObject jobj) {
        try {
            JSONArray jarray = jobj.optJSONArray("论坛");
            for (int i = 0, length = jarray.length(); i < length; i++) {
                JSONObject obj = jarray.optJSONObject(i);
                if ("Banner".equals(obj.optString("name"))) {
                    JSONArray items = jarray.optJSONObject(i).optJSONArray("items");
                    JSONArray jaItems = new JSONArray();
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = new JSONObject();
                        JSONObject obji = items.optJSONObject(j);
                        item.put("img", obji.optString("img"));
                        item.put("link", obji.optString("link"));
                        item.put("param", obji.optString("param"));
                        jaItems.put(item);
                    }
                    infoData.put("banner", jaItems);
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("FlutterInitData", e);
        }
        AppLog.logDebugScoped("FlutterInitData", "infoData : " + infoData.toString());

    }

    /**
     * Each tab becomes {name, tag, items}. A missing tabs array throws and is logged, leaving
     * infoData's tabs unchanged.
     */
    public static void parseTabs(JSONObject macheConfig) {
        final JSONArray jarray = macheConfig.optJSONArray("tabs");
        try {
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject item = new JSONObject();
                final JSONObject tabJobj = jarray.optJSONObject(i);
                item.put("name", tabJobj.optString("name"));
                item.put("tag", extractParam(tabJobj.optString("param")));
                final JSONArray itemAray = tabJobj.optJSONArray("items");
                JSONArray items = parseTabItems(itemAray);
                item.put("items", items);
                tabs.put(item);
            }
            infoData.put("tabs", tabs);
        } catch (Exception e) {
            AppLog.logErrorTrace("FlutterInitData", e);
        }
        AppLog.logDebugScoped("FlutterInitData", "infoData : " + infoData.toString());
    }

    /**
     * A null array throws, is logged, and yields an empty array, so a tab with no items gets [].
     */
    public static JSONArray parseTabItems(JSONArray array) {
        try {
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = new JSONObject();
                JSONObject tabJobj = array.optJSONObject(i);
                item.put("name", tabJobj.optString("name"));
                item.put("tag", extractParam(tabJobj.optString("param")));

                jArray.put(item);
            }
            return jArray;
        } catch (Exception e) {
            AppLog.logErrorTrace("FlutterInitData", e);
        }
        return new JSONArray();
    }

}
