/*
 * Interface through which a caller supplies the temporary scopes requested along with login, and
 * the PWFreeType operators with their PWFreeParam settings for password-free login.
 */
package com.kwai.opensdk;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.Map;

public interface GlobalConfigListener {

    /**
     * 设置全局的临时SCOPE
     * 在登录的时候，会将临时SCOPE一起申请
     * 可以动态的控制SCOPE的申请
     *
     * @return Collection
     */
    Collection<String> getTempScope();

    /**
     * 设置运营商
     *
     * @return PWFreeType[]
     */
    PWFreeType[] getPWFreeOperators();

    /**
     * 设置运营商的pwfree参数
     *
     * @return Map
     */
    Map<PWFreeType, PWFreeParam> getPWFreeParams();
}
