/*
 * Persists the favourite sticker list in the chat database's sticker table. loadLocalStickers
 * reads every row synchronously, must run off the main thread, and returns whatever it gathered
 * before any failure. saveLocalStickers replaces the table contents on the chat scheduler, so the
 * caller does not wait for the write.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.WorkerThread;

import app.database.DatabaseManager;
import app.db.table.StickerTable;
import app.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.social.chat.bean.StickerBean;

public class StickerStorage {
    @WorkerThread
    public static List<StickerBean> loadLocalStickers() {
        ArrayList arrayList = new ArrayList();
        try {
            // Reads the whole table in no set order; saveFavStickers sorts the result afterwards.
            Cursor query = DatabaseManager.getInstance().getChatDb().getDatabase().query(StickerTable.tableName, null, null, null, null, null, null);
            while (query.moveToNext()) {
                // Rows that fromCursor turns into null are dropped.
                StickerBean bean = StickerBean.fromCursor(query);
                if (bean != null) {
                    arrayList.add(bean);
                }
            }
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @SuppressLint({"CheckResult"})
    public static void saveLocalStickers(List<StickerBean> list) {
        RxUtils.fromCallable(() -> {
                try {
                    // All old rows are deleted before inserting, so the table mirrors the given
                    // list. An exception part way leaves only the rows inserted so far.
                    DatabaseManager.getInstance().getChatDb().getDatabase().execSQL("delete from xyq_sticker");
                    for (int i = 0; i < list.size(); i++) {
                        ContentValues values = StickerBean.toContentValues(list.get(i));
                        // Entries for which toContentValues returns null are skipped.
                        if (values != null) {
                            DatabaseManager.getInstance().getChatDb().getDatabase().insert(StickerTable.tableName, null, values);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Boolean.TRUE;
            }).subscribeOn(RxUtils.getChatScheduler()).subscribe(b -> {
            }, RxUtils.createErrorConsumer(""));
    }
}
