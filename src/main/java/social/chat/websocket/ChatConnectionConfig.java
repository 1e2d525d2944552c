/*
 * Holds the settings a ChatWebSocketClient reads when it is built: server URI, protocol draft
 * (Draft_17 unless one is given), the Handler that receives its events, and ping interval and pong
 * timeout in ms. The client rejects a null URI or handler.
 */
package social.chat.websocket;

import android.os.Handler;

import java.net.URI;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;

public class ChatConnectionConfig
{
    public long pingInterval = 1000 * 60; // ms
    public long pongTimeout = 1000 * 6;
    public URI uri;
    public Draft draft;
    public Handler handler;

    public ChatConnectionConfig(URI serverUri)
    {
        this(serverUri, new Draft_17());
    }

    public ChatConnectionConfig(URI serverUri, Draft draft)
    {
        this.uri = serverUri;
        this.draft = draft;
    }

    public Draft getDraft()
    {
        return draft;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public long getPingInterval()
    {
        return pingInterval;
    }

    public long getPongTimeout()
    {
        return pongTimeout;
    }

    public URI getUri()
    {
        return uri;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * The int is widened to long; a value of zero or below makes the client fall back to a 60000
     * ms interval.
     */
    public void setPingInterval(int pingInterval)
    {
        this.pingInterval = pingInterval;
    }
}
