/*
 * Gives typed, final access to the twelve views of a vote editor: nine text views and three linear
 * layouts. A subclass finds these views in its layout and passes them to the constructor, which
 * stores each one in the field of the same name.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a vote being written: title, type, options and end time.
 */
public abstract class VoteBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView voteAnonymous;
    @NonNull
    public final TextView voteCheckboxTip;
    @NonNull
    public final TextView voteDel;
    @NonNull
    public final TextView voteDesc;
    @NonNull
    public final TextView voteEndTime;
    @NonNull
    public final LinearLayout voteItemEdit;
    @NonNull
    public final LinearLayout voteItemLl1;
    @NonNull
    public final LinearLayout voteItemLl2;
    @NonNull
    public final TextView voteItemTv1;
    @NonNull
    public final TextView voteItemTv2;
    @NonNull
    public final TextView voteTitle;
    @NonNull
    public final TextView voteType;

    /**
     * Arguments are positional, so a subclass must pass the views in exactly this order. Because
     * nine of them share the TextView type, a swap still compiles but binds the wrong view to a
     * field.
     */
    public VoteBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView voteAnonymous,
            TextView voteCheckboxTip,
            TextView voteDel,
            TextView voteDesc,
            TextView voteEndTime,
            LinearLayout voteItemEdit,
            LinearLayout voteItemLl1,
            LinearLayout voteItemLl2,
            TextView voteItemTv1,
            TextView voteItemTv2,
            TextView voteTitle,
            TextView voteType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.voteAnonymous = voteAnonymous;
        this.voteCheckboxTip = voteCheckboxTip;
        this.voteDel = voteDel;
        this.voteDesc = voteDesc;
        this.voteEndTime = voteEndTime;
        this.voteItemEdit = voteItemEdit;
        this.voteItemLl1 = voteItemLl1;
        this.voteItemLl2 = voteItemLl2;
        this.voteItemTv1 = voteItemTv1;
        this.voteItemTv2 = voteItemTv2;
        this.voteTitle = voteTitle;
        this.voteType = voteType;
    }
}
