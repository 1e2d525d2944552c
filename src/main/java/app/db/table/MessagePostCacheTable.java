/*
 * Stores draft post configurations in the collect database's message_post_cache_table, one row per
 * draft, scoped to the current game role's cguid. The write path (insertMessage, updateMessage)
 * goes through buildContentValues, which turns images, theme, link and reply beans into JSON with
 * Gson and appends vote and article text onto the content string. queryPage reverses this: it
 * reads one page for the current role, parses the JSON columns back into beans, then splits the
 * vote and then the article back out of content. buildContentValues changes the bean it is given,
 * both its content and its image paths.
 */
package app.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.chat.util.GameRoleHelper;
import app.chat.util.VoteUtil;
import app.database.DatabaseManager;
import app.logging.AppLog;
import app.util.AppState;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.dynamic.MessageReplyBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.PostMsgLinkBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.image.provider.ImageFileProvider;

public class MessagePostCacheTable extends TableBase {

    /**
     * Matches on both id and the current role's cguid, so a row with the same id that belongs to
     * another role is left in place.
     */
    public static void deleteMessage(PostMsgConfigBean bean) {
        DatabaseManager.getInstance().getCollectDb().getDatabase().delete("message_post_cache_table"
                , "id=? and cguid=?", new String[]{bean.id + "",
                GameRoleHelper.getCurrentRoleOrEmpty().cguid});
    }

    public static void insertMessage(PostMsgConfigBean bean) {
        final ContentValues contentValues = buildContentValues(bean);
        // bean.id is not put into the values, so the inserted row's id is not taken from the bean.
        DatabaseManager.getInstance().getCollectDb().getDatabase().insert("message_post_cache_table", null, contentValues);
    }

    /**
     * Rewrites every column of the row that matches id and the current cguid, and moves its time
     * to now.
     */
    public static void updateMessage(PostMsgConfigBean bean) {
        final ContentValues contentValues = buildContentValues(bean);
        DatabaseManager.getInstance().getCollectDb().getDatabase().update("message_post_cache_table", contentValues, "id=? and cguid=?",
                new String[]{bean.id + "", GameRoleHelper.getCurrentRoleOrEmpty().cguid});
    }

    /**
     * Each call appends the vote and article text to bean.content again before storing it, so call
     * it once for a given bean state.
     */
    public static ContentValues buildContentValues(PostMsgConfigBean bean) {
        // These appends must run before content is read into the values below, or the vote and
        // article would not be stored.
        appendVoteToContent(bean);
        appendArticleToContent(bean);
        final ContentValues contentValues = new ContentValues();
        // imageData is only filled when there are images; otherwise the column is stored empty.
        if (bean.hasImages()) {
            // Empty paths are filled from the media URI first, so every serialized entry has a
            // path that parseImageData can turn back into a file URI.
            resolveImagePaths(bean);
            contentValues.put("imageData", new Gson().toJson(bean.imageData, new TypeToken<List<Media>>() {
            }.getType()));
        } else {
            contentValues.put("imageData", "");
        }
        contentValues.put("video", !TextUtils.isEmpty(bean.video) ? bean.video : "");
        contentValues.put("category", bean.themeBean != null ? new Gson().toJson(bean.themeBean) : "");
        contentValues.put("voiceUrl", "");
        contentValues.put("content", bean.content);
        contentValues.put("atUids", bean.atUids);
        contentValues.put("msgLinkBean", bean.hasLinkData() ? new Gson().toJson(bean.msgLinkBean) : "");
        contentValues.put("msgReplyBean", bean.hasReplyData() ? new Gson().toJson(bean.replyBean) : "");
        // Stored in whole seconds, for example 5999 ms becomes 5. queryPage reads this value back
        // as draftTime.
        contentValues.put("time", System.currentTimeMillis() / 1000);
        contentValues.put("cguid", GameRoleHelper.getCurrentRoleOrEmpty().cguid);
        return contentValues;
    }

