/*
 * Plain holder of drawing settings. The fields are public and the accessors read and write them
 * directly with no checks, so any range rule, such as minZoom not above maxZoom, is left to the
 * caller.
 */
package jalrotro.component.common.widget.drawableview;

/**
 * 画板配置：画笔颜色和粗细、画布大小、缩放范围、是否显示画布边界
 */
public class DrawableViewConfig {

	public int strokeColor;
	public float strokeWidth;
	public int canvasWidth;
	public int canvasHeight;
	public float minZoom;
	public float maxZoom;
	/**
	 * Only a flag; the code that reads it decides whether bounds are drawn.
	 */
	public boolean showCanvasBounds;

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	public float getMinZoom() {
		return minZoom;
	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public boolean isShowCanvasBounds() {
		return showCanvasBounds;
	}

	public void setShowCanvasBounds(boolean showCanvasBounds) {
		this.showCanvasBounds = showCanvasBounds;
	}
}
