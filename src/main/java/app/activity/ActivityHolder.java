/*
 * Process-wide static slots for the current activity and a change listener; nothing in this class
 * ever calls the listener.
 */
package app.activity;

import jalrotro.component.common.activity.BaseLifeActivity;

public class ActivityHolder {
    public static BaseLifeActivity activity;
    public static ActivityListener listener;

    public static BaseLifeActivity getActivity(){
        return activity;
    }

    public static boolean isActivityAlive(){
        // True only when an activity is set and its resumed flag is on.
        return activity != null && activity.resumed;
    }

    public static void setListener(ActivityListener listener){
        ActivityHolder.listener = listener;
    }

    public interface ActivityListener{
        void onActivityChanged(BaseLifeActivity activity);
    }
}
