/*
 * Each Builder setter forwards straight to a wrapped DialogNormal.Builder and returns this for
 * chaining, and nothing is stored here. The wrapped builder is public, so options this class does
 * not wrap can be set on it directly before build.
 */
package app.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.ui.dialog.DialogNormal;

/**
 * A tip with a picture, a bold title before the message and two buttons; built on DialogNormal.
 */
public class TipDialog {

    public static class Builder {
        public final DialogNormal.Builder builder;

        public Builder(Context context) {
            builder = new DialogNormal.Builder(context);
        }

        public Builder setImage(int imageRes) {
            builder.setIconRes(imageRes);
            return this;
        }

        /**
         * emphasis: a part of the message drawn in the emphasis colour, "" for none.
         */
        public Builder setTexts(String message, String title, String emphasis) {
            // A null or empty emphasis is passed on as null. Note the argument order: the message
            // comes before the title, both here and in the DialogNormal call.
            builder.setMessageDetails(message, title, TextUtils.isEmpty(emphasis) ? null : emphasis);
            return this;
        }

        public Builder setNegativeButton(String text, DialogNormal.ButtonClickListener listener) {
            builder.setLeftButtonAction(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogNormal.ButtonClickListener listener, boolean emphasized) {
            // Only the right button takes the emphasized flag; the left button is set without it.
            builder.setRightButtonActionEmphasized(text, listener, emphasized);
            return this;
        }

        public DialogNormal build() {
            // Every call asks the wrapped builder to create a dialog, so calling build twice gives
            // two dialogs.
            return builder.create();
        }
    }
}
