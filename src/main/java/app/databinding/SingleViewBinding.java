/*
 * Holds one typed reference to a layout's single container view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleViewBinding extends ViewDataBinding {
    @NonNull
    public final View container;

    public SingleViewBinding(final Object bindingComponent, final View view, final int localFieldCount, final View container) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
    }
}
