/*
 * Clips its children into a shape with rounded or notched corners by erasing pixels after the
 * children are drawn. dispatchDraw renders the children into an offscreen layer. Each of the four
 * corner methods then paints a closed path with a DST_OUT paint, which clears the layer wherever
 * the path covers it, and restore composites the result. The sign of each corner's radius selects
 * a rounded corner, a circular notch or no change. The padding values place the notch centres, and
 * setRoundPaintColor can add a thin stroked arc at notched corners.
 */
package com.kwai.sdk.subbus.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.util.ViewUtil;

public class CornerLayout extends FrameLayout {
    /**
     * Created only by setRoundPaintColor, which also sets the four draw flags; the flags start
     * false, so no stroke branch reaches this paint before it exists.
     */
    private Paint linePaint;

    /**
     * DST_OUT keeps destination times one minus source alpha, so only this paint's alpha matters:
     * opaque white erases the covered pixels completely.
     */
    private Paint roundPaint = new Paint();

    /**
     * The sign selects the style: a positive value rounds the corner with that radius, a negative
     * value cuts a circular notch of radius equal to its absolute value, and zero leaves the
     * corner square.
     */
    private float topLeftRadius ;
    private float bottomLeftRadius;
    private float topRightRadius ;
    private float bottomRightRadius;

    /**
     * Read only when the matching radius is negative: top-left and bottom-left give the notch
     * centre's x on the top or bottom edge, top-right gives its inset from the right edge, and
     * bottom-right insets the centre from both the right and bottom edges.
     */
    private float topLeftPadding ;//左上角横纵坐标的绝对值
    private float bottomLeftPadding;
    private float topRightPadding ;
    private float bottomRightPadding ;

    /**
     * Each flag adds a stroked arc in linePaint at its corner, and only when that corner is
     * notched.
     */
    private boolean drawTopLeftLine;
    private boolean drawBottomLeftLine;
    private boolean drawTopRightLine;
    private boolean drawBottomRightLine;

