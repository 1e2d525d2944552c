/*
 * Shows or hides the soft keyboard through InputMethodManager. Both methods return quietly when an
 * argument or the service is null.
 */
package app.chat.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    // hide keyboard
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding needs the window token of the focused view, so with nothing focused there is
        // nothing to hide.
        View localView = activity.getCurrentFocus();
        if (localView == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // show keyboard
    public static void showKeyboard(Context activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Focus is taken first so the input method attaches to this EditText before showSoftInput
        // is asked to open it.
        editText.requestFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(editText, 0);
        }
    }
}
