/*
 * Keeps a pool of reusable CornersWebView instances so a caller does not have to build a new one
 * each time. Every pooled view wraps its context in a MutableContextWrapper. obtain swaps in the
 * caller's context, and recycle swaps it back to GlobalData2's context so a pooled view does not
 * keep the caller's context. prewarm adds a view during the next idle moment of the current
 * thread's looper. obtain builds one on the spot only when the pool is empty.
 */
package com.kwai.sdk.combus.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalData2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CornersWebViewPool {

    private static class PoolHolder {
        private final static CornersWebViewPool INSTANCE = new CornersWebViewPool();
    }

    public static CornersWebViewPool getInstance() {
        return PoolHolder.INSTANCE;
    }

    /**
     * CopyOnWriteArrayList lets the idle handler, obtain and recycle change the list without a
     * ConcurrentModificationException.
     */
    private List<CornersWebView> webViewPool = new CopyOnWriteArrayList<>();

    private CornersWebViewPool() {
    }

    public CornersWebView obtain(Context context) {
        if (webViewPool.isEmpty()) {
            webViewPool.add(createWebView(context));
        }
        // Takes the oldest pooled view. The cast below relies on every pooled view having been
        // built by createWebView.
        CornersWebView webView = webViewPool.remove(0);
        MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
        mutableContextWrapper.setBaseContext(context);
        webView.clearHistory();
        return webView;
    }


    public void prewarm(final Context context) {
        if (webViewPool.isEmpty()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    webViewPool.add(createWebView(context));
                    // Returning false removes the idle handler after one run, so each prewarm call
                    // adds at most one view.
                    return false;
                }
            });
        }
    }

    private CornersWebView createWebView(Context context) {
        InnerSdk.setWebviewSuffix();
        return new CornersWebView(new MutableContextWrapper(context));
    }


    public void recycle(CornersWebView webView) {
        // A view that is already pooled is ignored, so recycling it twice does not put two copies
        // in the pool.
        if (webViewPool.contains(webView)) {
            return;
        }

        try {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.clearHistory();
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
            mutableContextWrapper.setBaseContext(GlobalData2.getContext());
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the view goes back to the pool even if one of the reset steps threw.
            webViewPool.add(webView);
        }
    }
}
