/*
 * Paints the canvas background and an optional bounds outline, then leaves a translate and scale
 * on the canvas so that content drawn afterwards follows the viewport and zoom. Callers set scale,
 * viewport, bounds and the show flag (through applyConfig) before calling draw. setBounds and
 * setViewport keep the given RectF objects themselves, so later edits to them show up on the next
 * draw.
 */
package app.drawview.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import jalrotro.component.common.widget.drawableview.DrawableViewConfig;

// 画布边界绘制器
public class CanvasBoundsDrawer {

    public boolean showBounds;
    public Paint paint;
    public float scale = 1.0f;
    public RectF viewport = new RectF();
    public RectF bounds = new RectF();

    public CanvasBoundsDrawer() { initPaint(); }

    // 初始化画笔
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
    }

    // 设置边界
    public void setBounds(RectF r) { bounds = r; }

    // 绘制边界
    public void draw(Canvas canvas) {
        // brush background
        paint.setColor(Color.WHITE);
        // drawPaint covers the whole clip whatever the paint's stroke style, so the white fill
        // needs no rectangle.
        canvas.drawPaint(paint);

        // The bounds outline goes over the white fill, so it is drawn after it and in black.
        if (showBounds) {
            paint.setColor(Color.BLACK);
            // The outline is drawn before the transform below is applied, so bounds are in
            // untransformed canvas coordinates.
            canvas.drawRect(bounds, paint);
        }

        // With translate before scale, a content point x lands at x * scale - viewport.left, so
        // the viewport is in scaled units. For example, scale 2 and left 100 put x 150 at 200.
        canvas.translate(-viewport.left, -viewport.top);
        canvas.scale(scale,scale);
    }

    // 设置缩放
    public void setScale(float scale) { this.scale = scale; }

    // 设置视口
    public void setViewport(RectF vp) { viewport = vp; }

    // 应用配置
    public void applyConfig(DrawableViewConfig config) {
        showBounds=config.isShowCanvasBounds();
    }
}
