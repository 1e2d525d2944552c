/*
 * Contract for one provider of the phone-number login flow: set up with an activity and a
 * PWFreeParam, fetch phone info and a token through listener callbacks, then release.
 */
package com.kwai.opensdk.phonelogin.pwfree;

import android.app.Activity;

import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.base.GetTokenListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface BasePWFree {
    public void init(Activity activity, PWFreeParam param);

    public void getPhoneInfo(GetPhoneListener listener);

    public void getToken(GetTokenListener listener);

    public void release();

    public PWFreeParam getParam();

    public PWFreeType getType();
}
