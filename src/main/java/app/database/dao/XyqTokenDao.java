/*
 * Keeps one xyqToken per cguid in the role_table of the game service database. insertOrUpdate
 * first reads the current token through getToken to choose between update and insert, and wraps
 * both steps in one transaction. deleteByCguid and getToken treat an empty or null cguid as
 * nothing to do.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.database.DatabaseManager;
import app.logging.AppLog;

public class XyqTokenDao {
    private static final String TAG = "XyqTokenDao";


    public static boolean deleteByCguid(String cguid) {
        AppLog.logDebugScoped(TAG, "deleteXyqToken,cguid = " + cguid);
        if(TextUtils.isEmpty(cguid)){
            return false;
        }

        long result = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();
        try {
            result = db.delete("role_table", "cguid=?", new String[]{cguid});
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        // True only when at least one row was deleted; a failed delete leaves result at 0.
        if (result > 0L) {
            return true;
        }
        return false;
    }

    public static boolean hasToken() {
        // Reports true when role_table has at least one row, whatever its cguid or token.
        Cursor cursor = DatabaseManager.getInstance().getCollectDb().getDatabase().query(
                "role_table", new String[]{"xyqToken"},
                    null, null,null, null, null);
        boolean result = false;
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public static boolean insertOrUpdate( String cguid, String xyqToken) {
        AppLog.logDebugScoped(TAG, "insertOrUpdateXyqToken,cguid = " + cguid);

        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();
        long result = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("xyqToken", xyqToken);
            // A row whose stored token is empty or null counts as absent, so it takes the insert
            // branch, where CONFLICT_REPLACE overwrites it if cguid is unique.
            if(!TextUtils.isEmpty(getToken(cguid))){
                result = db.update("role_table", values, "cguid=?", new String[]{cguid});
            }else{
                values.put("cguid", cguid);
                result = db.insertWithOnConflict("role_table", null, values,SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        } finally {
            db.endTransaction();
        }
        // update gives the count of changed rows and insert gives the new row id or -1, so both
        // yield true only when positive.
        return result > 0;
    }

    public static String getToken(String cguid) {
        if(TextUtils.isEmpty(cguid)){
            return null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();
        Cursor cursor = db.query(
                "role_table", new String[]{"xyqToken"},
                "cguid=?", new String[]{cguid},
                null, null, null);
        String token = null;
        try {
            if (cursor != null && cursor.moveToNext()) {
                token = cursor.getString(0);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return token;
    }
}
