/*
 * Keeps login data in one private SharedPreferences file per channel, named PREF_PREFIX plus the
 * channel, e.g. channel "abc" uses "kwai_game_sdk_abc". Refresh tokens are stored per game under
 * "refresh_token_" plus the game id. hotfixOldVersionRefreshToken moves the older key without a
 * game id into that scheme. Server time lives in the file for channel "common", so a channel
 * really named "common" shares that file, and clearing it also drops the server time. All writes
 * use apply(), which returns at once and writes to disk in the background.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.common.login.GameToken;

/**
 * 登录数据存储, one preference file per channel: open tokens, the game token, refresh tokens per
 * game, the last phone number typed; and the server time.
 */
public class PreferenceUtil {

    private static final String PREF_PREFIX = "kwai_game_sdk_";
    private static final String KEY_OPEN_S_TOKEN = "open_s_token";
    private static final String KEY_OPEN_SECRET = "open_secret";
    private static final String KEY_GAME_TOKEN = "game_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_LAST_PHONE = "last_input_phone_num";
    /**
     * Stored under the fixed "common" channel, not a caller's channel.
     */
    private static final String KEY_SERVER_TIME = "server_time";

    private static SharedPreferences preferences(Context context, String channel) {
        return context.getSharedPreferences(PREF_PREFIX + channel, Context.MODE_PRIVATE);
    }

    /**
     * Both open values are written in one edit, so they are committed together.
     */
    public static void save(Context context, String channel, String openSToken, String openSecret) {
        preferences(context, channel).edit()
                .putString(KEY_OPEN_S_TOKEN, openSToken)
                .putString(KEY_OPEN_SECRET, openSecret)
                .apply();
    }

    public static String getOpenSToken(Context context, String channel) {
        // "" rather than null when nothing was saved.
        return preferences(context, channel).getString(KEY_OPEN_S_TOKEN, "");
    }

    public static void saveGameToken(Context context, GameToken gameToken, String channel) {
        preferences(context, channel).edit()
                .putString(KEY_GAME_TOKEN, gameToken == null ? "" : gameToken.toJSON())
                .apply();
    }

    /**
     * The saved game token; null when none was saved.
     */
    public static GameToken getGameToken(Context context, String channel) {
        String json = preferences(context, channel).getString(KEY_GAME_TOKEN, "");
        // The stored text is parsed by GameToken's JSON constructor; only the empty string is
        // treated as absent.
        return TextUtils.isEmpty(json) ? null : new GameToken(json);
    }

    public static void saveRefreshToken(Context context, String gameId, String refreshToken, String channel) {
        // Example: gameId "42" writes key "refresh_token_42"; a null gameId gives
        // "refresh_token_null".
        preferences(context, channel).edit().putString(KEY_REFRESH_TOKEN + "_" + gameId, refreshToken).apply();
    }

    public static String getRefreshToken(Context context, String gameId, String channel) {
        return preferences(context, channel).getString(KEY_REFRESH_TOKEN + "_" + gameId, "");
    }

    /**
     * Older versions kept one refresh token for all games; it is moved to the saved game token's
     * game.
     */
    public static void hotfixOldVersionRefreshToken(Context context, String channel) {
        SharedPreferences preferences = preferences(context, channel);
        // The bare "refresh_token" key without a game suffix is the layout to migrate.
        String oldToken = preferences.getString(KEY_REFRESH_TOKEN, "");
        if (TextUtils.isEmpty(oldToken)) {
            return;
        }
        GameToken gameToken = getGameToken(context, channel);
        // Copies only when the saved game token names a game and that game has no per-game token
        // yet, so a newer token is never overwritten by the old one.
        if (gameToken != null && !TextUtils.isEmpty(gameToken.getGameId())
                && TextUtils.isEmpty(getRefreshToken(context, gameToken.getGameId(), channel))) {
            saveRefreshToken(context, gameToken.getGameId(), oldToken, channel);
        }
        // The old key is removed in every case that reaches here, even when nothing was copied, so
        // the migration runs at most once per channel.
        preferences.edit().remove(KEY_REFRESH_TOKEN).apply();
    }

    public static void saveLastInputPhoneNum(Context context, String channel, String phoneNum) {
        preferences(context, channel).edit().putString(KEY_LAST_PHONE, phoneNum).apply();
    }

    public static String getLastInputPhoneNum(Context context, String channel) {
        return preferences(context, channel).getString(KEY_LAST_PHONE, "");
    }

    /**
     * Forgets the channel's tokens; the last phone number stays.
     */
    public static void clear(Context context, String channel) {
        SharedPreferences preferences = preferences(context, channel);
        SharedPreferences.Editor editor = preferences.edit();
        // getAll() returns a snapshot, so removing keys through the editor while iterating is
        // fine; the open tokens, the game token, every per-game refresh token and any old refresh
        // key all go.
        for (String key : preferences.getAll().keySet()) {
            if (!KEY_LAST_PHONE.equals(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static void saveServerTime(Context context, String serverTimeJson) {
        // Saved in the shared "common" file, so one value serves every channel.
        preferences(context, "common").edit().putString(KEY_SERVER_TIME, serverTimeJson).apply();
    }

    public static String getServerTime(Context context) {
        return preferences(context, "common").getString(KEY_SERVER_TIME, "");
    }
}
