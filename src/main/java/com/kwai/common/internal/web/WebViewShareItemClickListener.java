/*
 * Carries the option tapped in the share sheet; GameStyleWebView passes it on to the game's
 * listener.
 */
package com.kwai.common.internal.web;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;

/**
 * A share option was tapped in the share sheet.
 */
public interface WebViewShareItemClickListener {
    void onClick(AllInWebViewShareOption option);
}
