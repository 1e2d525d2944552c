package com.kwai.sdk.combus.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.sdk.combus.GlobalData2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queued toasts are shown one at a time on the main thread, at least SHORT_DURATION_TIMEOUT apart;
 * interval toasts are deduplicated by their text.
 */
public class ToastUtils {

    private static final int MESSAGE_CHECK_TOAST = 1;
    private static final int MESSAGE_DELAY_SHOW_TOAST = 2;
    private static final int MESSAGE_INTERVAL_SHOW_TOAST = 3;

    /**
     * sToasts and mIntervalToasts are plain collections, touched only from main-thread posts or
     * handler messages.
     */
    private static List<Runnable> sToasts = new ArrayList<>(); // toast队列
    private static final int SHORT_DURATION_TIMEOUT = 3000;

    private static Handler sMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHECK_TOAST:
                    // Sending many CHECK messages collapses into one DELAY chain, so a single
                    // timer drains the queue.
                    sMainHandler.removeMessages(MESSAGE_CHECK_TOAST);
                    if (!sMainHandler.hasMessages(MESSAGE_DELAY_SHOW_TOAST)) {
                        sMainHandler.sendEmptyMessage(MESSAGE_DELAY_SHOW_TOAST);
                    }
                    break;
                case MESSAGE_DELAY_SHOW_TOAST:
                    if (sToasts.size() > 0) {
                        // Rescheduling before running the toast keeps the 3 s spacing; once the
                        // queue is empty the chain stops until the next CHECK.
                        sMainHandler.sendEmptyMessageDelayed(MESSAGE_DELAY_SHOW_TOAST, SHORT_DURATION_TIMEOUT);
                        Runnable toast = sToasts.remove(0);
                        toast.run();
                    }
                    // 继续检查间隔toast
                case MESSAGE_INTERVAL_SHOW_TOAST:
                    if (mIntervalToasts.size() > 0 && msg.obj != null) {
                        String key = String.valueOf(msg.obj);
                        Runnable intervalToast = mIntervalToasts.get(key);
                        if (intervalToast != null) {
                            intervalToast.run();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static Map<String, Runnable> mIntervalToasts = new HashMap<>();



    public static void showToast(Runnable toast) {
        if (toast == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The queue is changed only on the main looper, so showToast may be called from
                // any thread.
                sToasts.add(toast);
                sMainHandler.sendEmptyMessage(MESSAGE_CHECK_TOAST);
            }
        });
    }




    public static void showWelcomePopup(final String userName, final Context context) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                TextView mtv_toast = new TextView(context);
                String text = "";
                if (TextUtils.isEmpty(userName)) {
                    if (TextUtils.isEmpty(GlobalData2.getWelcomeMessage())) {
                        text = ResourceUtil.getString(context, "kwai_sdk_welcome");
                    } else {
                        text = GlobalData2.getWelcomeMessage();
                    }

                } else {
                    if (TextUtils.isEmpty(GlobalData2.getWelcomeMessage())) {
                        text = String.format(ResourceUtil.getString(context, "kwai_sdk_welcome_user"), userName);
                    } else {
                        // A custom welcome message is joined after the name with a full-width
                        // comma instead of going through the format string.
                        text = userName + "，" + GlobalData2.getWelcomeMessage();
                    }

                }
                mtv_toast.setText(text);
                mtv_toast.setGravity(Gravity.CENTER);
                mtv_toast.setPadding(ViewUtil.dp2px(36), ViewUtil.dp2px(11), ViewUtil.dp2px(36), ViewUtil.dp2px(11));
                mtv_toast.setBackgroundResource(ResourceUtil.getDrawableRes(context, "kwai_tip_bg"));
                mtv_toast.setTextColor(Color.BLACK);
                toast.setView(mtv_toast);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        showToast(toast);
    }



    public static void showToast(final Context context, final String text) {
            Runnable toast = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            };
            showToast(toast);

    }

    public static void showLongToast(final Context context, final String text){

        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        };
        showToast(toast);
    }

    //同一文本在显示期间不重复显示
    public static void showToastInterval(final Context context, final String text) {
        final Runnable toast = new Runnable() {
            @Override
            public void run() {
                final Toast toast1 = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                // getView() returns null for text toasts on newer Android versions, which would
                // throw here.
                toast1.getView().addOnAttachStateChangeListener(
                        new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                mIntervalToasts.remove(text);
                            }
                        });
                toast1.show();
            }
        };
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIntervalToasts.containsKey(text)) {
                    mIntervalToasts.put(text, toast);
                    final Message msg = sMainHandler.obtainMessage();
                    msg.obj = text;
                    msg.what = MESSAGE_INTERVAL_SHOW_TOAST;
                    sMainHandler.sendMessage(msg);
                }
            }
        });
    }
}
