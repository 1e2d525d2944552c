/*
 * Supplies the settings and identity data that the logging code reads. LogHandler reads the
 * database name, the maximum failed count and the retention time once when it is built. It reads
 * the send interval on every cycle and the channel on every successful batch.
 */
package com.kwai.opensdk.gamelive.log;

import com.kwai.opensdk.gamelive.data.Location;

import java.util.Map;

public interface LogConfiguration {

    //数据库名称
    String getDatabaseName();

    String getChannel();

    //获取应用的包名
    String getPackageName();

    String getDeviceId();

    int getProduct();

    //业务自定义AB实验字段
    Map<String, String> getABTestConfig();

    //地理位置
    Location getLocation();

    //服务器的时间与本地的时间之差
    Long getDeviceTimeDiff();

    LogSender createLogSender();

    int getPlatform();

    //发送日志的时间间隔
    long getLogIntervalSendTime();

    //数据库的清理日志时间，超过清理日志时间的日志认为符合删除规则
    long getLogRetentionTime();

    boolean enableLog();

    int getAppDiskUsed();

    //获取登陆用户的id
    Long getUserId();

    //获取版本名称
    String getVersionName();

    //获取app的版本号
    int getVersionCode();

    //获取应用的名称
    String getAppName();

    //最大失败次数
    int getMaxFailedCount();


}
