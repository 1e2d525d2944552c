/*
 * Shows a two-button prompt or a short message. It appears either as a view added to an overlay
 * window or, when that fails and the context is an Activity, as an AlertDialog. The Builder
 * collects texts and listeners and owns the inflated view. inflateView wires the buttons to
 * dismiss(dialog), which closes the dialog, or with a null dialog detaches the overlay view and
 * calls the dismiss listener itself. showMsg hides the buttons and closes the message after two
 * seconds. showSimpleTip attaches a separate one-button tip to an Activity through ViewManager.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.util.WindowHelper;

public class TipDialog extends AlertDialog {

    public static class Builder {
        private final Context context;
        public View.OnClickListener cancelListener;
        public View.OnClickListener commitListener;
        public DialogInterface.OnDismissListener dismissListener;

        public String leftBt;
        public String rightBt;

        public String title;

        /**
         * Created lazily by getView and replaced by each inflateView call.
         */
        public View view;
        /**
         * Set only by showMsg. It makes inflateView hide both buttons and makes show schedule a
         * timed close.
         */
        private boolean isShowMsg;

        public Builder(final Context context) {
            this.context = context;
        }

        /**
         * Inflates with no dialog, so buttons of a view made here close it through the overlay
         * path in dismiss.
         */
        private View getView() {
            if (view == null) {
                inflateView(null);
            }
            return view;
        }

        /**
         * The dialog passed in is captured by the click handlers. Null means the view lives in the
         * overlay window.
         */
        private void inflateView(final TipDialog dialog) {
            view = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "live_dialog_permission"), null);
            TextView tvTitle = (TextView) view.findViewById(ResUtil.getId(context, "title"));

            tvTitle.setText(TextUtils.isEmpty(title) ? UiUtil.getString(context, "live_tip_content") : title);
            TextView commit = (TextView) view.findViewById(ResUtil.getId(context, "tv_commit"));
            TextView cancel = (TextView) view.findViewById(ResUtil.getId(context, "tv_cancel"));
            // In message mode the buttons are hidden and get no handlers. The view is closed by
            // the timer in show or, as a dialog, by an outside touch.
            if (isShowMsg) {
                commit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                return;
            }
            commit.setText(!TextUtils.isEmpty(rightBt) ? rightBt : UiUtil.getString(context, "live_commit"));
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commitListener != null) {
                        commitListener.onClick(v);
                    }
                    // Runs after the commit listener, so the listener is called before the view is
                    // detached or the dialog dismissed.
                    dismiss(dialog);
                }
            });
            cancel.setText(!TextUtils.isEmpty(leftBt) ? leftBt : UiUtil.getString(context, "live_cancel"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                    dismiss(dialog);
                }
            });

        }

        /**
         * A non-Activity context yields null. show only calls build when the context is an
         * Activity.
         */
        public TipDialog build() {
            if (context instanceof Activity) {
                TipDialog dialog = new TipDialog(context);
                inflateView(dialog);
                // inflateView runs first, so its view is the one initView later sets as content.
                // builder must be set before the dialog is shown, because initView reads
                // builder.isShowMsg.
                dialog.builder = this;
                return dialog;
            }
            return null;
        }

        public void dismiss(TipDialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            } else {
                // Overlay path: there is no dialog to fire its own dismiss listener, so
                // dismissListener is called directly with a null DialogInterface.
                WindowHelper.getInstance().detachFromWindow(getView());
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
            }
        }

        public Builder setCancelButton(String text) {
            leftBt = text;
            return this;
        }

        public Builder setCommitButton(String text) {
            rightBt = text;
            return this;
        }

        public Builder setOnCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setOnCommitListener(View.OnClickListener listener) {
            commitListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void show() {
            boolean result = false;
            final TipDialog dialog;
            // The overlay view is 300 dp wide, converted with the GameLive context, and as tall as
            // its content. Without overlay permission this path is skipped.
            if (UiUtil.canDrawOverlays(context)) {
                result = WindowHelper.getInstance().addViewToWindow(getView(), ViewUtil.dip2px(GameLive.getInstance().getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                result = false;
            }
            // The dialog fallback calls build, which inflates a fresh view bound to that dialog.
            // That view replaces any view getView created above.
            if (!result && (context instanceof Activity)) {
                dialog = build();
                dialog.show();
                result = true;
            } else {
                dialog = null;
                if (!result) {
                    Log.e("TipDialog", "can not show dialog with context");
                }
            }
            // A message that could not be shown as an overlay or a dialog becomes a toast of its
            // title.
            if (!result && isShowMsg) {
                UiUtil.showToast(title);
            }
            // After 2000 ms on the main thread the message closes. dialog is null in the overlay
            // case, so dismiss detaches the view instead.
            if (result && isShowMsg) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dismiss(dialog);

                    }
                }, 2000);
            }
        }

        public void showMsg() {
            isShowMsg = true;
            show();
        }
    }

    /**
     * With no Activity, the listener runs at once with a null view, and nothing is shown.
     */
    public static void showSimpleTip(final Activity context, final String title,
                                     final String message, String okBtn,
                                     final View.OnClickListener listener) {
        if (context == null) {
            listener.onClick(null);
            return;
        }
        final View root = LayoutInflater.from(context).inflate(
                ResourceManager.findLayoutByName(context, "live_dialog_kwai_simple_tip"), null);

        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_title"))).setText(title);
        TextView text = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_message"));
        text.setText(message);

        final TextView ok = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_ok"));

        ok.setText(okBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Both the OK button and a tap on the root call the listener and then detach root,
                // so either one closes the tip.
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        ViewManager.getInstance().attachActivity(context, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }

    private Builder builder = null;

    /**
     * Protected; Builder.build creates instances and sets builder right after.
     */
    protected TipDialog(Context context) {
        super(context);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "live_dialog_permission"), null);
        TextView title = (TextView) view.findViewById(ResUtil.getId(context, "title"));
        title.setText(context.getResources().getString(ResUtil.getString(context, "live_tip_content")));
        TextView commit = (TextView) view.findViewById(ResUtil.getId(context, "tv_commit"));
        commit.setText(builder != null && !TextUtils.isEmpty(builder.rightBt) ? builder.rightBt : context.getResources().getString(ResUtil.getString(context, "live_commit")));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null && builder.commitListener != null)
                    builder.commitListener.onClick(v);
                dismiss();
            }
        });
        TextView cancel = (TextView) view.findViewById(ResUtil.getId(context, "tv_cancel"));
        cancel.setText(builder != null && !TextUtils.isEmpty(builder.leftBt) ? builder.leftBt : context.getResources().getString(ResUtil.getString(context, "live_cancel")));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null && builder.cancelListener != null)
                    builder.cancelListener.onClick(view);
                dismiss();
            }
        });
        // Forwards the dialog's own dismissal, from a button or an outside touch, to the builder's
        // listener with the real DialogInterface.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder != null && builder.dismissListener != null)
                    builder.dismissListener.onDismiss(dialog);
            }
        });
        // Only message dialogs, which have no buttons, close on an outside touch. builder is read
        // here without a null check, so it must already be set.
        setCanceledOnTouchOutside(builder.isShowMsg);
        // The content is the view the builder inflated with this dialog, so its buttons call this
        // dialog's dismiss.
        setContentView(builder.getView());
    }

    @Override
    public void show() {
        // Content and listeners are set only after super.show(), from the builder as it stands
        // when shown.
        super.show();
        initView(getContext());
    }

}
