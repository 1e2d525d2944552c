/*
 * Opens certification and reports through the router response.
 */
package com.kwai.sdk.subbus.certification;

import android.os.Bundle;

import com.kwai.sdk.combus.view.router.KwaiRouter;

public interface CertificationRouter {
    void route(Bundle bundle, KwaiRouter.RouterResponse response);
}
