/*
 * Exposes four views of a list row as final public fields on a ViewDataBinding: a
 * DividinglineView, an icon, a title and a subtitle. Callers reach these views through the fields
 * instead of findViewById.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

public abstract class DividerItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final DividinglineView dividerLine;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
     * The views are then stored unchanged.
     */
    public DividerItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                     , DividinglineView dividerLine
                                     , ImageView iconImage
                                     , TextView titleText
                                     , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerLine = dividerLine;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
