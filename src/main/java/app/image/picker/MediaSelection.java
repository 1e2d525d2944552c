/*
 * Static, process-wide lists for a media picker. pendingMedia holds the items being picked and
 * never takes two with the same Uri string. selectedMedia holds the confirmed result.
 * commitPending copies pending into selected without clearing either list, so callers clear them
 * as needed. Helpers turn lists into paths or Uri strings and format durations as mm:ss. The lists
 * are plain ArrayLists with no locking.
 */
package app.image.picker;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import jalrotro.component.common.image.bean.Media;

public class MediaSelection {
    public static final ArrayList<Media> selectedMedia = new ArrayList<>();
    public static final ArrayList<Media> pendingMedia = new ArrayList<>();
    public static boolean multiSelect = false;

    public static void addSelected(Media media) {
        // Unlike addPending, no duplicate check is made.
        selectedMedia.add(media);
    }

    public static void addAllSelected(List<Media> mediaList) {
        selectedMedia.addAll(mediaList);
    }

    public static void addPending(Media media) {
        // Duplicates are judged by comparing Uri strings against a fresh string copy of the whole
        // pending list.
        if (!isPending(media)) {
            pendingMedia.add(media);
        }
    }

    public static void commitPending() {
        // Items already in selectedMedia are added again if they are also pending.
        selectedMedia.addAll(pendingMedia);
    }

    public static void clearSelected() {
        selectedMedia.clear();
    }

    public static void clearPending() {
        pendingMedia.clear();
    }

    public static boolean isPendingUri(Uri uri) {
        ArrayList<String> uriStrings = toUriStrings(pendingMedia);
        return uriStrings != null && uriStrings.contains(uri.toString());
    }

    public static boolean isPending(Media media) {
        return media != null && isPendingUri(media.getUri());
    }

    /**
     * Returns null for a null list and an empty list for an empty one; toUriStrings follows the
     * same rule.
     */
    public static ArrayList<String> toPaths(ArrayList<Media> mediaList) {
        if (mediaList != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (Media media : mediaList) {
                paths.add(media.path);
            }
            return paths;
        }
        return null;
    }

    public static ArrayList<String> toUriStrings(ArrayList<Media> mediaList) {
        if (mediaList != null) {
            ArrayList<String> uris = new ArrayList<>();
            for (Media media : mediaList) {
                uris.add(media.getUri().toString());
            }
            return uris;
        }
        return null;
    }

    public static int getPendingCount() {
        return pendingMedia.size();
    }

    public static ArrayList<Media> getPending() {
        // The live shared list is returned, not a copy, so a caller's changes alter the selection;
        // getSelected does the same.
        return pendingMedia;
    }

    public static int getSelectedCount() {
        return selectedMedia.size();
    }

    public static ArrayList<String> getSelectedPaths() {
        return toPaths(selectedMedia);
    }

    public static ArrayList<String> getSelectedUris() {
        return toUriStrings(selectedMedia);
    }

    public static ArrayList<Media> getSelected() {
        return selectedMedia;
    }

    /**
     * Only the first entry whose path matches is removed. The removal happens after the loop ends,
     * so the iterator is not used after the list changes.
     */
    public static void removePendingPath(String path) {
        if (pendingMedia != null) {
            Iterator<Media> iterator = pendingMedia.iterator();
            Media found;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                found = iterator.next();
            } while (!found.path.equals(path));
            pendingMedia.remove(found);
        }
    }

    public static void removePending(Media media) {
        if (media != null) {
            removePendingPath(media.path);
        }
    }

    public static String formatDuration(long durationMs) {
        // Durations over one second go to formatTime; for example, 75000 ms gives "01:15".
        if (durationMs > 1000) {
            return formatTime(durationMs);
        }

        // Reached only for at most 1000 ms, so minutes is 0 and seconds rounds to 0 or 1: 400 ms
        // gives "00:00" and 600 ms gives "00:01".
        long minutes = durationMs / 60000;
        long seconds = Math.round(durationMs % 60000 / 1000.0f);

        StringBuilder timeBuilder = new StringBuilder();
        if (minutes < 10) {
            timeBuilder.append("").append("0");
        }
        timeBuilder.append(minutes).append(":");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);
        return timeBuilder.toString();
    }

    public static String formatTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // UTC keeps the local offset out of the result. mm:ss wraps at each hour, so 3725000 ms (1
        // h 2 min 5 s) gives "02:05".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
            return "0:00";
        }
    }
}
