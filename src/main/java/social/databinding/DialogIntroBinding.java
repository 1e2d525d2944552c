/*
 * Keeps the four views of a text editing dialog: the input field, a count label, and cancel and
 * finish buttons that are TextViews. The constructor sets them once and they are read through
 * final public fields.
 */
package social.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the signature editor dialog.
 */
public abstract class DialogIntroBinding extends ViewDataBinding {
    @NonNull
    public final EditText etIntro;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvFinish;

    /**
     * tvCount, tvCancel and tvFinish share a type, so keep call sites in this argument order.
     */
    public DialogIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etIntro,
            TextView tvCount,
            TextView tvCancel,
            TextView tvFinish) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etIntro = etIntro;
        this.tvCount = tvCount;
        this.tvCancel = tvCancel;
        this.tvFinish = tvFinish;
    }
}
