/*
 * Starts LiveStreamService with the push settings packed into Intent extras, then binds to it and
 * keeps the ILiveStreamerService handle delivered by the connection callbacks. Of the
 * IRecordController calls, only stop reaches the service. The rest have empty bodies or return
 * null. mService is null until the asynchronous bind completes and again after a disconnect, which
 * is what isRelease reports. stop and unbindService have an effect only after startService has run
 * with a live activity.
 */
package com.kwai.opensdk.gamelive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.opensdk.gamelive.service.LiveStreamService;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceHelper implements IRecordController {

    private ILiveStreamerService mService;

    private ServiceConnection mServiceConnection;

    /**
     * Each call builds a new connection and overwrites the previous one. BIND_AUTO_CREATE creates
     * the service if it is not running. Binding is asynchronous, so mService stays null until
     * onServiceConnected fires.
     */
    private void makeServiceConnection(Intent intent, Activity activity) {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName className, final IBinder service) {
                // Yields the service object directly when it runs in this process, otherwise a
                // Binder proxy to it.
                mService = ILiveStreamerService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(final ComponentName className) {
                mService = null;
            }
        };
        activity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isRelease() {
        return mService == null;
    }

    public void startService(Activity activity, QLivePushConfig livePushConfig, String background_image, LivePartnerPushSession.Type pushType,Intent resultData) {
        // For a null or finishing activity, nothing is started or bound, and any earlier
        // connection field stays as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LiveStreamService.class);
        Bundle bundle = new Bundle();
        // The config and push type travel as Serializable and the result Intent as Parcelable, all
        // under the string keys set here.
        bundle.putSerializable("livePushConfig", livePushConfig);
        bundle.putString("background_image", background_image);
        bundle.putParcelable("key_result_data", resultData);
        bundle.putSerializable("pushType",pushType);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The service is started before it is bound, so under Android's service rules it keeps
        // running after unbinding until it is stopped.
        activity.startService(intent);

        makeServiceConnection(intent, activity);
    }

    @Override
    public void start(AryaAdapter aryaAdapter, LivePartnerPushSession.Type pushType, String liveName) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        // Before the bind completes or after a disconnect, the call is dropped silently. A
        // RemoteException is printed and not rethrown.
        if (mService != null) {
            try {
                mService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        return null;
    }
    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        return null;
    }

    public void unbindService(Activity activity) {
        // Skipped for a null or finishing activity. Any exception from unbinding, such as when the
        // connection was never bound, is swallowed.
        if (mServiceConnection != null && activity != null && !activity.isFinishing()){
            try {
                activity.unbindService(mServiceConnection);
            } catch (Exception e) {

            }
        }
    }

}
