/*
 * Keeps the row item's four child views as final fields assigned once by the constructor. The
 * parameters run in alphabetical field order, so ItemRowBinding passes slot 4 first as
 * borderBottom and slot 1 last as title.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

public abstract class ItemRowBindingBase extends ViewDataBinding {
    @NonNull
    public final DividinglineView borderBottom;
    @NonNull
    public final TextView description;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView title;

    public ItemRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        DividinglineView borderBottom, TextView description, ImageView rightIcon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.borderBottom = borderBottom;
        this.description = description;
        this.rightIcon = rightIcon;
        this.title = title;
    }

}
