/*
 * Abstract holder of a grid, a container and a list view, each stored once in a final field by the
 * constructor; DirectoryPickerImplBinding supplies them from slots 1 to 3 in that same order. No
 * data is bound here, so the views are reached only through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Image picker page: the image grid, and over it a dimmed container holding the folder list.
 */
public abstract class DirectoryPickerBinding extends ViewDataBinding {

    @NonNull
    public final GridView gridView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ListView listView;

    public DirectoryPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , GridView gridView
            , FrameLayout container
            , ListView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.container = container;
        this.listView = listView;
    }
}
