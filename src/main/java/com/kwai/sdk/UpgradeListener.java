/*
 * Upgrade events for a game-drawn upgrade UI: the offer with its download status, later status
 * refreshes, download errors and install failures.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

/**
 * 游戏自定义升级界面时接收升级事件
 */
public interface UpgradeListener {
    void showUpgradeView(VersionUpgradeInfo upgradeInfo, DownStatus downStatus);

    void refreshStatus(DownStatus downStatus);

    void downloadError(int code, String msg);

    void installFail(String msg);
}
