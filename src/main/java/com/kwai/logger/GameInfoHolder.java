/*
 * Keeps one shared static GameInfo record that holds game, server and zone ids, an A/B config map
 * and a location, and returns it from getGameInfo. Callers change its public fields in place. When
 * the record has a game id and is flagged dirty, getGameInfo clears the flag and builds a map of
 * the non-empty server and zone ids. The same instance is returned on every call.
 */
package com.kwai.logger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 游戏信息获取代理
 */
public class GameInfoHolder {

  /**
   * Created at class load, so getGameInfo never sees null unless this field is reassigned.
   */
  private static GameInfo info = new GameInfo();

  public static class GameInfo {
    /**
     * Cleared by getGameInfo only when gameId is non-empty, so an empty gameId leaves it set.
     */
    public boolean dirty;

    public String gameId = "";
    public String serverId = "";
    public String zoneId = "";
    /**
     * Stays null until a caller sets it, and KanasAgentProvider then reports an empty map instead.
     */
    public Map<String, String> abTestConfig = null;

    public LocationInfo location;

    public String getGameId() {
      return gameId;
    }

    public String getServerId() {
      return serverId;
    }

    public String getZoneId() {
      return zoneId;
    }

    public Map<String, String> getAbTestConfig() {
      return abTestConfig;
    }

    public LocationInfo getLocation() {
      return location;
    }
  }

  public static GameInfo getGameInfo() {
    // Example: with gameId "g1", serverId "s1", zoneId "" and dirty true, the map gets only
    // game_server_id and dirty becomes false. Later calls skip this block until dirty is set
    // again.
    if (info != null && !TextUtils.isEmpty(info.getGameId()) && info.dirty) {
      info.dirty = false;
      Map<String, String> attrs = new HashMap<>();
      if (!TextUtils.isEmpty(info.getServerId())) {
        attrs.put("game_server_id", info.getServerId());
      }
      if (!TextUtils.isEmpty(info.getZoneId())) {
        attrs.put("game_zone_id", info.getZoneId());
      }
    }
    return info;
  }

  /**
   * needsRefresh tells KanasAgentProvider whether to rebuild its cached Location copy of these
   * fields.
   */
  public abstract static class LocationInfo {
    public String address;
    public String country;
    public String province;
    public String city;
    public String county;
    public String street;
    public double latitude;
    public double longitude;

    public abstract boolean needsRefresh();
  }
}
