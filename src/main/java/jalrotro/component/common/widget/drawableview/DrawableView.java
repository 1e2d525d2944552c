/*
 * Provides a drawing surface that records strokes as SerializablePath objects and can replay them
 * point by point. Touch events pass through scale, scroll and touch handlers, which call back into
 * this view to update the zoom, the viewport and the stroke list. onDraw renders the live stroke,
 * the finished strokes, or a partial replay. During replay, a Timer runs AnimationTask, which
 * bumps pointIndex and posts to AnimationHandler; that handler calls advanceAnimation to redraw or
 * move on to the next path. setConfig passes the canvas size and zoom range to the handlers, and
 * instance state keeps the path list.
 */
package jalrotro.component.common.widget.drawableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.drawview.FinishListener;
import app.drawview.canvas.CanvasBoundsDrawer;
import app.drawview.canvas.PathRenderer;
import app.drawview.scale.ScaleCallback;
import app.drawview.scale.ScaleHandler;
import app.drawview.scale.ZoomGestureListener;
import app.drawview.scroll.ScrollCallback;
import app.drawview.scroll.ScrollGestureAdapter;
import app.drawview.scroll.ScrollHandler;
import app.drawview.touch.TouchCallback;
import app.drawview.touch.TouchHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jalrotro.component.common.widget.drawableview.draw.SerializablePath;

public class DrawableView extends View implements View.OnTouchListener, ScrollCallback, TouchCallback, ScaleCallback {

	/**
	 * Holds finished strokes in the order they ended; replay walks this list by index.
	 */
	public final ArrayList<SerializablePath> paths = new ArrayList<>();
	/**
	 * These paths are drawn instead of paths while drawingCurrent is true.
	 */
	public final ArrayList<SerializablePath> savedPaths = new ArrayList<>();

	public SerializablePath currentPath;

	public Timer timer;
	public Handler handler;
	/**
	 * index is the path being replayed and pointIndex counts how many of its points are shown. The
	 * timer thread increments pointIndex.
	 */
	public int index, pointIndex;
	public int canvasWidth;
	public int canvasHeight;

	public boolean drawingCurrent;
	public boolean isPlaying;
	/**
	 * Every touch sets this flag and each replay frame clears it. onDraw empties clearedPaths only
	 * when both this flag and needsClear are true.
	 */
	public boolean dirty;

	public ScrollHandler canvasController;
	public GestureDetector gestureDetector;
	public ScaleHandler zoomController;
	public ScaleGestureDetector scaleGestureDetector;

	public TouchHandler gestureController;
	public PathRenderer pathRenderer;
	public CanvasBoundsDrawer overlayRenderer;

	public boolean needsClear;

	public DrawableView(Context context) {
		super(context);
		initControllers();
	}

