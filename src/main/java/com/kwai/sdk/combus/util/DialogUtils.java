/*
 * Builds tip overlays and dialogs on whatever activity ActivityLifecycleManager reports as
 * current. Most methods inflate a layout looked up by name through ResourceUtil, fill in the
 * title, message and button texts, and register the view with ViewManager.attachActivity.
 * showActivityTip instead adds its view straight to the window's decor view. Each button then runs
 * the caller's listener and takes the view down through detachedActivity. showCustomDialog and
 * createDialog use a platform Dialog instead. The class holds no state, so each call that finds an
 * activity builds a new view or dialog, and calls share nothing except the two singletons.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.ViewManager;

/**
 * Only static helpers and no fields. Every resource (layout, id, style) is found by its string
 * name through ResourceUtil, so renaming a resource in the layouts means changing the matching
 * string here.
 */
public class DialogUtils {

    /**
     * Inflates kwai_dialog_tip and wires only the ok and cancel buttons. Unlike showConfirmTip,
     * neither the close button nor the backdrop gets a listener here, and there is no cancel
     * callback.
     */
    public static void showTipTest(final String title, final String desc, String okText,
                                   String cancelText, final View.OnClickListener okListener) {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        Logger2.log("tip", "showTip one");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null parent means the root element's own layout_ attributes are not
        // applied; the view's size depends on the container ViewManager adds it to.
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_dialog_tip"), null);
        // The view is attached before its texts are set; the setText calls that follow still
        // update it because they run on the same thread before the next layout pass.
        ViewManager.getInstance().attachActivity(activity, view);
        TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvDesc = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        tvDesc.setText(desc);
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the view is removed, so it still sees the tip
                // on screen and can read or replace it.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                // getParent returns null once the view has been removed, and instanceof is false
                // for null. A second tap after removal therefore skips removeView instead of
                // throwing.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                // ViewManager is told about the view only after it has already been pulled out of
                // its parent by hand, and it receives a null activity rather than the current one.
                ViewManager.getInstance().detachedActivity(null, view);
            }
        });
        TextView tvCancel = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_cancel"));
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no caller callback in this method; it only tears the overlay down.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
            }
        });
    }

    /**
     * 显示一个对话框
     *
     * @param title       对话框标题
     * @param desc        对话框描述信息
     * @param okText      确认按钮文本
     * @param cancelText  取消按钮文本
     * @param okListener  确认按钮事件监听者
     * @param cancelListener  取消按钮事件监听者
     * @param closeListener 关闭按钮事件监听者
     */
    public static void showActivityTip(final String title, final String desc, final String okText,
                                       final String cancelText, final View.OnClickListener okListener,
                                       final View.OnClickListener cancelListener,
                                       final View.OnClickListener closeListener) {
        // With no current activity the call returns silently and nothing is shown; the caller gets
        // no signal.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Uses the same kwai_activity_tip_noicon layout as showCustomDialog, but here it becomes a
        // plain view laid over the window rather than a Dialog.
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_activity_tip_noicon"), null);
        // 拦截点击，避免传递到下层视图
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvDesc = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        tvDesc.setText(desc);
        View closeBtn = view.findViewById(ResourceUtil.getId(activity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is fine because the view is only ever added to the decor view, and a
                // null parent passes the cast and is caught by the check below.
                ViewGroup parent = (ViewGroup) view.getParent();
                // Detaches only while the view is still in the hierarchy, so repeated taps on
                // close after removal do nothing except run the callback again.
                if (null != parent) {
                    ViewManager.getInstance().detachedActivity(activity, view);
                }
                // Here the close callback runs after detaching, which is the opposite order to the
                // ok button below.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }

            }
        });
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok runs the callback first and then detaches, so the callback sees the tip still
                // attached.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    ViewManager.getInstance().detachedActivity(activity, view);
                }

            }
        });
        TextView tvCancel = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_cancel"));
        tvCancel.setText(cancelText);
        // Unlike the ViewManager-based methods, the view goes directly into the decor view with
        // MATCH_PARENT in both directions. It covers the whole window, and the swallowing click
        // listener above stops taps from reaching the activity content.
        Window window = activity.getWindow();
        ViewGroup root = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(view, params);
        // The cancel listener is wired after the view is already on screen. It detaches without
        // the parent check the close and ok buttons use.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                ViewManager.getInstance().detachedActivity(activity, view);
            }
        });

    }

    /**
     * 显示一个自定义样式的对话框
     *
     * @param title       对话框标题
     * @param desc        对话框描述信息
     * @param okText      确认按钮文本
     * @param cancelText  取消按钮文本
     * @param okListener  确认按钮事件监听者
     * @param cancelListener  取消按钮事件监听者
     * @param closeListener 关闭按钮事件监听者
     */
    public static void showCustomDialog(String title, String desc, String okText,
                                        String cancelText, final View.OnClickListener okListener,
                                        final View.OnClickListener cancelListener,
                                        final View.OnClickListener closeListener) {
        // Skips the dialog when there is no activity or it is finishing. Nothing is returned, so
        // the caller cannot tell whether anything appeared.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // The Dialog theme is looked up by the style name kwai_dialog.
            final Dialog dialog = new Dialog(activity,
                    ResourceUtil.getStyleId(activity, "kwai_dialog"));
            // Outside taps don't dismiss the dialog. Back-press cancelling is left at the Dialog
            // default, and that path runs none of the three listeners.
            dialog.setCanceledOnTouchOutside(false);
            if (null != dialog.getWindow()) {
                // ColorDrawable(0) has alpha 0, so the window background is fully transparent and
                // only the layout itself is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setContentView(ResourceUtil.getLayoutId(activity, "kwai_activity_tip_noicon"));
            // The layout must contain dialog_bg as a RelativeLayout; a different view type at that
            // id fails this cast. Its background is then cleared to color 0, which is transparent.
            RelativeLayout bottomSheetLayout = (RelativeLayout) dialog.findViewById(ResourceUtil.getId(activity, "dialog_bg"));
            bottomSheetLayout.setBackgroundColor(0);
            TextView tvOk = dialog.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_ok"));
            // Every button follows the same pattern: run the optional caller listener, then
            // dismiss. The dialog closes even when the listener is null.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            tvOk.setText(okText);
            TextView tvCancel = dialog.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_cancel"));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            tvCancel.setText(cancelText);
            View closeBtn = dialog.findViewById(ResourceUtil.getId(activity, "close_btn"));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            TextView tvTitle = dialog.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_title"));
            tvTitle.setText(title);
            TextView tvDesc = dialog.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_message"));
            tvDesc.setText(desc);
            // show is called only once all texts and listeners are in place, so the dialog never
            // appears half filled.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 显示一个通知
     *
     * @param title       通知标题
     * @param desc        通知描述信息
     * @param okText      确认按钮文本
     * @param cancelText  取消按钮文本
     * @param okListener  确认按钮事件监听者
     * @param cancelListener  取消按钮事件监听者
     */
    public static void showConfirmTip(final String title, final String desc, String okText,
                                       String cancelText, final View.OnClickListener okListener,
                                       final View.OnClickListener cancelListener) {

        // Returns without showing anything when there is no current activity.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Logger2.log("tip", "showTip two");
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_dialog_tip"), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        // Attaches through ViewManager before the texts and listeners are set; the views are still
        // filled in before the next frame is drawn.
        ViewManager.getInstance().attachActivity(activity, view);
        TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvDesc = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        tvDesc.setText(desc);
        View closeButton = view.findViewById(ResourceUtil.getId(activity, "close_btn"));
        // Close only removes the tip and logs. This method takes no close callback, unlike
        // showSafeTip.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "close");
            }
        });
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        // The ok callback runs first, then the view is removed from its parent and ViewManager is
        // told, then "confirm" is logged.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "confirm");
            }
        });
        TextView tvCancel = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_cancel"));
        tvCancel.setText(cancelText);
        // Cancel follows the same order as ok: callback, removal, detach, log.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "cancel");
            }
        });
        // A tap anywhere on the tip's root that isn't consumed by a child counts as cancel. It
        // runs the same cancelListener and logs "cancel", so the caller cannot tell a backdrop tap
        // from the cancel button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "cancel");
            }
        });
    }

    /**
     * 显示一个安全提示
     *
     * @param title       安全提示标题
     * @param desc        安全提示描述信息
     * @param okText      确认按钮文本
     * @param cancelText  取消按钮文本
     * @param okListener  确认按钮事件监听者
     * @param cancelListener  取消按钮事件监听者
     * @param closeListener 关闭按钮事件监听者
     */
    public static void showSafeTip(final String title, final String desc, final String okText,
                                   final String cancelText, final View.OnClickListener okListener,
                                   final View.OnClickListener cancelListener,
                                   final View.OnClickListener closeListener) {
        // Same flow as showConfirmTip, but it also accepts a close callback and wraps the build in
        // a try block.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Logger2.log("tip", "showTip two currentForegroundActivity:" + activity);
        // The try covers only inflating, lookups and wiring. The click handlers run later, outside
        // this block, so exceptions thrown by the caller's listeners are not caught here.
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "kwai_dialog_tip"), null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });
            // The attach is logged with the activity, which helps match a shown tip to the
            // activity it landed on.
            ViewManager.getInstance().attachActivity(activity, view);
            Logger2.log("tip", "showTip two attachActivity:" + activity);
            TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_title"));
            tvTitle.setText(title);
            TextView tvDesc = view.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_message"));
            tvDesc.setText(desc);
            View closeButton = view.findViewById(ResourceUtil.getId(activity, "close_btn"));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close callback runs before removal, unlike showActivityTip, where close
                    // detaches first.
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    ViewManager.getInstance().detachedActivity(null, view);
                    Logger2.log("tip", "close");
                }
            });
            TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_ok"));
            tvOk.setText(okText);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    ViewManager.getInstance().detachedActivity(null, view);
                    Logger2.log("tip", "confirm");
                }
            });
            TextView tvCancel = view.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_cancel"));
            tvCancel.setText(cancelText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    ViewManager.getInstance().detachedActivity(null, view);
                    Logger2.log("tip", "cancel");
                }
            });
            // Backdrop taps are routed to cancelListener and logged as "cancel", the same as the
            // cancel button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    ViewManager.getInstance().detachedActivity(null, view);
                    Logger2.log("tip", "cancel");
                }
            });
        } catch (Exception e) {
            // Failures are logged with the exception message and stack; the method still returns
            // normally and the caller is not told.
            Logger2.logError("tip", e.getMessage(), e);
        }
    }

    /**
     * 创建一个可点击的文本视图
     *
     * @param title       标题
     * @param desc        描述信息
     * @param okText      确认按钮文本
     * @param okListener  确认按钮事件监听者
     */
    public static View createSpannableTip(String title, String desc,
                                 String okText, View.OnClickListener okListener) {
        // Wraps plain text in a SpannableStringBuilder with no spans and delegates, so the result
        // matches createSpannableView with an unstyled message.
        SpannableStringBuilder message = new SpannableStringBuilder(desc);
        return createSpannableView(title, message, okText, okListener);
    }

    /**
     * 创建一个可点击的文本视图
     *
     * @param title       标题
     * @param message     可点击的文本内容
     * @param okText      确认按钮文本
     * @param listener    确认按钮事件监听者
     */
    public static View createSpannableView(String title, SpannableStringBuilder message,
                                               String okText, View.OnClickListener listener) {

        // Returns null when there is no current activity, so callers must check the returned view
        // before using it.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_dialog_simple_tip_withouticon"), null);
        TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvMiddle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        // LinkMovementMethod lets ClickableSpan regions in the message receive taps; without it,
        // spans in the message would be drawn but would not respond.
        tvMiddle.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color hides the colored background TextView otherwise paints
        // over a tapped span.
        tvMiddle.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvMiddle.setText(message);
        View closeBtn = view.findViewById(ResourceUtil.getId(activity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only detaches, without calling the caller's listener, so closing and
                // confirming look different to the caller.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    ViewManager.getInstance().detachedActivity(activity, view);
                }
            }
        });
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        // Ok runs the listener, then detaches through ViewManager with the real activity, but only
        // while the view still has a parent.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    ViewManager.getInstance().detachedActivity(activity, view);
                }

            }
        });
        // Attached only after the close and ok wiring, so the buttons are live by the time the tip
        // can be seen.
        ViewManager.getInstance().attachActivity(activity, view);
        // A backdrop tap runs the same listener as ok and detaches without checking the parent.
        // The caller's listener therefore fires for either action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewManager.getInstance().detachedActivity(activity, view);
            }
        });
        // Hands back the attached view so the caller can hold a reference, for example to detach
        // it later through ViewManager.
        return view;
    }

    /**
     * 显示一个简单通知
     *
     * @param title       通知标题
     * @param desc        通知描述信息
     * @param okText      确认按钮文本
     * @param listener    确认按钮事件监听者
     */
    public static View showSimpleTip(final String title, final CharSequence desc, final String okText,
                                   final View.OnClickListener listener) {
        // Returns null without an activity; otherwise the returned view is already attached.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        Logger2.log("tip", "showSimpleTip");
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_dialog_simple_tip"), null);
        TextView tvTitle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvMiddle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        // desc is a CharSequence, so any spans the caller built survive setText. The movement
        // method set next makes their clickable parts respond.
        tvMiddle.setText(desc);
        tvMiddle.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        ViewManager.getInstance().attachActivity(activity, view);
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        // Ok runs the listener, removes the view from its parent, notifies ViewManager and logs
        // "confirm".
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "confirm");
            }
        });
        // A backdrop tap calls the same listener as ok but logs "cancel". The listener cannot tell
        // the two apart, since both pass a View and this one passes the root.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "cancel");
            }
        });
        return view;
    }


    public static void showTwoButtonTip(final String title, final String desc, final View.OnClickListener okListener,
                                   final View.OnClickListener cancelListener) {
        // Passes null as cancelText, which makes showLogoTip hide the cancel button.
        showLogoTip(title, desc, null, okListener, null, cancelListener);
    }

    /**
     * 显示一个LOGO通知
     *
     * @param title       通知标题
     * @param okText      确认按钮文本
     * @param cancelText  取消按钮文本
     * @param okListener  确认按钮事件监听者
     * @param cancelListener  取消按钮事件监听者
     * @param closeListener 关闭按钮事件监听者
     */
    public static void showLogoTip(final String title, final String okText, final String cancelText,
                                   final View.OnClickListener okListener,
                                   final View.OnClickListener cancelListener,
                                   final View.OnClickListener closeListener) {
        // Returns silently when there is no current activity.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Logger2.log("tip", "showSimpleTip");
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "kwai_dialog_logo_tip"), null);
        TextView tvMiddle = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        // The title is written into the message field; this layout gets no separate title text.
        tvMiddle.setText(title);
        ViewManager.getInstance().attachActivity(activity, view);
        TextView tvOk = view.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        tvOk.setText(okText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "confirm");
            }
        });
        // TextUtils.isEmpty is true for both null and "". Either one hides the cancel button with
        // GONE and registers no cancel listener, so cancelListener is never called in that case.
        if (!TextUtils.isEmpty(cancelText)) {
            TextView tvCancel = view.findViewById(ResourceUtil.getId(activity,
                    "tv_dialog_cancel"));
            tvCancel.setText(cancelText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    ViewManager.getInstance().detachedActivity(null, view);
                }
            });
        } else {
            // GONE rather than INVISIBLE also removes the button's space, so the remaining buttons
            // lay out as if it were absent.
            view.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel")).setVisibility(View.GONE);
        }
        View closeButton = view.findViewById(ResourceUtil.getId(activity, "close_btn"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback runs first, then the view is removed and detached, and
                // "close" is logged.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewManager.getInstance().detachedActivity(null, view);
                Logger2.log("tip", "close");
            }
        });
    }

    /**
     * The callback receives the Dialog itself, so the handler can dismiss it or reuse it.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * 创建一个自定义对话框
     *
     * @param title       标题
     * @param desc        描述信息
     * @param okText      确认按钮文本
     * @param listener    确认按钮事件监听者
     */
    public static Dialog createDialog(final String title, final String desc, final String okText, final OnDialogClickListener listener) {
        // Returns null when there is no activity or it is finishing; callers must check before
        // calling show.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Built the same way as showCustomDialog: kwai_dialog style, no dismissal on outside taps,
        // and a transparent window background.
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "kwai_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        if (null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "kwai_dialog"));
        TextView tvOk = dialog.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_ok"));
        // Ok does not dismiss the dialog. Closing it is left to the listener, and with a null
        // listener the button does nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        });
        tvOk.setText(okText);

        TextView tvTitle = dialog.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_title"));
        tvTitle.setText(title);
        TextView tvDesc = dialog.findViewById(ResourceUtil.getId(activity,
                "tv_dialog_message"));
        tvDesc.setText(desc);

        // The dialog is returned without being shown; the caller must call show, and must later
        // dismiss it.
        return dialog;
    }

}
