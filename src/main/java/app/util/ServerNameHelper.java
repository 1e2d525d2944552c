/*
 * Resolves game server ids to region and server names from a list fetched over HTTP, using a link
 * read from KvStore. requireRegions performs the one blocking fetch, copies each region's id and
 * name into its servers, and indexes the servers by id in a shared map. The Observable methods run
 * that fetch when subscribed, so subscribers must use a background scheduler. The plain getters
 * only read the map and never fetch, so they return "" until some Observable has run.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.storage.KvStore;
import app.util2.GsonUtil2;
import io.reactivex.Observable;
import jalrotro.component.common.bean.RegionBean;
import jalrotro.component.common.bean.ServerBean;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Game regions and servers. The list is fetched once from the link the game config stored under
 * "xyq_server_list": a JSON array of regions {regionId, name, servers: [{serverId, name}]}.
 * Lookups by server id use the fetched list; before it is fetched names are "".
 */
public class ServerNameHelper {
    /**
     * KvStore key under which the list's link is kept.
     */
    public static final String LIST_KEY = "xyq_server_list";

    /**
     * Set only after the servers map has been filled, so a non-null value means lookups are ready.
     */
    public static ArrayList<RegionBean> regions;
    /**
     * Keyed by String.valueOf(serverId) and guarded by its own monitor. The map is filled inside
     * requireRegions and read by findServer and queryServer.
     */
    public static final Map<String, ServerBean> servers = new HashMap<>();

    /**
     * Fetches the list when it is not held yet; emits the regions.
     */
    public static Observable<ArrayList<RegionBean>> fetchServerNames() {
        // fromCallable defers the fetch until subscription. A failed fetch reaches the subscriber
        // as onError rather than being thrown here.
        return Observable.fromCallable(ServerNameHelper::requireRegions);
    }

    public static Observable<ArrayList<RegionBean>> loadRegions() {
        return fetchServerNames();
    }

    /**
     * The server with this id; fails when the list has no such server.
     */
    public static Observable<ServerBean> queryServer(String serverId) {
        // Even when the list is already held, this first runs requireRegions so that the lookup
        // below sees a filled map. Any error in the fetch, or an unknown id, ends the stream with
        // onError.
        return Observable.fromCallable(() -> {
            requireRegions();
            ServerBean bean;
            synchronized (servers) {
                bean = servers.get(serverId);
            }
            if (bean == null) {
                throw new IllegalArgumentException("unknown server " + serverId);
            }
            return bean;
        });
    }

    public static Observable<ServerBean> fetchServer(String serverId) {
        return queryServer(serverId);
    }

    public static Observable<ServerBean> fetchServerInfo(String serverId) {
        return queryServer(serverId);
    }

    /**
     * "region-server", or "" for a server not in the fetched list.
     */
    public static String getServerName(String serverId) {
        ServerBean bean = findServer(serverId);
        // For example, a server named "Alpha" in region "East" gives "East-Alpha".
        return bean == null ? "" : bean.regionName + "-" + bean.name;
    }

    public static String resolveServerName(String serverId) {
        return getServerName(serverId);
    }

    /**
     * The server's own name after a "-", to follow its region's name; "" when unknown.
     */
    public static String formatServerName(String serverId) {
        ServerBean bean = findServer(serverId);
        return bean == null ? "" : "-" + bean.name;
    }

    /**
     * Never triggers a fetch: this returns null both for an unknown id and for any id before the
     * list is loaded.
     */
    public static ServerBean findServer(String serverId) {
        synchronized (servers) {
            return servers.get(serverId);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers wait for a single download instead of each
     * fetching. If any step throws, regions stays null and the next call tries again.
     */
    public static synchronized ArrayList<RegionBean> requireRegions() throws Exception {
        if (regions != null) {
            return regions;
        }
        String link = KvStore.getString(LIST_KEY, "");
        if (TextUtils.isEmpty(link)) {
            throw new IllegalStateException("no server list link");
        }
        String json;
        // The execute call is synchronous and blocks the calling thread. try-with-resources closes
        // the response on every path, including the error thrown inside.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("server list: HTTP " + response.code());
            }
            json = response.body().string();
        }
        // fromJsonType returns null instead of throwing when the body is not a JSON array of
        // regions, which the check below turns into an error.
        ArrayList<RegionBean> list = GsonUtil2.fromJsonType(json, new TypeToken<ArrayList<RegionBean>>() {
        });
        if (list == null) {
            throw new IllegalStateException("server list is not a region array");
        }
        synchronized (servers) {
            for (RegionBean region : list) {
                for (ServerBean server : region.servers) {
                    // Each server is stamped with its region here so that getServerName can build
                    // "region-server" from the server bean alone.
                    server.regionId = region.regionId;
                    server.regionName = region.name;
                    // A server id that appears in two regions keeps the later region's entry.
                    servers.put(String.valueOf(server.serverId), server);
                }
            }
        }
        // Published last, after the map is complete, so the early return at the top never hands
        // back a half-indexed list.
        regions = list;
        return regions;
    }
}
