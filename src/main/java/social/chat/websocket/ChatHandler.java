/*
 * Runs on the shared socket thread and turns the client's numbered messages into actions: 1 sends
 * a ping, 2 records a pong, 3 checks for a missed pong, 4 parses a text packet, 5 queues a forced
 * notice. The ping and pong stamps are static, so they are shared by the handler built for each
 * new connection. Each ping leads to a check after the pong timeout, and a missing pong closes the
 * socket and connects again through ChatManager.
 */
package social.chat.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.chat.data.local.ChatNoticePoller;
import app.event.EventBus;
import app.logging.AppLog;

import org.json.JSONObject;

import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.bean.ChatNoticeBean;
import jalrotro.module.social.chatroom.event.ChatRoomMessageEvent;

public class ChatHandler extends Handler
{
    public ChatHandler(HandlerThread thread)
    {
        super(thread.getLooper());
    }

    /**
     * Example: a ping at 100000 and a pong at 100300 leave the pong ahead, so the check passes;
     * with no pong the ping stays ahead and the check reconnects.
     */
    public static long lastPingTime;
    public static long lastPongTime;

    public final void sendPing()
    {
        if (lastPongTime == 0) lastPongTime = System.currentTimeMillis();
        lastPingTime = System.currentTimeMillis();
        if (ChatManager.getSocketClient() != null)
        {
            try
            {
                ChatManager.getSocketClient().sendPing();
            } catch (Exception e)
            {
                AppLog.logErrorTrace("ChatHandler", e);
            }
        }
    }

    public final void recordPong()
    {
        lastPongTime = System.currentTimeMillis();
    }

    public final void checkPingTimeout()
    {
        // Strict comparison: a pong stamped in the same millisecond as the ping counts as
        // answered.
        if (lastPingTime > lastPongTime)
        {
            AppLog.logDebug("ping time out");
            if (ChatManager.getSocketClient() != null)
            {
                try
                {
                    // Timers and pending checks are cancelled before closing so the old client
                    // posts no further timeout; connect then builds a new client only because the
                    // current connection is not open.
                    ChatManager.getSocketClient().resetTimers();
                    ChatManager.disconnect();
                    ChatManager.connect();
                } catch (Exception e)
                {
                    AppLog.logErrorTrace("ChatHandler", e);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                sendPing();
                break;
            case 2:
                recordPong();
                break;
            case 3:
                checkPingTimeout();
                break;
            case 4:
                Object msgObj = msg.obj;
                if (msgObj instanceof String)
                {
                    dispatchPacket((String) msgObj);
                }
                break;
            case 5:
                postForceNotice();
                break;
        }
    }

    /**
     * Unknown packet types do nothing, and any parse or handling exception is logged rather than
     * rethrown.
     */
    public final void dispatchPacket(String msgObj)
    {
        try
        {
            JSONObject originNotice = new JSONObject(msgObj);
            String packetType = originNotice.optString("packetType");
            switch (packetType)
            {
                case "UNREAD_NOTICE":
                    JSONObject body = originNotice.optJSONObject("body");
                    // A missing body or msgSeq gives 0, and only positive sequence numbers become
                    // notices.
                    long msgSeq = body != null ? body.optLong("msgSeq", 0) : 0;
                    if (msgSeq > 0)
                    {
                        ChatNoticePoller.addNotice(new ChatNoticeBean(msgSeq));
                    }
                    break;
                case "LOGIN_CALLBACK":
                    JSONObject bodyp = originNotice.optJSONObject("body");
                    int code = bodyp != null ? bodyp.optInt("code", 0) : 0;
                    String msg = bodyp != null ? bodyp.optString("msg", "") : "";
                    // Only code 500 with exactly this message ends the session; other login
                    // results are ignored.
                    if (code == 500 && "登录验证失败".equals(msg))
                    {
                        ChatManager.disconnect();
                    }
                    break;
                case "LOGIN_DUPLICATE":
                    ChatManager.disconnect();
                    break;
                case "CHAT_ROOM_MSG":
                    // The parsed message is posted to the event bus from this background thread.
                    ChatMessageBean chatRoomMsg = ChatMessageBean.parse(originNotice.optJSONObject("body"));
                    EventBus.post(new ChatRoomMessageEvent(chatRoomMsg));
                    break;
            }
        } catch (Exception e)
        {
            AppLog.logErrorTrace("ChatHandler", e);
        }
    }

    public final void postForceNotice()
    {
        ChatNoticePoller.addNotice(ChatNoticeBean.obtainForceNotice());
    }
}