	public DrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControllers();
	}

	public DrawableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControllers();
	}

	/**
	 * Pushes the new zoom to the scroll handler, the touch handler and the bounds drawer so that
	 * scrolling, touch input and the overlay stay in step.
	 */
	@Override
	public void onScaleChanged(float newScale) {
		canvasController.zoom(newScale);
		gestureController.setScale(newScale);
		overlayRenderer.setScale(newScale);
	}

	@Override
	public void onPathStart(SerializablePath path) {
		currentPath = path;
	}

	/**
	 * Only completed strokes join paths; the stroke in progress stays in currentPath from
	 * onPathStart onward.
	 */
	@Override
	public void onPathEnd(SerializablePath path) {
		paths.add(path);
	}

	@Override
	public void onContentChanged(RectF viewBounds) {
		gestureController.setViewSize(viewBounds);
		overlayRenderer.setBounds(viewBounds);
	}

	@Override
	public void onViewportChanged(RectF area) {
		gestureController.setOffset(area);
		overlayRenderer.setViewport(area);
	}

	public int frameDelay;

	public static class AnimationHandler extends Handler {
		public WeakReference<View> weakReference;

		public AnimationHandler(View view) {
			weakReference = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The weak reference lets the view be collected while messages are still queued, and
			// ticks for a collected view are dropped.
			if (weakReference.get() != null && weakReference.get() instanceof DrawableView) {
				tick((DrawableView) weakReference.get());
			}
		}
	}

	public static class AnimationTask extends TimerTask {
		public WeakReference<DrawableView> reference;

		public AnimationTask(DrawableView falingSnowView) {
			reference = new WeakReference<>(falingSnowView);
		}

		@Override
		public void run() {
			// This runs on the Timer thread. It increments pointIndex there and posts a message so
			// that the redraw happens on the handler's thread.
			if (reference.get() != null && getAnimationHandler(reference.get()) != null) {
				nextPointIndex(reference.get());
				Message message = new Message();
				message.what = getPointIndex(reference.get());
				getAnimationHandler(reference.get()).sendMessage(message);
			}
		}
	}

	public static Handler getAnimationHandler(DrawableView drawableView) {
		return drawableView.handler;
	}

	public static int getPointIndex(DrawableView drawableView) {
		return drawableView.pointIndex;
	}

	public static int nextPointIndex(DrawableView drawableView) {
		// Returns the value from before the increment; callers read the new value through
		// getPointIndex.
		return drawableView.pointIndex++;
	}

	/**
	 * While the current path still has points left to show, this only requests a redraw. Otherwise
	 * it cancels the scheduled tasks, moves to the next path and starts a task whose period
	 * depends on that path's point count. For example, a path of 45 points gets 25 ms. After the
	 * last path it reports completion and resets for the next replay.
	 */
	public final void advanceAnimation() {
		if (index < paths.size() && pointIndex < paths.get(index).getPathPoints().size()) {
			dirty = false;
			invalidate();
		} else {

			if (timer != null) {
				for (TimerTask pendingTask : pendingTasks) {
					pendingTask.cancel();
				}
				timer.purge();
				pendingTasks.clear();
			}
			pointIndex = 0;
			// Moving past the last path still schedules one more task. That task's first tick
			// lands in the else branch below and ends the replay.
			if (index < paths.size()) {
				index++;
				if (index < paths.size()) {
					// 调整播放速度
					int pointsCount = paths.get(index).getPathPoints().size();
					if (pointsCount > 60) {
						frameDelay = 20;
					} else if (pointsCount > 30) {
						frameDelay = 25;
					} else {
						frameDelay = 30;
					}
				}
				scheduleTask();
			} else {
				// finishListener must be set before a replay reaches its end, or this call throws.
				finishListener.onFinish();
				isPlaying = false;
				index = 0;
				frameDelay = 25;
			}
		}
	}

	public static void tick(DrawableView drawableView) {
		drawableView.advanceAnimation();
	}

	/**
	 * All constructors share this setup. The gesture detectors wrap the handlers so that onTouch
	 * can feed each raw event to all of them.
	 */
	public final void initControllers() {
		canvasController = new ScrollHandler(this);
		gestureDetector = new GestureDetector(getContext(), new ScrollGestureAdapter(canvasController));
		zoomController = new ScaleHandler(this);
		scaleGestureDetector = new ScaleGestureDetector(getContext(), new ZoomGestureListener(zoomController));
		gestureController = new TouchHandler(this);

		pathRenderer = new PathRenderer();
		overlayRenderer = new CanvasBoundsDrawer();
		frameDelay = 25;
		setOnTouchListener(this);
		setOnTouchListener(this);
	}

	/**
	 * These are the tasks started by scheduleTask. advanceAnimation cancels and empties them
	 * before each new path so that the previous path's tasks stop.
	 */
	public List<TimerTask> pendingTasks = new ArrayList<>();

	public final void scheduleTask() {
		this.pointIndex = 0;
		if (handler == null) {
			handler = new AnimationHandler(this);
		}
		if (timer == null) {
			timer = new Timer();
		}
		TimerTask timerTask = new AnimationTask(this);
		this.pendingTasks.add(timerTask);
		// The task fires at once and then every frameDelay milliseconds until it is cancelled.
		timer.schedule(timerTask, 0, frameDelay);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (needsClear && dirty) {
			clearedPaths.clear();
			needsClear = false;
		}

		overlayRenderer.draw(canvas);
		if (drawingCurrent) {
			pathRenderer.drawAll(canvas, currentPath, savedPaths);
		} else if (isPlaying) {
			if (paths.size() == 0) {
				isPlaying = false;
				return;
			}
			// pointIndex is zero right after a reset, so this frame starts the timer instead of
			// drawing. Each redraw made while it is still zero schedules another task.
			if (pointIndex == 0) {
				scheduleTask();
			} else {
				pathRenderer.drawPathsPartial(canvas, paths, index, pointIndex);
			}
		} else {
			pathRenderer.drawAll(canvas, currentPath, paths);
		}

	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// States not produced by this class go to the superclass unchanged. Our own states add the
		// saved paths after any paths already held.
		if (!(state instanceof DrawableViewSaveState)) {
			super.onRestoreInstanceState(state);
		} else {
			DrawableViewSaveState savedState = (DrawableViewSaveState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			paths.addAll(savedState.getPaths());
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final DrawableViewSaveState savedState = new DrawableViewSaveState(super.onSaveInstanceState());
		savedState.setPaths(paths);
		return savedState;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		canvasController.setViewportSize(w, h);
	}

	public FinishListener finishListener;

	/**
	 * Every event reaches all three detectors, so a pinch also reaches the touch handler.
	 * Returning true consumes the event, which stops the view's own onTouchEvent from running.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		gestureController.onTouchEvent(event);
		dirty = true;
		invalidate();
		return true;
	}

	public void setConfig(DrawableViewConfig config) {
		// A null config is rejected before any field changes.
		if (config == null) {
			throw new IllegalArgumentException("Paint configuration cannot be null");
		} else {
			canvasWidth = config.getCanvasWidth();
			canvasHeight = config.getCanvasHeight();
			gestureController.setConfig(config);
			zoomController.setRange(config.getMinZoom(), config.getMaxZoom());
			canvasController.setContentSize(canvasWidth, canvasHeight);
			overlayRenderer.applyConfig(config);
		}
	}

	public final ArrayList<SerializablePath> clearedPaths = new ArrayList<>();

}
