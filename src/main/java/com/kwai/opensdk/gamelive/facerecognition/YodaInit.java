/*
 * Sets up the hybrid web container once per process, using the application context from Azeroth's
 * init params or, if that is null, from AzerothInit. The config gives it debug level 1, a new
 * OkHttpClient for downloads, hybrid requests always on, and suppliers for the cookie host list
 * and the JS bridge API map. If neither source has an application, init returns without marking
 * itself done, so a later call can retry.
 */
package com.kwai.opensdk.gamelive.facerecognition;

import android.app.Application;

import com.kwai.common.internal.log.Flog;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.util.Supplier;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class YodaInit {
    /**
     * Set only after initConfig returns, so an early return for a missing application leaves it
     * false.
     */
    private boolean hasInit;

    private static class YodaInitHolder {
        private static YodaInit INSTANCE = new YodaInit();
    }

    private YodaInit() {

    }

    public static YodaInit getInstance() {
        return YodaInitHolder.INSTANCE;
    }

    public void init() {
        // The context lookup runs before the hasInit check, so every call reads the init params
        // even after setup is done.
        Application application = Azeroth.get().getInitParams().getCommonParams().getContext();
        if (application == null) {
            application = AzerothInit.getApplication();
            if (application == null) {
                Flog.d("Yoda", "application is null");
                return;
            }
        }
        if (hasInit) {
            Flog.d("Yoda", "has init");
            return;
        }
        Yoda.get().initConfig(application,
                new YodaInitConfig.Builder(application)
                        .setDebugLevel(1)
                        .setDownloadHttpClient(new OkHttpClient())
                        .setHybridRequestEnableSupplier(new Supplier<Boolean>() {
                            @Override
                            public Boolean get() {
                                return true;
                            }
                        })
                        .setGlobalCookieHostList(new Supplier<Collection<String>>() {
                            @Override
                            public Collection<String> get() {
                                // Each call to a supplier builds a new collection from the private
                                // builders below.
                                return buildLocalCookieList();
                            }
                        })
                        .setGlobalJsBridgeApiMap(new Supplier<Map<String, List<String>>>() {
                            @Override
                            public Map<String, List<String>> get() {
                                return buildLocalApiMap();
                            }
                        }).build());
        hasInit = true;
    }

    /**
     * Each of three hosts maps to the single pattern ".*", which as a regular expression matches
     * any name.
     */
    private Map<String, List<String>> buildLocalApiMap() {
        Map<String, List<String>> map = new HashMap<>();
        map.put("service-portal.example", Collections.singletonList(".*"));
        map.put("media-portal.example", Collections.singletonList(".*"));
        map.put("video-portal.example", Collections.singletonList(".*"));
        return map;
    }

    /**
     * Arrays.asList returns a fixed-size list of five hosts, two of which are test sub-hosts of
     * one domain.
     */
    private List<String> buildLocalCookieList() {
        return Arrays.asList(
                "video-portal.example",
                "media-portal.example",
                "service-portal.example",
                "account-a.test.media-portal.example",
                "account-b.test.media-portal.example"
        );
    }
}
