// Stand-in for the live service's long-connection client library (not served): heartbeats went unanswered.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class HeartBeatInterruptException extends ClientException {
    public HeartBeatInterruptException(String message) {
        super(message);
    }
}
