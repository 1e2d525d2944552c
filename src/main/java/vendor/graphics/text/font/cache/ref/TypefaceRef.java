/*
 * A bare public int with no synchronisation; callers read and change count directly.
 */
package vendor.graphics.text.font.cache.ref;

/**
 * Reference count of one registered typeface (see EnvDrawText).
 */
public class TypefaceRef {
    public int count;
}
