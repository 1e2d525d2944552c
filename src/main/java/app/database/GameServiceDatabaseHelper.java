/*
 * Opens gameservice.db at schema version 3 and creates local tables for news, saved items, game
 * lists and per-game configuration, news read state, tokens, generic key/value entries, system
 * messages, topic likes, messages and votes, plus tp_user_table and role_table. onCreate builds
 * them all in one transaction and then calls onUpgrade from 1 to 3 inside that same transaction.
 * As a result, a fresh store also gets message_post_cache_table, which existing stores receive
 * when upgrading out of version 2. Upgrades walk forward one version per loop pass through the
 * switch in onUpgrade. Callers share the writable connection through getDatabase.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

public class GameServiceDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared connection, opened eagerly and replaced by getDatabase when null or closed.
     */
    public SQLiteDatabase database;

    public GameServiceDatabaseHelper(Context context) {
        // The version literal 3 must match the local version used in onCreate, or a fresh store
        // would replay a different set of steps than the one recorded.
        super(context, "gameservice.db", null, 3);
        // Opening here triggers onCreate or onUpgrade before the constructor returns.
        database = getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        // Reopens when a caller has closed the shared connection.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            // Everything below, including the replayed upgrade, runs in this transaction:
            // news_list, collect, game_list, game_config and news_state come first. NTEXT columns
            // get text affinity because the type name contains TEXT. collect is keyed by (Id,
            // type), so the same Id can be saved once per type.
            db.beginTransaction();
            //create table for news list
            db.execSQL("CREATE TABLE IF NOT EXISTS  `news_list` (" +
                    "`id`\tINTEGER NOT NULL PRIMARY KEY," +   //新闻id
                    "`tips`\tNTEXT," +                           //标题（折叠）
                    "`title` NTEXT," +                          //标题（展开）
                    "`time`\tNTEXT," +                           //时间戳
                    "`link`\tNTEXT," +                           //链接
                    "`img`\tNTEXT," +                           //图片链接
                    "`is_banner` NTEXT," +                      //是否加入Banner
                    "`game_id`\tNTEXT," +                         //标题区分
                    "`tag_name_set`\tNTEXT," +                   //业务分类（标签名）
                    "`tag_id_set`\tNTEXT," +                      //业务分类（标签id）
                    "`sort_set`\tNTEXT" +                         //排序（子栏目id）
                    ");");
            //create table for collect list
            db.execSQL("CREATE TABLE IF NOT EXISTS collect (" +
                    "Id text NOT NULL, " +
                    "detail_content text NOT NULL, " +
                    "type integer, " +
                    "collect_time numeric, " +
                    " PRIMARY KEY (Id, type)" + ")");

            //create table for gameList
            db.execSQL("CREATE TABLE IF NOT EXISTS  `game_list` (" +
                    "`id`\tINTEGER NOT NULL PRIMARY KEY," +
                    "`img`\tNTEXT," +             //图标链接
                    "`link`\tNTEXT," +             //游戏链接
                    "`name`\tNTEXT," +             //游戏不同端名称链接
                    "`tips`\tNTEXT," +             //游戏名称
                    "`type`\tNTEXT," +             //游戏分类
                    "`char`\tNTEXT" +             //游戏用户识别码
                    ");");

            //create table for games config
            db.execSQL("CREATE TABLE IF NOT EXISTS  `game_config` (" +
                    "`id`\tINTEGER NOT NULL PRIMARY KEY," +
                    "`game_id`\tINTEGER," +             //游戏区分id
                    "`parent_id`\tINTEGER," +             //父id
                    "`type`\tNTEXT," +             //类型
                    "`img`\tNTEXT," +             //图片链接
                    "`link`\tNTEXT," +             //链接
                    "`name`\tNTEXT," +             //不同区域名称
                    "`template`\tNTEXT," +                 //skin
                    "`tips`\tNTEXT," +                     //备注信息
                    "`priority` INTEGER default -1," +                     //优先级(控制图片排序，小的在前)
                    "`extra_info` NTEXT," +                     //备注信息
                    "`showNum` INTEGER" +                     //展现次数
                    ");");

            //create table for news state
            db.execSQL("CREATE TABLE IF NOT EXISTS  `news_state` (" +
                    "`news_id`\tINTEGER NOT NULL PRIMARY KEY," +
                    "`news_is_read` NTEXT" +                          //是否已读
                    ");");

            // Rows get an AUTOINCREMENT id and no other key, so several rows may share the same
            // game_id and type.
            db.execSQL("CREATE TABLE IF NOT EXISTS  `token` (" +
                    "`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`game_id`\tINTEGER," +
                    "`urs`\tNTEXT," +
                    "`token`\tNTEXT," +
                    "`type`\t\tINTEGER," +
                    "`save_time` NTEXT" +
                    ");");

            // The key column is not unique here; lookups by key can match more than one row, since
            // only id is the primary key.
            db.execSQL("CREATE TABLE IF NOT EXISTS `common`(" +
                    "`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`key`\t\tNTEXT," +
                    "`value`\tNTEXT," +
                    "`time`\t\tNTEXT," +
                    "`expired_time`\t\tNTEXT" +
                    ");");
            // game_id defaults to -1 and status to 0, so an insert that omits them stores a
            // message marked unread with no game.
            db.execSQL("CREATE TABLE IF NOT EXISTS  'system_message' (" +
                    "'id' INTEGER NOT NULL PRIMARY KEY," +
                    "'title' NTEXT," +                      //标题
                    "'digest' NTEXT," +                       //摘要
                    "'ptime' NTEXT," +                          //时间
                    "'img_url' TEXT," +                             //图片链接
                    "'url' TEXT," +                            //网页链接
                    "'type' INTEGER," +                             //类型
                    "'account' TEXT," +                            //用户识别码
                    "'game_id' INTEGER default -1," +                     //游戏id
                    "'status' INTEGER default 0" + ");");     //状态（已读{1}/未读{0}）


            // No primary key or unique constraint, so inserting the same id, uid and type twice
            // stores two rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `topic_like_table`(" +
                    "`id`\tINTEGER," +
                    "`uid`\t\tINTEGER," +
                    "`type`\t\tINTEGER," +
                    "`time`\t\tNTEXT);");

            // status defaults to 0, so every newly inserted like or comment notice starts unread.
            db.execSQL("CREATE TABLE IF NOT EXISTS  'topic_message_table' (" +
                    "`id`    INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`account` NTEXT," +        //uid
                    "`from_user`  NTEXT," +   //发送人uid
                    "`to_user`    NTEXT," +       //接收人uid
                    "`data`  NTEXT," +       //内容
                    "`type`  INTEGER," +     //1:点赞 2：评论
                    "`time`  NTEXT," +       //时间（秒为单位）
                    "`status` INTEGER default 0);");      //已读（1）， 未读（0）


            // Like the like table, votes have no key, so repeated tid, pid, uid and vid
            // combinations are all kept.
            db.execSQL("CREATE TABLE IF NOT EXISTS `topic_vote_table`(" +
                    "`tid`\tINTEGER," +
                    "`pid`\t\tINTEGER," +
                    "`uid`\t\tINTEGER," +
                    "`vid`\t\tINTEGER," +
                    "`extra`\t\tNTEXT);");

            // Both tables use AUTOINCREMENT ids and have no unique constraint on roleId, serverId
            // or cguid.
            db.execSQL("CREATE TABLE IF NOT EXISTS tp_user_table (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, roleId text, serverId text, tpuid integer, avatar_image text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS role_table (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, cguid text, xyqToken text)");
            //创建数据表，完成操作
            int version = 3;
            String TAG = "DBChatHelper";
            AppLog.logDebugScoped(TAG, "do onUpgrade while onCreate");
            // Replaying from 1 to 3 runs case 1 and then case 2, so message_post_cache_table
            // exists on a fresh store, inside this transaction.
            onUpgrade(db, 1, version);
            // Marked successful only after the replay, so a failing upgrade step also leaves the
            // created tables uncommitted.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Errors are logged and swallowed; endTransaction below then closes the transaction
            // without committing.
            String TAG = "DBChatHelper";
            AppLog.logErrorWithThrowable(TAG, "onCreate", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TAG = "DBChatHelper";
        AppLog.logDebugScoped(TAG, "数据库更新，原版本： " + oldVersion + " 新版本： " + newVersion);
        // For example, a stored version 2 upgraded to 3 makes one pass with version 2 and creates
        // message_post_cache_table, while version 1 to 3 runs case 1 and then case 2.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    upgradeToVersion1(db);
                    break;
                case 2:
                    createMessagePostCacheTable(db);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Step for leaving version 1; it executes no statements, so moving from 1 to 2 leaves the
     * schema as it was.
     */
    public final void upgradeToVersion1(SQLiteDatabase db) {

    }

    /**
     * IF NOT EXISTS lets this run both during the onCreate replay and during an upgrade from
     * version 2 without clashing.
     */
    public final void createMessagePostCacheTable(SQLiteDatabase db) {
        String createMessagePostCacheTableSql = "CREATE TABLE IF NOT EXISTS message_post_cache_table (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, imageData text, video text" +
                ", category text, voiceUrl text, content text, atUids text, msgLinkBean text, msgReplyBean text, time integer, cguid text)";
        db.execSQL(createMessagePostCacheTableSql);
    }

}
