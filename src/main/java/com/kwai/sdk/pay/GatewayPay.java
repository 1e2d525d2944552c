/*
 * Gateway payment. It parses the pay param into a GatewayOrder and fails with 1005 on bad params
 * or when there is no foreground activity. Otherwise it either opens the gateway pay screen and
 * forwards its results, or, in cloud run mode, sends the order over the cloud channel on a
 * background thread. In the cloud path, startCloudPay registers a PayEndReceiver and a 30 000 ms
 * timeout together in pendingTasks. Whichever finishes first removes the entry, and the other then
 * does nothing, so the purchase is reported once.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.VersionUtils;
import com.kwai.sdk.gateway.model.GatewayOrder;
import com.kwai.sdk.gateway.model.TimeoutTask;
import com.kwai.sdk.gatewaypay.ui.GatewayPayActivity;
import com.kwai.sdk.pay.model.CashierPayInfo;

import java.util.HashMap;
import java.util.Map;

public class GatewayPay extends KwaiPay {

    /**
     * Keyed by String.valueOf(taskId), which matches the string task id that PayEndHandler looks
     * up. An entry present means the cloud payment is still waiting for an end message or its
     * timeout.
     */
    final Map<String, TimeoutTask> pendingTasks = new HashMap<String, TimeoutTask>();

    @Override
    protected void doPay(final CashierPayInfo info) {
        final GatewayOrder orderParam = info.parsePayParam(orderParser);
        // parsePayParam with orderParser yields null when the JSON could not be parsed.
        if (orderParam == null) {
            notifyPayFailed(1005, "支付参数错误");
            return;
        }
        Logger2.debug("GatewayPay", " orderParam :" + orderParam);
        Activity activity = ActivityLifecycleManager.getInstance()
                .getCurrentActivity();
        if (activity == null) {
            // Releases any coupon held for this server order before failing. releaseCoupon returns
            // early when no coupon was chosen.
            releaseCoupon(orderParam.getOrderId());
            notifyPayFailed(1005, "无法找到前台界面");
            return;
        }
        if (CloudRunMode.isOn()) {
            sendCloudPay(info);
        } else {
            GatewayPayActivity.startPay(activity, info, orderParam, new KwaiPayResultListener() {
                @Override
                public void onPaySucceed(KwaiPayResultListener.DataSucceed data) {
                    GatewayPay.this.notifyPaySucceed(data);
                }

                @Override
                public void onPayFailed(KwaiPayResultListener.DataFailed data) {
                    notifyPayFailed(data.errcode, data.msg);
                }
            });
        }
    }

    private final CashierPayInfo.StringParser<GatewayOrder> orderParser = new CashierPayInfo.StringParser<GatewayOrder>() {
        @Override
        public GatewayOrder parse(String payParam) {
            // Strips one level of JSON string quoting. For example, the text "{\"a\":1}" with its
            // outer quotes loses them and unescapes to {"a":1}. The length check leaves a bare
            // pair of quotes untouched.
            String paramStr = payParam;
            if (paramStr.startsWith("\"") && paramStr.endsWith("\"") && paramStr.length() > 2) {
                paramStr = paramStr.substring(1, paramStr.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            try {
                return new Gson().fromJson(paramStr, GatewayOrder.class);
            } catch (Exception e) {
                Logger2.error("GatewayPay", Log.getStackTraceString(e));
                return null;
            }
        }
    };

    @Override
    String buildExtraJson() {
        JsonObject object = new JsonObject();
        // Sent as the last field of the order request by requestOrder.
        object.addProperty("payVersion", 0);
        object.addProperty("providerCode", 0);
        return object.toString();
    }

    @Override
    int buildPayType() {
        // Pay type 1 tags the analytics events and the coupon desk request for this flow.
        return 1;
    }

    private void sendCloudPay(final CashierPayInfo info) {
        // The send runs off the main thread. Failure and success callbacks themselves hop back to
        // the UI thread.
        KwaiUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                GatewayOrder orderParam = info.parsePayParam(orderParser);
                // The pair's first value is the task id used to match the end message. The second
                // is the payload sent on the channel.
                Pair<Long, String> p = ((GatewayOrder)info.parsePayParam(orderParser)).toCloudSendData();
                Logger2.debug("GatewayPay", "info.payOrder.toCloudSendString() :" + orderParam.toCloudSendData());
                boolean success = CloudRunMode.sendData("KWAI.CGAME.PAY", p.second);
                if (!success) {
                    // A false return from sendData ends the purchase with 3002, and no listener or
                    // timeout is registered.
                    notifyPayFailed(3002, "pay fail");
                } else {
                    payWithVersionCheck(p.first, info);
                }
            }
        });
    }

    private void payWithVersionCheck(long taskId, CashierPayInfo cashierInfo) {
        // The result of comparing the fixed version string with the host app version picks between
        // waiting for an end message and reporting success at once.
        if (VersionUtils.compareVersion("9.8.30", CloudRunMode.getAppVersion()) >= 0) {
            startCloudPay(taskId, cashierInfo);
        } else {
            paySucceedDirectly(cashierInfo);
        }
    }

    private void paySucceedDirectly(CashierPayInfo cashierInfo) {
        GatewayOrder order = cashierInfo.parsePayParam(orderParser);
        notifyPaySucceed(new KwaiPayResultListener.DataSucceed("", cashierInfo.getPayInfo(), order.getOrderId()));
    }

    private void startCloudPay(final long taskId, final CashierPayInfo info) {
        final GatewayOrder order = info.parsePayParam(orderParser);
        // treated as success when no pay end message arrives in time
        Runnable r = new Runnable() {
            @Override
            public void run() {
                GatewayPay.this.hideLoading();
                // Removing the entry first means a PayEndHandler that runs later finds no key and
                // returns. The receiver is also detached, so no further end messages arrive.
                TimeoutTask task = GatewayPay.this.pendingTasks.remove(String.valueOf(taskId));
                if (task != null) {
                    CloudRunMode.removeKwaiCloudReceivedDataListener(task.getListener());
                }
                KwaiPayResultListener.DataSucceed paySucceed = new KwaiPayResultListener.DataSucceed("", info.getPayInfo(), order.getOrderId());
                notifyPaySucceed(paySucceed);
            }
        };
        // PayEndHandler cancels this runnable through removeCallbacks when the end message comes
        // first.
        KwaiUtils.postToMainDelayed(r, 30 * 1000L);
        showLoading();
        PayEndReceiver l = new PayEndReceiver(this, order, taskId, info);
        TimeoutTask timeout = new TimeoutTask(r, l);
        // The timeout and the listener are stored together so that whichever completes first can
        // clean up the other.
        pendingTasks.put(String.valueOf(taskId), timeout);
        CloudRunMode.addKwaiCloudReceivedDataListener(l);
    }
}
