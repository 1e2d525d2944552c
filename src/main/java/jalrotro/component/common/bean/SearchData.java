/*
 * One search result entry: display text, the Intent it launches, a tag, and an untyped extra.
 */
package jalrotro.component.common.bean;

import android.content.Intent;

import app.util.AppState;

public class SearchData {
    public String text;
    public Object extra;
    public Intent intent;
    public String tag;

    /**
     * The resource string is resolved once, through the application held by AppState, so AppState
     * must already have an application when this runs.
     */
    public SearchData(int textId, Intent intent, String tag) {
        this.text = AppState.getApplication().getString(textId);
        this.intent = intent;
        this.tag = tag;
    }

    public SearchData(String text, Intent intent, String tag) {
        this.text = text;
        this.intent = intent;
        this.tag = tag;
    }
}
