// Stand-in for the ad-conversion monitor SDK's OAID provider (vendor AAR, not served; ads: plain stand-in).
package com.kwai.monitor.log;

public interface b_2 {
    /** The device OAID, or null when unknown. */
    String f();
}
