/*
 * Base for web screens that own a GSWebView, tying its lifecycle to the activity's. Subclasses
 * assign webView, and every hook here checks it for null because it may never be set. Pause and
 * resume are forwarded to the view, and destroy hides it, blanks it unless clearOnDestroy was
 * cleared, and releases it. finish also empties the window's decor view shortly after the finish
 * call.
 */
package jalrotro.component.common.web.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.logging.AppLog;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.web.GSWebView;

public abstract class WebBaseActivity<DB extends ViewDataBinding> extends BaseBindingActivity<DB> {
    public GSWebView webView;
    /**
     * Subclasses set this to false when the current page must not be replaced by about:blank
     * during destroy.
     */
    public boolean clearOnDestroy = true;

    @Override
    public void finish() {
        ViewGroup view  = (ViewGroup) getWindow().getDecorView();
        // The removal is posted to the calling thread's looper, so it runs after super.finish()
        // has returned rather than during it.
        Handler handler = new Handler(Looper.myLooper());
        handler.post(() -> view.removeAllViews());
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView!=null){
            // Lets the web view pause its own work when the screen is not in the foreground.
            webView.onPause();
            AppLog.logDebugScoped("WebBaseActivity", "WebView onPause");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null){
            webView.onResume();
            AppLog.logDebugScoped("WebBaseActivity", "WebView onResume");
        }
    }

    @Override
    public void onDestroy() {
        if(webView!=null){
            webView.setVisibility(View.GONE);
            // Loading about:blank stops the current page before release.
            if(clearOnDestroy) {
                webView.loadUrl("about:blank");
            }
            webView.release();
        }
        super.onDestroy();
    }
}
