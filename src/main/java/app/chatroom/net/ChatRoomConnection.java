/*
 * Keeps one TCP connection to a chat server, reads length-prefixed frames on its own thread, and
 * reconnects with growing delays after failures. connect opens the socket, starts run as the
 * reader and starts a timer-driven heartbeat. disconnectRetry tears everything down and, through
 * the listener's executor and the shared timer, later asks the listener to connect again. One
 * ReentrantLock guards the socket, the streams and the flags; because it is reentrant, failure
 * paths can call disconnect while already holding it. Nothing connects while enabled is false, so
 * setEnable(true) must come before connect.
 */
package app.chatroom.net;

import android.annotation.SuppressLint;

import app.logging.AppLog;
import app.util2.NumberUtil;
import app.chatroom.net.client.ChatRoomClient;
import app.chatroom.net.protocol.ChatProtocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("DefaultLocale")
public class ChatRoomConnection implements Runnable {

    /**
     * Resolved host and endpoint of the last connect attempt; disconnect leaves them in place and
     * clears only the socket and streams.
     */
    public InetAddress address = null;
    public SocketAddress socketAddress = null;

    public Socket socket = null;

    public DataOutputStream outputStream = null; // 输出流
    public DataInputStream inputStream = null; // 输入流
    public volatile boolean connected = false;

    /**
     * Guards connect, disconnect, writeData and the flag checks in run; reentrant, so
     * disconnectRetry can run from code that already holds it.
     */
    public ReentrantLock lock = new ReentrantLock();

    public ChatRoomClient listener;

    /**
     * Gate for connecting and retrying; false until setEnable(true), and cleared again by
     * setEnable(false) or stop.
     */
    public boolean enabled = false;

    public TimerTask heartbeatTask = null;
    /**
     * Milliseconds between heartbeats, 240 seconds; three intervals (720 seconds) without a reply
     * count as a dead link.
     */
    public int heartbeatInterval = 240 * 1000;
    /**
     * Consecutive failed attempts, read by nextRetryDelay and reset to 0 after a successful
     * connect.
     */
    public int retryCount = 0;
    /**
     * Time of the last heartbeat reply seen by run, in milliseconds; 0 means none since the last
     * start or disconnect.
     */
    public long lastHeartbeatTime = 0;

    /**
     * One timer thread shared by the heartbeat task and delayed reconnects.
     */
    public Timer timer = new Timer();

    public ChatRoomConnection(ChatRoomClient listener) {
        this.listener = listener;
    }

    private void scheduleRetry(int delaySeconds) {
        connectRetry(delaySeconds);
    }

    /**
     * Holds the lock throughout and gives the TCP handshake 5 seconds, while reads get no timeout
     * so run waits for data indefinitely. Any exception, including a failed name lookup or stream
     * setup, resets connected and sends the failure to disconnectRetry.
     */
    public final void connect(String ip, int port) {
        lock.lock();
        if (connected) {
            AppLog.logWarning("MhChatRoom_Network", "already connected");
            lock.unlock();
            return;
        }
        if (!enabled) {
            AppLog.logWarning("MhChatRoom_Network", "Disabled Network");
            lock.unlock();
            return;
        }

        try {
            address = InetAddress.getByName(ip);
            socketAddress = new InetSocketAddress(address, port);

            socket = new Socket();
            socket.setKeepAlive(true);
            socket.setSoTimeout(0);
            socket.connect(socketAddress, 5000);

            // Set before the streams are opened; if opening them throws, the catch clears it again
            // and the retry path below runs.
            connected = true;
            AppLog.logDebugScoped("MhChatRoom_Network", "connect success");

            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());

            // The reader thread checks connected under the same lock, so it blocks until this
            // method unlocks at its end.
            Thread thread = new Thread(this);
            thread.start();

            startHeartBeat();
            listener.onConnected();
            // Reached only when every step above succeeded, so the next failure starts the backoff
            // again at 2 seconds.
            retryCount = 0;
        } catch (Exception e) {
            AppLog.logError("MhChatRoom_Network", "connect exception:" + e.getMessage());
            connected = false;
        }

        if (!connected) {
            disconnectRetry();
        }

