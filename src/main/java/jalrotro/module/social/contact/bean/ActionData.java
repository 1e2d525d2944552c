package jalrotro.module.social.contact.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.util.AppState;

public class ActionData {
    public int icon;
    public String iconUrl;
    public String name;
    public int requestCode;
    public Intent intent;
    public int rightIcon;
    public boolean showOnlineIv;

    /**
     * Builds an entry from resource ids; the name string is resolved right away from the
     * application resources, so nameRes must be a valid string resource id.
     */
    public ActionData(int icon, int nameRes, Intent intent, int requestCode) {
        this.icon = icon;
        this.name = AppState.getApplication().getResources().getString(nameRes);
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public ActionData(String url, String name, Intent intent, int requestCode) {
        this.iconUrl = url;
        this.name = name;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    /**
     * A nonzero requestCode routes through startActivityForResult, but only when the context is an
     * Activity; any other context, or code 0, falls back to a plain start.
     */
    public void startActivity(Context context) {
        if (context instanceof Activity && requestCode != 0) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
