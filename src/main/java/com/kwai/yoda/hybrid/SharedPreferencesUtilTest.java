/*
 * A subclass that adds nothing and exposes the same static helpers as SharedPreferencesUtil.
 */
package com.kwai.yoda.hybrid;

public class SharedPreferencesUtilTest extends SharedPreferencesUtil {

}
