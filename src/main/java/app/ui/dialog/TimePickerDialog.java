/*
 * Lets the user pick a start and an end hour on two NumberPickers showing "0:00" to "23:00". The
 * themed constructor sizes the window, fills both pickers, clears their dividers and wires Cancel
 * and Finish; the listener constructor then stores the callback and sets the initial values.
 * Finish reports both picked values to the listener and dismisses the dialog, while Cancel only
 * dismisses it. No order between the two hours is enforced here.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.TimePickerBaseBinding;
import app.logging.AppLog;

import java.lang.reflect.Field;

import jalrotro.component.common.R;

public class TimePickerDialog extends Dialog {
    public TimePickerBaseBinding binding;
    public OnTimeSetListener listener;

    public TimePickerDialog(@NonNull final Context context, OnTimeSetListener listener, int startHour, int endHour) {
        this(context, R.style.NoTitleDialog);
        this.listener = listener;
        // Runs after the chained constructor has set the 0 to 23 range, so the values land on that
        // range; values outside it are adjusted by NumberPicker rather than rejected.
        binding.numberPicker1.setValue(startHour);
        binding.numberPicker2.setValue(endHour);

    }

    public TimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_time_picker, null, false);
        setContentView(binding.getRoot());
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Index i shows as i followed by ":00", so index 9 shows "9:00" and a picker's value
        // equals the hour; the 24 labels match the 0 to 23 range.
        String[] timePool = new String[24];
        for (int i = 0; i < 24; i++) {
            timePool[i] = i + ":00";
        }
        binding.numberPicker1.setDisplayedValues(timePool);
        binding.numberPicker1.setMinValue(0);
        binding.numberPicker1.setMaxValue(timePool.length - 1);
        binding.numberPicker2.setDisplayedValues(timePool);
        binding.numberPicker2.setMinValue(0);
        binding.numberPicker2.setMaxValue(timePool.length - 1);
        hideSelectionDivider(binding.numberPicker1);
        hideSelectionDivider(binding.numberPicker2);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog.this.dismiss();
            }
        });
        binding.tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are picker indices, which equal hours 0 to 23.
                int time1 = binding.numberPicker1.getValue();
                int time2 = binding.numberPicker2.getValue();
                // A null listener is allowed; Finish then only dismisses the dialog.
                if (listener != null) {
                    listener.onTimeSet(time1, time2);
                }
                TimePickerDialog.this.dismiss();
            }
        });
    }

    // Makes the picker's selection divider transparent through reflection
    public final void hideSelectionDivider(NumberPicker picker) {
        // Only NumberPicker's own declared fields are searched; if none has that name the picker
        // is left unchanged, and the loop stops at the first match.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Failures to set the field are printed and ignored, leaving the default
                    // divider in place.
                    pf.set(picker, new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void show() {
        // Exceptions from showing are logged by message and swallowed.
        try {
            super.show();
        } catch (Exception e) {
            AppLog.logDebug(e.getMessage());
        }
    }

    /**
     * Receives the start and end hour as 0 to 23 values, exactly as picked.
     */
    public interface OnTimeSetListener {
        void onTimeSet(int startHour, int endHour);
    }
}
