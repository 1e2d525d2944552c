/*
 * Static holder filled by register. Until register is called, getContext falls back to the
 * Application and getRoomsByTag answers null. A later register replaces both values, so the most
 * recently registered page wins.
 */
package app.chat;

import android.content.Context;

import app.list.ListState;
import app.util.AppState;

/**
 * The chat tab's room hall: its context, for the hall rows' images, and its list state, which
 * keeps each section's whole room list as an extra under the section's tag (for "more rooms").
 */
public class ChatPageHelper {
    private static Context context;
    private static ListState hallState;

    public static void register(Context pageContext, ListState listState) {
        context = pageContext;
        hallState = listState;
    }

    public static Context getContext() {
        return context != null ? context : AppState.getApplication();
    }

    public static Object getRoomsByTag(String tag) {
        return hallState == null ? null : hallState.getExtra(tag);
    }
}
