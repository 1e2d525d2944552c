/*
 * Maps sticker fingerprint ids to MD5 hashes in a static map, filled from the ChatIdValueDao table
 * first and from the server for ids that table lacks. fetchMd5Batch reads the stored hashes on the
 * chat scheduler, then on the main thread caches them and registers each through
 * StickerHelper2.addPending. It passes the ids still missing to scheduleFetches, which spaces one
 * request per id 200 ms apart. Each server answer is cached, registered and saved to the DAO, so
 * later batches find it locally.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.database.dao.ChatIdValueDao;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.storage.KvStore;
import sticker.service.StickerRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jalrotro.component.common.http.result.MD5Result;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.model.StickerManager;

public class StickerMd5Cache {

    /**
     * Keyed by fingerprint id, valued by MD5; getCachedMd5 returns null for an absent id.
     */
    public static Map<String, String> md5Cache = new HashMap<>();
    public static String md5InfoPath = "info?md5";

    @SuppressLint({"CheckResult"})
    public static void prefetchMd5(String fpId) {
        // Skips empty ids and ids already cached. The DAO read runs on the chat scheduler and its
        // result is ignored.
        if (!TextUtils.isEmpty(fpId) && md5Cache.get(fpId) == null) {
            RxUtils.fromCallable(new FingerprintCallable(fpId)).subscribeOn(RxUtils.getChatScheduler()).subscribe(s -> {
            }, RxUtils.createErrorConsumer(""));
        }
    }

    @SuppressLint({"CheckResult"})
    public static void fetchMd5Batch(List<String> list) {
        if (list != null && list.size() != 0) {
            RxUtils.createObservable(() -> ChatIdValueDao.getMap(list)).subscribeOn(RxUtils.getChatScheduler()).observeOn(AndroidSchedulers.mainThread()).map(map -> {
                    // Works on a copy so the caller's list is left unchanged. For [a, b, c] where
                    // the DAO holds a non-empty hash only for a, the result is [b, c].
                    List arrayList = new ArrayList();
                    arrayList.addAll(list);
                    if (!(map == null || map.keySet() == null)) {
                        for (String next : map.keySet()) {
                            String md5 = map.get(next);
                            if (!TextUtils.isEmpty(md5)) {
                                StickerMd5Cache.md5Cache.put(next, md5);
                                StickerHelper2.addPending(md5);
                                arrayList.remove(next);
                            }
                        }
                    }
                    return arrayList;
                }).subscribe(list1 -> scheduleFetches(list1), RxUtils.createErrorConsumer(""));
        }
    }

    public static void scheduleFetches(List<String> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each id is delayed by its index times 200 ms, so three ids fire at 0, 200 and
                // 400 ms.
                fetchMd5Delayed(list.get(i), i * 200);
            }
        }
    }

    public static Observable<MD5Result> buildMd5Request(String fpId) {
        return StickerRepository.getInstance().fetchMd5(buildStickerUrl(fpId) + "/");
    }

    @SuppressLint({"CheckResult"})
    public static void fetchMd5Delayed(String fpId, long delay) {
        if (!TextUtils.isEmpty(fpId)) {
            // The delay and the request run on the io scheduler, and the result is handled on the
            // main thread.
            RxUtils.fromCallable(() -> 0).delay(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).flatMap(integer -> buildMd5Request(fpId))
                    .observeOn(AndroidSchedulers.mainThread()).map(result -> {
                        if (result != null) {
                            StickerHelper2.addPending(result.getMd5());
                            md5Cache.put(fpId, result.getMd5());
                            return result.getMd5();
                        }
                        // A null response maps to an empty string, which the subscriber then does
                        // not save.
                        return "";
                    }).subscribe(md5 -> {
                        if (!TextUtils.isEmpty(md5)) {
                            // Only non-empty hashes are persisted, so an id that got none is
                            // requested again in a later batch.
                            ChatIdValueDao.save(fpId, md5);
                        }
                    }, e -> AppLog.logException(e));
        }
    }

    public static String getCachedMd5(String fpId) {
        if (md5Cache.containsKey(fpId)) {
            return md5Cache.get(fpId);
        }
        return null;
    }

    public static String buildStickerUrl(String fpId) {
        if (!TextUtils.isEmpty(fpId)) {
            // Splits on a literal "|". For "x|y" the format receives "y" then "x", reversing the
            // order. An id with fewer than two parts gives null.
            String[] split = fpId.split("\\|");
            if (split == null || split.length < 2) {
                return null;
            }
            return String.format(KvStore.getString("fp_format_url", ""), split[1], split[0]);
        }
        return null;
    }

    public static void loadMd5s(List<String> list) {
        // Entry point used by StickerHelper2.fetchFingerprints.
        fetchMd5Batch(list);
    }

    public static boolean isNameUnused(String name) {
        // Returns true when the favourites list is null or empty, or when no favourite has exactly
        // this name.
        List<StickerItem> stickers = StickerManager.getInstance().getFavStickers().getStickers();
        if (stickers != null && stickers.size() != 0) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) != null && stickers.get(i).getName().equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String cacheFileMd5(String fpId) {
        // A synchronous DAO read, so it belongs off the main thread as FingerprintCallable runs
        // it. Empty hashes are not cached, and the id is returned unchanged.
        String md5 = ChatIdValueDao.get(fpId);
        if (!TextUtils.isEmpty(md5)) {
            md5Cache.put(fpId, md5);
        }
        return fpId;
    }

    public static void putMd5(String fpId, String md5) {
        md5Cache.put(fpId, md5);
    }
}
