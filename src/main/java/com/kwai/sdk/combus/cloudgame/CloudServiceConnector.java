/*
 * Runs a broadcast channel to a cloud game host. connectService registers a receiver for
 * ACTION_RECEIVE, and sendData broadcasts ACTION_SEND intents. Every intent carries providerId, so
 * the other hosts' traffic is ignored. sendDataWithNeedAck and the receiver share pendingAck under
 * ackLock: the sender sets the reply it awaits and waits, and the receiver clears it and wakes the
 * sender. All other incoming commands reach the listener.
 */
package com.kwai.sdk.combus.cloudgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

/**
 * 与云游戏宿主之间的数据通道：经广播收发 (cmd, data)，按 providerId 区分宿主。
 * 需要确认的消息在超时内未收到同名 ".ACK" 回复时重发，最多 count 次
 */
class CloudServiceConnector {
    static final String ACTION_SEND = "com.kwai.cloudgame.action.SEND";
    static final String ACTION_RECEIVE = "com.kwai.cloudgame.action.RECEIVE";

    interface ReceivedDataListener {
        void onReceivedData(Pair<String, String> data);
    }

    private final Context context;
    private final int providerId;
    private final ReceivedDataListener listener;
    private final Object ackLock = new Object();
    private String pendingAck;

    CloudServiceConnector(Context context, int providerId, ReceivedDataListener listener) {
        this.context = context.getApplicationContext();
        this.providerId = providerId;
        this.listener = listener;
    }

    void connectService() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -1 means an intent without a providerId is dropped, unless this
                // connector's own id is -1.
                if (intent.getIntExtra("providerId", -1) != providerId) {
                    return;
                }
                String cmd = intent.getStringExtra("cmd");
                synchronized (ackLock) {
                    // A null cmd never matches, and an ACK that comes while nothing waits
                    // (pendingAck is null) falls through to the listener.
                    if (cmd != null && cmd.equals(pendingAck)) {
                        pendingAck = null;
                        ackLock.notifyAll();
                        return;
                    }
                }
                listener.onReceivedData(new Pair<>(cmd, intent.getStringExtra("data")));
            }
        };
        // 宿主是另一个应用，接收器须导出；targetSdk 34 在 Android 14 上不标明导出，注册即抛 SecurityException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(ACTION_RECEIVE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ACTION_RECEIVE));
        }
    }

    boolean sendData(String cmd, String data) {
        Intent intent = new Intent(ACTION_SEND);
        intent.putExtra("providerId", providerId);
        intent.putExtra("cmd", cmd);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
        // Always true, because sendBroadcast reports no delivery.
        return true;
    }

    /**
     * @param timeOut 每次等待确认的毫秒数
     */
    boolean sendDataWithNeedAck(String cmd, String data, int timeOut, int count) {
        synchronized (ackLock) {
            // A count of 0 or less still sends once. For example, count 3 with timeOut 500 sends
            // at most three times and waits up to about 1.5 s in all.
            for (int i = 0; i < Math.max(1, count); i++) {
                pendingAck = cmd + ".ACK";
                sendData(cmd, data);
                try {
                    // wait releases ackLock, so the receiver can take it, clear pendingAck and
                    // notify.
                    ackLock.wait(timeOut);
                } catch (InterruptedException e) {
                    return false;
                }
                if (pendingAck == null) {
                    return true;
                }
            }
            // Clearing the awaited name makes a late ACK go to the listener.
            pendingAck = null;
            return false;
        }
    }
}
