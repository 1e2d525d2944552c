/*
 * Stands in for the device's media store: install registers it under MediaStore's authority, so
 * the program's MediaStore calls reach it. A query for a list answers one row per entry of the
 * static videos list, while insert records a file in the app's files directory and returns a uri
 * ending in that file's index. Queries and openFile on such a uri then reach the same saved file.
 * Both lists are static and nothing here clears them, so entries stay until a test clears them.
 */
package jobs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as the program reaches it through MediaStore: the videos on the device (rows a test
 * gives), and the files the program saves into it.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * Every Object[] in videos must give one value per column in this order, because
     * MatrixCursor.addRow needs exactly that.
     */
    public static final String[] VIDEO_COLUMNS = {"_id", "_data", "mime_type", "duration", "width", "height"};
    public static final List<Object[]> videos = new ArrayList<>();
    public static final List<File> saved = new ArrayList<>();

    /**
     * Rows added to videos after this call still show, since query reads the list each time.
     */
    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A numeric last segment is an index given out by insert; the answer is that saved file's
        // path as _data alone. The first insert returns .../0, and a query on that uri returns
        // saved.get(0)'s path.
        if (uri.getLastPathSegment().matches("\\d+")) {
            MatrixCursor item = new MatrixCursor(new String[]{"_data"});
            item.addRow(new Object[]{saved.get((int) ContentUris.parseId(uri)).getPath()});
            return item;
        }
        // Any other uri answers every device video, whatever the projection, selection or order
        // asked for.
        MatrixCursor rows = new MatrixCursor(VIDEO_COLUMNS);
        for (Object[] row : videos) rows.addRow(row);
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the path is recorded here; the file itself is created when openFile opens it for
        // writing.
        saved.add(new File(getContext().getFilesDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The new file's index in saved becomes the uri's id: the first insert gets 0, the second
        // 1.
        return ContentUris.withAppendedId(uri, saved.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // parseMode turns the mode string into platform flags; "w" means write-only, create and
        // truncate, so the program's write makes the file.
        return ParcelFileDescriptor.open(saved.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Types aren't given, and delete and update change nothing and report zero rows.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
