/*
 * Holds mutable static host fields that start at the default root and are all overwritten together
 * by initHosts, so any read before it runs sees the default. After that, every getter here returns
 * the same root, differing only in the trailing slash. The test and log-upload flags are loaded in
 * the same call, while the special-account ids are read from KvStore on every call rather than
 * cached.
 */
package app.config;

import android.text.TextUtils;

import app.storage.KvStore;

/**
 * The hosts the app talks to. Every service lives under one root URL, read by initHosts from the
 * system property "jalrotro.api.root", else from the KvStore key "api_root", else DEFAULT_ROOT; so a
 * start script or a test points the whole app at one server. Ids of special accounts come from
 * KvStore, where the init box answer puts them.
 */
public class ApiHosts {
    public static final String ROOT_PROPERTY = "jalrotro.api.root";
    public static final String ROOT_KEY = "api_root";
    public static final String DEFAULT_ROOT = "http://127.0.0.1:8080/";

    /**
     * gameId, appId and product all start from GAME_ID and are public, non-final fields that other
     * code can reassign.
     */
    public static final int GAME_ID = 1;
    public static int gameId = GAME_ID;
    public static int appId = GAME_ID;
    public static int product = GAME_ID;

    /**
     * The test environment switch (KvStore "test_env"): picks test list keys and dev hosts.
     */
    public static boolean isTestEnv;
    /**
     * Whether stats are also sent to the log centre.
     */
    public static boolean xyqUploadEnabled;
    /**
     * FileUploader and EmojiConfig take these as their dev-host switch.
     */
    public static boolean UPLOAD_URL;
    public static boolean emojiHost;

    public static String baseUrl = DEFAULT_ROOT;
    public static String apiBaseUrl = DEFAULT_ROOT;
    public static String initBoxHost = DEFAULT_ROOT;
    public static String resourceHost = DEFAULT_ROOT;
    public static String medalImgHost = DEFAULT_ROOT;
    public static String emojiPath = DEFAULT_ROOT + "emoji/";
    public static String HOST_XY_CDN = DEFAULT_ROOT;
    public static String SETTINGS_URL = DEFAULT_ROOT + "settings";

    public static void initHosts() {
        String root = System.getProperty(ROOT_PROPERTY);
        if (TextUtils.isEmpty(root)) {
            // The system property takes precedence, so a start script overrides a root stored in
            // KvStore.
            root = KvStore.getString(ROOT_KEY, DEFAULT_ROOT);
        }
        // Forcing one trailing slash lets the lines below append "emoji/" and "settings" directly,
        // and lets getHost drop exactly one character. Example: a root "srv" becomes "srv/", with
        // emojiPath "srv/emoji/".
        if (!root.endsWith("/")) {
            root = root + "/";
        }
        baseUrl = root;
        apiBaseUrl = root;
        initBoxHost = root;
        resourceHost = root;
        medalImgHost = root;
        emojiPath = root + "emoji/";
        HOST_XY_CDN = root;
        SETTINGS_URL = root + "settings";
        isTestEnv = KvStore.getBoolean("test_env", false);
        // Both dev-host switches follow the test-environment flag and are only refreshed when
        // initHosts runs.
        UPLOAD_URL = isTestEnv;
        emojiHost = isTestEnv;
        xyqUploadEnabled = KvStore.getBoolean("xyq_upload_enabled", false);
    }

    /**
     * The root without its trailing slash, for callers that append "/path/".
     */
    public static String getHost() {
        // Requires baseUrl to end in "/" as initHosts and DEFAULT_ROOT leave it: "srv/" gives
        // "srv".
        return baseUrl.substring(0, baseUrl.length() - 1);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    /**
     * From here through getImInterfaceHost every getter returns baseUrl, so after initHosts they
     * all equal getBaseUrl and the separate names share one server.
     */
    public static String getXiaomeiBaseUrl() {
        return baseUrl;
    }

    public static String getGameApiBaseUrl() {
        return baseUrl;
    }

    public static String getImageBaseUrl() {
        return baseUrl;
    }

    public static String getConfigBaseUrl() {
        return baseUrl;
    }

    public static String getDynamicBaseUrl() {
        return baseUrl;
    }

    public static String getPrimaryHost() {
        return baseUrl;
    }

    public static String getSecondaryHost() {
        return baseUrl;
    }

    public static String getNewsServiceHost() {
        return baseUrl;
    }

    public static String getWebVideoHost() {
        return baseUrl;
    }

    public static String getImInterfaceHost() {
        return baseUrl;
    }

    public static String getChatApiHost() {
        // Unlike the getters above, this has no trailing slash; VoiceFileHelper adds one itself.
        return getHost();
    }

    /**
     * Each call reads KvStore again, so a newly stored id is seen at once; when nothing is stored
     * the result is an empty string.
     */
    public static String getServerId() {
        return KvStore.getString("server_id", "");
    }

    public static String getZoneId() {
        return KvStore.getString("zone_id", "");
    }

    public static String getOfficialTpuid() {
        return KvStore.getString("official_tpuid", "");
    }

    public static String getGmTpuid() {
        return KvStore.getString("gm_tpuid", "");
    }

    public static String getElfTpuid() {
        return KvStore.getString("elf_tpuid", "");
    }

    /**
     * special_tpuids and service_tpuids hold comma-separated lists.
     */
    public static boolean isSpecialTpuid(String tpuid) {
        return inList(KvStore.getString("special_tpuids", ""), tpuid);
    }

    public static boolean isServiceAccount(String tpuid) {
        return inList(KvStore.getString("service_tpuids", ""), tpuid);
    }

    /**
     * A null or empty tpuid never matches. Items are trimmed, so the list "a, b" matches "b". The
     * list must not be null, because split is called on it directly.
     */
    public static boolean inList(String list, String tpuid) {
        if (TextUtils.isEmpty(tpuid)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (tpuid.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
