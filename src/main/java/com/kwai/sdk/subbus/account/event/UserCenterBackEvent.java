/*
 * Empty marker posted on RxBus when a web page asks to go back.
 */
package com.kwai.sdk.subbus.account.event;

public class UserCenterBackEvent {

}
