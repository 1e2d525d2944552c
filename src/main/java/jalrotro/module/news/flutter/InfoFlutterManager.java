/*
 * Keeps one static MethodChannel to the news page and uses it to push a refreshRedPoint call
 * carrying the account. buildMainChannel must run first on an engine; it also registers
 * JinyiChannel on that engine. A later call replaces the channel.
 */
package jalrotro.module.news.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import social.jinyi.JinyiChannel;

/**
 * The news (info) page's "main" channel. MatchFlutterManager binds it on the match engine by
 * reflection; after a role login the page is told to refresh its red point for the account.
 */
public class InfoFlutterManager {

    public static MethodChannel channel;

    public static void buildMainChannel(FlutterEngine engine) {
        JinyiChannel.registerChannel(engine);
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/main");
    }

    public static void refreshRedPoint(String account) {
        // No engine bound yet: the page reads the account when it starts.
        if (channel == null) {
            return;
        }
        // The map is sized for its single account entry.
        Map<String, Object> map = new HashMap<>(1);
        map.put("account", account);
        channel.invokeMethod("refreshRedPoint", map);
    }
}
