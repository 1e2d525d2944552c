/*
 * Creates a WebPageBinding from an inflated page whose root is a LinearLayout. mapBindings finds
 * the title bar header, a RecyclerView and a BridgeWebView by id, and the constructor passes them
 * to the superclass in slot order. Only a dirty flag is then tracked. invalidateAll sets it and
 * requests a rebind, executeBindings resets it, and no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.jsbridge.BridgeWebView;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.TitleBar;

public class WebPageBindingImpl extends WebPageBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Registers three ids in slots 1 to 3. The header id item_header_web becomes the TitleBar.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        WebPageBindingImpl.sViewsWithIds.put(R.id.item_header_web, 1);
        WebPageBindingImpl.sViewsWithIds.put(R.id.recycler_view, 2);
        WebPageBindingImpl.sViewsWithIds.put(R.id.webView, 3);
    }

    public WebPageBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 4 slots: root, header, recycler and web view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, WebPageBindingImpl.includedLayouts, WebPageBindingImpl.sViewsWithIds));
    }

    public WebPageBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Each slot is cast to its expected type. A layout where item_header_web is not a TitleBar
        // would fail here with a ClassCastException.
        super(dataBindingComponent, view, 0, (TitleBar) array[1], (RecyclerView) array[2], (BridgeWebView) array[3]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) array[0]).setTag(null);
        this.setRootTag(view);
        // Moves the flag from -1 to 1 and requests the first rebind.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for every variable id and stores nothing.
        return true;
    }
}
