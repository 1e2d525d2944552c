/*
 * onCreate reads an optional ResultReceiver and the PrepayResult from the Intent, then loads the
 * payment URL. Every outcome goes through finishWith, which runs once, sets a RESULT_OK result
 * carrying RESULT_CODE, reports a mapped code to the receiver and finishes.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.web.PayUrlInterceptor;
import com.kwai.sdk.gatewaypay.response.PrepayResult;

/**
 * H5支付页：打开预下单返回的支付地址，微信、支付宝的跳转交给 PayUrlInterceptor。
 * 页面跳转到带 RESULT_CODE 参数的地址时结束（1 成功，其他为失败）；返回键为取消（3021）
 */
public class GatewayH5PayActivity extends Activity {
    private static final int RESULT_CODE_CANCEL = 3021;

    private WebView webView;
    private ResultReceiver resultReceiver;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = getIntent().getParcelableExtra("result_receiver");
        PrepayResult prepay = (PrepayResult) getIntent().getSerializableExtra("prepay_response");
        // Without a payment URL there is nothing to load, so the page reports cancel at once and
        // webView stays null.
        if (prepay == null || prepay.providerConfig == null) {
            finishWith(RESULT_CODE_CANCEL);
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation whose query has RESULT_CODE ends the page. "?RESULT_CODE=1" is
                // success, while "?RESULT_CODE=abc" fails to parse and becomes 4.
                String code = Uri.parse(url).getQueryParameter("RESULT_CODE");
                if (code != null) {
                    try {
                        finishWith(Integer.parseInt(code));
                    } catch (NumberFormatException e) {
                        finishWith(4);
                    }
                    return true;
                }
                return PayUrlInterceptor.getInstance().getListener().shouldOverrideUrlLoading(view, url);
            }
        });
        setContentView(webView);
        webView.loadUrl(prepay.providerConfig);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CODE_CANCEL);
    }

    private void finishWith(int resultCode) {
        // Guards against a second finish, such as a back press after a RESULT_CODE redirect, so
        // the receiver hears only one outcome.
        if (finished) {
            return;
        }
        finished = true;
        Intent data = new Intent();
        data.putExtra("RESULT_CODE", resultCode);
        // The Activity result is always RESULT_OK, and the outcome travels only in the RESULT_CODE
        // extra.
        setResult(RESULT_OK, data);
        if (resultReceiver != null) {
            // Cancel (3021) sends 0 with no bundle. Success (1) sends 1 with a bundle holding
            // RESULT_CODE. Every other code, including the 4 from a bad parameter, sends 4 with no
            // bundle.
            if (resultCode == RESULT_CODE_CANCEL) {
                resultReceiver.send(0, null);
            } else if (resultCode == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESULT_CODE", resultCode);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(4, null);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate ended early.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
