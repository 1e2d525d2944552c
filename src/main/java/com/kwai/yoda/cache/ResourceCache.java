/*
 * Keeps an in-memory, process-wide map from each hybrid id to the entries parsed from that id's
 * manifest JSON under the app files directory. It fills entries on a background task and drops an
 * id whose manifest file is gone.
 */
package com.kwai.yoda.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.yoda.constants.Constant;
import com.kwai.yoda.model.MainFestContentParam;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCache {
    /**
     * Outer keys are hyIds. ConcurrentHashMap rejects null keys, so clearResourceCacheMapWithHyId
     * needs a non-null hyId.
     */
    public static Map<String, Map<String, MainFestContentParam>> mResourceCacheMap = new ConcurrentHashMap<>();
    
    public static void clear() {
        mResourceCacheMap.clear();
    }

    /**
     * 清除指定 hyId 的资源缓存
     *
     * @param hyId hybrid Id
     */
    public static void clearResourceCacheMapWithHyId(String hyId) {
        mResourceCacheMap.remove(hyId);
    }

    public static Map<String, Map<String, MainFestContentParam>> getResourceCacheMap() {
        return mResourceCacheMap;
    }

    public static void parseResourceConfig(final String hyId) {
        // Runs asynchronously, so the map is not yet updated when this method returns. A manifest
        // that parses to null leaves any earlier entry for the id in place.
        Async.submit(() -> {
            File file = new File(Azeroth.get().getContext().getFilesDir() + File.separator
                    + hyId + File.separator + Constant.CACHE_FILE_NAME_JSON);
            if (file.exists()) {
                String contentJson = StringUtil.getContentJsonFile(file.getAbsolutePath());
                Map<String, MainFestContentParam> paramsMap = GsonUtil.getGson().fromJson(contentJson,
                        new TypeToken<Map<String, MainFestContentParam>>() {
                        }.getType());
                if (paramsMap != null) {
                    getResourceCacheMap().put(hyId, paramsMap);
                }
            } else if (!TextUtils.isEmpty(hyId)) {
                getResourceCacheMap().remove(hyId);
            }
        });
    }
}
