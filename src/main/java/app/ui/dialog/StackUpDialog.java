/*
 * Builds a bottom-anchored, full-width action sheet from a Builder's settings. The constructor
 * inflates the sheet layout, inserts an optional title row and one row per item into the root
 * LinearLayout in order, and then sets up the cancel view. Tapping a row that has a listener, or
 * the cancel view, runs the listener and then dismisses the sheet. The layouts must provide the
 * ids root, cancel and title as the casts and lookups expect.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.R;

public class StackUpDialog extends Dialog {

    public LinearLayout rootLayout;

    public StackUpDialog(@NonNull final Builder builder) {
        super(builder.context, builder.themeRes);
        // The root of layoutRes is cast to LinearLayout and must contain a LinearLayout with id
        // root and a TextView with id cancel.
        LinearLayout view = (LinearLayout) LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        setContentView(view);
        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Builder.cancelable defaults to true, so touches outside dismiss the sheet unless the
        // caller changes the field.
        this.setCanceledOnTouchOutside(builder.cancelable);
        // Rows are inserted from index 0 upward, so they appear before any children the root
        // already has; a title and two items land at indices 0, 1 and 2.
        int startIndex = 0;
        // Only null skips the title row, so an empty title still adds a blank row.
        if (builder.title != null) {
            View titleView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_stackup_title, null, false);
            addPlainItem(titleView, builder.title, startIndex++);
        }
        for(int i = 0; i < builder.items.size(); i++) {
            // Each item gets its own inflated copy of itemLayoutRes, which must contain a TextView
            // with id title.
            View actionButton = LayoutInflater.from(getContext()).inflate(builder.itemLayoutRes, null, false);
            addItemView(actionButton, builder.items.get(i).text, startIndex++, builder.items.get(i).clickListener, builder.items.get(i).emphasized);
        }
        cancel.setText(builder.cancelText);
        // The lambda keeps the builder, so cancelListener is read at click time and later changes
        // to the builder still take effect.
        cancel.setOnClickListener(v -> handleCancelClick(builder, v));
    }

    /**
     * The row gets no listener and no emphasis, so the title cannot be tapped.
     */
    public final void addPlainItem(@NonNull View view, @NonNull String text, int index) {
        addItemView(view, text, index, null, false);
    }

    /**
     * index must lie between 0 and the root's current child count, or addView rejects it.
     */
    public final void addItemView(@NonNull View view, @NonNull String text, @NonNull int index, @Nullable ViewClickListener clickListener, boolean emphasized) {
        TextView textView = view.findViewById(R.id.title);
        if(emphasized) {
            int emphasisColor = ContextCompat.getColor(getContext(), R.color.normal_dialog_emphasize_text_color);
            textView.setTextColor(emphasisColor);
        }
        textView.setText(text);
        // Without a listener the row does nothing when tapped and the sheet stays open.
        if (clickListener != null) {
            textView.setOnClickListener(v -> handleItemClick(clickListener, v));
        }
        rootLayout.addView(view, index);
    }

    /**
     * The cancel listener runs first and the sheet is dismissed in every case, including when no
     * listener is set.
     */
    private void handleCancelClick(Builder builder, View v) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(v);
        }
        this.dismiss();
    }

    private void handleItemClick(ViewClickListener clickListener, View view) {
        clickListener.onClick(view);
        this.dismiss();
    }

    public static interface ViewClickListener {
        public void onClick(View view);
    }

    /**
     * Public fields hold defaults for theme, sheet layout and row layout; the constructor reads
     * them once, so changes after building affect only later dialogs, except cancelListener.
     */
    public static class Builder {
        public Context context;
        public String title;
        public int themeRes = R.style.VerticalDialog;
        public int layoutRes = R.layout.dialog_stackup;
        public int itemLayoutRes = R.layout.dialog_stackup_item;
        public List<StackUpItem> items;
        public String cancelText;
        public ViewClickListener cancelListener;
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
            items = new ArrayList<>();
            // The default cancel label comes from resources, so the Builder needs a valid Context
            // at construction.
            cancelText = context.getString(R.string.cancel);
        }

        public Builder addItem(@NonNull String text, @Nullable ViewClickListener clickListener) {
            return addItemWithEmphasis(text, clickListener, false);
        }

        public Builder addItemWithEmphasis(@NonNull String text, @Nullable ViewClickListener clickListener, @NonNull boolean emphasized) {
            // Null or empty text is dropped without error, so the item is not added and no row is
            // built for it.
            if (!TextUtils.isEmpty(text)) {
                items.add(new StackUpItem(text, clickListener, emphasized));
            }
            return this;
        }

        /**
         * Each call builds a new sheet from the builder's current state; with false the caller
         * must call show().
         */
        public StackUpDialog buildAndShow(boolean isShow) {
            StackUpDialog dialog = new StackUpDialog(this);
            if (isShow) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * Clears only the listener: the empty text is ignored by setCancel, so the label stays.
         */
        public Builder resetCancel() {
            return setCancel("", null);
        }

        // An empty text keeps the current cancel label
        public Builder setCancel(@NonNull String text, @Nullable ViewClickListener clickListener) {
            if (!TextUtils.isEmpty(text)) {
                cancelText = text;
            }
            cancelListener = clickListener;
            return this;
        }

        /**
         * Layout and theme setters take effect only for dialogs built after the call.
         */
        public Builder setItemLayoutRes(int layoutRes) {
            itemLayoutRes = layoutRes;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setThemeRes(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }
    }

    /**
     * Holds one row's label, listener and emphasis until the constructor turns it into a view.
     */
    public static class StackUpItem {
        public String text;
        public boolean emphasized;
        public ViewClickListener clickListener;

        public StackUpItem(String text, ViewClickListener clickListener, boolean emphasized) {
            this.text = text;
            this.emphasized = emphasized;
            this.clickListener = clickListener;
        }
    }

}
