/*
 * Shows update notes in a scrolling text area, with a dismiss row (secondRow) and a confirm row
 * (thirdRow). A forced dialog hides the dismiss row and cannot be cancelled by back press or
 * outside taps. After calling the listener, the confirm row keeps a forced dialog open. Neither
 * row reacts to taps until setConfirmListener has wired them.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.ProfileBaseBinding;

import jalrotro.component.common.R;

public class UpdateDialog extends Dialog {
    public ProfileBaseBinding binding;
    public boolean forced;

    public UpdateDialog(Context context, String updateInfo, boolean forced) {
        super(context, R.style.NoTitleDialog);
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_update, null, false);
        setContentView(binding.getRoot());

        // The movement method lets long notes scroll inside the text view instead of being cut
        // off.
        binding.nameText.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.nameText.setText(updateInfo);

        if (forced) {
            binding.secondRow.setVisibility(View.GONE);
            binding.thirdRow.setVisibility(View.VISIBLE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            binding.secondRow.setVisibility(View.VISIBLE);
            binding.thirdRow.setVisibility(View.VISIBLE);
        }
        // Read later by the confirm row's click handler to decide whether to dismiss.
        this.forced = forced;

        // Forced: only thirdRow is visible, so it takes the single-button background and the
        // separator is hidden. Not forced: both rows show, with the separator between them.
        if (binding.secondRow.getVisibility() == View.VISIBLE && binding.thirdRow.getVisibility() == View.VISIBLE) {
            binding.separatorView.setVisibility(View.VISIBLE);
        } else if (binding.secondRow.getVisibility() == View.VISIBLE && binding.thirdRow.getVisibility() == View.GONE) {
            binding.secondRow.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
            binding.separatorView.setVisibility(View.GONE);
        } else if (binding.secondRow.getVisibility() == View.GONE && binding.thirdRow.getVisibility() == View.VISIBLE) {
            binding.thirdRow.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
            binding.separatorView.setVisibility(View.GONE);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener listener) {
        // Each call replaces both click handlers.
        binding.secondRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
        binding.thirdRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the row still dismisses a dialog that is not forced.
                if (null != listener) {
                    listener.onConfirm();
                }
                if (!forced) {
                    UpdateDialog.this.dismiss();
                }
            }
        });
    }
}
