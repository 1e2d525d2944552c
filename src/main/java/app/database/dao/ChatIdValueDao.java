/*
 * Maps string ids to string values in the chat_id_value table of the chat database. Writes run
 * asynchronously on the chat scheduler and ignore conflicts, so if id is unique the first stored
 * value stays. Reads are synchronous and meant for worker threads, yielding null for an id with no
 * row or when the query fails.
 */
package app.database.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.WorkerThread;

import io.reactivex.annotations.Nullable;

import app.database.DatabaseManager;
import app.rx.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatIdValueDao {
    @SuppressLint("CheckResult")
    public static void save(String id, String value) {
        // The callable's result is the new row id, or -1 when the insert was ignored; the empty
        // subscriber discards it, and errors reaching the stream go to the error consumer.
        RxUtils.fromCallable(() -> {
            try {
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("value", value);
                long result = DatabaseManager.getInstance().getChatDb().getDatabase().insertWithOnConflict("chat_id_value" , null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }).subscribeOn(RxUtils.getChatScheduler()).subscribe(result -> {
        }, RxUtils.createErrorConsumer(""));
    }


    /**
     * Builds the parameter list for an IN clause: len 3 gives "?,?,?", which is 5 characters and
     * hence the len*2-1 capacity. A len of 0 or less gives an empty string.
     */
    public static String makePlaceholders(int len) {
        if (len < 1) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
    /**
     * 获取
     */
    @WorkerThread
    @Nullable
    public static String get(String id) {
        String value = null;
        try {
            Cursor cursor = DatabaseManager.getInstance().getChatDb().getDatabase().query("chat_id_value", null, "id = ?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @WorkerThread
    public static Map<String,String> getMap(List<String> ids) {
        Map<String,String> result = new HashMap<>();
        try {
            // There is one placeholder per id. The ids are then joined with commas and split back
            // into the bind array, for example [a, b] becomes "a,b,", trimmed to "a,b", then
            // {"a","b"}.
            String sql = "select * from chat_id_value where id in (" + makePlaceholders(ids.size()) + ")";
            String value = "";
            for (int i = 0; i < ids.size(); i++) {
                value = value + ids.get(i) + ",";
            }
            if (value.length()>1){
                value = value.substring(0, value.length() - 1);
            }
            Cursor cursor = DatabaseManager.getInstance().getChatDb().getDatabase().rawQuery(sql, value.split(","));
            // Every requested id starts as missing and is removed when a row for it comes back, so
            // ids without a row end up in the map with a null value.
            List<String> missing = new ArrayList<>(ids);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                result.put(id,  cursor.getString(cursor.getColumnIndex("value")));
                missing.remove(id);
            }
            if (missing.size() > 0) {
                for (int i = 0; i < missing.size(); i++) {
                    result.put(missing.get(i), null);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
