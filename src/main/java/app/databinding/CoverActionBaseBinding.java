/*
 * Exposes four views of one layout as final public fields on a ViewDataBinding: a square cover
 * image, an action button, a container and a label. A subclass looks the views up and passes them
 * to the constructor, which lets ViewDataBinding set up the root before storing each reference
 * once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.SquareImageView;

public abstract class CoverActionBaseBinding extends ViewDataBinding {
    @NonNull
    public final SquareImageView coverImage;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView labelText;

    public CoverActionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                     , SquareImageView coverImage
                                     , ImageButton actionButton
                                     , LinearLayout container
                                     , TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.actionButton = actionButton;
        this.container = container;
        this.labelText = labelText;
    }
}
