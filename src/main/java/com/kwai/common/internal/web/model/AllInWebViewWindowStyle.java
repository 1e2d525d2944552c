/*
 * Picks how a web page is shown to the player.
 */
package com.kwai.common.internal.web.model;

/**
 * 网页窗口样式: a full-screen activity, or a floating window over the game.
 */
public enum AllInWebViewWindowStyle {
    FullScreen, Floating
}
