/*
 * Holds the built-in host rule and a helper that turns a configured host into a suffix led by a
 * dot.
 */
package com.kwai.yoda.util;

import java.util.regex.Pattern;

/**
 * 域名校验
 */
public class CheckUtil {

  /**
   * Hosts the bridge trusts when no server config is there to say otherwise.
   */
  public static final Pattern KWAI_HOSTS_PATTERN =
      Pattern.compile("(^|\\.)(kuaishou\\.com|gifshow\\.com|kuaishoupay\\.com)$");

  /**
   * A configured host as a suffix to match against: "example.com" and ".example.com" both give
   * ".example.com".
   */
  public static String getHostWithPrefix(String host) {
    // The dot confines a match to whole labels: xexample.com does not end with .example.com.
    return host.startsWith(".") ? host : "." + host;
  }
}
