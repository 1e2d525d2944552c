// Stand-in for the live service's long-connection client library (not served): too many reconnects.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class OutOfReconnectLimitException extends ClientException {
    public OutOfReconnectLimitException(String message) {
        super(message);
    }
}
