/*
 * Finishes a cloud-mode gateway payment on the UI thread once PayEndReceiver has matched the end
 * message. It first claims the pendingTasks entry; if the timeout already removed it, nothing is
 * reported, so only one path decides the result. It then cancels the timeout, hides loading and
 * maps the status. A status of 0 or 1 is success with the gateway order id, 3 is a user cancel
 * (3003), and anything else is 3002 with the server message or a default text.
 */
package com.kwai.sdk.pay;

import android.text.TextUtils;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.gateway.model.TimeoutTask;
import com.kwai.sdk.gatewaypay.response.GatewayPayResponse;

class PayEndHandler implements Runnable {
    final PayEndReceiver receiver;
    final GatewayPayResponse response;

    PayEndHandler(PayEndReceiver receiver, GatewayPayResponse response) {
        this.receiver = receiver;
        this.response = response;
    }

    @Override
    public void run() {
        if (!this.receiver.pay.pendingTasks.containsKey(this.response.getTaskId())) {
            // no callback exists
            return;
        }
        TimeoutTask task = this.receiver.pay.pendingTasks.remove(this.response.getTaskId());
        GlobalData2.getMainHandler().removeCallbacks(task.getTimeoutRunnable());
        int status = response.getStatus();
        this.receiver.pay.hideLoading();
        if (status != 0 && status != 1) {
            if (status == 3) {
                receiver.pay.notifyPayFailed(3003, "用户主动取消");
            } else {
                String msg = this.response.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "支付失败";
                }
                receiver.pay.notifyPayFailed(3002, msg);
            }
            return;
        }
        receiver.pay.notifyPaySucceed(new KwaiPayResultListener.DataSucceed("", this.receiver.info.getPayInfo(), this.receiver.order.getOrderId()));
    }
}
