/*
 * Holds the views of a commit screen as public final fields: a button, a title bar, a recycler
 * view and a proxy for a view stub. Subclasses fill all four in through the single constructor.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DynamicCommitBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final jalrotro.component.common.widget.TitleBar titleBar;
    @NonNull
    public final jalrotro.component.common.widget.CustomRecyclerView recyclerView;

    public DynamicCommitBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button button
            , jalrotro.component.common.widget.TitleBar titleBar
            , jalrotro.component.common.widget.CustomRecyclerView recyclerView
            , androidx.databinding.ViewStubProxy viewStub
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.viewStub = viewStub;
    }

    /**
     * Proxy for a layout that is not inflated yet; it is declared after the constructor, but
     * because it is final it is still assigned exactly once there.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
}
