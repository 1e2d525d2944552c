/*
 * Saves, lists, checks and deletes favorites in the collect table of the game service database.
 * Each save flattens its item into a JSON string and passes it to insert with a fixed type code: 4
 * for articles, 1 for tagged videos, 3 for video items. A row is therefore identified by its Id
 * and type pair, which delete and exists also match on. getFavorites pages through rows newest
 * first and returns FavoriteBean objects with the JSON left unparsed.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.logging.AppLog;
import app.util2.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.bean.FavoriteBean;
import jalrotro.component.common.bean.video.IVideoItem;

public class FavoriteDao {
    public static boolean saveArticle(String articleId,String author,String title,String icon) {
        JSONObject value = new JSONObject();
        try {
            value.put("articleId", articleId);
            value.put("title", title);
            value.put("author", author);
            value.put("img", icon);
        } catch (Exception ex) {
        }
        // If any put throws, the keys after it are skipped and the partial JSON is still stored.
        return insert(articleId, 4, value.toString());
    }

    public static boolean saveTaggedVideo(int aid,String tagSort,String title,String img,String url){
        JSONObject value = new JSONObject();
        try {
            value.put("aid", aid);
            value.put("title", title);
            value.put("tagSort", tagSort);
            value.put("img", img);
            value.put("link", url);
        } catch (Exception ex) {
        }
        // The numeric aid becomes the row Id as a decimal string, for example 42 becomes "42".
        return insert(String.valueOf(aid),1,value.toString());
    }

    public static boolean saveVideo(IVideoItem videoItem) {
        JSONObject value = new JSONObject();
        try {
            value.put("viewItemType", videoItem.getIVideoItemType());
            value.put("url", videoItem.getUrl());
            value.put("cover", videoItem.getCover());
            value.put("title", videoItem.getTitle());
            value.put("authorNick", videoItem.getAuthorNick());
            value.put("playCount", videoItem.getPlayCount());
            value.put("upLoadTime", videoItem.getUploadTime());
            value.put("authorAvatar", videoItem.getAuthorAvatar());
            value.put("videoFileSimpleName", videoItem.getVideoFileSimpleName());
            value.put("recommendUrl", videoItem.getRecommendUrl());
            value.put("duration", videoItem.getDuration());
            value.put("matchTag", videoItem.getCategory());
            value.put("extra", videoItem.getExtra());
        } catch (Exception ex) {
        }
        // The row Id is the MD5 of the video URL, so saving the same URL twice targets the same
        // Id.
        return insert(Md5Util.md5(videoItem.getUrl()), 3, value.toString());
    }

    public static Boolean delete(String id, int type) {
        long result = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();
        try {

            result = db.delete("collect", "Id=? and type=?", new String[]{
                    id, String.valueOf(type)
            });
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        // True only when at least one row with this Id and type was deleted; an exception leaves
        // result at 0 and yields false.
        return result > 0 ? true : false;
    }
    public static ContentValues buildValues(String id, int type, String detail) {
        ContentValues values = new ContentValues();
        values.put("Id", id);
        values.put("detail_content", detail);
        values.put("type", type);
        // collect_time is stamped at save time and drives the newest-first ordering in
        // getFavorites.
        values.put("collect_time", System.currentTimeMillis());
        return values;
    }
    public static boolean insert(String id, int type, String detail) {
        long result = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();
        // An insert error is caught inside, so setTransactionSuccessful still runs, and the method
        // then reports false.
        db.beginTransaction();
        try {
            final ContentValues values = buildValues(id, type, detail);
            try {
                result = db.insertWithOnConflict("collect", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
            db.setTransactionSuccessful();
        } catch (Throwable th) {
            AppLog.logException(th);
        } finally {
            db.endTransaction();
        }
        // insertWithOnConflict gives the new row id, or -1 on failure, so anything not above zero
        // reports false.
        return result > 0 ? true : false;
    }

    public static List<FavoriteBean> getFavorites(int offset, int limit) {
        // offset is a page index, not a row count. With offset 2 and limit 10 the LIMIT text
        // "offset*limit,limit" becomes "20,10", which skips 20 rows and returns up to 10.
        Cursor cursor = DatabaseManager.getInstance().getCollectDb().getDatabase().query("collect",
                new String[]{
                        "Id",
                        "type",
                        "detail_content",
                        "collect_time",
                },
                null,
                null, null, null, "collect_time" + " DESC", offset * limit + "," + limit);

        List<FavoriteBean> list = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FavoriteBean bean = new FavoriteBean();
                    // Column indexes follow the projection order: Id, type, detail_content,
                    // collect_time.
                    bean.id = cursor.getString(0);
                    bean.type = cursor.getInt(1);
                    bean.detail = cursor.getString(2);
                    bean.time = cursor.getLong(3);
                    list.add(bean);
                }
            }
        } catch (Throwable ex) {
            AppLog.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    public static boolean exists(String recordId, int recordType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();

        // The query runs outside the try, so an exception thrown by it reaches the caller rather
        // than being logged.
        Cursor cursor = db.query("collect", new String[]{
                "Id",
                "type",
                "detail_content",
                "collect_time",
        }, "Id=? and type=?", new String[]{
                recordId, String.valueOf(recordType)
        }, null, null, null);
        boolean exist = false;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    exist = true;
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }
}
