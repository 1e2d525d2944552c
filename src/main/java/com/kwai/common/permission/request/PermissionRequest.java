/*
 * Declares the permission text request: a POST to /permission on the GAME host, with the caller's
 * token as the sdk_token parameter and a PermissionBean as the answer type.
 */
package com.kwai.common.permission.request;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;
import com.kwai.common.permission.bean.PermissionBean;

/**
 * 权限说明接口
 */
public interface PermissionRequest {

    @POST(path = "/permission", host = KwaiHttpHost.GAME)
    KwaiHttp.KwaiHttpDescriber<PermissionBean> requestPermissionInfo(@Param(value = "sdk_token") String sdkToken);
}
