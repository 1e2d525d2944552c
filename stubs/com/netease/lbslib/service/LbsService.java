// Stand-in for the NetEase location service (com.netease.lbslib.service.LbsService), which is not served.
// Started by LbsManager: asks the location client for one fix, puts a valid one in LocationCache and tells
// listeners (LocationEvent 1), reports 3 when there is none, then stops.
package com.netease.lbslib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import app.event.EventBus;
import app.location.LocationCache;
import app.location.event.LocationEvent;
import app.location.util.LocationConverter;

public class LbsService extends Service {
    private LocationClient client;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            client = new LocationClient(getApplicationContext());
            client.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    client.stop();
                    if (LocationConverter.isValid(location)) {
                        LocationCache.setLocation(location);
                        EventBus.post(new LocationEvent(1));
                    } else {
                        EventBus.post(new LocationEvent(3));
                    }
                    stopSelf();
                }
            });
        }
        client.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (client != null) client.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
