/*
 * Draws an image span vertically centred on its text line instead of resting on the baseline.
 * getSize reports the drawable's right edge as the span width and, when asked, rewrites the line's
 * font metrics around the image height. draw then translates the canvas so the drawable's middle
 * sits halfway between ascent and descent around the baseline.
 */
package app.social.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文档说: 默认情况下，图片是底部和文本对齐。
 * 因此我们可以通过重写draw方法去在文本中的中间部分绘制图片
 * 注意： 这里并没有改变drawable本身和imagespan的大小
 * 只是改变了drawable在画布中的位置
 */
public class CenteredImageSpan extends ImageSpan {

  public final Drawable drawable;

  public CenteredImageSpan(Drawable drawable) {
    super(drawable);
    this.drawable = drawable;
  }

  @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
      int top, int y, int bottom, Paint paint) {
    Drawable b = getDrawable();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // Worked example: y=100, ascent=-30, descent=8 gives (108+70)/2 = 89; with bounds.bottom=20
    // (taken as the height, so bounds top is assumed 0) transY is 79 and the image covers 79 to
    // 99.
    int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
    // save and restore keep the translation from leaking into later drawing on the same canvas.
    canvas.save();
    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }

  @Override public Drawable getDrawable() {
    return drawable;
  }

  /**
   * 与spannableString交互
   **/
  @Override public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    // fm is null when the caller only wants the width, so the metrics are changed only when they
    // are requested.
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = rect.bottom - rect.top;
      int top = drHeight / 2 - fontHeight / 4;
      int bottom = drHeight / 2 + fontHeight / 4;

      fm.ascent = -bottom;
      fm.top = -bottom;
      fm.bottom = top;
      fm.descent = top;
    }
    // The width comes from bounds.right, so a drawable whose bounds were never set measures as
    // zero width.
    return rect.right;
  }
}
