// Stand-in for com.netease.ntunisdk.base.SdkMgr (NetEase UniSDK base): the share entry point. No
// share platform is installed on this device, so platforms are reported missing and a share ends
// unshared.
package com.netease.ntunisdk.base;

public class SdkMgr {

    public interface ShareListener {
        void onShareFinished(boolean success);
    }

    private static final SdkMgr INSTANCE = new SdkMgr();

    private ShareListener shareListener;

    public static SdkMgr getInst() {
        return INSTANCE;
    }

    public void setShareListener(ShareListener listener, int threadType) {
        this.shareListener = listener;
    }

    public boolean ntHasPlatform(String platform) {
        return false;
    }

    public void ntShare(ShareInfo shareInfo) {
        if (shareListener != null) {
            shareListener.onShareFinished(false);
        }
    }
}
