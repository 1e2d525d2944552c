/*
 * Wraps ProgressDialog as a spinner with a message that neither the back key nor an outside tap
 * can close, so the code that shows it must dismiss it.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner with a message, shown while a request runs; the back key cannot close it, only
 * dismiss.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        // With cancelable false the back key is ignored, so a request left running cannot leave
        // this dialog hanging open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so a call can be chained after the constructor.
     */
    public LoadingDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * The work is done: the dialog closes.
     */
    public void showSuccess() {
        dismiss();
    }
}
