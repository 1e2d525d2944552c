// Stand-in for the live service's long-connection client library (not served): the connection could not be opened.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

public class BootstrapClientException extends ClientException {
    public BootstrapClientException(String message) {
        super(message);
    }
}
