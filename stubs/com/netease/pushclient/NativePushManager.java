// Stand-in for the NetEase NGPush local alarms (com.netease.pushclient.NativePushManager): alarms are kept
// in memory; an alarm must be created and given a time before it can start.
package com.netease.pushclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativePushManager {

    public static class Alarm {
        public String title, content, extra;
        public long onceUnixtime;
        public boolean started;
    }

    public static final Map<String, Alarm> alarms = new ConcurrentHashMap<>();

    public static boolean newAlarm(String alarmId, String title, String content, String extra) {
        if (alarmId == null || alarmId.isEmpty()) return false;
        Alarm alarm = new Alarm();
        alarm.title = title;
        alarm.content = content;
        alarm.extra = extra;
        alarms.put(alarmId, alarm);
        return true;
    }

    public static boolean setOnceUnixtime(String alarmId, long unixtime) {
        Alarm alarm = alarms.get(alarmId);
        if (alarm == null || unixtime * 1000 <= System.currentTimeMillis()) return false;
        alarm.onceUnixtime = unixtime;
        return true;
    }

    public static boolean startAlarm(String alarmId) {
        Alarm alarm = alarms.get(alarmId);
        if (alarm == null || alarm.onceUnixtime == 0) return false;
        alarm.started = true;
        return true;
    }
}
