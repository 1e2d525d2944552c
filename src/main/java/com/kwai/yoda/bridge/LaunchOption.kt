/*
 * Holds one key and value pair as an immutable data class.
 */
package com.kwai.yoda.bridge

data class LaunchOption(val key: String, val value: String)
