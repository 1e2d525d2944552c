// Stand-in for com.netease.cloud.nos.android.core.WanNOSObject (NetEase NOS upload SDK): the
// description of one object to upload; the program creates it and sets nothing on it.
package com.netease.cloud.nos.android.core;

public class WanNOSObject {
}
