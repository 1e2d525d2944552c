/*
 * Creates one static KanasAgent at class load. On each call the agent reads the shared GameInfo
 * and returns either its A/B config map or an empty map, and either its location converted to a
 * Kanas Location or null. The converted Location is cached in a static field and rebuilt only on
 * first use or when the LocationInfo asks for a refresh.
 */
package com.kwai.logger;

import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.location.Location;

import java.util.HashMap;
import java.util.Map;

public class KanasAgentProvider {
  private static KanasAgent agent;

  private static Location cachedLocation;

  public static KanasAgent getAgent() {
    return agent;
  }

  /**
   * The cache is not keyed by its argument. After the first build, a different LocationInfo still
   * gets the old Location back unless its needsRefresh returns true.
   */
  private static Location toLocation(GameInfoHolder.LocationInfo locationInfo) {
    if (cachedLocation == null || locationInfo.needsRefresh()) {
      cachedLocation = new Location();
      cachedLocation.mAddress = locationInfo.address;
      cachedLocation.mCountry = locationInfo.country;
      cachedLocation.mProvince = locationInfo.province;
      cachedLocation.mCity = locationInfo.city;
      cachedLocation.mCounty = locationInfo.county;
      cachedLocation.mStreet = locationInfo.street;
      cachedLocation.mLatitude = locationInfo.latitude;
      cachedLocation.mLongitude = locationInfo.longitude;
    }
    return cachedLocation;
  }


  static {
    agent = new KanasAgent() {
      @Override
      public Map<String, String> abTestConfig() {
        // Each getGameInfo call may clear the dirty flag, because it runs the dirty check every
        // time.
        if (GameInfoHolder.getGameInfo() != null && GameInfoHolder.getGameInfo().getAbTestConfig()
            != null) {
          return GameInfoHolder.getGameInfo().getAbTestConfig();
        }
        // A fresh empty map is returned on each call when no config is set.
        return new HashMap<>();
      }

      @Override
      public Location location() {
        if (GameInfoHolder.getGameInfo() != null
            && GameInfoHolder.getGameInfo().getLocation() != null) {
          return toLocation(GameInfoHolder.getGameInfo().getLocation());
        }
        // Kanas receives null here when the game info has no location.
        return null;
      }

    };
  }
}
