/*
 * Holds the views of a time picker layout as final public fields on a ViewDataBinding: a title, a
 * row with two NumberPickers, a divider, and cancel and finish texts. TimeSelectDialogBinding
 * finds these by id and passes them in. The constructor only stores them after ViewDataBinding
 * sets up the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;

public abstract class TimePickerBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llTimeSelect;
    @NonNull
    public final NumberPicker numberPicker1;
    @NonNull
    public final NumberPicker numberPicker2;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvFinish;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final DividinglineView dividerLine;

    /**
     * Both pickers are NumberPicker, so only argument order decides which one lands in
     * numberPicker1 and which in numberPicker2.
     */
    public TimePickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                    , LinearLayout llTimeSelect
                                    , NumberPicker numberPicker1
                                    , NumberPicker numberPicker2
                                    , TextView tvCancel
                                    , TextView tvFinish
                                    , TextView tvTitle
                                    , DividinglineView dividerLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTimeSelect = llTimeSelect;
        this.numberPicker1 = numberPicker1;
        this.numberPicker2 = numberPicker2;
        this.tvCancel = tvCancel;
        this.tvFinish = tvFinish;
        this.tvTitle = tvTitle;
        this.dividerLine = dividerLine;
    }
}
