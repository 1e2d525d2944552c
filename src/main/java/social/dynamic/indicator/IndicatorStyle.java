package social.dynamic.indicator;

import android.graphics.Paint;

/**
 * <pre>
 *     desc   :  Indicator style.
 * </pre>
 */
public class IndicatorStyle
{
    // 画笔类型
    public int  mode         = 0;
    // 右边距
    public int rightPadding;

    // 左边距
    public int leftPadding;

    // 当前点位置
    public int gravity;

    // 画笔粗细
    public float strokeWidth;

    // 画笔颜色
    public int color;

    // 画笔对象
    public Paint paint;
}
