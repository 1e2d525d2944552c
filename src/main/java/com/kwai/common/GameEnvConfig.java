/*
 * Keeps one shared Agent holding the game's user and environment values. Each setter writes one
 * field and raises the agent's change flag. When the agent has a non-empty user id and a pending
 * change, getKanasAgent clears the flag and reports an "allin_sdk_game_detail" event, then returns
 * the agent. The event carries the server and zone ids, each only if non-empty. Each setter calls
 * getKanasAgent before writing, so a pending change is reported with the values from before that
 * write. The new value reaches a report on a later call.
 */
package com.kwai.common;

import android.text.TextUtils;

import com.kwai.common.internal.report.SDKReport;

import java.util.HashMap;
import java.util.Map;

public class GameEnvConfig {

    public static Agent getKanasAgent() {
        // A report needs both conditions. For example, if a server id is set before any user id,
        // the flag stays raised and the report is sent on the first call after a user id is set.
        if (mKanasAgent != null && !TextUtils.isEmpty(mKanasAgent.userId()) && mKanasAgent.isChange) {
            mKanasAgent.isChange = false;
            Map<String,String> map = new HashMap<>();
            if(!TextUtils.isEmpty(mKanasAgent.gameServerId())){
                map.put("game_server_id", mKanasAgent.gameServerId());
            }
            if(!TextUtils.isEmpty(mKanasAgent.gameZoneId())){
                map.put("game_zone_id", mKanasAgent.gameZoneId());
            }
            SDKReport.report("allin_sdk_game_detail", map);
        }
        return mKanasAgent;
    }

    private static boolean mHasReportUserId = false;

    /**
     * The single agent that every setter changes in place.
     */
    private static Agent mKanasAgent = new Agent();



    /**
     * Location fields plus an isChange hook that each subclass must define.
     */
    public abstract static class Position {
        public String mCounty;
        public String mProvince;
        public String mCity;
        public String mStreet;
        public String mCountry;
        public String mAddress;
        public double mLatitude;
        public double mLongitude;

        public abstract boolean isChange();
    }

    public static class Agent {

        /**
         * Raised by the setters and cleared by getKanasAgent when it sends a report.
         */
        public boolean isChange;
        public String token = "";
        public String userId = "";
        public String sid = "";
        public String serverId = "";
        public String zoneId = "";
        public Map<String, String> map = null;
        public Position position = null;
        public String scenes = "";
        public String extension = "";

        public Map<String, String> abTestConfig() {
            return map;
        }

        public String gameServerId() {
            return serverId;
        }

        public String gameZoneId() {
            return zoneId;
        }

        public String getExtension() {
            return extension;
        }

        public String getScenes() {
            return scenes;
        }

        public Position position() {
            return position;
        }

        public String sid() {
            return sid;
        }

        public String token() {
            return token;
        }

        public String userId() {
            return userId;
        }
    }

    public static void setGameUserId(String id) {
        // The first getKanasAgent call may report a pending change before this write. The second
        // call sees the flag already cleared, so the new value waits for a later report.
        getKanasAgent().userId = id;
        getKanasAgent().isChange = true;
    }

    public static void setGameScenes(String scenes) {
        getKanasAgent().scenes = scenes;
        getKanasAgent().isChange = true;
    }


    public static void setGameExtension(String extension) {
        getKanasAgent().extension = extension;
        getKanasAgent().isChange = true;
    }


    public static void setGameZoneId(String zoneId) {
        getKanasAgent().zoneId = zoneId;
        getKanasAgent().isChange = true;
    }

    public static void setGameServerId(String serverId) {
        getKanasAgent().serverId = serverId;
        getKanasAgent().isChange = true;
    }
}