    /**
     * page is zero-based. On any error while reading rows, it returns the rows built so far.
     */
    public static List<PostMsgConfigBean> queryPage(int page, int limit) {
        SQLiteDatabase db = DatabaseManager.getInstance().getCollectDb().getDatabase();

        Cursor cursor = null;
        String[] columns = {"id", "imageData", "video", "category",
                "voiceUrl", "content", "atUids", "msgLinkBean", "msgReplyBean", "time", "cguid"};
        // SQLite's "offset,count" limit form. For example, page 2 with limit 10 gives "20,10",
        // which is rows 21 to 30 of the newest-first order.
        String curPages = limit * page + "," + limit;
        cursor = db.query("message_post_cache_table",
                columns, "cguid=?",
                new String[]{GameRoleHelper.getCurrentRoleOrEmpty().cguid},
                null, null, "time" + " DESC", curPages);
        List<PostMsgConfigBean> list = new ArrayList<>();
        try {
            // A null cursor leaves the list empty rather than failing.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    final PostMsgConfigBean message = new PostMsgConfigBean();
                    message.id = cursor.getInt(cursor.getColumnIndex("id"));
                    String imageData = cursor.getString(cursor.getColumnIndex("imageData"));
                    // An empty column gives null imageData, not an empty list.
                    message.imageData = parseImageData(imageData);
                    message.video = cursor.getString(cursor.getColumnIndex("video"));
                    String category = cursor.getString(cursor.getColumnIndex("category"));
                    // The empty string written for a missing theme reads back as a null themeBean.
                    message.themeBean = !TextUtils.isEmpty(category) ? new Gson().
                            fromJson(category, new TypeToken<ThemeBean>() {
                            }.getType()) : null;
                    message.voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
                    message.content = cursor.getString(cursor.getColumnIndex("content"));
                    message.atUids = cursor.getString(cursor.getColumnIndex("atUids"));
                    String msgLinkBeanStr = cursor.getString(cursor.getColumnIndex("msgLinkBean"));
                    message.msgLinkBean = TextUtils.isEmpty(msgLinkBeanStr) ? null : new Gson().fromJson(msgLinkBeanStr, new TypeToken<PostMsgLinkBean>() {
                    }.getType());
                    String msgReplyBeanStr = cursor.getString(cursor.getColumnIndex("msgReplyBean"));
                    message.replyBean = TextUtils.isEmpty(msgReplyBeanStr) ? null : new Gson().fromJson(msgReplyBeanStr, new TypeToken<MessageReplyBean>() {
                    }.getType());
                    message.draftTime = cursor.getLong(cursor.getColumnIndex("time"));

                    // The vote is split out first. When it is found, content becomes the remaining
                    // text returned in vote.first.
                    final Pair<String, VoteBean> vote = VoteUtil.parseVote(message.content);
                    if (vote != null) {
                        message.content = vote.first;
                        message.voteBean = vote.second;
                    }

                    // The article is then parsed from whatever content is left after the vote
                    // step.
                    final Pair<String, ArticleForwardBean> article = ArticleForwardBean.parseDbCacheStr(message.content);
                    if (article != null) {
                        message.content = article.first;
                        message.articleBean = article.second;
                    }
                    list.add(message);
                }
            }
        } catch (Throwable e) {
            // Any failure in a row stops the loop, and the rows already added are still returned.
            AppLog.logErrorTrace("MessagePostCacheTable", e);
        } finally {
            // Closed in finally, so the cursor is released on both the success and the error
            // paths.
            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    public static void appendArticleToContent(PostMsgConfigBean config) {
        if (config.articleBean != null) {
            config.content += config.articleBean.toDbCacheStr();
        }
    }

    public static void appendVoteToContent(PostMsgConfigBean config) {
        if (config.voteBean != null) {
            config.content += VoteUtil.buildVoteTag(config.voteBean);
        }
    }

    /**
     * Expects a JSON array of objects with fileType, duration, isRemote, path and type. If any of
     * these keys is missing, the whole result is null.
     */
    public static List<Media> parseImageData(String imageData) {
        if (TextUtils.isEmpty(imageData)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(imageData);
            List<Media> medias = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                final Media media = new Media();
                final JSONObject object = array.optJSONObject(i);
                media.fileType = object.getString("fileType");
                media.duration = object.getLong("duration");
                media.isRemote = object.getBoolean("isRemote");
                final String encodedPath = object.getString("path");
                try {
                    // Paths filled by resolveImagePaths come from getEncodedPath and may hold
                    // percent-escapes, so they are decoded here. If decoding fails, the raw path
                    // is kept.
                    media.path = URLDecoder.decode(encodedPath, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    media.path = encodedPath;
                }
                media.type = object.getInt("type");
                if (!TextUtils.isEmpty(media.path)) {
                    // The content URI is rebuilt from the file path each time a row is read, not
                    // stored in the database.
                    media.uriStr = ImageFileProvider.getUriForFile(AppState.getApplication(),
                            new File(media.path)).toString();
                }
                medias.add(media);
            }
            return medias;
        } catch (Exception e) {
            AppLog.logErrorTrace("MessagePostCacheTable", e);
            return null;
        }
    }

    /**
     * config.imageData must be non-null. buildContentValues calls this only after hasImages.
     */
    public static void resolveImagePaths(PostMsgConfigBean config) {
        for (Media mediaItem : config.imageData) {
            if (TextUtils.isEmpty(mediaItem.path)) {
                mediaItem.path = mediaItem.getUri().getEncodedPath();
            }
        }
    }
}
