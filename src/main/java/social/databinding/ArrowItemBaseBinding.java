/*
 * Keeps the setting row's views as final fields, filled once by a subclass constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

/**
 * Binding for a chat setting row (widget_chat_setting_item): title, subtitle, arrow, toggle and divider.
 */
public abstract class ArrowItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ImageView toggle;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * The two ImageView arguments, arrow then toggle, and the two TextView arguments, subtitle
     * then title, share types, so a swap would compile unnoticed.
     */
    public ArrowItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DividinglineView divider,
        ImageView arrow,
        ImageView toggle,
        TextView subtitle,
        TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.arrow = arrow;
        this.toggle = toggle;
        this.subtitle = subtitle;
        this.title = title;
    }
}
