/*
 * Abstract holder for one web view, set once through the constructor so subclasses can pass the
 * view mapped from their layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.web.GSWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final GSWebView webView;

    public WebViewBinding(Object bindingComponent, View root, int localFieldCount, GSWebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }

}
