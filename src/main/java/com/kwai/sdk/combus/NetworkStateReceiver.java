/*
 * Keeps at most one process-wide receiver for connectivity broadcasts and turns each broadcast
 * into a NetworkChangedEvent posted on RxBus.
 */
package com.kwai.sdk.combus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.kwai.sdk.combus.event.NetworkChangedEvent;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.NetworkUtils2;

/**
 * 监听网络变化，在RxBus上发出 NetworkChangedEvent
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static NetworkStateReceiver receiver;

    /**
     * Synchronized with unregister on the class. A second register is ignored even with another
     * context, and unregister should get the same context that registered.
     */
    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new NetworkStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Availability is re-read through NetworkUtils2 instead of being parsed from the intent's
        // extras.
        RxBus.INSTANCE.post(new NetworkChangedEvent(NetworkUtils2.isNetworkAvailable()));
    }
}
