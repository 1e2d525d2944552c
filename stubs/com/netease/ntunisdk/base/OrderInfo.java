// Stand-in for the NetEase UniSDK order (com.netease.ntunisdk.base.OrderInfo); no caller reads a member.
package com.netease.ntunisdk.base;

public class OrderInfo {
}
