/*
 * Opens contact.db at schema version 2 and defines local tables for game groups, roles, gang
 * groups, per-target user settings, expiring key/value cache entries, chat rooms and city chat
 * rooms. onCreate builds all seven tables directly in one transaction; city_chat_room is already
 * included, so no upgrade step is replayed there. onUpgrade only adds city_chat_room for stores
 * still at version 1. Every statement uses CREATE TABLE IF NOT EXISTS, so running either path
 * against a store that already has a table leaves that table as it is. Callers share the writable
 * connection through getDatabase.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

public class ContactDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared connection, opened eagerly in the constructor and replaced by getDatabase when null
     * or closed.
     */
    public SQLiteDatabase database;

    public ContactDatabaseHelper(Context context) {
        // The version literal 2 must stay in step with the cases handled in onUpgrade.
        super(context, "contact.db", null, 2);
        // Opening here triggers onCreate or onUpgrade before the constructor returns.
        database = getWritableDatabase();
    }

    public SQLiteDatabase getDatabase(){
        // Reopens when a caller has closed the shared connection, so callers always receive a
        // writable handle.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TAG = "DBContactHelper";
        AppLog.logDebugScoped(TAG, "onCreate");
        // On SQLException the transaction is never marked successful, so none of the tables below
        // is committed; the error is logged and not rethrown.
        try {
            db.beginTransaction();
            // Rows are keyed by the pair (server, gid), so the same gid on two servers gives two
            // separate rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS game_group ("
                    + "server text NOT NULL, "
                    + "gid text NOT NULL, "
                    + "name text, "
                    + "notice text, "
                    + "memberCount integer default 0, "
                    + "creator text, "
                    + "leader text, "
                    + "cacheTime numeric default 0, "
                    + " PRIMARY KEY (server, gid)" + ")"
            );

            // Keyed by (server, roleId); server has numeric affinity here, so a server value that
            // looks like a number is stored as a number, not as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS game_role ("
                    + "cguid text, "
                    + "server numeric NOT NULL, "
                    + "roleId text NOT NULL, "
                    + "name text, "
                    + "photo text, "
                    + "icon text, "
                    + "grade text, "
                    + " PRIMARY KEY (server, roleId)" + ")"
            );

            db.execSQL("CREATE TABLE IF NOT EXISTS gang_group ("
                    + "server text NOT NULL, "
                    + "gid text NOT NULL, "
                    + "name text, "
                    + "aim text, "
                    + "memberCount integer default 0, "
                    + "cacheTime numeric default 0, "
                    + " PRIMARY KEY (server, gid)" + ")"
            );

            // One settings row per (serverRole, targetId, type); block, top and pushType read 0
            // when an insert leaves them out.
            db.execSQL("CREATE TABLE IF NOT EXISTS user_config ("
                    + "serverRole text NOT NULL, "
                    + "targetId text NOT NULL, "
                    + "type text NOT NULL, "
                    + "block integer default 0, "
                    + "top integer default 0, "
                    + "pushType integer default 0, "
                    + " PRIMARY KEY (serverRole, targetId, type)" + ")"
            );

            // Each key holds one row; time and expired_time default to 0 when not supplied.
            db.execSQL("CREATE TABLE IF NOT EXISTS cache_data ("
                    + "key text NOT NULL PRIMARY KEY, "
                    + "value text, "
                    + "time numeric default 0, "
                    + "expired_time numeric default 0" + ")"
            );

            db.execSQL("CREATE TABLE IF NOT EXISTS chat_room ("
                    + "id text NOT NULL PRIMARY KEY, "
                    + "name text, "
                    + "avatar text, "
                    + "memberCount integer default 0, "
                    + "notice text, "
                    + "noticeTime text, "
                    + "cacheTime numeric default 0"
                    + ")"
            );
            // Same definition as in upgradeToVersion, so fresh and upgraded stores end with
            // identical city_chat_room tables.
            db.execSQL("CREATE TABLE IF NOT EXISTS city_chat_room ("
                    + "uqId text NOT NULL PRIMARY KEY, "
                    + "cityCode text, "
                    + "cityName text, "
                    + "provinceName text, "
                    + "roomNum integer default 0, "
                    + "upPort integer default 0, "
                    + "cacheTime numeric default 0"
                    + ")"
            );

            // Marked successful only after all seven statements ran, so a failure in any one of
            // them keeps the others from being committed.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.logErrorWithThrowable(TAG, "onCreate", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TAG = "DBContactHelper";
        AppLog.logDebugScoped(TAG, "数据库更新，原版本： " + oldVersion + " 新版本： " + newVersion);

        // Only the step out of version 1 has work, so with version 2 the loop does something only
        // when oldVersion is 1.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:{
                    upgradeToVersion(db);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Step from version 1 to 2; IF NOT EXISTS makes running it against a store that already has
     * city_chat_room harmless.
     */
    private void upgradeToVersion(SQLiteDatabase db){
        String TAG = "DBContactHelper";
        AppLog.logDebugScoped(TAG, "upgradeToVersion");
        db.execSQL("CREATE TABLE IF NOT EXISTS city_chat_room ("
                + "uqId text NOT NULL PRIMARY KEY, "
                + "cityCode text, "
                + "cityName text, "
                + "provinceName text, "
                + "roomNum integer default 0, "
                + "upPort integer default 0, "
                + "cacheTime numeric default 0"
                + ")"
        );
    }
}
