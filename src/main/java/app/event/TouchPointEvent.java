/*
 * An immutable value: both coordinates are final and set once, in the constructor.
 */
package app.event;

/**
 * A touch at screen coordinates (x, y) on the message list; the row under it opens its menu.
 */
public class TouchPointEvent {
    public final float x;
    public final float y;

    public TouchPointEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
