// Stand-in for com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException (NetEase NOS upload SDK).
package com.netease.cloud.nos.yidun.exception;

public class InvalidChunkSizeException extends Exception {
}