        lock.unlock();
    }

    public void connectAuto(String addr) {
        AppLog.logDebugScoped("MhChatRoom_Network", "connectAuto, addr:" + addr);
        int index = addr.indexOf(":");
        if (index != -1) {
            String ip = addr.substring(0, index);
            String portStr = addr.substring(index + 1);
            int port = NumberUtil.parseInt(portStr, 0);
            AppLog.logDebugScoped("MhChatRoom_Network", String.format("connect to unipush %s:%s", ip, portStr));
            connect(ip, port);
        }
    }

    /**
     * Does not connect itself: after delaySeconds it asks the listener to connect, so the listener
     * supplies the address. Skipped when already connected or disabled.
     */
    public final void connectRetry(int delaySeconds) {
        AppLog.logDebugScoped("MhChatRoom_Network", "connectRetry:" + delaySeconds);
        lock.lock();
        if (connected) {
            AppLog.logWarning("MhChatRoom_Network", "already connected");
            lock.unlock();
            return;
        }
        if (!enabled) {
            AppLog.logWarning("MhChatRoom_Network", "connect not enable");
            lock.unlock();
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.connect(false);
            }
        }, delaySeconds * 1000);
        lock.unlock();
    }

    public final void disconnect() {
        lock.lock();
        AppLog.logDebugScoped("MhChatRoom_Network", "disconnect");

        try {
            if (null != inputStream) {
                inputStream.close();
            }
            if (null != outputStream) {
                outputStream.close();
            }
            if (null != socket) {
                socket.close();
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("MhChatRoom_Network", e);
        }

        socket = null;
        outputStream = null;
        inputStream = null;
        connected = false;

        // Stops the heartbeat and purges cancelled tasks from the shared timer; a reconnect task
        // already scheduled is not cancelled and stays queued.
        cancelHeartbeatTask();
        timer.purge();

        lock.unlock();
    }

    /**
     * Failure path shared by connect, the reader thread and the heartbeat: closes the connection,
     * takes the next backoff delay and hands scheduling to the listener's executor. Returns at
     * once when disabled, which ends the retry loop.
     */
    public final void disconnectRetry() {
        AppLog.logDebugScoped("MhChatRoom_Network", "disconnectRetry");
        if (!enabled) {
            AppLog.logWarning("MhChatRoom_Network", "connect not enable");
            return;
        }

        disconnect();
        final int delaySeconds = nextRetryDelay();
        try {
            listener.getExecutor().execute(() -> scheduleRetry(delaySeconds));
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("MhChatRoom_Network", "disconnectRetry", e);
        }
    }

    public final void cancelHeartbeatTask() {
        if (null != heartbeatTask) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        lastHeartbeatTime = 0;
    }

    // 重试间隔随次数平方增长，最少2秒
    public final int nextRetryDelay() {
        // With the cap at 7 the longest wait is 7*36*7 = 1764 seconds; retryCount 0 gives 0, which
        // becomes 2 seconds, then 36, 144, 324 and so on.
        if (retryCount > 7) {
            retryCount = 7;
        }
        int delaySeconds = retryCount * 36 * retryCount;
        if (delaySeconds <= 0) {
            delaySeconds = 2;
        }
        retryCount++;
        return delaySeconds;
    }

    /**
     * data is one whole frame with its length header; frames for which ChatProtocol.decode returns
     * null are dropped.
     */
    public final void onReceive(byte[] data) {
        AppLog.logDebugScoped("MhChatRoom_Network", String.format("OnReceive len=%d", data.length));
        ChatProtocol.Packet cmd = ChatProtocol.decode(data);
        if (null != cmd) {
            AppLog.logDebugScoped("MhChatRoom_Network", String.format("OnReceive, cmdType=%d", cmd.cmdType));
            listener.onReceive(cmd);
        }
    }

    public void sendData(byte cmdType, ChatProtocol.Message message) {
        AppLog.logDebugScoped("MhChatRoom_Network", "sendData, cmdType=" + cmdType);
        byte[] dataSend = ChatProtocol.encode(cmdType, message);
        writeData(dataSend);
    }

    /**
     * Writes under the lock so frames from sendData and the heartbeat do not interleave. A write
     * error only disconnects; closing the socket makes the blocked read in run fail, and that
     * failure schedules the retry.
     */
    public final void writeData(byte[] data) {
        lock.lock();
        if (!connected) {
            AppLog.logError("MhChatRoom_Network", "not connected");
            lock.unlock();
            return;
        }

        if (!socket.isConnected()) {
            AppLog.logError("MhChatRoom_Network", "socket not connected");
            lock.unlock();
            return;
        }

        try {
            outputStream.write(data);
        } catch (SocketException e) {
            AppLog.logError("MhChatRoom_Network", "sendData SocketException:" + e.toString());
            disconnect();
        } catch (IOException e) {
            AppLog.logError("MhChatRoom_Network", "sendData IOException:" + e.toString());
            disconnect();
        } catch (Error e) {
            AppLog.logError("MhChatRoom_Network", "sendData " + e.getMessage());
            disconnect();
        }
        lock.unlock();
    }

    /**
     * Reader loop: each frame starts with an unsigned 16-bit big-endian length that counts those 2
     * bytes, and a length of 2 or less is a heartbeat reply. The 128 KB buffer fits the largest
     * possible length, 65535.
     */
    @Override
    @SuppressLint("NewApi")
    public void run() {
        AppLog.logDebugScoped("MhChatRoom_Network", "isEnable:" + enabled);
        AppLog.logDebugScoped("MhChatRoom_Network", "mbConnected:" + connected);
        lock.lock();
        // Exits without reading if a disconnect or stop ran before this thread got the lock.
        if (!enabled || !connected) {
            lock.unlock();
            return;
        }
        lock.unlock();

        int length;

        byte[] buf = new byte[128 * 1024];

        while (true) {
            try {
                short hdrSize = inputStream.readShort();
                // readShort is signed, so the mask turns a value such as -1 into 65535.
                length = hdrSize & 0xFFFF;
                AppLog.logDebugScoped("MhChatRoom_Network", "receive length:" + length);

                if (length <= 2) {
                    AppLog.logDebugScoped("MhChatRoom_Network", "receive heartbeat reply");
                    lastHeartbeatTime = System.currentTimeMillis();
                    continue;
                }

                // Rebuilds the header at offset 0 so onReceive gets the whole frame; readFully
                // then fills the remaining length - 2 bytes or throws at end of stream.
                ChatProtocol.putShort(buf, 0, length);
                inputStream.readFully(buf, 2, length - 2);

                byte[] subData = Arrays.copyOfRange(buf, 0, length);
                onReceive(subData);
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("MhChatRoom_Network", "run", e);
                lock.lock();
                if (enabled) {
                    disconnectRetry();
                }
                lock.unlock();
                break;
            }
        }
    }

    /**
     * Enabling only opens the gate, so the caller must still call connect; disabling disconnects
     * at once.
     */
    public void setEnable(boolean enable) {
        AppLog.logDebugScoped("MhChatRoom_Network", "setEnable:" + enable);
        lock.lock();
        enabled = enable;
        if (!enable) {
            disconnect();
        }
        lock.unlock();
    }

    /**
     * Sends one HTTP heartbeat right away, then on every tick sends a 2-byte frame over the socket
     * and another HTTP heartbeat.
     */
    public final void startHeartBeat() {
        AppLog.logDebugScoped("MhChatRoom_Network", "startHeartBeat");
        ChatRoomHeartbeat.sendHeartbeat();

        cancelHeartbeatTask();

        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick after a start has no reply time yet, so it counts from now;
                // counting from 0 would exceed the timeout at once.
                if (0 == lastHeartbeatTime) {
                    lastHeartbeatTime = System.currentTimeMillis();
                }

                long now = System.currentTimeMillis();
                // E.g. after a reply at 0 ms and none since, a tick at 720001 ms exceeds 3 *
                // 240000 and reconnects instead of sending.
                if (now - lastHeartbeatTime > heartbeatInterval * 3L) {
                    disconnectRetry();
                    return;
                }

                // A frame that holds only its header with value 2, the same shape run treats as a
                // heartbeat reply.
                byte[] hearbeat = new byte[2];
                ChatProtocol.putShort(hearbeat, 0, hearbeat.length);
                writeData(hearbeat);

                ChatRoomHeartbeat.sendHeartbeat();
            }
        };

        timer.schedule(heartbeatTask, heartbeatInterval, heartbeatInterval);
    }

    /**
     * Unlike setEnable(false), disconnects first and then clears the flag, both within one hold of
     * the lock.
     */
    public void stop() {
        AppLog.logDebugScoped("MhChatRoom_Network", "stop");
        lock.lock();
        disconnect();
        enabled = false;
        lock.unlock();
    }
}
