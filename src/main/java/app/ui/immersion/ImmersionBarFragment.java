/*
 * Base fragment that turns on ImmersionBar for every subclass, with dark status-bar text, and
 * keeps a weak reference to the host activity.
 */
package app.ui.immersion;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

/**
 * 沉浸式 Fragment
 *
 */
public abstract class ImmersionBarFragment extends SimpleImmersionFragment {
    public WeakReference<Activity> activityRef;

    //初始化沉浸式
    @Override
    public void initImmersionBar() {
        // The 0.2f is the status-bar alpha that the library applies when the device cannot show
        // dark status-bar text.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //是否可以实现沉浸式，默认为true
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is held weakly, so this field never keeps it alive; readers must check
        // get() for null.
        activityRef = new WeakReference<Activity>(activity);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
