/*
 * Records every point as it draws, so Java serialization keeps pathPoints, color and width. The
 * Path superclass is not Serializable, so its drawn state is lost and must be rebuilt by
 * loadPathPointsAsQuadTo after reading.
 */
package jalrotro.component.common.widget.drawableview.draw;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可序列化的笔迹：Path 本身不能序列化，所以同时记下各点，恢复时用二次曲线重新连成路径
 */
public class SerializablePath extends Path implements Serializable {

	private final ArrayList<float[]> pathPoints = new ArrayList<>();
	private int color;
	private float width;

	public void saveMoveTo(float x, float y) {
		moveTo(x, y);
		pathPoints.add(new float[]{x, y});
	}

	public void saveLineTo(float x, float y) {
		lineTo(x, y);
		pathPoints.add(new float[]{x, y});
	}

	/**
	 * 只点了一下没有移动：在起点处补一个点，使其画成一个圆点
	 */
	public void savePoint() {
		if (pathPoints.size() > 0) {
			float[] start = pathPoints.get(0);
			// The extra point sits one unit right and down, so a start of (10,10) adds (11,11). On
			// an empty path nothing is added.
			saveLineTo(start[0] + 1, start[1] + 1);
		}
	}

	/**
	 * 反序列化后按保存的点重建路径，相邻点之间用二次曲线平滑连接
	 */
	public void loadPathPointsAsQuadTo() {
		reset();
		if (pathPoints.isEmpty()) {
			return;
		}
		float[] first = pathPoints.get(0);
		moveTo(first[0], first[1]);
		for (int i = 1; i < pathPoints.size(); i++) {
			float[] prev = pathPoints.get(i - 1);
			float[] point = pathPoints.get(i);
			// The previous point is the control and the midpoint is the end. Points (0,0), (10,0),
			// (10,10) give curves ending at (5,0) and (10,5), and the lineTo below then reaches
			// (10,10).
			quadTo(prev[0], prev[1], (prev[0] + point[0]) / 2, (prev[1] + point[1]) / 2);
		}
		float[] last = pathPoints.get(pathPoints.size() - 1);
		lineTo(last[0], last[1]);
	}

	public ArrayList<float[]> getPathPoints() {
		return pathPoints;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}
}
