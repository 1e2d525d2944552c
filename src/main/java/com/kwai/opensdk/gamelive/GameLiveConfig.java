/*
 * Supplies app identity, game id, record mode (TYPE_SCREEN or TYPE_RECORD) and log directory.
 */
package com.kwai.opensdk.gamelive;

public interface GameLiveConfig {
     String TYPE_SCREEN = "0";
     String TYPE_RECORD = "1";

    String getAppVersion();

    int getAppVersionCode();

    String getAppName();

    int getGameId();

    String getRecordType();

    String getLogDir();
}
