/*
 * Builds modal dialogs with DialogNormal.Builder for chat room flows. The join dialog and the
 * message dialog close the activity when the user declines or acknowledges, unless the activity is
 * already finishing. The retry dialog opens with its buttons disabled and counts down two
 * one-second steps on the main thread, relabelling the right button each step, then enables both
 * buttons.
 */
package app.chatroom.helper;

import android.annotation.SuppressLint;
import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.ui.dialog.DialogNormal;
import app.logging.AppLog;

import java.util.concurrent.TimeUnit;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;

public class ChatRoomDialogHelper {

    public static void showJoinCityDialog(Activity activity, CityChatRoom currentCityChatRoom, DialogNormal.ButtonClickListener doneListener) {
        new DialogNormal.Builder(activity)
                .setMessageWithEmphasis("您只能同时加入一个同城聊天室；选择继续加入，您会自动退出其他的同城聊天室", null)
                .setLeftButtonAction(activity.getString(R.string.cancel), v -> {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                })
                .setRightButtonAction("继续加入", doneListener)
                .build(true);
    }

    public static void showMessageDialog(Activity activity, String message) {
        new DialogNormal.Builder(activity)
                .setMessageWithEmphasis(message, null)
                .setRightButtonAction(activity.getString(R.string.know), v -> {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                })
                .build(true);
    }

    @SuppressLint("CheckResult")
    public static void showRetryDialog(Activity activity,
                                       String message,
                                       String leftButtonText,
                                       DialogNormal.ButtonClickListener leftListener,
                                       DialogNormal.ButtonClickListener rightListener) {
        DialogNormal dialog = new DialogNormal.Builder(activity)
                .setMessage(message)
                .setLeftButtonAction(leftButtonText, leftListener)
                .setRightButtonAction("2s后重试", rightListener)
                .create();
        // Buttons stay disabled until the countdown ends, so neither listener can run during the
        // first two seconds.
        dialog.setButtonsEnabled(false);     // 阻止操作
        dialog.show();

        // The first timer fires after one second; concatMap then relabels the button and chains a
        // second one-second timer, so the subscriber runs about two seconds after show.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(aLong -> {
                    // Each relabel checks isShowing, so a dialog dismissed during the countdown is
                    // left alone.
                    if (dialog.isShowing()) {
                        dialog.setRightButtonText("1s后重试");
                    }
                    return Observable.timer(1000, TimeUnit.MILLISECONDS);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (dialog.isShowing()) {
                        dialog.setRightButtonText("重试");
                        dialog.setButtonsEnabled(true);
                    }
                }, throwable -> AppLog.logErrorTrace("ChatRoomUserActionHelper", throwable));
    }

}
