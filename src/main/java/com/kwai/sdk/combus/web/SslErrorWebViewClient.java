/*
 * Base WebViewClient that handles certificate errors by showing a dialog that lets the user
 * continue or stop the load. Subclasses inherit this and supply the rest of the client. All dialog
 * text comes from string resources looked up by name through ResourceUtil.
 */
package com.kwai.sdk.combus.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.util.ResourceUtil;

public abstract class SslErrorWebViewClient extends WebViewClient {
    /**
     * When true, later errors proceed at once without a dialog.
     */
    private boolean sslAccepted;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // If building or showing the dialog throws, for example because the context cannot host a
        // dialog, the load is cancelled.
        try {
            showSslErrorDialog(view.getContext(), handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.cancel();
        }
    }

    private void showSslErrorDialog(Context context, SslErrorHandler handler) {
        if (sslAccepted) {
            handler.proceed();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceUtil.getString(context, "kwai_sdk_ssl_error_tip_tile"));
        builder.setMessage(ResourceUtil.getString(context, "kwai_sdk_ssl_error_tip_content"));
        builder.setPositiveButton(ResourceUtil.getString(context, "kwai_sdk_ssl_error_positive_text"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslAccepted = false;
                // proceed lets this one load continue despite the certificate error.
                handler.proceed();
            }
        });
        builder.setNegativeButton(ResourceUtil.getString(context, "kwai_sdk_ssl_error_negative_text"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslAccepted = false;
                // cancel stops this load.
                handler.cancel();
            }
        });
        builder.show();
    }

}
