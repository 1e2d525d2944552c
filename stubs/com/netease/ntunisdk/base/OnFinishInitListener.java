// Stand-in for the NetEase UniSDK init callback (com.netease.ntunisdk.base.OnFinishInitListener).
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
