/*
 * Carries the x and y values of a WebView scroll.
 */
package jalrotro.component.common.event;

//WebView 划动事件
public class ScrollEvent {

    public ScrollEvent(int x,int y) {
        this.x = x;
        this.y = y;
    }

    public int x;
    public int y;
}
