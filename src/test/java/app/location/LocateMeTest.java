/*
 * Drives LbsManager.startLocation end to end under Robolectric. A fix placed on
 * LocationClient.deviceLocation is picked up by LbsService and cached by LocationCache as both
 * WGS-84 and GCJ-02. The result is announced as LocationEvent codes on the app EventBus and
 * reported to the local server's privacy endpoint with the signed-in account and token. The test
 * class subscribes to the bus itself to collect those codes. The second test switches every
 * provider off and expects code 3, no started service and nothing cached.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.netease.lbslib.service.LbsService;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.event.EventBus;
import app.location.coords.CoordTransform;
import app.location.event.LocationEvent;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.util2.PersonalInfoModel;
import localserver.LocalServer;
import localserver.PrivacyEndpoint;

/** "Locate me" through the location service stand-in, and the privacy report of the fix it gives. */
@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {

    /**
     * A thread-safe list, so codes added during event delivery are seen by the asserting thread.
     */
    final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(LocationEvent event) {
        codes.add(event.code);
    }

    @BeforeClass
    public static void startServer() {
        // Called only for its side effect of starting the server; the tests call get() again to
        // use it.
        LocalServer.get();
    }

    @After
    public void tearDown() {
        // Static state is reset after every test: the subscriber, the placed fix and the cache, so
        // each test starts without a location.
        EventBus.unregister(this);
        LocationClient.deviceLocation = null;
        LocationCache.setLocation(null);
    }

    @Test
    public void locateMeCachesBothDatumsAndReportsTheFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.get();
        KvStore.init(app);
        RetrofitManager.init(app);
        // What the init box and a role login leave behind.
        KvStore.put("mh_iminterface", server.root());
        KvStore.put("cur_login_account", "player@example");
        PersonalInfoModel.appId = "role-token";
        PersonalInfoModel.appKey = "device-udid";
        EventBus.register(this);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BDLocation fix = new BDLocation();
        // The fix is given in wgs84, so the cache keeps it as the WGS-84 point and the GCJ-02
        // point must equal CoordTransform's conversion of it.
        fix.setCoorType("wgs84");
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setCity("北京市");
        LocationClient.deviceLocation = fix;

        LbsManager.startLocation(app);
        // startLocation only starts the service. The test builds and runs it from the recorded
        // intent, then idles the main looper so posted results and events are delivered.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LbsService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LbsService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The successful fix posts code 1 as the first event.
        assertEquals(1, (int) codes.get(0));
        assertEquals("北京市", LocationCache.getCity());
        assertEquals(39.9087, LocationCache.getWgs84LatLng().latitude, 1e-9);
        CoordTransform.Point2 gcj = CoordTransform.wgs84ToGcj02(39.9087, 116.3975);
        assertEquals(gcj.lat, LocationCache.getGcj02LatLng().latitude, 1e-9);
        assertEquals(gcj.lng, LocationCache.getGcj02LatLng().longitude, 1e-9);

        List<JSONObject> events = PrivacyEndpoint.events(server);
        // The report arrives asynchronously, so the server's list is polled for up to 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; events.isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(50); // bounded by time, not rounds
        JSONObject event = events.get(events.size() - 1);
        assertEquals("lbs", event.getString("name"));
        assertEquals(gcj.lng, event.getJSONObject("spec").getDouble("longitude"), 1e-9);
        // user is the stored account and appKey joined by '#'.
        assertEquals("player@example#device-udid", event.getString("user"));
        assertEquals("role-token", server.receivedOn(PrivacyEndpoint.PATH).get(0).headers.get("xyqtoken"));

        // A second request answers from the cache without starting the service again.
        LbsManager.startLocation(app);
        assertNull(shadowOf(app).getNextStartedService());
        // Two codes in all: the answer from the cache still posts an event.
        assertEquals(2, codes.size());
    }

    @Test
    public void locationServicesOffReportsCodeThree() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.register(this);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network disabled, startLocation stops before any service is started.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        LbsManager.startLocation(app);

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(3, (int) codes.get(0));
        assertTrue(!LocationCache.hasLocation());
    }
}
