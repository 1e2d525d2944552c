/*
 * Static hooks that give the game live interface class, a new implementation on every
 * createService call, and fixed service mode 0.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.gamelive.KwaiGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLive;

public final class GameLiveProvider {

    public static Class getServiceClass() {
        return IGameLive.class;
    }

    public static KwaiGameLive createService() {
        return new KwaiGameLive();
    }

    public static int getServiceMode() {
        return 0;
    }
}
