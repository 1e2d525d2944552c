/*
 * Permission explanation dialog sized from the screen; the button simply dismisses it, and every
 * dismissal is routed to the listener.
 */
package app.policy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.util2.ScreenUtil;

import com.netease.xyqhelp.R;

public class PermissionTipDialog extends Dialog {
    public PermissionTipListener listener;

    public PermissionTipDialog(Context context, PermissionTipListener listener) {
        super(context, R.style.permission_tip_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_permission_tip);

        // 80% of the width and 64% of the height cached in ScreenUtil; e.g. 1080x2340 gives
        // 864x1497.
        getWindow().getAttributes().width  = (int) (ScreenUtil.screenWidth * 0.8f);
        getWindow().getAttributes().height = (int) (ScreenUtil.screenHeight * 0.64f);

        findViewById(R.id.know_btn).setOnClickListener(v -> onKnowClicked(v));
        // Back press and the button both end up here, so the listener must be non-null.
        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    private void onKnowClicked(View v) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog){
        listener.onDismiss();
    }

    public interface PermissionTipListener{
        void onDismiss();
    }
}
