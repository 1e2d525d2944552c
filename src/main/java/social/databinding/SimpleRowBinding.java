/*
 * Holds the icon, the label and the root container of a simple row, for a subclass that finds
 * those views and passes them in.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleRowBinding extends ViewDataBinding {

    // views
                @NonNull
                public final android.widget.ImageView iconView;
                @NonNull
                public final android.widget.TextView labelText;
                @NonNull
                public final android.widget.LinearLayout rootLayout;



    /**
     * rootLayout comes first among the view parameters although it is declared last; each of the
     * three has its own type, so a misordered call fails to compile.
     */
    public SimpleRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.ImageView iconView
        , android.widget.TextView labelText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.labelText = labelText;
        this.rootLayout = rootLayout;
    }

}
