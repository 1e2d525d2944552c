// Stand-in for the gateway-pay library's retrofit config holder (com.yxcorp.retrofit, vendor-internal, not served).
package com.yxcorp.retrofit;

public class f_2 {
    /** Request signature for the library's retrofit calls. */
    public interface b_2 {
    }
}
