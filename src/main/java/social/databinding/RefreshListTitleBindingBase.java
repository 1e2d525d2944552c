/*
 * Abstract data-binding base holding a list widget, a title bar and the root LinearLayout.
 * RefreshListTitleBinding fills them from mapped slots 2, 1 and 0.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;

public abstract class RefreshListTitleBindingBase extends ViewDataBinding {

    @NonNull
    public final MHRefreshListWidget listWidget;

    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Parameter order is listWidget, titleBar, rootLayout; each argument is stored unchanged.
     */
    public RefreshListTitleBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                          MHRefreshListWidget listWidget,
                                          TitleBar titleBar,
                                          LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listWidget = listWidget;
        this.titleBar = titleBar;
        this.rootLayout = rootLayout;
    }

}
