/*
 * Stores the chosen game id under KEY_GAME_ID, replacing any earlier value; this class only writes
 * it.
 */
package app.common.core.helper;

import app.storage.KvStore;

/**
 * Keeps the game id the init box settled on, in KvStore.
 */
public class GameConfigHelper {

    public static final String KEY_GAME_ID = "game_id";

    public static void saveGameId(int gameId) {
        KvStore.put(KEY_GAME_ID, gameId);
    }
}
