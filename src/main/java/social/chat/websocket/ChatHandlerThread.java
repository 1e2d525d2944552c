/*
 * Lazily creates and starts one process-wide HandlerThread named web-socket-handler under
 * double-checked locking; every ChatHandler is built on its looper, so events from all connections
 * are handled one at a time in arrival order.
 */
package social.chat.websocket;

import android.os.HandlerThread;

public class ChatHandlerThread extends HandlerThread
{

    public ChatHandlerThread(String name)
    {
        super(name);
    }

    public static ChatHandlerThread webSocketHandlerThread;

    public static ChatHandlerThread getInstance()
    {
        if (webSocketHandlerThread == null)
        {
            synchronized (ChatHandlerThread.class)
            {
                if (webSocketHandlerThread == null)
                {
                    webSocketHandlerThread = new ChatHandlerThread("web-socket-handler");
                    // Started before it is returned because ChatHandler reads its looper, which a
                    // thread that has not started cannot supply.
                    webSocketHandlerThread.start();
                }
            }
        }
        return webSocketHandlerThread;
    }
}
