/*
 * Callback told when a launch event is added, with its splash flag, activity and options bundle.
 */
package com.kwai.kanas.interfaces;

import android.app.Activity;
import android.os.Bundle;

public interface OnAddLaunchEventListener {

    public void onAddLaunchEvent(boolean isStartFromSplash, Activity closeActivity, Bundle launchOptionsBundle);
}
