/*
 * Draws stroked paths onto a canvas with one shared paint, which is reset to each path's own width
 * and color before that path is drawn. drawAll renders the finished list first and the live path
 * last, so the stroke in progress sits on top. drawPathsPartial instead replays paths as straight
 * segments between their recorded points, so a stroke can be shown part-way.
 */
package app.drawview.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.widget.drawableview.draw.SerializablePath;

// 路径渲染器
public class PathRenderer {

    /**
     * Shared by every draw call; each call overwrites width and color first, so no setting carries
     * over from one path to the next.
     */
    public Paint paint;

    public PathRenderer() { initPaint(); }

    // 初始化画笔
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    // 绘制所有路径
    public void drawAll(Canvas canvas, SerializablePath currentPath, List<SerializablePath> paths) {
        drawPaths(canvas, paths);

        // A null live path means only the finished list is drawn.
        if (currentPath != null) {
            drawPath(canvas, currentPath);
        }
    }

    // 绘制路径列表
    public void drawPaths(Canvas canvas, List<SerializablePath> paths) {
        for (SerializablePath p : paths) {
            drawPath(canvas, p);
        }
    }

    // 绘制部分路径
    public void drawPathsPartial(Canvas canvas, List<SerializablePath> paths, int finishedIndex, int lineCount) {
        // 绘制已完成路径
        for (int i = 0; i < finishedIndex && i < paths.size(); i++) {
            SerializablePath p = paths.get(i);
            paint.setStrokeWidth(p.getWidth());
            paint.setColor(p.getColor());
            ArrayList<float[]> points = p.getPathPoints();
            // A path with n points gives n - 1 segments, so with zero or one point this loop draws
            // nothing.
            for (int j = 0; j < points.size() - 1; j++) {
                float[] p1 = points.get(j);
                float[] p2 = points.get(j + 1);
                canvas.drawLine(p1[0], p1[1], p2[0], p2[1], paint);
            }
        }
        // finishedIndex must not be negative. At or past the end of the list every path was
        // already drawn in full, and there is no partial path.
        if (finishedIndex >= paths.size()) return;
        // 绘制当前路径的部分点
        SerializablePath drawed = paths.get(finishedIndex);
        paint.setStrokeWidth(drawed.getWidth());
        paint.setColor(drawed.getColor());
        ArrayList<float[]> points = drawed.getPathPoints();
        // A lineCount above the segment count draws nothing of this path. For example, 5 points
        // give 4 segments: lineCount 3 draws from point 0 through point 3, and lineCount 5 returns
        // early.
        if (lineCount > points.size() - 1) return;
        for (int i = 0; i < lineCount; i++) {
            float[] p1 = points.get(i);
            float[] p2 = points.get(i + 1);
            canvas.drawLine(p1[0], p1[1], p2[0], p2[1], paint);
        }
    }

    // 绘制单个路径
    public void drawPath(Canvas canvas, SerializablePath path) {
        paint.setStrokeWidth(path.getWidth());
        paint.setColor(path.getColor());
        // The SerializablePath goes straight to drawPath, so its whole recorded geometry is drawn
        // in one call.
        canvas.drawPath(path, paint);
    }
}
