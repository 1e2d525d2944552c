/*
 * Declares a POST to the SMS-code path on the BLACK_TAG host. The device id is sent as the did
 * cookie, and sid, type, phone and countryCode as parameters. The response is typed as a
 * BlackTagSMSCodeResult.
 */
package com.kwai.opensdk.login;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;

public interface BlackTagSMSCodeRequest {

	@POST(path = "/pass/gamezt/sms/code", host = KwaiHttpHost.BLACK_TAG)
	KwaiHttp.KwaiHttpDescriber<BlackTagSMSCodeResult> requestSMSCode(@Cookie(value = "did") String did,
									 @Param(value = "sid") String sid,
									 @Param(value = "type") String logType,
									 @Param(value = "phone") String phone,
									 @Param(value = "countryCode") String countryCode);

}
