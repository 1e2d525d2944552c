// Stand-in for the live service's long-connection client library (not served): a failure on the client side of the connection.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
