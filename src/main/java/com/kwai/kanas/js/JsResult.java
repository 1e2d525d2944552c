/*
 * Result handed back to JavaScript; result starts at 1 and error_msg starts null.
 */
package com.kwai.kanas.js;

public class JsResult {
    public int result = 1;
    public String error_msg;
}
