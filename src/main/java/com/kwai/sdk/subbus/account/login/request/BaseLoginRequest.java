/*
 * Base for login requests: execute hands doExecute to a background thread through
 * KwaiUtils.runInBackground, and subclasses report back through notifyLoggedIn and notifyFailure,
 * which post to the main thread before touching the listener. The listener is held only weakly. If
 * it has been collected, success callbacks are silently dropped, while failures go straight to
 * KwaiLoginManager. showLoadingView and removeLoadingView share the loadingView field and both run
 * on the main thread, so the view is created and removed on one thread.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import java.lang.ref.WeakReference;

abstract class BaseLoginRequest {

  protected final long requestId;
  /**
   * Left null by the single-argument constructor, so every notify method checks for null as well
   * as for a cleared reference.
   */
  protected WeakReference<LoginListener> listenerRef;

  private LoadingView loadingView;

  public BaseLoginRequest(long requestId, LoginListener listener) {
    this.requestId = requestId;
    this.listenerRef = new WeakReference<>(listener);
  }

  public BaseLoginRequest(long requestId) {
    this.requestId = requestId;
  }

  public void execute() {
    KwaiUtils.runInBackground(new Runnable() {
      @Override
      public void run() {
        doExecute(requestId);
      }
    });
  }

  /**
   * Runs on the background thread started by execute. Implementations should end in a notify call
   * so the listener or the manager hears the outcome.
   */
  protected abstract void doExecute(final long requestId);

  protected final void removeLoadingView() {
    KwaiUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (loadingView != null) {
          loadingView.removeSelf();
          loadingView = null;
        }
      }
    });
  }

  protected final void showLoadingView() {
    KwaiUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // This guard keeps repeated calls from stacking a second loading view over the first.
        if (loadingView == null) {
          loadingView = LoadingView.show(ActivityLifecycleManager.getInstance().getCurrentActivity(),
              false);
        }
      }
    });
  }

  protected final void notifyLoggedIn(final boolean rememberUserClicked) {
    // The reference is checked here and again inside the posted Runnable, because the listener can
    // be collected between posting and running.
    if (listenerRef == null || listenerRef.get() == null) {
      return;
    }
    KwaiUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (listenerRef != null && listenerRef.get() != null) {
          listenerRef.get().onLoginFinish(rememberUserClicked);
        }
      }
    });
  }

  protected final void notifyFailure(final int errorCode) {
    // With no live listener, the manager hears of the failure at once, on the calling thread
    // rather than the main thread.
    if (listenerRef == null || listenerRef.get() == null) {
      KwaiLoginManager.getInstance().onLoginFail(requestId, errorCode);
    } else {
      KwaiUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          // the manager only hears of the failure when the listener asks for it
          if (listenerRef != null && listenerRef.get() != null) {
            if (listenerRef.get().onLoginError(errorCode)) {
              KwaiLoginManager.getInstance().onLoginFail(requestId, errorCode);
            }
          }
        }
      });
    }
  }
}
