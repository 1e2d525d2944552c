/*
 * A handler for one tag of the plugin config xml: handlerTag() names the tag and handler() reads
 * it.
 */
package com.kwai.common.plugins;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the plugin config xml's elements with its tag.
 */
public interface IDataHandlerCallBack {

    /**
     * Called with the parser on a start tag equal to handlerTag().
     */
    void handler(XmlPullParser parser);

    /**
     * The exact start tag name this handler takes.
     */
    String handlerTag();
}
