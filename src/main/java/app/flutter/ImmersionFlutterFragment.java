/*
 * FlutterFragment that forwards lifecycle and visibility callbacks to a SimpleImmersionProxy for
 * status-bar handling. It also tracks a status so that detaching from the engine only goes through
 * between onCreateView and onDetach. status starts at 0, becomes 1 in onCreateView and 2 in
 * onDetach.
 */
package app.flutter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

import io.flutter.embedding.android.FlutterFragment;

public class ImmersionFlutterFragment extends FlutterFragment implements SimpleImmersionOwner {
    private final SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);
    /**
     * 0 before a view is created, 1 once the view exists, 2 after onDetach.
     */
    private int status = 0;


    @Override
    public void detachFromFlutterEngine() {
        // Calls made before onCreateView or after onDetach are ignored.
        if (status == 1) {
            super.detachFromFlutterEngine();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }


    /**
     * Intentionally empty: no bar settings are applied here, although immersionBarEnabled returns
     * true.
     */
    @Override
    public void initImmersionBar() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        status = 1;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }


    @Override
    public void onDetach() {
        status = 2;
        super.onDetach();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }
}
