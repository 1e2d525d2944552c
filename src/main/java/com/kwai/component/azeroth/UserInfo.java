/*
 * Plain holder of login identity fields that AzerothHelper's getters prefer over the provider's
 * values.
 */
package com.kwai.component.azeroth;

public class UserInfo {
    public String userId;
    public String productName;
    public String passportServiceToken;
    public String passportServiceId;
}
