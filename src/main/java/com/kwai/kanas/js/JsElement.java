/*
 * Element event fields passed from JavaScript; params and content stay raw Gson trees.
 */
package com.kwai.kanas.js;

import com.google.gson.JsonElement;

public final class JsElement extends JsParams {

    public JsonElement elementParams;
    public JsonElement content;
    public String action;
}
