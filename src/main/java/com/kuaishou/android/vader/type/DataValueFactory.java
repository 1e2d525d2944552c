/*
 * Wraps a whole message as the root DataValue. parse calls descend from it into the message's
 * public fields.
 */
package com.kuaishou.android.vader.type;

import com.google.protobuf.nano.MessageNano;

/**
 * Wraps a log message so rule conditions can walk into it.
 */
public class DataValueFactory {

    public DataValue build(MessageNano messageNano) {
        return new DataValue(messageNano);
    }
}
