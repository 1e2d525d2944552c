/*
 * Reads referrer rows from a content provider, keeps only rows newer than a stored last finish
 * time, and returns them as ReferrerBeans ordered by finish time. Results are cached in the
 * instance's map. After the first non-empty query, later calls return a fresh copy of the cached
 * list without querying again, while an empty result lets the next call query again. Any failure
 * returns null.
 */
package com.kwai.sdk.business.referrer.mi;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.kwai.sdk.business.referrer.ReferrerBean;
import com.kwai.sdk.business.referrer.ReferrerQuery;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.SpUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MiReferrerQueryImpl implements ReferrerQuery {
    /**
     * Keys are finish-time strings compared as numbers, so "900" sorts before "1200", unlike
     * string order. Rows with the same finish time collapse into the last one read.
     */
    private final Map<String, ReferrerBean> referrerMap = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return Long.compare(Long.parseLong(o1), Long.parseLong(o2));
        }
    });

    public MiReferrerQueryImpl() {
    }

    @Override
    public List<ReferrerBean> queryReferrers() {
        if (referrerMap.size() > 0) {
            return new ArrayList<>(referrerMap.values());
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
            ContentResolver contentResolver = GlobalData2.getContext().getContentResolver();
            cursor = contentResolver.query(uri, null, null, null, null);
            Logger2.d("MiReferrerQuery", " count : " + cursor.getCount());

            String packageName;
            String finishTime;
            String referrer;
            String downloadTime;
            // Rows that finish at or before this stored time are skipped. With nothing stored, the
            // default of -1 keeps every row whose time parses to 0 or more.
            long lastFinishTimeL = SpUtils.getLong2(GlobalData2.getContext(),
                    "ks_open_sdk_store", "key_mi_last_finish_time", -1L);
            Logger2.i("MiReferrerQuery", " lastFinishTimeL : " + lastFinishTimeL);
            while (cursor.moveToNext()) {
                // Columns are read by position: 0 is the package, 1 the finish time, 2 the
                // referrer and 3 the download time.
                packageName = cursor.getString(0);
                finishTime = cursor.getString(1);
                referrer = cursor.getString(2);
                downloadTime = cursor.getString(3);
                Logger2.d("MiReferrerQuery", "packageName :" + packageName);
                Logger2.d("MiReferrerQuery", "finishTime :" + finishTime);
                Logger2.d("MiReferrerQuery", "referrer :" + referrer);
                Logger2.d("MiReferrerQuery", "downloadTime :" + downloadTime);

                long finishTimeL = 0;
                try {
                    finishTimeL = Long.parseLong(finishTime);
                } catch (Exception e) {
                    Logger2.i("MiReferrerQuery", " parse finishTimeL error");
                }

                // Example: with 1000 stored and rows 900, 1500 and 1200, row 900 is skipped and
                // the beans for 1200 and 1500 are returned in that order. An unparsable finish
                // time counts as 0.
                if (finishTimeL <= lastFinishTimeL) {
                    Logger2.i("MiReferrerQuery", " finishTimeL : " + finishTimeL + " is continue");
                    continue;
                }

                ReferrerBean referrerBean = new ReferrerBean(packageName, finishTime, referrer, downloadTime);
                referrerMap.put(finishTime, referrerBean);
            }
            return new ArrayList<>(referrerMap.values());
        } catch (Exception e) {
            // A null cursor or any provider error lands here, so the method returns null instead
            // of a list.
            Logger2.d("MiReferrerQuery", "queryReferrerData :" + e.getMessage());
        } finally {
            // Runs on success and failure alike, closing the cursor if it was opened.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
}
