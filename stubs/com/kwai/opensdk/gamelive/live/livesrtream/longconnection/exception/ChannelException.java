// Stand-in for the live service's long-connection client library (not served): the connection's channel broke (socket closed or failed).
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class ChannelException extends Exception {
    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
