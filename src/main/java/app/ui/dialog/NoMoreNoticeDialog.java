/*
 * Shows a notice with title, content, two button labels and a "no more" checkbox from the
 * dialog_normal2 layout. Both constructors set that layout and then look up its views into public
 * fields, which callers use to set text and wire clicks. isNoMoreChecked reads the checkbox on
 * demand. show, dismiss and cancel print the stack trace of any exception and do not rethrow it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jalrotro.component.common.R;

public class NoMoreNoticeDialog extends Dialog {
    public CheckBox noMoreCheckBox;
    public TextView leftButtonText;
    public TextView rightButtonText;
    public LinearLayout buttonLayout;
    public RelativeLayout checkLayout;
    public TextView titleView;
    public TextView innerTitleView;
    public TextView contentView;
    public TextView jumpView;
    public RelativeLayout leftButtonLayout;
    public RelativeLayout rightButtonLayout;

    /**
     * Uses the NoTitleDialog style; the other constructor takes a theme but otherwise does the
     * same setup.
     */
    public NoMoreNoticeDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        setContentView(R.layout.dialog_normal2);
        initViews();
    }

    /**
     * Reads the checkbox at call time, so it reflects the user's choice only once the dialog has
     * been interacted with.
     */
    public boolean isNoMoreChecked() {
        return noMoreCheckBox.isChecked();
    }

    /**
     * Must run after setContentView, since each lookup searches the current content; it also turns
     * touch-outside cancellation on, which callers can change afterwards.
     */
    public final void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        innerTitleView = (TextView) findViewById(R.id.inner_title_textview);
        contentView = (TextView) findViewById(R.id.content_textview);
        jumpView = (TextView) findViewById(R.id.jump_textview);

        leftButtonLayout = (RelativeLayout) findViewById(R.id.rlayout_left);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.rlayout_right);
        checkLayout = (RelativeLayout) findViewById(R.id.check_layout);

        noMoreCheckBox = (CheckBox) findViewById(R.id.check_nomore_notice);
        leftButtonText = (TextView) findViewById(R.id.tv_left);
        rightButtonText = (TextView) findViewById(R.id.tv_right);
        buttonLayout = (LinearLayout) findViewById(R.id.llayout_button);
        setCanceledOnTouchOutside(true);
    }

    /**
     * GONE removes the checkbox row from layout instead of leaving an empty gap.
     */
    public void setCheckLayoutVisible(boolean isvisible) {
        if (isvisible) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setContentAndButtons(String content, String leftText, String rightText) {
        // Sets a fixed title text and grey colour; a later setTitle replaces the text but keeps
        // this colour.
        titleView.setText("提示");
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_666666));
        contentView.setText(content);
        leftButtonText.setText(leftText);
        rightButtonText.setText(rightText);

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's title view without calling super, so the window title is not set.
        titleView.setText(title);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public NoMoreNoticeDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_normal2);
        initViews();
    }
}
