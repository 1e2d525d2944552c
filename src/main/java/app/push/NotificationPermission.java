/*
 * Prompts the user to turn on push notifications when they are off, and keeps a key-value flag
 * that decides whether the prompt may show again. Either button clears that flag. Declining also
 * schedules a local alarm three days ahead through PushHelper, while accepting opens the system
 * settings page for this app.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.common.util.NotificationUtil;
import app.common.widget.dialog.TipDialog;
import app.storage.KvStore;

import java.util.Calendar;

import jalrotro.component.push.R;

public class NotificationPermission {

    public static String ALARM_TAG = "NOTIFICATION_ALARM";

    //检查是否开启了推送通知，未开启时弹窗提示
    public static void checkNotificationPermission(Context context) {
        boolean isNotificationEnabled = NotificationUtil.isEnabled(context);
        // The flag defaults to true, so the dialog keeps appearing until a button stores false;
        // nothing in this class sets it back to true.
        boolean isDialogAllowed = KvStore.getBoolean("notification_permission_check_dialog", true);
        if (isDialogAllowed && !isNotificationEnabled) {
            new TipDialog.Builder(context)
                    .setImage(R.drawable.bg_push_tip)
                    .setTexts("少侠, 担心错过小伙伴发来的消息?\n开启推送通知, 随时随地接收好友消息", "开启消息推送通知", "")
                    .setNegativeButton("以后再说", v -> {
                        setPermissionDialogAllowed(false);
                        scheduleReminder();
                    })
                    .setPositiveButton("马上开启", v -> {
                        setPermissionDialogAllowed(false);
                        openAppSettings(context);
                    }, true)
                    .build().show();
        }
    }

    // 打开应用设置界面
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    // 设定三天后的本地提醒
    public static void scheduleReminder() {
        Calendar nextNotice = Calendar.getInstance();
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, which still fits in an int, so the product does
        // not overflow before it is added to the current time.
        nextNotice.setTimeInMillis(nextNotice.getTimeInMillis() + 3 * 24 * 3600 * 1000);
        // The same tag serves as alarm id, title, content and extra.
        PushHelper.scheduleAlarm(ALARM_TAG, ALARM_TAG, ALARM_TAG, ALARM_TAG, nextNotice);
    }

    // 设置用户的选择，以便下次决定是否展示弹窗提示
    public static void setPermissionDialogAllowed(boolean allowed) {
        // Only the dialog buttons call this with false.
        KvStore.put("notification_permission_check_dialog", allowed);
    }
}
