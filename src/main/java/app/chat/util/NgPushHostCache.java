/*
 * Resolves a push host record by its uqid through a process-wide map that is filled from a JSON
 * list downloaded from a configurable URL. getNgPushHost reads the map when it has entries and
 * otherwise downloads first. fetchHosts downloads, parses and merges the list into the map, and
 * refresh runs the same download with no consumer, so entries are only added or replaced, never
 * removed.
 */
package app.chat.util;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.config.DefaultConfig;
import app.storage.KvStore;
import app.net.api.CommonApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.bean.NgPushHost;

public class NgPushHostCache {

    /**
     * Shared cache keyed by uqid, written only in fetchHosts' doOnNext, which runs on the Android
     * main thread because of the observeOn before it.
     */
    public static HashMap<String, NgPushHost> ngPushHosts = new HashMap<>();

    public static Observable<NgPushHost> getNgPushHost(final String uqid) {
        // Emptiness is checked when this method is called, not when the result is subscribed, so
        // two calls made while the map is empty each start their own download.
        Observable observable;
        if (isCacheEmpty()) {
            observable = fetchHosts(getServerListConfig());
        } else {
            observable = Observable.just(ngPushHosts);
        }
        return observable.map(new Function<HashMap<String, NgPushHost>, NgPushHost>() {
            @Override
            public NgPushHost apply(HashMap<String, NgPushHost> hostHashMap) throws Exception {
                // A uqid absent from the map makes this return null, which RxJava 2's map delivers
                // to the subscriber as an error instead of an item.
                if (hostHashMap != null) {
                    return hostHashMap.get(uqid);
                } else {
                    return null;
                }
            }
        });
    }

    public static String getServerListConfig() {
        // KvStore key holding the host list URL; DefaultConfig.serverListDefault is used when
        // nothing is stored.
        return KvStore.getString("xyq_ngpush_server_list", DefaultConfig.serverListDefault);
    }

    public static boolean isCacheEmpty() {
        return ngPushHosts.isEmpty();
    }

    public static void refresh() {
        // Subscribing is what starts the request; the emitted map is dropped and only the cache
        // write in doOnNext has an effect.
        fetchHosts(getServerListConfig()).subscribe();
    }

    public static Observable<HashMap<String, NgPushHost>> fetchHosts(String serverListConfig) {
        // The scalars converter hands the body over as a raw String that the map below parses;
        // parsing and the cache write both run on the main thread after observeOn.
        return RetrofitManager.create2(
                new RetrofitConfig.Builder()
                        .setConverterFactory(ScalarsConverterFactory.create())
                        .build(), CommonApi.class
        ).fetchUrl(serverListConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, HashMap<String, NgPushHost>>() {
                    @Override
                    public HashMap<String, NgPushHost> apply(String s) throws Exception {
                        List<NgPushHost> ngPushHostsList = RxUtils.<List<NgPushHost>>fromJson(s, new TypeToken<List<NgPushHost>>() {
                        }.getType());
                        HashMap<String, NgPushHost> ngPushHostsHashMap = new HashMap<>();
                        for (NgPushHost ngPushHost : ngPushHostsList) {
                            // When the list holds the same uqid twice, the later entry wins.
                            ngPushHostsHashMap.put(ngPushHost.uqid, ngPushHost);
                        }
                        return ngPushHostsHashMap;
                    }
                })
                .doOnNext(new Consumer<HashMap<String, NgPushHost>>() {
                    @Override
                    public void accept(HashMap<String, NgPushHost> ngPushHostHashMap) throws Exception {
                        if (ngPushHostHashMap != null) {
                            // Merging instead of replacing keeps hosts from earlier downloads that
                            // the new list leaves out.
                            ngPushHosts.putAll(ngPushHostHashMap);
                        }
                    }
                })

                ;
    }
}
