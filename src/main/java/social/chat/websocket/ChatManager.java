/*
 * Static entry point owning the single current chat socket client. connect builds a client from
 * the current role's token and a host read from storage, with a fresh ChatHandler on the shared
 * socket thread and a 15 s ping interval; disconnect closes it. refreshConnection chooses between
 * them from tcpUsable, which starts false until refreshTcpUsable loads it.
 */
package social.chat.websocket;

import android.text.TextUtils;

import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.storage.KvStore;

import java.net.URI;

public class ChatManager
{

    public static ChatWebSocketClient socketClient;
    public static boolean tcpUsable;
    public static String serverHost;

    public static void refreshConnection()
    {
        if (tcpUsable)
        {
            connect();
        } else
        {
            disconnect();
        }
    }

    public static void disconnect()
    {
        try
        {
            // Returns early while a close is already under way, so repeated calls do not restart
            // the closing handshake.
            if (socketClient != null && socketClient.getConnection() != null && socketClient.getConnection().isClosing())
            {
                return;
            }
            if (socketClient != null)
            {
                socketClient.close();
            }
        } catch (Exception e)
        {
            AppLog.logErrorTrace("ChatManager", e);
        }
    }

    public static void connect()
    {
        try
        {
            String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
            // Without a token nothing is attempted and any existing client is left as it is.
            if (TextUtils.isEmpty(token))
            {
                return;
            }
            // Acts only when there is no open connection; one still in its handshake is left alone
            // so a second socket is not opened.
            if (socketClient == null || socketClient.getConnection() == null || !socketClient.getConnection().isOpen())
            {
                if (socketClient != null && socketClient.getConnection() != null)
                {
                    if (socketClient.getConnection().isConnecting())
                    {
                        return;
                    }
                    if (socketClient.getConnection().isOpen())
                    {
                        socketClient.close();
                    }
                }
                if (TextUtils.isEmpty(serverHost))
                {
                    // Read from storage only while empty, then kept for every later connect.
                    serverHost = KvStore.getString("mhimserver", "");
                }
                String uriString = "ws://" + serverHost + "/xyq_im_socket/socket?xyqToken=";
                String uriStringo = uriString + token;
                // the token is left out of the log
                AppLog.logDebugScoped("ChatManager", "connect : uri --> " + uriString);
                ChatConnectionConfig config = new ChatConnectionConfig(new URI(uriStringo));
                ChatHandler handler = new ChatHandler(ChatHandlerThread.getInstance());
                config.setHandler(handler);
                // With this value a ping goes out every 15000 ms, each followed 6000 ms later by a
                // pong check from the config default.
                config.setPingInterval(15 * 1000);
                socketClient = new ChatWebSocketClient(config);
                socketClient.connect();
            }
        } catch (Exception | Error e)
        {
            // Errors are caught too, so a bad URI or a failed client start is only logged.
            AppLog.logErrorTrace("ChatManager", e);
        }
    }

    public static ChatWebSocketClient getSocketClient()
    {
        return socketClient;
    }

    public static void refreshTcpUsable()
    {
        // Only a stored 1 enables the socket; a missing key reads as 0.
        tcpUsable = KvStore.getInt("tcp_usable", 0) == 1;
        AppLog.logDebugScoped("ChatManager", "tcpUsable = " + tcpUsable);
    }
}
