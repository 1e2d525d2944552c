/*
 * Fragment form of the web page container. It inflates the default web view layout and hands the
 * web view work to a YodaWebViewFragmentController created once the view exists. The LaunchModel
 * travels in the "model" argument set by create, and lifecycle callbacks are forwarded to the
 * controller after it exists.
 */
package com.kwai.yoda;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.sdk.R;
import com.kwai.yoda.controller.YodaWebViewFragmentController;
import com.kwai.yoda.model.LaunchModel;

public class YodaWebViewFragment extends Fragment {
  /**
   * Null until onViewCreated; the lifecycle forwards check for null before using it.
   */
  public YodaWebViewFragmentController mYodaContainer;

  public static YodaWebViewFragment create(LaunchModel launchModel) {
    YodaWebViewFragment yodaWebViewFragment = new YodaWebViewFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("model", launchModel);
    yodaWebViewFragment.setArguments(bundle);
    return yodaWebViewFragment;
  }

  private int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  /**
   * Pops this fragment manager's back stack; does nothing when the fragment is not attached.
   */
  public void closePage() {
    if (getFragmentManager() != null) {
      getFragmentManager().popBackStack();
    }
  }

  /**
   * Must be called only after onViewCreated, since the controller is created there and this method
   * does not check for null.
   */
  public boolean interceptBackPress() {
    return mYodaContainer.interceptBackPress();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  /**
   * Runs on each view creation, so a recreated view gets a new controller that replaces the
   * previous one.
   */
  public void onCreateYoda() {
    mYodaContainer = new YodaWebViewFragmentController(this);
    mYodaContainer.onViewCreated();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mYodaContainer != null) {
      mYodaContainer.onDestroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mYodaContainer != null) {
      mYodaContainer.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mYodaContainer != null) {
      mYodaContainer.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (mYodaContainer != null) {
      mYodaContainer.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mYodaContainer != null) {
      mYodaContainer.onStop();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onCreateYoda();
  }
}
