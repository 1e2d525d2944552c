/*
 * Opens the local chat SQLite store and keeps its schema at version 4. On a fresh install,
 * onCreate builds the version-1 chat_message and chat_conversation tables. It then replays every
 * upgrade step from 1 to 4 in the same transaction, so new and upgraded installs end with the same
 * columns and tables. On an existing store, onUpgrade runs only the steps after the stored
 * version, one version per loop pass. Callers read the shared connection through getDatabase,
 * which reopens it when it has been closed.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.table.ChatIdValueTable;
import app.db.table.StickerTable;
import app.logging.AppLog;

public class ChatDatabaseHelper extends SQLiteOpenHelper{

    /**
     * Shared connection, opened eagerly in the constructor and replaced by getDatabase whenever it
     * is null or closed.
     */
    public SQLiteDatabase database;
    private static final String DB_NAME = "chat.db";
    /**
     * Raising this requires a matching case in onUpgrade, because the loop runs nothing for a
     * version with no case.
     */
    private static final int VERSION = 4;
    private static final String TAG = "DBChatHelper";

    public ChatDatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        // Opening the database here is what makes SQLiteOpenHelper run onCreate or onUpgrade, so
        // schema work happens on the constructing thread before the helper is returned.
        database = getWritableDatabase();

    }
    public SQLiteDatabase getDatabase(){
        // Some caller may have closed the shared connection, so a fresh writable one is opened
        // instead of returning a dead handle.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * Builds only the version-1 schema; toServer, serverPeer, dynamic and the sticker and id-value
     * tables come from the upgrade steps, which must run after this because they alter these
     * tables.
     */
    public final void createTables(SQLiteDatabase db) {
        AppLog.logDebugScoped(TAG, "makeVersion1");
        // The UNIQUE pair lets one msgId be stored once per ownerRoleId, so the same message can
        // exist under two owners but an insert repeating both values is rejected.
        String CREATE_TABLE_CHAT_MESSAGE = "CREATE TABLE IF NOT EXISTS chat_message ("
                + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT, " //PK
                + "msgSeq integer, "
                + "msgId text, "
                + "msgTime integer, "
                + "msgType text, "
                + "content text, "
                + "contentType text, "
                + "groupId integer, "
                + "fromUid integer, "
                + "toUid integer, "
                + "gameId integer, "
                + "server text, "
                // 会话对象
                + "fromRoleId text, "
                + "toRoleId text, "
                + "ownerRoleId text, "
                + "recordNew integer, " // 最近对话
                + "status integer, " //发送状态
                + " UNIQUE ("
                + "msgId, "
                + "ownerRoleId))";
        db.execSQL(CREATE_TABLE_CHAT_MESSAGE);
        String CREATE_TABLE_CHAT_CONVERSATION = "CREATE TABLE IF NOT EXISTS chat_conversation ("
                + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "key text NOT NULL UNIQUE, "
                + "targetId integer, "
                + "ownerUid integer NOT NULL, "
                + "gameId integer, "
                + "server text, "
                + "cgUidPeer text, "
                + "roleIdPeer text, "
                + "roleIdMine text, "
                + "avatarMine text, "
                + "nicknameMine text, "
                + "avatar text, "
                + "title text, "
                + "content text, "
                + "contentType text, "
                + "time integer, "
                + "type integer, "
                + "draft text, "
                + "status integer default 1, "
                + "new integer default 0, "
                + "top integer default 0, "
                + "gang integer default 0" + ")";
        db.execSQL(CREATE_TABLE_CHAT_CONVERSATION);
    }

    /**
     * Step from version 2 to 3; it runs the create-table SQL that StickerTable and
     * ChatIdValueTable supply.
     */
    public final void upgradeToVersion3(SQLiteDatabase db) {
        AppLog.logDebugScoped(TAG, "upgradeToVersion3");
        db.execSQL(StickerTable.createTableSql);
        db.execSQL(ChatIdValueTable.createTableSql);
    }

    public final void upgradeToVersion4(SQLiteDatabase db) {
        AppLog.logDebugScoped(TAG, "upgradeToVersion4");
        // The added column has no default, so rows stored before version 4 read NULL for dynamic.
        db.execSQL("ALTER TABLE chat_message ADD dynamic text");
    }

    public final void upgradeToVersion2(SQLiteDatabase db) {
        AppLog.logDebugScoped(TAG, "upgradeToVersion2");
        // chat_message 添加字段toServer
        String alterMessage = "ALTER TABLE chat_message ADD toServer text";
        db.execSQL(alterMessage);
        // Backfills toServer from server; without this, messages stored before version 2 would
        // read NULL for toServer.
        db.execSQL("UPDATE chat_message SET toServer = server");
        // chat_conversation 添加字段serverPeer
        String alterConversation = "ALTER TABLE chat_conversation ADD serverPeer text";
        db.execSQL(alterConversation);
        db.execSQL("UPDATE chat_conversation SET serverPeer = server");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.logDebugScoped(TAG, "onCreate");
        // If any statement throws SQLException, setTransactionSuccessful is skipped and
        // endTransaction leaves the work uncommitted; the error is only logged, not rethrown.
        try {
            db.beginTransaction();
            createTables(db);
            // With VERSION 4 the loop passes through versions 1, 2 and 3, running
            // upgradeToVersion2, then 3, then 4, in the order they depend on each other.
            onUpgrade(db, 1, VERSION);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.logErrorTrace(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logDebugScoped(TAG, "onUpgrade : oldVersion --> " + oldVersion + " newVersion --> " + newVersion);
        // Each pass moves one version forward; for example, a stored version 2 upgraded to 4 runs
        // upgradeToVersion3 and then upgradeToVersion4, while a version with no case does nothing.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                case 2:
                    upgradeToVersion3(db);
                    break;
                case 3:
                    upgradeToVersion4(db);
                    break;
            }
        }
    }
}
