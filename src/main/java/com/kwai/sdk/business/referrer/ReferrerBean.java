/*
 * Holds one install-referrer record, with all four fields as raw strings, and turns its referrer
 * query string into a map. MiReferrerQueryImpl builds these records, passing the provider's finish
 * time as installTime.
 */
package com.kwai.sdk.business.referrer;

import com.kwai.sdk.combus.logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerBean {
    private String packageName;
    private String installTime;
    private String referrerData;
    private String startDownloadTime;

    public ReferrerBean(String packageName, String installTime, String referrerData, String startDownloadTime) {
        this.packageName = packageName;
        this.installTime = installTime;
        this.referrerData = referrerData;
        this.startDownloadTime = startDownloadTime;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取投放渠道的参数
     */
    public Map<String, String> parseReferrerParams() {
        // Splits on & and then on the first = of each pair, and URL-decodes both parts as UTF-8,
        // so + becomes a space. Pairs with no =, an empty key or an empty value are dropped.
        // Example: "src=ad%20x&flag&=v&k=&a=b=c" gives {src="ad x", a="b=c"}. A later duplicate
        // key overwrites an earlier one. referrerData must be non-null, and a malformed % escape
        // throws IllegalArgumentException out of this method.
        String[] keyValues = referrerData.split("&");
        String key, value;
        int index;
        Map<String, String> params = new HashMap<String, String>();
        for (String keyValue : keyValues) {
            index = keyValue.indexOf("=");
            if (index > 0 && index < keyValue.length() - 1) {
                try {
                    key = URLDecoder.decode(keyValue.substring(0, index), "UTF-8");
                    value = URLDecoder.decode(keyValue.substring(index + 1), "UTF-8");
                    Logger2.d("MiReferrerQuery", " key : "+key);
                    Logger2.d("MiReferrerQuery", " value : "+value);
                    params.put(key, value);
                } catch (UnsupportedEncodingException e) {
                    // The JVM always supports UTF-8, so this branch only satisfies the checked
                    // exception.
                    Logger2.d("MiReferrerQuery", " parseParam error ");
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    public String getReferrerData() {
        return referrerData;
    }

    public String getStartDownloadTime() {
        return startDownloadTime;
    }

    @Override
    public String toString() {
        return "ReferrerBean{" +
                "packageName='" + packageName + '\'' +
                ", installTime='" + installTime + '\'' +
                ", referrerData='" + referrerData + '\'' +
                ", startDownloadTime='" + startDownloadTime + '\'' +
                '}';
    }
}
