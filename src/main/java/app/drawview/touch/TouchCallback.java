/*
 * Receives a stroke when it starts and when it ends; TouchHandler also calls onPathStart with null
 * once no stroke is live.
 */
package app.drawview.touch;

import jalrotro.component.common.widget.drawableview.draw.SerializablePath;

// 触摸回调接口
public interface TouchCallback {

    void onPathStart(SerializablePath path);

    void onPathEnd(SerializablePath path);
}
