/*
 * Keeps final references to the nine views of a list entry, from cover image and play icon to the
 * title, count, time and description texts, for a subclass that finds those views and hands them
 * to the constructor. The class adds no binding logic; rebinding and dirty-state handling are left
 * to ViewDataBinding and the concrete subclass.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListEntryBinding extends ViewDataBinding {

    // views
                @NonNull
                public final jalrotro.component.common.widget.DividinglineView dividerLine;
                @NonNull
                public final com.makeramen.roundedimageview.RoundedImageView coverImage;
                @NonNull
                public final android.widget.ImageView playIcon;
                @NonNull
                public final android.widget.TextView titleText;
                @NonNull
                public final android.widget.TextView countText;
                @NonNull
                public final android.widget.ImageView iconView;
                @NonNull
                public final android.widget.RelativeLayout infoLayout;
                @NonNull
                public final android.widget.TextView timeText;
                @NonNull
                public final android.widget.TextView descText;



    /**
     * Parameters are positional, and their order differs from the field order: infoLayout comes
     * fifth, ahead of countText and iconView, so callers must follow this list, not the
     * declarations above; four of the arguments are TextViews, which compile even if passed in the
     * wrong order.
     */
    public ListEntryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.component.common.widget.DividinglineView dividerLine
        , com.makeramen.roundedimageview.RoundedImageView coverImage
        , android.widget.ImageView playIcon
        , android.widget.TextView titleText
        , android.widget.RelativeLayout infoLayout
        , android.widget.TextView countText
        , android.widget.ImageView iconView
        , android.widget.TextView timeText
        , android.widget.TextView descText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerLine = dividerLine;
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.countText = countText;
        this.iconView = iconView;
        this.timeText = timeText;
        this.descText = descText;
    }

}
