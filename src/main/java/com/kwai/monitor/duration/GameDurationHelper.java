/*
 * Tracks playtime with one static timestamp. markGameResume records the current time, and
 * reportGameDuration sends the time elapsed since then to GameDurationReporter when it is at least
 * 3 seconds. The timestamp is not reset after a report, so later reports count from the same
 * resume.
 */
package com.kwai.monitor.duration;

import com.kwai.monitor.log.MonitorLogger;

import java.util.HashMap;

public class GameDurationHelper {
    private static final String TAG = "GameDurationHelper";
    private static final HashMap<String, String> sTagMap = new HashMap<>();
    private static long resumeTime = 0;
    /**
     * 上报游戏时长
     */
    public static void reportGameDuration() {
        // resumeTime is still 0 until markGameResume has run once.
        if (resumeTime <= 0) {
            MonitorLogger.log(TAG, "GAME_RESUME_LAST_TIME <=0");
            return;
        }

        long duration = System.currentTimeMillis() - resumeTime;
        // Example: resume at 10000 ms, report at 12500 gives 2500 and is skipped; a report at
        // 14000 gives 4000 and is sent.
        if (duration < 3000L) {
            MonitorLogger.log(TAG, "ignore this time while duration is less than 3s");
            return;
        }

        GameDurationReporter.report(duration);
    }
    /**
     * 游戏开始
     */
    public static void markGameResume() {
        resumeTime = System.currentTimeMillis();
    }
}
