/*
 * Page event fields passed from JavaScript; status defaults to 0, and params and content stay Gson
 * trees.
 */
package com.kwai.kanas.js;

import com.google.gson.JsonElement;

final public class JsPage extends JsParams {

    public String page;
    public JsonElement pageParams;
    public JsonElement content;
    public int status;
}
