/*
 * Contract for choosing the control action that applies to a protobuf log message.
 */
package com.kuaishou.android.vader;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.config.ControlAction;

public interface ControlConfigMatcher {
    ControlAction match(MessageNano messageNano);
}
