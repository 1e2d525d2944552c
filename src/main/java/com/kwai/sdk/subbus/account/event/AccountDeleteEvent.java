/*
 * Empty marker posted on RxBus after a web page requests account deletion.
 */
package com.kwai.sdk.subbus.account.event;

public class AccountDeleteEvent {

}
