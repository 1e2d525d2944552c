/*
 * Cloud-data listener that startCloudPay registers for one pending gateway payment. It accepts
 * only the pay end command and parses its data into a GatewayPayResponse. It ignores messages for
 * another order id, or for another task id when one is set. On a match it unregisters itself and
 * hands the response to PayEndHandler on the UI thread. There, the pendingTasks entry decides
 * whether the result still counts.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.kwai.sdk.combus.cloudgame.CloudReceivedDataListener;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.gateway.model.GatewayOrder;
import com.kwai.sdk.gatewaypay.response.GatewayPayResponse;
import com.kwai.sdk.pay.model.CashierPayInfo;

class PayEndReceiver implements CloudReceivedDataListener {
    final GatewayPay pay;
    final GatewayOrder order;
    final long taskId;
    final CashierPayInfo info;

    PayEndReceiver(GatewayPay pay, GatewayOrder order, long taskId, CashierPayInfo info) {
        this.pay = pay;
        this.order = order;
        this.taskId = taskId;
        this.info = info;
    }

    @Override
    public boolean isAcceptedCmd(String cmd) {
        return "KWAI.CGAME.PAY.END".equals(cmd);
    }

    @Override
    public void onCloudReceivedData(String cmd, String data) {
        if ("KWAI.CGAME.PAY.END".equals(cmd)) {
            GatewayPayResponse response = new Gson().fromJson(data, GatewayPayResponse.class);
            if (!this.order.getOrderId().equals(response.getOrderId())) {
                // not ours
                return;
            }
            // A taskId of -1 turns off task id matching, so the order id alone identifies the
            // message.
            if (this.taskId != -1 && !String.valueOf(this.taskId).equals(response.getTaskId())) {
                // not ours
                return;
            }
            CloudRunMode.removeKwaiCloudReceivedDataListener(this);
            KwaiUtils.runOnUiThread(new PayEndHandler(this, response));
        }
    }
}
