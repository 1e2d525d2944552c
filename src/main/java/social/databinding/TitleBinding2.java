/*
 * Holds the outer layout and the title text of a topic group title, both stored once in final
 * fields by the constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a topic group title.
 */
public abstract class TitleBinding2 extends ViewDataBinding {
    /**
     * A field of its own, separate from getRoot(), which returns the _root view passed to the
     * constructor.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvTitle;

    public TitleBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout root,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.tvTitle = tvTitle;
    }
}
