/*
 * Keeps a LoadingWidget and a RecyclerView of a loading list screen, both assigned once by the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.widget.LoadingWidget;

public abstract class LoadingListBinding extends ViewDataBinding {
    @NonNull
    public final LoadingWidget loadingWidget;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * loadingWidget comes before recyclerView here, the reverse of their slot order in the
     * subclass.
     */
    public LoadingListBinding(final Object bindingComponent, final View view, final int localFieldCount, final LoadingWidget loadingWidget, final RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.loadingWidget = loadingWidget;
        this.recyclerView = recyclerView;
    }
}
