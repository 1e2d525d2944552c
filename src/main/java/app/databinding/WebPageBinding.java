/*
 * Exposes typed handles to a web page screen: a TitleBar header, a RecyclerView and a
 * BridgeWebView. The constructor sets each once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.jsbridge.BridgeWebView;

import jalrotro.component.common.widget.TitleBar;

public abstract class WebPageBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final BridgeWebView webView;

    /**
     * The order is titleBar, recyclerView, webView, which matches slots 1, 2 and 3 in the
     * subclass.
     */
    public WebPageBinding(final Object bindingComponent, final View view, final int localFieldCount, final TitleBar titleBar, final RecyclerView recyclerView, final BridgeWebView webView) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.webView = webView;
    }
}
