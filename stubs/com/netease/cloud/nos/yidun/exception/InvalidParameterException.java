// Stand-in for com.netease.cloud.nos.yidun.exception.InvalidParameterException (NetEase NOS upload SDK).
package com.netease.cloud.nos.yidun.exception;

public class InvalidParameterException extends Exception {
}
