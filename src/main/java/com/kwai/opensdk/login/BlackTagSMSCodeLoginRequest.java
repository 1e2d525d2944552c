/*
 * Declares through annotations a POST to the mobile-code login path on the BLACK_TAG host. The
 * device id is sent as the did cookie and the other four arguments as named parameters. The
 * response is typed as a BlackTagSMSCodeLogin.
 */
package com.kwai.opensdk.login;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;

public interface BlackTagSMSCodeLoginRequest {

	@POST(path = "/pass/gamezt/login/mobileCode", host = KwaiHttpHost.BLACK_TAG)
	KwaiHttp.KwaiHttpDescriber<BlackTagSMSCodeLogin> blackTagSMSCodeLogin(@Cookie(value = "did") String did,
									 @Param(value = "sid") String sid,
									 @Param(value = "phone") String phone,
									 @Param(value = "countryCode") String countryCode,
									 @Param(value = "smsCode") String smsCode);

}
