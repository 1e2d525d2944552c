/*
 * Reads channel data from the zip comment of the installed package. The first trimmed line becomes
 * the channel name and each later line is split into a key and a value. Null is returned when the
 * package can't be opened or the comment is blank.
 */
package com.kwai.sdk.combus.util.channel;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * 单包多渠道：渠道信息写在安装包的 zip 注释里，第一行为渠道名，其后每行一个 key=value
 */
public class ChannelProvider {

    public static ChannelInfo getChannelInfo(Context context) {
        String comment = null;
        try (ZipFile zipFile = new ZipFile(context.getApplicationContext().getPackageResourcePath())) {
            comment = zipFile.getComment();
        } catch (IOException e) {
            return null;
        }
        if (comment == null || comment.trim().isEmpty()) {
            return null;
        }
        String[] lines = comment.trim().split("\n");
        Map<String, String> configInfo = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            // A value that itself contains '=' splits into three or more parts, so a line such as
            // a=b=c is skipped, as is a line with no '='.
            String[] keyValue = lines[i].trim().split("=");
            if (keyValue.length == 2) {
                configInfo.put(keyValue[0], keyValue[1]);
            }
        }
        return new ChannelInfo(lines[0].trim(), configInfo);
    }
}
