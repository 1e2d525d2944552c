/*
 * Gives typed access to the dialog's ten views: the answer field, close and confirm controls, a
 * layout, three question texts, a tips line, a title and a divider. Values are set from outside
 * through these fields, and the class keeps no state of its own beyond what ViewDataBinding holds.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

/**
 * Security-question dialog: three questions, an answer field, close and confirm.
 */
public abstract class PasswordDialogBinding extends ViewDataBinding {

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final LinearLayout questionLayout;

    @NonNull
    public final TextView question1;

    @NonNull
    public final TextView question2;

    @NonNull
    public final TextView question3;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView tipsText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final DividinglineView divider;

    /**
     * Only stores the arguments once the superclass has taken the component, root and local field
     * count. Six parameters are TextViews, so arguments passed in the wrong order still compile,
     * and the error only shows as text landing in the wrong view.
     */
    public PasswordDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText inputField
            , ImageView cancelButton
            , LinearLayout questionLayout
            , TextView question1
            , TextView question2
            , TextView question3
            , TextView confirmButton
            , TextView tipsText
            , TextView titleText
            , DividinglineView divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.cancelButton = cancelButton;
        this.questionLayout = questionLayout;
        this.question1 = question1;
        this.question2 = question2;
        this.question3 = question3;
        this.confirmButton = confirmButton;
        this.tipsText = tipsText;
        this.titleText = titleText;
        this.divider = divider;
    }
}
