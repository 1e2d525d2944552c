/*
 * Writes a list of game roles into the game_role table of the contact database in a single
 * transaction, replacing conflicting rows.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.database.DatabaseManager;
import app.logging.AppLog;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class GameRoleDao {
    private static final String TAG = "GameRoleDao";

    /**
     * photo, icon, grade and cguid are put only when non-empty. Because REPLACE deletes the
     * clashing row before inserting, an omitted column ends up with its default rather than the
     * old value.
     */
    public static ContentValues buildValues(GameRoleBean role) {
        ContentValues values = new ContentValues();
        values.put("server", role.server);
        values.put("roleId", role.roleId);
        values.put("name", role.getRoleName());
        if (!TextUtils.isEmpty(role.photo)) {
            values.put("photo", role.photo);
        }
        if (!TextUtils.isEmpty(role.avatar)) {
            values.put("icon", role.avatar);
        }
        if (!TextUtils.isEmpty(role.grade)) {
            values.put("grade", role.grade);
        }
        if (!TextUtils.isEmpty(role.cguid)) {
            values.put("cguid", role.cguid);
        }
        return values;
    }

    public static boolean saveAll(List<? extends GameRoleBean> gameRoleList) {
        if (gameRoleList == null || gameRoleList.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
        db.beginTransaction();
        try {
            for (GameRoleBean gameRole : gameRoleList) {
                // Roles with an empty or null roleId are skipped without logging.
                if(TextUtils.isEmpty(gameRole.roleId)){
                    continue;
                }
                ContentValues values = buildValues(gameRole);
                try {
                    db.insertWithOnConflict("game_role", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception ex) {
                    // A failing row is logged and the loop continues, so the rest of the list is
                    // still committed.
                    AppLog.logErrorTrace(TAG, ex);
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable ex) {
            AppLog.logErrorTrace(TAG, ex);
        } finally {
            db.endTransaction();
        }
        // Returns true for any non-empty list, even if some or all rows failed or were skipped.
        return true;
    }

}
