/*
 * Abstract binding storing final references to three views of one layout: a RecyclerView, a
 * ConstraintLayout root and a TextView. The constructor forwards its first three arguments to
 * ViewDataBinding and copies the views into their fields.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TeamGroupBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView allGroupUserRv;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView teamGroupTitle;

    /**
     * The root is the middle view argument, in alphabetical field order.
     */
    public TeamGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView allGroupUserRv
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView teamGroupTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allGroupUserRv = allGroupUserRv;
        this.rootLayout = rootLayout;
        this.teamGroupTitle = teamGroupTitle;
    }

}
