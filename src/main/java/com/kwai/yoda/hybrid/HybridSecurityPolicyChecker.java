/*
 * Decides whether a page URL may use the JS bridge, which bridge functions it may call, and
 * whether cookies may be injected for its host. The allowed hosts come from two collections that
 * are built once and then cached: a cookie host set, and a map from each legal host to a list of
 * function-name regexes. Each is merged from the app config params and the global init config, and
 * degrade values are returned when the merged result is empty. checkUrl must run before
 * checkFunction, because isBridgeHost records the matched host in fields that checkFunction then
 * reads.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.util.CheckUtil;
import com.kwai.yoda.util.NetUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class HybridSecurityPolicyChecker implements SecurityPolicyChecker {
    public static final String TAG = "HybridSecurityPolicyChecker";

    /**
     * Key of the bridge map matched by the last isBridgeHost call, or null when that call matched
     * nothing; checkFunction looks up its regexes under this key.
     */
    public String mLegalDomainUrl;

    /**
     * Set by the last isBridgeHost call only when the bridge map was null and the host matched
     * KWAI_HOSTS_PATTERN; while it is non-empty, checkFunction allows every function.
     */
    public String mDegradeUrlHost;
    /**
     * Volatile so that double-checked locking in getCookieHostList publishes a fully filled set to
     * other threads.
     */
    public volatile Set<String> mCookieHosts;
    public final Object COOKIE_LOCK = new Object();
    public final Object BRIDGE_LOCK = new Object();
    public volatile Map<String, List<String>> mBridgeApiMap;

    @Override
    public boolean checkCookie(String url) {
        String urlHost = NetworkUtils.getHost(url);
        if (NetUtil.checkInjectHost(getCookieHostList(), urlHost)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkFunction(String namespace, String methodName) {
        Map<String, List<String>> apiMap = getJsBridgeApiMap();
        // 降级域名下不做方法级校验
        if (!TextUtils.isEmpty(mDegradeUrlHost)) {
            return true;
        }
        // Rejects the call when no host was recorded by a prior isBridgeHost or when the map no
        // longer holds that host.
        boolean legalUrl =
                !TextUtils.isEmpty(mLegalDomainUrl)
                        && apiMap != null
                        && apiMap.containsKey(mLegalDomainUrl);
        if (!legalUrl) {
            return false;
        }
        List<String> regexList = apiMap.get(mLegalDomainUrl);
        if (regexList == null || regexList.size() == 0) {
            return false;
        }
        // Example: namespace "tool" and method "getInfo" give "tool.getInfo". The whole string
        // must match a regex because matches() is used, not find(), so "tool\\..*" passes but
        // "tool" alone does not.
        String functionPath = namespace + "." + methodName;
        for (String regex : regexList) {
            // Null entries become an empty pattern instead of making Pattern.compile throw.
            regex = TextUtils.emptyIfNull(regex);
            if (Pattern.compile(regex).matcher(functionPath).matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkUrl(String url) {
        return isBridgeHost(url);
    }

    public Collection<String> getCookieHostList() {
        YodaInitConfig config = Yoda.get().getConfig();

        // The outer null test skips the lock once the set is built. The inner test stops a thread
        // that waited on COOKIE_LOCK from building the set a second time.
        if (mCookieHosts == null) {
            synchronized (COOKIE_LOCK) {
                if (mCookieHosts == null) {
                    Set<String> cookieHosts = new HashSet<>();
                    if (YodaBridge.sAppConfigParams != null
                            && YodaBridge.sAppConfigParams.mDomainInfo != null
                            && YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies != null) {
                        // Hosts from both sources are unioned, and duplicates collapse in the
                        // HashSet.
                        cookieHosts.addAll(YodaBridge.sAppConfigParams.mDomainInfo
                                .mInjectCookies);
                    }

                    Collection<String> globalCookieHosts = null;
                    if (config != null) {
                        globalCookieHosts = config.getGlobalCookieHosts().get();
                    }
                    if (globalCookieHosts != null) {
                        cookieHosts.addAll(globalCookieHosts);
                    }
                    // Assigned only after the set is complete, so other threads never see a
                    // half-filled set.
                    mCookieHosts = cookieHosts;
                }
            }
        }
        // A set built empty stays empty, so the degrade list is fetched from the config on every
        // call rather than cached.
        if (mCookieHosts.isEmpty() && config != null) {
            return config.getDegradeCookieHosts();
        }
        return mCookieHosts;
    }

    public Map<String, List<String>> getJsBridgeApiMap() {
        YodaInitConfig config = Yoda.get().getConfig();

        if (mBridgeApiMap == null) {
            synchronized (BRIDGE_LOCK) {
                if (mBridgeApiMap == null) {
                    Map<String, List<String>> bridgeApiMap = new HashMap<>();

                    AppConfigParams appConfigParams =
                            HybridManager.get().getAppConfigParams();
                    if (appConfigParams != null && appConfigParams.mDomainInfo != null
                            && appConfigParams.mDomainInfo.mJsBridgeApiMap != null) {
                        bridgeApiMap.putAll(
                                appConfigParams.mDomainInfo.mJsBridgeApiMap);
                    }

                    Map<String, List<String>> globalBridgeApi = null;
                    if (config != null) {
                        globalBridgeApi = config.getGlobalJsBridgeApiMap().get();
                    }
                    if (globalBridgeApi != null) {
                        // Applied after the app config entries, so a host present in both sources
                        // keeps the global regex list.
                        bridgeApiMap.putAll(globalBridgeApi);
                    }
                    mBridgeApiMap = bridgeApiMap;
                }
            }
        }
        // Returns null only when the built map is empty, config is non-null and the degrade map is
        // null; isBridgeHost then takes its KWAI_HOSTS_PATTERN branch.
        if (mBridgeApiMap.isEmpty() && config != null) {
            return config.getDegradeJsBridgeApiMap();
        }
        return mBridgeApiMap;
    }

    /**
     * Synchronized because it writes the shared host fields. Both fields are cleared first, so a
     * failed check never leaves an earlier page's permission in place.
     */
    public synchronized boolean isBridgeHost(String url) {
        mDegradeUrlHost = null;
        mLegalDomainUrl = null;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String urlHost = null;
        try {
            urlHost = NetworkUtils.getHost(url);
        } catch (Exception e) {
            YodaLogUtil.e(TAG, e.getMessage());
        }
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }

        Map<String, List<String>> bridgeApiMap = getJsBridgeApiMap();
        if (bridgeApiMap != null) {
            // The first matching key wins. HashMap iteration order is unspecified, so when keys
            // overlap, which key gets recorded is not fixed.
            for (String legalHost : bridgeApiMap.keySet()) {
                if (!TextUtils.isEmpty(legalHost)) {
                    String legalIp = CheckUtil.getHostWithPrefix(legalHost);
                    // A URL host passes when it equals the key exactly, or when it ends with the
                    // value derived from the key on a label boundary.
                    if (matchesHostSuffix(urlHost, legalIp) || urlHost.equals(legalHost)) {
                        mLegalDomainUrl = legalHost;
                        return true;
                    }
                }
            }
        } else {
            // find() accepts a match anywhere in the host, not just a match of the whole host.
            if (CheckUtil.KWAI_HOSTS_PATTERN.matcher(urlHost).find()) {
                mDegradeUrlHost = urlHost;
                return true;
            }
        }
        return false;
    }

    /**
     * The suffix must end the host on a label boundary. Example: host "a.example.com" with suffix
     * "example.com" has '.' before the suffix, so it returns true, while "badexample.com" has 'd'
     * there, so it returns false. A suffix starting with '.' carries its own boundary, and equal
     * lengths mean the host equals the suffix.
     */
    private static boolean matchesHostSuffix(String host, String suffix) {
        if (!host.endsWith(suffix)) {
            return false;
        }
        if (suffix.startsWith(".") || host.length() == suffix.length()) {
            return true;
        }
        return host.charAt(host.length() - suffix.length() - 1) == '.';
    }
}
