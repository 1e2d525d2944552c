/*
 * The debug log panel: it inflates its layout into itself, shows entries in a vertical
 * RecyclerView with an optional divider, and exposes a cancel button. Appending and clearing are
 * posted to the UI thread, so the backing list changes only there, and each change is then handed
 * back to the adapter. Every touch is consumed, and a quick tap becomes a click.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class LogcatFloatingView extends FloatingView {

  public RecyclerView mRecyclerView;
  public View mCancelButton;
  public LogInfoItemAdapter mAdapter;
  /**
   * The adapter holds this same list by reference; it is changed only inside the UI-thread
   * runnables.
   */
  public List<LogInfoItem> mInfoItemList = new ArrayList<>();

  public LogcatFloatingView(Context context) {
    super(context);
    // Must run before the adapter is set, because this call assigns mRecyclerView.
    layoutInflateXml(context, R.layout.layout_logcat_float_window);
    mAdapter = new LogInfoItemAdapter(context);
    mRecyclerView.setAdapter(mAdapter);
  }

  private void layoutInflateXml(Context context, int layoutId) {
    FrameLayout.inflate(context, layoutId, this);
    mRecyclerView = findViewById(R.id.logcat_recyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.logcat_divider);
    // If the drawable is missing, no divider decoration is added at all.
    if (drawable != null) {
      itemDecoration.setDrawable(drawable);
      mRecyclerView.addItemDecoration(itemDecoration);
    }
    mCancelButton = findViewById(R.id.cancel_btn);
  }

  public void appendLogInfoItem(final LogInfoItem logInfoItem) {
    Utils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mInfoItemList.add(logInfoItem);
        // Each append rebinds the whole list instead of notifying a single inserted row.
        mAdapter.setData(mInfoItemList);
      }
    });
  }

  public void clearLogInfos() {
    Utils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mInfoItemList.clear();
        mAdapter.setData(mInfoItemList);
      }
    });
  }

  public View getCancelButton() {
    return mCancelButton;
  }

  public RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mLastTouchDownTime = SystemClock.elapsedRealtime();
          break;
        case MotionEvent.ACTION_UP:
          // Example: down at 1000 ms and up at 1120 ms gives 120 < 150, which is a click; a 200 ms
          // hold is ignored.
          if (SystemClock.elapsedRealtime() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD) {
            performClick();
          }
          break;
        default:
          break;
      }
    }
    // Returning true for ACTION_DOWN is what makes the matching ACTION_UP reach this method.
    return true;
  }

}
