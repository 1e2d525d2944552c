// Stand-in for the live service's long-connection client library (not served): no socket server could be reached.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class HorseRaceFailedException extends ClientException {
    public HorseRaceFailedException(String message) {
        super(message);
    }
}
