/*
 * Bridges UpgradeResultConsumer to KwaiUpgrade: when run, it passes the response's version info
 * and the consumer's silent flag into checkUpgradeDialog.
 */
package com.kwai.sdk.update;

import com.kwai.sdk.subbus.upgrade.UpgradeResponse;

class ShowUpgradeRunnable implements Runnable {
    final UpgradeResultConsumer consumer;
    final UpgradeResponse response;

    ShowUpgradeRunnable(UpgradeResultConsumer consumer, UpgradeResponse response) {
        this.consumer = consumer;
        this.response = response;
    }

    @Override
    public void run() {
        consumer.upgrade.checkUpgradeDialog(response.getVersionUpgradeInfo(), consumer.silent);
    }
}
