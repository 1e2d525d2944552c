/*
 * Builds and posts notifications from settings held in public fields, which callers set before
 * calling showNotification. On Android 8.0 and later the constructor registers a "default" channel
 * and notifications are built with the platform Notification.Builder on that channel; earlier
 * versions use NotificationCompat.Builder. Both builders copy the same fields. showNotification
 * ORs any extraFlags into the built notification and posts it under the given id through a lazily
 * fetched NotificationManager.
 */
package app.chat.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {

    /**
     * 是否设置为不可关闭，默认：false
     */
    public boolean ongoing = false;
    /**
     * 额外的notification flag，显示时按位或到notification.flags上
     */
    public int[] extraFlags;
    /**
     * 自定义的RemoteView
     */
    public RemoteViews contentView = null;
    /**
     * 点击行为
     */
    public PendingIntent contentIntent = null;
    /**
     * 提示文字，弹出时在信号条提示
     */
    public String ticker = "";
    /**
     * 优先级
     */
    public int priority = 0;  // 范围-2~2, -2是低优先级最小，2是高优先级最大
    /**
     * 设置对于相同的ID通知，是否每次都发出通知声音。
     * 如果没有设置FLAG_ONLY_ALERT_ONCE位，每次进入该通知都会发出声音。
     * 相反，如果设置了FLAG_ONLY_ALERT_ONCE位，
     * 仅在第一次通知出现时发出声音，之后再更新是不会伴有声音。
     */
    public boolean onlyAlertOnce = false;
    /**
     * 通知时间
     */
    public long when = 0;
    /**
     * 声音
     */
    public Uri sound = null;
    /**
     * 通知默认效果
     */
    public int defaults = 8;
    /**
     * 震动模式
     */
    public long[] vibratePattern = null;

    /**
     * Filled lazily by getNotificationManager and null until its first call, so read it through
     * that method.
     */
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        // 当手机版本为8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before anything is posted on it, so it is registered as
            // soon as the helper is created; registering the same id again is treated by Android
            // as an update of the existing channel.
            createDefaultChannel();// 创建渠道
        }
    }

    public void cancelAll() {
        // Removes every notification this app has posted, not only those posted by this helper.
        getNotificationManager().cancelAll();
    }

    //创建渠道
    @TargetApi(Build.VERSION_CODES.O)
    public final void createDefaultChannel() {
        // 渠道的id、渠道的名称（给用户看的）、渠道的重要程度
        String id_Default = "default";
        String name_Default = "Default_Channel";
        // Minimum importance keeps these notifications quiet; Android ignores later importance
        // changes for a channel that already exists on the device.
        int importantce = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel defaultChannel = new NotificationChannel(id_Default, name_Default, importantce);// 创建自定义渠道
        defaultChannel.canBypassDnd();//是否绕过免打扰模式
        defaultChannel.enableLights(false);//闪光
        defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
        defaultChannel.setLightColor(Color.RED);//指示灯
        defaultChannel.canShowBadge(); //桌面launcher的消息角标
        defaultChannel.enableVibration(false);//是否允许震动
        defaultChannel.getAudioAttributes();//获取系统通知响铃声音的配置
        defaultChannel.getGroup();//获取通知渠道组
        defaultChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        defaultChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
        defaultChannel.shouldShowLights();//是否会闪光

        getNotificationManager().createNotificationChannel(defaultChannel);// 创建这个渠道
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final Notification.Builder buildChannelNotification(String title,
                                                               String content,
                                                               int icon) {
        // Must equal the id registered in createDefaultChannel, because Android 8.0 and later do
        // not display a notification whose channel does not exist.
        String id = "default";
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), id);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(icon);
        builder.setOngoing(ongoing);
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        // A value of 0 means no time was set, so the builder keeps its default timestamp.
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        // defaults starts at 8; setting it to 0 skips setDefaults, so the builder keeps its own.
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        // Only this channel builder applies vibratePattern.
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }
        return builder;
    }

    //获取通知管理
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    //低版本显示
    public final NotificationCompat.Builder buildCompatNotification(String title,
                                                                    String content,
                                                                    int icon) {

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "default");
        } else {
            // Before Android 8.0 no channel id is passed.
            builder = new NotificationCompat.Builder(getApplicationContext());
            //设置通知优先级
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        //设置通知标题
        builder.setContentTitle(title);
        //设置通知内容
        builder.setContentText(content);
        //设置通知小ICON(只支持alpha图层，其实就是alpha通道<android 5.0以上状态栏中的消息提示是白色图标，版本较低是彩色图标>)
        builder.setSmallIcon(icon);
        // This replaces the PRIORITY_DEFAULT set above on older versions, so the priority field
        // always decides the final priority.
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);

        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        builder.setAutoCancel(true);
        return builder;
    }


    //通知信息
    public void showNotification(int id, String title, String content, int icon) {
        Notification notification;
        // buildChannelNotification needs API 26, so the branch picks the builder that matches the
        // running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildChannelNotification(title, content, icon).build();
        } else {
            notification = buildCompatNotification(title, content, icon).build();
        }
        if (extraFlags != null && extraFlags.length > 0) {
            // Flags are combined with OR, so passing e.g. {FLAG_NO_CLEAR, FLAG_INSISTENT} sets
            // both on top of whatever the builder produced.
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }
        // Posting again with the same id replaces the earlier notification; onlyAlertOnce decides
        // whether that update sounds again.
        getNotificationManager().notify(id, notification);
    }

}
