/*
 * Runs on the main looper. start cancels any pending run, sets the count to zero and posts the
 * first run at once. Each run injects the script and posts itself again after 200 ms. This stops
 * when the chrome client reports the script injected or after 25 attempts, which is about 25 × 200
 * = 5000 ms of retries.
 */
package com.kwai.yoda.bridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Injects the bridge script into the page, and again every interval until the page reports the
 * bridge ready or the page has finished loading.
 */
public class InjectJavaScriptBridgeTask implements Runnable {

  public static final long INTERVAL_MS = 200;
  public static final int MAX_TIMES = 25;

  public final YodaWebChromeClient mChromeClient;
  public final Handler mHandler = new Handler(Looper.getMainLooper());
  public int mTimes;

  public InjectJavaScriptBridgeTask(YodaWebChromeClient chromeClient) {
    mChromeClient = chromeClient;
  }

  public void start() {
    reset();
    mHandler.post(this);
  }

  public void reset() {
    // Removing pending posts means a new start never runs alongside an old chain of retries.
    mHandler.removeCallbacks(this);
    mTimes = 0;
  }

  @Override
  public void run() {
    // The check comes before the increment. After the 25th injection, mTimes is 25, so the next
    // run returns without injecting or posting again.
    if (mChromeClient.injected() || mTimes >= MAX_TIMES) {
      return;
    }
    mTimes++;
    mChromeClient.injectLocalJavaScriptBridge();
    mHandler.postDelayed(this, INTERVAL_MS);
  }
}