    /**
     * Composites the offscreen layer back when restore is called; a null xfermode means normal
     * source-over blending.
     */
    private Paint imagePaint;

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        roundPaint.setColor(Color.WHITE);
        // 抗锯齿
        roundPaint.setAntiAlias(true);
        // 填充风格为填充
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT：去掉目的（Destination）与源（Source）相交的部分，保留目的不相交的部分
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        imagePaint = new Paint();
        // xfermode 设置为null，恢复默认值
        imagePaint.setXfermode(null);

    }



    /**
     * 画左上角的拐角
     */
    private void drawTopLeft(Canvas canvas) {
        // Example radius 20: the path runs (0,20) to (0,0) to (20,0), then arcs back to (0,20).
        // This encloses the sliver between the square corner and the quarter circle, which DST_OUT
        // removes.
        if(topLeftRadius > 0){
            // 第一步：新建一个空白路径，起始点为左上角圆角的圆心在Y轴上的点，并移动到这个点
            Path pathTopLeft = new Path();
            pathTopLeft.moveTo(0, topLeftRadius);
            // 第二步：绘制左上角圆角的左直线
            pathTopLeft.lineTo(0, 0);
            // 第三步：绘制左上角圆角的上直线
            pathTopLeft.lineTo(topLeftRadius, 0);
            // 第四步：绘制左上角圆角的弧线，这是半径为圆角直径，弧度为90，方向是逆时针的弧线
            RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            // Starts at -90 degrees, the top of the oval at (r,0), and sweeps -90 degrees
            // counterclockwise to its left point (0,r). arcTo joins the current point to the arc
            // start, and here they coincide.
            pathTopLeft.arcTo(rectF, -90, -90);
            // 第五步：手动使路径闭合
            pathTopLeft.close();
            // 第六步：把拐角画出来
            canvas.drawPath(pathTopLeft, roundPaint);
        }
        else if(topLeftRadius<0) {
            // Erases a full circle centred on the top edge at x = topLeftPadding, so only its
            // lower half cuts into the view. With padding 0 and radius -10, a quarter-disc of
            // radius 10 at the corner disappears.
            Path pathTopLeft = new Path();
            pathTopLeft.addCircle(topLeftPadding,0,Math.abs(topLeftRadius), Path.Direction.CW);
            pathTopLeft.close();
            canvas.drawPath(pathTopLeft, roundPaint);
            if(drawTopLeftLine) {
                Path originTopLeftPath = new Path();
                RectF originTopLeftRectF = new RectF(topLeftPadding - Math.abs(topRightRadius), topLeftPadding - Math.abs(bottomRightRadius),
                        topLeftPadding + Math.abs(bottomRightRadius), topLeftPadding + Math.abs(bottomRightRadius));
                // A 90-degree arc from 0 degrees, clockwise, outlined in linePaint over the erased
                // region.
                originTopLeftPath.arcTo(originTopLeftRectF, 0, 90);
                canvas.drawPath(originTopLeftPath, linePaint);
            }
        }
    }

    /**
     * 画右上角的拐角
     */
    private void drawTopRight(Canvas canvas) {
        // 获取宽度值
        int width = getWidth();
        // Mirrors the top-left case against the right edge: the path (w-r,0) to (w,0) to (w,r),
        // then an arc from 0 degrees sweeping -90 degrees back to (w-r,0).
        if( topRightRadius>0){
            // 第一步：新建一个空白路径，起始点为右上角圆角的圆心在X轴上的点，并移动到这个点
            Path pathTopRight = new Path();
            pathTopRight.moveTo(width - topRightRadius, 0);
            // 第二步：绘制右上角圆角的上直线
            pathTopRight.lineTo(width, 0);
            // 第三步：绘制右上角圆角的右直线
            pathTopRight.lineTo(width, topRightRadius);
            // 第四步：绘制右上角圆角的弧线，这是半径为圆角直径，弧度为90，方向是逆时针的弧线
            RectF rectFTopRight = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            pathTopRight.arcTo(rectFTopRight, 0, -90);
            // 第五步：手动使路径闭合
            pathTopRight.close();
            // 第六步：把拐角画出来
            canvas.drawPath(pathTopRight, roundPaint);
        }
        else if(topRightRadius<0) {
            Path pathTopRight = new Path();
            // Notch centre lies on the top edge, inset topRightPadding from the right; with
            // padding 0 it sits exactly on the corner.
            pathTopRight.addCircle(width-topRightPadding,0,Math.abs(topRightRadius), Path.Direction.CW);
            pathTopRight.close();
            canvas.drawPath(pathTopRight, roundPaint);
            if (drawTopRightLine) {
                Path originTopRightPath = new Path();
                RectF rectFTopRight = new RectF(getWidth() - topRightPadding - Math.abs(topRightRadius), bottomRightPadding - Math.abs(bottomRightRadius),
                        getWidth() - bottomRightPadding + Math.abs(bottomRightRadius), bottomRightPadding + Math.abs(bottomRightRadius));
                originTopRightPath.arcTo(rectFTopRight, 90, 90);
                canvas.drawPath(originTopRightPath, linePaint);
            }
        }

    }

    private void drawBottomRight(Canvas canvas) {
        // 获取高度值
        int height = getHeight();
        // The path (w-r,h) to (w,h) to (w,h-r), then an arc from 0 degrees (right point) sweeping
        // +90 degrees clockwise to the bottom point (w-r,h).
        if(bottomRightRadius>0){
            // 获取宽度值
            int width = getWidth();
        // 第一步：新建一个空白路径，起始点为右下角圆角直线上的点，并移动到这个点
            Path pathBottomRight = new Path();
            pathBottomRight.moveTo(width - bottomRightRadius, height);
            // 第二步：绘制右下角圆角的下直线
            pathBottomRight.lineTo(width, height);
            // 第三步：绘制右下角圆角的右直线
            pathBottomRight.lineTo(width, height - bottomRightRadius);
            // 第四步：绘制右下角圆角的弧线，这是半径为圆角直径，弧度为90，方向是顺时针的弧线
            RectF rectFBottomRight = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            pathBottomRight.arcTo(rectFBottomRight, 0, 90);
            // 第五步：手动使路径闭合
            pathBottomRight.close();
            // 第六步：把拐角画出来
            canvas.drawPath(pathBottomRight, roundPaint);
        }
        else if(bottomRightRadius<0) {
            Path pathBottomRight = new Path();
            // Unlike the other notches, this centre is inset by the padding on both axes. With
            // padding 0 it is the corner (w,h).
            pathBottomRight.addCircle(getWidth() - bottomRightPadding, height - bottomRightPadding, Math.abs(bottomRightRadius), Path.Direction.CW);
            pathBottomRight.close();
            canvas.drawPath(pathBottomRight, roundPaint);
            if(drawBottomRightLine) {
            Path originBottomRightPath = new Path();
            RectF originBottomRightRectF = new RectF(getWidth() - bottomRightPadding - Math.abs(bottomRightRadius), height - bottomRightPadding - Math.abs(bottomRightRadius),
                    getWidth() - bottomRightPadding + Math.abs(bottomRightRadius), height - bottomRightPadding + Math.abs(bottomRightRadius));
            originBottomRightPath.arcTo(originBottomRightRectF, 180, 90);
            canvas.drawPath(originBottomRightPath, linePaint);
        }}


    }

    private void drawBottomLeft(Canvas canvas) {
        // 获取底部
        int height = getHeight();
        // The path (0,h-r) to (0,h) to (r,h), then an arc from 90 degrees (bottom point) sweeping
        // +90 degrees to 180 degrees (left point), which closes back at the start.
        if(bottomLeftRadius>0){
            Path pathBottomLeft = new Path();
            pathBottomLeft.moveTo(0, height - bottomLeftRadius);
            // 第二步：绘制左下角圆角的左直线
            pathBottomLeft.lineTo(0, height);
            // 第三步：绘制左下角圆角的下直线
            pathBottomLeft.lineTo(bottomLeftRadius, height);
            // 第四步：绘制左下角圆角的弧线，这是半径为圆角直径，弧度为90，方向是顺时针的弧线
            RectF rectFBottomLeft = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            pathBottomLeft.arcTo(rectFBottomLeft, 90, 90);
            // 第五步：手动使路径闭合
            pathBottomLeft.close();
            // 第六步：把拐角画出来
            canvas.drawPath(pathBottomLeft, roundPaint);
        }
        else if(bottomLeftRadius<0) {
            //画out减去的圆，再花曲线补充上
            Path pathBottomLeft = new Path();
            // Notch centre lies on the bottom edge at x = bottomLeftPadding, so only the upper
            // half of the circle cuts into the view.
            pathBottomLeft .addCircle(bottomLeftPadding, height, Math.abs(bottomLeftRadius), Path.Direction.CW);
            pathBottomLeft .close();
            canvas.drawPath(pathBottomLeft, roundPaint);
            if(drawBottomLeftLine) {
            Path originBottomLeftPath = new Path();
            RectF originBottomLeftRectF = new RectF(topLeftPadding - Math.abs(topRightRadius), height - topLeftPadding - Math.abs(bottomRightRadius),
                    topLeftPadding + Math.abs(bottomRightRadius), height - topLeftPadding + Math.abs(bottomRightRadius));
            originBottomLeftPath.arcTo(originBottomLeftRectF, -90, 90);
            canvas.drawPath(originBottomLeftPath, linePaint);
        }}
    }

    /**
     * The offscreen layer confines DST_OUT to what the children draw here. Drawn straight onto the
     * canvas, the erase would also clear whatever the parent had already drawn beneath. The
     * children must be drawn before the corners so there are pixels to remove.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 保存图层
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        // 继续绘制
        super.dispatchDraw(canvas);

        // 绘制四个小角，可按照实际需要绘制
        drawTopLeft(canvas);
        drawBottomLeft(canvas);
        drawTopRight(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    /**
     * Only stores the values, so a change shows at the next draw pass. Ints are widened to float,
     * and the sign meanings are given on the fields.
     */
    public void setRadius(int topLeft ,int bottomLeft,int topRight,int bottomRight ){
        topLeftRadius = topLeft;
        bottomLeftRadius = bottomLeft;
        topRightRadius = topRight;
        bottomRightRadius = bottomRight;
    }
    /**
     * Affects only corners whose radius is negative; rounded corners ignore these values.
     */
    public void setRadiusPadding(int topLeft ,int bottomLeft,int topRight,int bottomRight ){
        topLeftPadding  = topLeft;
        bottomLeftPadding  = bottomLeft;
        topRightPadding  = topRight;
        bottomRightPadding  = bottomRight;
    }
    /**
     * Reuses the existing Paint after reset(), which clears every earlier setting before the
     * stroke style, colour and width are applied again.
     */
    public void setRoundPaintColor(boolean isTopLeft,boolean isBottomleft,boolean isTopright,boolean isBottomright,int color){
        if(null==linePaint){
            linePaint = new  Paint();
        }
        else{
            linePaint.reset();
        }
        linePaint .setAntiAlias(true);
        linePaint .setColor(color);
        linePaint .setStyle(Paint.Style.STROKE);
        linePaint .setStrokeWidth(ViewUtil.dp2px(0.1f));
        drawTopLeftLine = isTopLeft;
        drawBottomLeftLine = isBottomleft;
        drawTopRightLine = isTopright;
        drawBottomRightLine = isBottomright;
    }
}
