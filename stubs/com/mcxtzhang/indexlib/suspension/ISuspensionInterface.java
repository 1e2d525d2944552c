// Stand-in for the IndexBar library's (com.mcxtzhang.indexlib, not served) suspension contract:
// a list row that can show a sticky group header.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
