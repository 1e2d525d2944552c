/*
 * Keeps the upload limits and the set of known MD5s for favourite stickers. syncFavStickers loads
 * the list from StickerRepository, or from the local table when the result is not OK or the call
 * fails. It sorts the list, publishes it to StickerManager and hands the fingerprints of status-0
 * entries to StickerMd5Cache, which adds each resolved MD5 here through addPending. It also
 * restores today's upload count from KvStore and clears knownMd5s. canUploadFile accepts a file
 * only if its MD5 is unknown, its name ends in an image extension and it is within the size
 * limits.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import app.util2.Md5Util;
import image.picker.view.ImageSizeUtil;
import app.storage.KvStore;
import app.event.EventBus;
import sticker.service.StickerRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.chat.bean.StickerBean;
import jalrotro.module.social.sticker.event.UpdateStickerEvent;

public class StickerHelper2 {

    /**
     * MD5s already resolved for favourite stickers; isNotUploaded returns false for any hash
     * listed here.
     */
    public static List<String> knownMd5s = new ArrayList<>();

    /**
     * Uploads made today. syncFavStickers reloads it from KvStore only when the stored last-upload
     * time falls on today.
     */
    public static int todayUploadCount = 0;

    /**
     * Ignores a null list, a null element and any element already present by equals, so each value
     * is held once.
     */
    public static <T> void addUnique(List<T> list, T t) {
        if (list != null && t != null && !list.contains(t)) {
            list.add(t);
        }
    }

    public static void addPending(String md5) {
        addUnique(knownMd5s, md5);
    }

    public static void removePending(String md5) {
        knownMd5s.remove(md5);
    }

    public static int getRemainingQuota() {
        // Takes the tighter of two limits, 50 uploads a day and 20 favourites. For example, 45
        // uploads and 18 favourites give min(5, 2) = 2, while 22 favourites give -2, which is
        // clamped to 0.
        int min = Math.min(50 - todayUploadCount, 20 - StickerManager.getInstance().getFavStickers().getCount());
        if (min < 0) {
            return 0;
        }
        return min;
    }

    @SuppressLint({"CheckResult"})
    public static void syncFavStickers() {
        StickerRepository.getInstance().listStickers().subscribe(result -> {
                List<String> arrayList = new ArrayList<>();
                List<StickerBean> safeItemList = result.getSafeItemList();
                // On success the server list is also written to the local table; otherwise the
                // local copy replaces it.
                if (result.isOk()) {
                    StickerStorage.saveLocalStickers(safeItemList);
                } else {
                    safeItemList = StickerStorage.loadLocalStickers();
                }
                // This sorts the list in place before the fingerprint loop, so fingerprints are
                // gathered in descending version order.
                saveFavStickers(safeItemList);
                for (int i = 0; i < safeItemList.size(); i++) {
                    // Null entries and entries whose status is not 0 are skipped; only the fp of
                    // status-0 stickers is collected.
                    if (!(safeItemList.get(i) == null || safeItemList.get(i).status != 0)) {
                        arrayList.add(safeItemList.get(i).fp);
                    }
                }
                fetchFingerprints(arrayList);
            }, e -> {
                List<String> arrayList = new ArrayList<>();
                List<StickerBean> localStickers = StickerStorage.loadLocalStickers();
                saveFavStickers(localStickers);
                for (int i = 0; i < localStickers.size(); i++) {
                    if (!(localStickers.get(i) == null || localStickers.get(i).status != 0)) {
                        arrayList.add(localStickers.get(i).fp);
                    }
                }
                fetchFingerprints(arrayList);
            });
        // With the default of 0 the stored time is not today, so the count keeps its current
        // value.
        if (DateUtils.isToday(KvStore.getLong("sticker_today_upload", 0L))) {
            todayUploadCount = KvStore.getInt("sticker_today_upload_count", 0);
        }
        knownMd5s.clear();
        // Hands the stored fingerprint URL format to the favourites model.
        StickerManager.getInstance().getFavStickers().setFpFormatUrl(KvStore.getString("fp_format_url", ""));
    }

    /** Orders stickers by descending version. */
    public static final class VersionComparator implements Comparator<StickerBean> {
        @Override // java.util.Comparator
        public boolean equals(Object obj) {
            return false;
        }

        public VersionComparator() {
        }

        @Override
        public int compare(StickerBean stickerBean, StickerBean stickerBean2) {
            // Only the sign is used. For versions 5 and 3 the difference is 2, which returns -1,
            // so version 5 sorts first.
            long diff = stickerBean.version - stickerBean2.version;
            if (diff != 0) {
                return diff < 0 ? 1 : -1;
            }
            return 0;
        }
    }

    public static void saveFavStickers(List<StickerBean> list) {
        // compare reads version directly, so the list must be mutable and hold no null entries.
        Collections.sort(list, new VersionComparator());
        StickerManager.getInstance().updateFavStickers(StickerBean.toStickerItem(list));
        // The event is posted after StickerManager has the new list, so listeners read the updated
        // favourites.
        EventBus.post(new UpdateStickerEvent());
    }

    public static void fetchFingerprints(List<String> list) {
        StickerMd5Cache.loadMd5s(list);
    }

    /**
     * Accepts an Integer or a numeric String against a threshold of 30. For example, 35 or "35"
     * give true, 29 gives false, "abc" fails to parse and gives false, and any other type gives
     * false.
     */
    public static boolean isMinLevelReached(Object grade) {
        boolean reached = false;
        if (grade == null) {
            return false;
        }
        if (grade instanceof Integer) {
            int intValue = ((Integer) grade).intValue();
            if (intValue >= 30) {
                reached = true;
            }
            return reached;
        } else if (!(grade instanceof String)) {
            return false;
        } else {
            try {
                int parseInt = Integer.parseInt((String) grade);
                if (parseInt >= 30) {
                    reached = true;
                }
                return reached;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isNotUploaded(String md5) {
        // An empty hash counts as not uploadable.
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        return !knownMd5s.contains(md5);
    }

    public static boolean canUploadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The file is hashed before the cheaper extension check, so every call reads the whole
        // file.
        if (!isNotUploaded(Md5Util.md5OfFile(new File(path)))) {
            return false;
        }
        if (!hasImageExtension(path)) {
            return false;
        }
        return isImageSizeOk(path);
    }

    public static boolean isImageSizeOk(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // 10485760 bytes is 10 × 1024 × 1024. A missing file is rejected before its image size is
        // read.
        if (!file.exists() || file.length() > 10485760) {
            return false;
        }
        Pair size = ImageSizeUtil.getImageSize(path);
        // Rejected if either dimension exceeds 5000 pixels.
        if (((Integer) size.first).intValue() > 5000 || ((Integer) size.second).intValue() > 5000) {
            return false;
        }
        return true;
    }

    public static boolean hasImageExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Matches the end of the lowercased path, so "A.PNG" and "b.Jpeg" pass while "c.gif"
        // fails.
        if (path.toLowerCase().endsWith("png")) {
            return true;
        }
        if (path.toLowerCase().endsWith("jpg")) {
            return true;
        }
        if (path.toLowerCase().endsWith("jpeg")) {
            return true;
        }
        return false;
    }

    public static boolean isTodayLimitReached() {
        // Uses the same 50-a-day limit as getRemainingQuota.
        return todayUploadCount >= 50;
    }

    public static boolean isFavFull() {
        return StickerManager.getInstance().getFavStickers().getCount() >= 20;
    }

    public static void recordUpload(int count) {
        todayUploadCount += count;
        // The current time is stored with the new total, so a later syncFavStickers restores the
        // count only on the same day.
        KvStore.put("sticker_today_upload", System.currentTimeMillis());
        KvStore.put("sticker_today_upload_count", todayUploadCount);
    }
}
