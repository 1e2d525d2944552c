/*
 * Declares the app-upgrade calls: check for a new version (manually or not), download the package
 * described by a VersionUpgradeInfo with or without a further check, set the check interval, and
 * install the downloaded package. EMPTY implements every one of them by writing a log line and
 * nothing more.
 */
package com.kwai.sdk.subbus.upgrade;

import com.kwai.sdk.combus.logging.Logger2;

public interface IUpgrade {
     /**
      * Lets callers make upgrade calls when no implementation is present. Nothing is checked,
      * downloaded or installed; each method only logs.
      */
     IUpgrade EMPTY = new IUpgrade() {

        @Override
        public void download(VersionUpgradeInfo upgradeInfo) {
            Logger2.log("IUpgrade", "download");
        }

        @Override
        public void checkUpgrade(boolean isManual) {
            Logger2.log("IUpgrade", "checkUpgrade emptyimpl");
        }

        @Override
        public void setCheckUpgradeInterval(long millis) {
            Logger2.log("IUpgrade", "setCheckUpgradeInterval");
        }

        @Override
        public void installDownloadedPackage() {
            Logger2.log("IUpgrade", "installDownloadedPackage emptyimpl");
        }

        @Override
        public void downloadWithoutCheck(VersionUpgradeInfo upgradeInfo) {
            Logger2.log("IUpgrade", "downloadWithCheck");
        }
    };

    /**
     * 检查更新
     */
    public void checkUpgrade(boolean isManual);

    /**
     * 下载最新的更新包
     */
    public void download(VersionUpgradeInfo upgradeInfo);

    /**
     * 下载最新的更新包，不需要再校验
     */
    public void downloadWithoutCheck(VersionUpgradeInfo upgradeInfo);

    /**
     * 配置校验间隔
     */
    public void setCheckUpgradeInterval(long millis);

    public void installDownloadedPackage();

}
