/*
 * Maps a sticker record between three forms: JSON keys through the Gson annotations, rows of the
 * sticker table through fromCursor and toContentValues, and StickerItem objects for display. The
 * cursor and ContentValues methods cover the same seven columns.
 */
package jalrotro.module.social.chat.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import app.db.table.StickerTable;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.emoji.model.StickerItem;

public class StickerBean {
    @SerializedName("collect")
    public int collect;
    @SerializedName("create")
    public long createTime;
    @SerializedName("fp")
    public String fp;
    @SerializedName("guid")
    public String guid;
    @SerializedName("serial")
    public int serial;
    @SerializedName("status")
    public int status;
    @SerializedName("version")
    public int version;

    /**
     * The cursor must already sit on a row. Columns are looked up by name, so their order in the
     * query does not matter.
     */
    public static StickerBean fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        StickerBean bean = new StickerBean();
        bean.collect = cursor.getInt(cursor.getColumnIndex(StickerTable.collectColumn));
        bean.fp = cursor.getString(cursor.getColumnIndex(StickerTable.fingerprintColumn));
        bean.createTime = cursor.getLong(cursor.getColumnIndex(StickerTable.createTimeColumn));
        bean.guid = cursor.getString(cursor.getColumnIndex(StickerTable.guidColumn));
        bean.serial = cursor.getInt(cursor.getColumnIndex(StickerTable.serialColumn));
        bean.status = cursor.getInt(cursor.getColumnIndex(StickerTable.statusColumn));
        bean.version = cursor.getInt(cursor.getColumnIndex(StickerTable.versionColumn));
        return bean;
    }

    public static ContentValues toContentValues(StickerBean bean) {
        if (bean == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(StickerTable.fingerprintColumn, bean.fp);
        values.put(StickerTable.createTimeColumn, bean.createTime);
        values.put(StickerTable.guidColumn, bean.guid);
        values.put(StickerTable.serialColumn, bean.serial);
        values.put(StickerTable.statusColumn, bean.status);
        values.put(StickerTable.versionColumn, bean.version);
        values.put(StickerTable.collectColumn, bean.collect);
        return values;
    }

    /**
     * Only fp, as the name, and status carry over. The category "fav" and the description are
     * fixed, and collect, guid, serial, version and createTime are dropped.
     */
    public static StickerItem toStickerItem(StickerBean bean) {
        if (bean == null) {
            return null;
        }
        StickerItem item = new StickerItem();
        item.setCategory("fav");
        item.setName(bean.fp);
        item.setDesc("自定义表情");
        item.setStatus(bean.status);
        return item;
    }

    /**
     * A null list gives an empty list. A null element adds a null item, because the single-bean
     * overload returns null for it.
     */
    public static List<StickerItem> toStickerItem(List<StickerBean> stickerBeans) {
        List<StickerItem> items = new ArrayList<>();
        if (stickerBeans == null) {
            return items;
        }
        for (int i = 0; i < stickerBeans.size(); i++) {
            items.add(toStickerItem(stickerBeans.get(i)));
        }
        return items;
    }
}
