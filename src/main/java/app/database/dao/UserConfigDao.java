/*
 * Persists per-target user settings in the user_config table of the contact database and reads
 * them back by serverRole. Writes go through buildValues, which stores the two booleans as 1 or 0.
 * Reads go through readFromCursor, which turns them back by comparing with 1, so the two must
 * agree on column names. save writes one row and saveAll writes a list in one transaction, both
 * replacing conflicting rows.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.logging.AppLog;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.http.result.UserConfig;

public class UserConfigDao {
    private static final String TAG = "UserConfigDao";

    /**
     * A null config is ignored; any other failure is logged, not thrown.
     */
    public static void save(UserConfig config) {
        if (config == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
        try {
            ContentValues values = buildValues(config);
            db.insertWithOnConflict("user_config", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable ex) {
            AppLog.logErrorTrace(TAG, ex);
        }
    }


    public static ContentValues buildValues(UserConfig config) {
        ContentValues values = new ContentValues();
        values.put("serverRole", config.serverRole);
        values.put("targetId", config.targetId);
        values.put("type", config.type);
        values.put("block", config.block ? 1 : 0);
        values.put("top", config.top ? 1 : 0);
        values.put("pushType", config.pushType);
        return values;
    }
    public static List<UserConfig> getByServerRole(String serverRole) {
        SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
        List<UserConfig> list = new ArrayList<>();
        // String.valueOf turns a null serverRole into the text "null", so the query then matches
        // rows storing that literal text.
        Cursor cursor = db.query("user_config", null, "serverRole=?",
                new String[]{String.valueOf(serverRole)}, null, null, null);

        try {
            if (cursor != null) {
                // moveToFirst followed by the do/while visits each row once; an empty result gives
                // an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        list.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable ex) {
            AppLog.logErrorTrace(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static UserConfig fromCursor(Cursor cursor) {
        UserConfig config = new UserConfig();
        readFromCursor(config, cursor);
        return config;
    }

    /**
     * Reads by column name, so the cursor must carry all six columns, as the unrestricted
     * projection in getByServerRole does. Any stored value other than 1 reads as false.
     */
    public static void readFromCursor(UserConfig config, Cursor cursor) {
        config.serverRole = cursor.getString(cursor.getColumnIndex("serverRole"));
        config.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
        config.type = cursor.getString(cursor.getColumnIndex("type"));
        config.block = cursor.getInt(cursor.getColumnIndex("block")) == 1;
        config.top = cursor.getInt(cursor.getColumnIndex("top")) == 1;
        config.pushType = cursor.getInt(cursor.getColumnIndex("pushType"));
    }

    public static void saveAll(List<UserConfig> userConfigList) {
        if(userConfigList == null || userConfigList.isEmpty()){
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
        db.beginTransaction();
        try {
            for (UserConfig config : userConfigList) {
                // A null element throws inside buildValues, outside the per-row catch. The outer
                // catch then logs it, and the transaction ends unmarked, rolling back earlier
                // rows.
                ContentValues values = buildValues(config);
                try {
                    db.insertWithOnConflict("user_config", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception ex) {
                    AppLog.logErrorTrace(TAG, ex);
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable ex) {
            AppLog.logErrorTrace(TAG, ex);
        } finally {
            db.endTransaction();
        }
    }
}
