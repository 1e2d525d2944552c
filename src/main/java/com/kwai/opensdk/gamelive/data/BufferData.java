/*
 * A bare holder whose three public fields callers fill and read directly.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * One frame the game hands over itself: its pixels and size.
 */
public class BufferData {
    public byte[] data;
    public int width;
    public int height;
}
