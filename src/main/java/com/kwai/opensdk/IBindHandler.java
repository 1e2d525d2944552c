/*
 * Single-method callback whose onBindResponse takes no arguments and returns nothing.
 */
package com.kwai.opensdk;

public interface IBindHandler {
    void onBindResponse();
}
