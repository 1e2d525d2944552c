/*
 * Sends one custom stat through Kanas under the game_duration key, with the milliseconds written
 * as a decimal string; for example, 1500 becomes "1500".
 */
package com.kwai.monitor.duration;

import com.kwai.kanas.Kanas;

/**
 * 游戏时长上报: the time since the game came to the front, as a log stat in milliseconds.
 */
public class GameDurationReporter {
    public static final String KEY_GAME_DURATION = "game_duration";

    public static void report(long durationMs) {
        Kanas.get().addCustomStatEvent(KEY_GAME_DURATION, String.valueOf(durationMs));
    }
}
