// Stand-in for the NetEase NIS crash SDK's native callback type (com.netease.nis.crashreport.NativeCrashCallback).
package com.netease.nis.crashreport;

public interface NativeCrashCallback {
}
