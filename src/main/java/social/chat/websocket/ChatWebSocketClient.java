/*
 * Java-WebSocket client that forwards every socket event to the config's Handler as a numbered
 * Message, so parsing and reconnection run on the handler's thread rather than the socket's.
 * Codes: 1 ping tick, 2 pong received, 3 pong-timeout check, 4 text message, 5 opened, 6 abnormal
 * close with code, remote flag and reason, 7 error text. Opening starts a Timer that posts ping
 * ticks; each ping sends a PingFrame and schedules a timeout check, and close or error cancels
 * both.
 */
package social.chat.websocket;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.logging.AppLog;
import app.util2.DateUtils2;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class ChatWebSocketClient extends WebSocketClient
{
    public Timer pingTimer;
    public TimerTask pingTask;
    public final Handler handler;
    public final ChatConnectionConfig config;

    public ChatWebSocketClient(@NonNull ChatConnectionConfig config)
    {
        super(config.getUri(), config.getDraft());
        // Both are required: every callback posts to the handler, and loggableUri rebuilds the URI
        // for each log line.
        if (config.getUri() == null)
        {
            throw new IllegalArgumentException("server uri can not be null");
        }
        if (config.getHandler() == null)
        {
            throw new IllegalArgumentException("handler can not be null");
        }
        this.config = config;
        handler = config.getHandler();
        init();
    }

    // the query carries the login token, so it stays out of the logs
    private String loggableUri()
    {
        URI uri = config.getUri();
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    /**
     * 取消定时器任务
     */
    public final void resetTimers()
    {
        AppLog.logDebugScoped("WebSocket", "resetTimer" + "\n" + loggableUri());
        if (pingTimer != null)
        {
            // A cancelled Timer cannot schedule again, so it is dropped here and startPingTimer
            // creates a new one.
            pingTimer.cancel();
            pingTimer.purge();
            pingTimer = null;
        }
        if (pingTask != null)
        {
            pingTask.cancel();
            pingTask = null;
        }
        if (handler != null)
        {
            // Drops pending timeout checks so one left over from this connection cannot trigger a
            // reconnect after it ends.
            handler.removeMessages(3);
        }
    }

    /**
     * 开始定时器任务
     */
    public final void startPingTimer()
    {
        if (pingTimer == null)
        {
            pingTimer = new Timer();
        }
        // With ChatManager's 15000 the first tick comes 15 s after open and then every 15 s.
        long pingInterval = config.getPingInterval() > 0 ? config.getPingInterval() : 1000 * 60L;
        pingTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // The Timer thread only posts a message; the ping itself is sent from the handler
                // thread.
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        pingTimer.schedule(pingTask, pingInterval, pingInterval);
    }

    public void sendPing()
    {
        if (getConnection() != null)
        {
            try
            {
                AppLog.logDebugRaw("WebSocket", "send ping " + DateUtils2.formatTimestamp(System.currentTimeMillis(), "HH:mm:ss") + "\n" + loggableUri());
                getConnection().sendFrame(new PingFrame());
            } catch (Exception e)
            {
                AppLog.logDebugRaw("WebSocket", e.getMessage());
            }
        }
        // The check is scheduled even when the frame could not be sent, so a failed ping is then
        // treated as unanswered.
        long pongTimeout = config.getPongTimeout() > 0 ? config.getPongTimeout() : 1000 * 6L;
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, pongTimeout);
    }

    @Override
    public void onClose(int code, String reason, boolean remote)
    {
        AppLog.logDebugScoped("WebSocket", "onClose" + " --> code:" + code + " message:" + reason + " peer:" + remote + "\n" + loggableUri());
        resetTimers();
        // 1000 is the normal-closure code, so only other closes are reported, as message 6.
        if (code != 1000)
        {
            Message message = handler.obtainMessage();
            message.what = 6;
            message.arg1 = code;
            message.arg2 = remote ? 1 : 0;
            message.obj = reason;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onError(Exception e)
    {
        AppLog.logDebugScoped("WebSocket", "onError" + " --> exception:" + e.getMessage() + "\n" + loggableUri());
        resetTimers();
        Message message = handler.obtainMessage();
        message.what = 7;
        message.obj = e.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onMessage(String message)
    {
        AppLog.logDebugScoped("WebSocket", "onMessage" + " : " + message);
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onOpen(ServerHandshake handshake)
    {
        AppLog.logDebugScoped("WebSocket", "onOpen" + "\n" + loggableUri());
        Message message = handler.obtainMessage();
        // The forced notice is queued first; resetTimers then clears any timer left on this client
        // so only one ping schedule runs.
        message.what = 5;
        handler.sendMessage(message);
        resetTimers();
        startPingTimer();
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f)
    {
        super.onWebsocketPing(conn, f);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f)
    {
        // Posts message 2 so the pong stamp is written on the handler thread, ordered against
        // pending timeout checks.
        super.onWebsocketPong(conn, f);
        AppLog.logDebugRaw("WebSocket", "onWebsocketPong " + DateUtils2.formatTimestamp(System.currentTimeMillis(), "HH:mm:ss") + "\n" + loggableUri());
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void send(String text)
    {
        try
        {
            // Failures such as sending while not connected are logged rather than thrown to the
            // caller.
            super.send(text);
        } catch (Exception e)
        {
            AppLog.logErrorTrace("WebSocket", e);
        }
    }

    public final void init()
    {
    }
}
