// Stand-in for the indexlib library's ISuspensionInterface (JitPack only, not served): an item that
// can head a suspended section title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
