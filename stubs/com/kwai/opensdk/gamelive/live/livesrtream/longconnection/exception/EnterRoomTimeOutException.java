// Stand-in for the live service's long-connection client library (not served): no enter-room answer in time.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class EnterRoomTimeOutException extends ClientException {
    public EnterRoomTimeOutException(String message) {
        super(message);
    }
}
