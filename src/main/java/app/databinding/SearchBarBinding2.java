/*
 * Abstract holder for a search bar's keyword input, clear button, container and label views, fixed
 * in final fields at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding2 extends ViewDataBinding {

    @NonNull
    public final EditText keywordInput;
    @NonNull
    public final FrameLayout clearButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView searchLabel;

    /**
     * Subclasses must pass their mapped views in this parameter order; the root and
     * localFieldCount go straight to ViewDataBinding.
     */
    public SearchBarBinding2(Object bindingComponent, View root, int localFieldCount, EditText keywordInput, FrameLayout clearButton, LinearLayout container, TextView searchLabel) {
        super(bindingComponent, root, localFieldCount);
        this.keywordInput = keywordInput;
        this.clearButton = clearButton;
        this.container = container;
        this.searchLabel = searchLabel;
    }

}
