/*
 * Draws a ring-shaped loading indicator whose onDraw picks a drawing routine from the integer
 * state. In state 0 an arc grows with progress. completeLoad and completeLoop switch to state 1
 * and start a chain of ValueAnimators, where each end listener sets the next state and starts the
 * next animator: looping runs states 1, 2, 3, 4, otherwise states 1, 5, 6 follow. Update listeners
 * write shared progress fields and invalidate. onSizeChanged must build the PathMeasures those
 * routines read before any state above 0 is drawn.
 */
package jalrotro.component.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class LongtimeLoadingProgress extends View {



    /**
     * Last animator of the non-looping chain: steps wobbleStep through -1, 0, 1, 0 twice in 500
     * ms, then reports stage 2.
     */
    public ValueAnimator shakeAnimator;
    public ValueAnimator lineAnimator;
    public ValueAnimator shrinkAnimator;
    public ValueAnimator drawAnimator;
    public ValueAnimator angleAnimator;
    public ValueAnimator trimAnimator;

    /**
     * Set by completeLoad (false) or completeLoop (true), and read only when angleAnimator ends,
     * to choose the fill-and-check branch or the stroke-and-wobble branch.
     */
    public boolean looping = false;
    /**
     * Fractions from 0 to 1 written by drawAnimator, shrinkAnimator, trimAnimator and lineAnimator
     * in that order of names; drawing routines multiply them by a PathMeasure length to get how
     * far along a path to draw.
     */
    public float fillProgress = 0.0f, shrinkProgress = 0.0f, trimProgress = 0.0f, lineProgress = 0.0f;
    /**
     * Integer from shakeAnimator; drawRotatingCross tilts the drawing only when it is exactly 1 or
     * -1.
     */
    public int wobbleStep = 0;


    /**
     * Percentage drawn in state 0; setProgress caps it at 100 but not below 0.
     */
    public int progress = 0;
    /**
     * Square that holds the ring, set in onSizeChanged and empty until then.
     */
    public RectF bounds;
    public Paint ringPaint, linePaint, pathPaint, pathFillPaint, linePaintCross;
    /**
     * Pixel margin that initialize also uses for every stroke width and onMeasure for the
     * 100-pixel fallback size; changing it after construction leaves the paints as they were.
     */
    public int padding = 10;
    public float radius = 0;
    public OnLoadListener loadListener;
    /**
     * 0 progress arc, 1 spinner, 2 fill, 3 shrinking arms, 4 check, 5 growing strokes, 6 wobbling
     * strokes; the animator listeners move it forward and setProgress(0) resets it.
     */
    public int state = 0, viewWidth, viewHeight;
    /**
     * angle runs from 0 to 0.9 of maxAngle in radians during state 1 and is reset to 0 when that
     * animation ends.
     */
    public float angle = 0.0f, maxAngle;
    /**
     * Built only in onSizeChanged from the current radius, so they are null until the view has a
     * size.
     */
    public PathMeasure topLineMeasure, diagonalLineMeasure, leftArmMeasure, middleArmMeasure, rightArmMeasure, checkMeasure, strokeMeasure1, strokeMeasure2;
    /**
     * Tilt in degrees applied in state 6 when wobbleStep is 1 or -1.
     */
    public int rotateDegrees = 20;

    public LongtimeLoadingProgress(Context context) {
        super(context);
        // Every constructor calls initialize so paints, bounds and animators exist before any
        // draw.
        initialize();
    }

    public LongtimeLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LongtimeLoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * lineProgress grows the two strokes in drawCross during state 5.
     */
    private void onLineUpdate(ValueAnimator valueAnimator){
        lineProgress = (float) valueAnimator.getAnimatedValue();
        //路径执行绘制
        invalidate();
    }
    /**
     * ValueAnimator.ofInt interpolates between the listed keyframes, so intermediate values are
     * rounded integers in the range -1 to 1.
     */
    private void onWobbleUpdate(ValueAnimator valueAnimator){
        wobbleStep = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }

    private void startAngleAnimation(){
        // Starts the chain; the end listener set in initialize decides which branch follows.
        angleAnimator.start();
    }

    private void onAngleUpdate(ValueAnimator valueAnimator) {
        //angle逐渐增大, 控制斜线的绘制
        angle = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /*****************填充阶段********************/
    private void onFillUpdate(ValueAnimator valueAnimator) {
        fillProgress = (float) valueAnimator.getAnimatedValue();
        //执行绘制
        invalidate();
    }

    /*****************收缩阶段*****************/
    private void onShrinkUpdate(ValueAnimator valueAnimator) {
        //收缩圆盘 控制折线A,B,C变化
        shrinkProgress = (float) valueAnimator.getAnimatedValue();
        //执行绘制
        invalidate();
    }

    /**************绘制阶段****************/
    private void onTrimUpdate(ValueAnimator valueAnimator) {
        trimProgress = (float) valueAnimator.getAnimatedValue();
        //执行绘制
        invalidate();
    }


    /**
     * The listener gets 1 when the strokes start, 2 when the wobble ends, 3 when the shrink starts
     * and 4 when the check mark is finished.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        loadListener = onLoadListener;
    }

    public final void startLoading() {
        // Posted so the animator starts from the view's message queue on the UI thread, whichever
        // thread calls this.
        this.post(this::startAngleAnimation);
    }

    /**
     * Ends with the stroke-and-wobble branch (states 5 and 6) after the spinner.
     */
    public void completeLoad(){
        setProgress(100);
        looping = false;
        state = 1;
        startLoading();
    }

    /**
     * Ends with the fill, shrink and check branch (states 2, 3, 4) after the spinner.
     */
    public void completeLoop(){
        setProgress(100);
        looping = true;
        state = 1;
        startLoading();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values above 100 become 100; postInvalidate lets this be called off the UI thread.
        this.progress = Math.min(progress, 100);
        postInvalidate();
        // Tests the argument, not the clamped field, so only an exact 0 sends the view back to the
        // progress arc.
        if (progress == 0)
            state = 0;
    }

    /**
     * State 5: draws the first lineProgress share of each of the two vertical strokes built in
     * onSizeChanged, plus the full ring.
     */
    public final void drawCross(@NonNull Canvas canvas) {
        Path mPath2 = new Path();
        strokeMeasure1.getSegment(0, strokeMeasure1.getLength()*lineProgress, mPath2, true);
        // Appends a zero-length segment after the extracted piece so the path ends with a drawing
        // step.
        mPath2.rLineTo(0,0);

        Path mPath3 = new Path();
        strokeMeasure2.getSegment(0, strokeMeasure2.getLength() *lineProgress, mPath3, true);
        mPath3.rLineTo(0,0);
        canvas.drawPath(mPath2, pathPaint);
        canvas.drawPath(mPath3, pathPaint);
        canvas.drawArc(bounds, 0, 360, false, pathPaint);

    }

    /**
     * State 3: a vertical line from the ring's top to its centre stays, and three lines run from
     * the centre to points that move along the left, middle and right arm paths by shrinkProgress.
     * The ring is also drawn squeezed by 10% of its height at each of top and bottom, easing back
     * to round as shrinkProgress reaches 1.
     */
    public final void drawShrinkingArms(@NonNull Canvas canvas) {
        //引导A,B,C三个点开始运动
        //获取pos和tan
        float[] pos1 = new float[2];
        float[] tan1 = new float[2];
        // getPosTan fills pos with the point at that distance along the arm; the tangent is
        // unused.
        leftArmMeasure.getPosTan(leftArmMeasure.getLength() * shrinkProgress, pos1, tan1);

        float[] pos2 = new float[2];
        float[] tan2 = new float[2];
        middleArmMeasure.getPosTan(middleArmMeasure.getLength() * shrinkProgress, pos2, tan2);

        float[] pos3 = new float[2];
        float[] tan3 = new float[2];
        rightArmMeasure.getPosTan(rightArmMeasure.getLength() * shrinkProgress, pos3, tan3);


        // Vertical line from the ring's top edge (radius + padding) down to its centre.
        canvas.drawLine(radius * 2 + padding, radius + padding, radius * 2 + padding, radius * 2 + padding, pathFillPaint);

        //线段A
        canvas.drawLine(radius * 2 + padding, radius * 2 + padding, pos1[0], pos1[1], pathFillPaint);
        //线段B
        canvas.drawLine(radius * 2 + padding, radius * 2 + padding, pos2[0], pos2[1], pathFillPaint);
        //线段C
        canvas.drawLine(radius * 2 + padding, radius * 2 + padding, pos3[0], pos3[1], pathFillPaint);

        //收缩圆盘
        canvas.drawArc(new RectF(bounds.left, bounds.top + bounds.height() * .1f * (1 - shrinkProgress), bounds.right, bounds.bottom - bounds.height() * .1f * (1 - shrinkProgress)), 0, 360, false, ringPaint);
    }

    /**
     * State 2: a filled bar falls from above the ring toward its centre while the ring flattens.
     * pos1 tracks topLineMeasure and pos2 tracks diagonalLineMeasure; the bar spans from pos1 to
     * pos2 vertically.
     */
    public final void drawTrim(@NonNull Canvas canvas) {
        float[] pos1 = new float[2], pos2 = new float[2];
        float[] tan1 = new float[2], tan2 = new float[2];
        float length1 = topLineMeasure.getLength();
        float length2 = diagonalLineMeasure.getLength();

        // Both paths start at (centre x, padding). With radius 40 and padding 10, fillProgress 0.5
        // puts pos1 at y 30 and pos2 at y 50.
        topLineMeasure.getPosTan(length1 * fillProgress, pos1, tan1);
        diagonalLineMeasure.getPosTan(length2 * fillProgress, pos2, tan2);

        // Ring bounds pulled in at top and bottom by 10% of its height times fillProgress.
        Rect mcRect = new Rect(Math.round(bounds.left),
                Math.round(bounds.top + .1f * bounds.height() * fillProgress),
                Math.round(bounds.right),
                Math.round(bounds.bottom - .1f * bounds.height() * fillProgress));

        // Bar half padding/4 wide on each side of centre, minus the squeezed ring rectangle, so
        // only the part outside the ring is drawn at this width.
        Region region = new Region(Math.round(pos1[0]) - padding/4, Math.round(pos1[1]), Math.round(pos2[0] + padding /4), Math.round(pos2[1]));
        region.op(mcRect, Region.Op.DIFFERENCE);


        drawRegion(canvas, region, pathFillPaint);
        // Wider bar (padding/2 each side) kept only where it overlaps the ring rectangle; op
        // returns whether the result is non-empty.
        Region region1 = new Region(Math.round(pos1[0]) - padding/2, Math.round(pos1[1]), Math.round(pos2[0] + padding /2), Math.round(pos2[1]));
        boolean show = region1.op(mcRect, Region.Op.INTERSECT);
        drawRegion(canvas, region1, pathFillPaint);


        if (show){
            // With radius 40 and padding 10, pos2 at y 90 gives (90 - 40) / 40 = 1.25, so the ring
            // is squeezed by 12.5% of its height at each end.
            float percent = (pos2[1] - radius) / radius;
            canvas.drawArc(new RectF(bounds.left, bounds.top + bounds.height() * .1f * percent,
                    bounds.right, bounds.bottom - bounds.height() * .1f * percent), 0, 360, false, ringPaint);
        }else {
            // Before the bar reaches the ring rectangle the ring is drawn round.
            canvas.drawArc(bounds, 0, 360, false, ringPaint);
        }

    }

    /**
     * Fills a region by drawing each rectangle the iterator yields, since the region may be split
     * into several rectangles.
     */
    public final void drawRegion(@NonNull Canvas canvas, @NonNull Region region, @NonNull Paint paint) {
        RegionIterator iterator = new RegionIterator(region);
        Rect rect = new Rect();
        while (iterator.next(rect)) {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * State 6: draws both strokes in full with the ring, tilted when wobbleStep is ±1.
     */
    public final void drawRotatingCross(Canvas canvas){
        Path mPath2 = new Path();
        strokeMeasure1.getSegment(0, strokeMeasure1.getLength() , mPath2, true);
        mPath2.rLineTo(0,0);

        Path mPath3 = new Path();
        strokeMeasure2.getSegment(0, strokeMeasure2.getLength() , mPath3, true);
        mPath3.rLineTo(0,0);


        if (wobbleStep != 0){
            canvas.save();
            if (wobbleStep == 1){
                // The pivot is (radius*2, radius*2), without the padding offset that the ring's
                // centre carries.
                canvas.rotate(rotateDegrees, radius*2, radius*2);
            }else if (wobbleStep == -1){
                canvas.rotate(-rotateDegrees, radius*2, radius*2);
            }
        }
        canvas.drawPath(mPath2, pathPaint);
        canvas.drawPath(mPath3, pathPaint);
        canvas.drawArc(bounds, 0, 360, false, pathPaint);

        // Paired with the save above, which also ran only when wobbleStep was non-zero.
        if (wobbleStep != 0)
            canvas.restore();
    }

    /**************加载阶段****************/
    public final void drawSpinner(@NonNull Canvas canvas) {
        // State 1: draws a short line whose ends sit on a circle of radius 2.5 * radius around the
        // translated origin, swept upward by angle, then the full ring.
        canvas.save();
        // Origin moves to (radius/2 + padding, ring centre y). At angle 0 point A is 2.5 * radius
        // to the right, at the ring's right edge; at maxAngle, with cos 0.6 and sin 0.8, it lands
        // at (ring centre x, padding), where the fill paths in drawTrim start.
        canvas.translate(radius / 2 + padding, radius * 2 + padding);
        // y is negated because canvas y grows downward, so positive angles go up.
        float lineAX = (float) ((radius * 5f / 2) * Math.cos(angle));
        float lineAY = (float) -((radius * 5f / 2) * Math.sin(angle));
        // B leads A by 0.05 * maxAngle plus a term that shrinks as angle grows, so the line gets
        // shorter as it sweeps.
        float lineBX = (float) ((radius * 5f / 2) * Math.cos(angle + maxAngle * 0.05 + 0.1 * maxAngle * (1 - (angle / 0.9) * maxAngle)));
        float lineBY = (float) -((radius * 5f / 2) * Math.sin(angle + maxAngle * 0.05 + 0.1 * maxAngle * (1 - (angle / 0.9) * maxAngle)));
        canvas.drawLine(lineAX, lineAY, lineBX, lineBY, linePaint);
        canvas.restore();
        // Forces ringPaint back to opaque white on each spinner frame.
        ringPaint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
    }

    /**
     * State 4: draws the first trimProgress share of the check-mark path, with the full ring.
     */
    public final void drawCheck(@NonNull Canvas canvas) {
        Path mPath2 = new Path();

        checkMeasure.getSegment(0, checkMeasure.getLength() * ( trimProgress), mPath2, true);
        mPath2.rLineTo(0, 0);

        canvas.drawPath(mPath2, linePaintCross);
        canvas.drawArc(bounds, 0, 360, false, linePaintCross);

    }



    @Override
    public void onDraw(Canvas canvas) {

        // Any state outside 0 to 6 draws nothing.
        switch (state) {
            case 0:
                // Example: progress 50 gives percent 0.5, start angle -225 and sweep -210.
                // Progress 0 gives a 60-degree arc ending at the top, and 100 a full
                // counterclockwise circle.
                float percent = 0.0f + (progress * 1.0f) / 100;
                canvas.drawArc(bounds, -90 - 270 * percent, -(60 + 300 * percent), false, ringPaint);
                break;

            case 1:
                drawSpinner(canvas);
                break;

            case 2:
                drawTrim(canvas);
                break;

            case 3:
                drawShrinkingArms(canvas);
                break;

            case 4:
                drawCheck(canvas);
                break;

            case 5:
                drawCross(canvas);
                break;

            case 6:
                drawRotatingCross(canvas);
                break;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minw;
        int minh;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED falls back to padding * 10 (100 px with the default); EXACTLY and AT_MOST
        // both take the full offered size.
        minw = widthMode == MeasureSpec.UNSPECIFIED ? padding * 10 : widthSize;
        minh = heightMode == MeasureSpec.UNSPECIFIED ? padding * 10 : heightSize;
        setMeasuredDimension(minw, minh);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        viewWidth = width;
        viewHeight = height;
        // Integer division happens before the subtraction: a 200 by 200 view gives 200 / 4 - 10 =
        // 40.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4 - padding;
        // Ring of diameter 2 * radius centred at (2r + p, 2r + p); with r 40 and p 10 that is (50,
        // 50, 130, 130) around (90, 90).
        bounds.set(new RectF(padding + radius, padding + radius, padding + radius * 3, padding + radius * 3));


        // Vertical path of length radius from y = padding down to the ring's top edge.
        Path topPath = new Path();
        topPath.moveTo(radius * 2 +padding, padding);
        topPath.lineTo(radius * 2 + padding, radius + padding);

        // Vertical path of length 2 * radius from y = padding down to the ring's centre.
        Path diagonalPath = new Path();
        diagonalPath.moveTo(radius * 2 +padding, padding);
        diagonalPath.lineTo(radius * 2 + padding, radius * 2 + padding);

        topLineMeasure = new PathMeasure(topPath, false);
        diagonalLineMeasure = new PathMeasure(diagonalPath, false);

        // Arm from the centre straight down to the ring's bottom edge.
        Path leftArm = new Path();
        leftArm.moveTo(radius * 2 + padding, radius * 2 + padding);
        leftArm.lineTo(radius * 2 + padding, radius * 3 + padding);

        //画三线合一路径
        float Sin60 = (float) Math.sin(1.0471975511965976);
        // The middle and right arms end radius away from the centre, each 60 degrees to one side
        // of the straight-down arm.
        float Cos60 = (float) Math.cos(1.0471975511965976);

        Path middleArm = new Path();
        middleArm.moveTo(radius * 2 + padding, radius * 2 + padding);
        middleArm.lineTo(radius * 2 - radius * Sin60 + padding, radius * 2 + radius * Cos60 + padding);


        Path rightArm = new Path();
        rightArm.moveTo(radius * 2 + padding, radius * 2 + padding);
        rightArm.lineTo(radius * 2 + radius * Sin60 + padding, radius * 2 + radius * Cos60 + padding);

        leftArmMeasure = new PathMeasure(leftArm, false);
        middleArmMeasure = new PathMeasure(middleArm, false);
        rightArmMeasure = new PathMeasure(rightArm, false);

        // Check mark: from left of centre down-right to (1.8r, 2.3r), then up-right to (2.5r,
        // 1.7r), all offset by padding.
        Path checkMarkPath = new Path();
        checkMarkPath.moveTo(radius * 1.5f + padding, radius * 2 + padding);
        checkMarkPath.lineTo(radius * 1.5f + radius * 0.3f + padding, radius * 2 + radius * 0.3f + padding);
        checkMarkPath.lineTo(radius * 2 + radius * 0.5f + padding, radius * 2 - radius * 0.3f + padding);
        checkMeasure = new PathMeasure(checkMarkPath, false);


        // First stroke runs down from 1.25r to 2.25r (length r); second runs up from 2.75r to 2.5r
        // (length r/4), both on the centre line.
        Path mPath2 = new Path();
        Path mPath3 = new Path();

        mPath2.moveTo(radius * 2 + padding, radius * 1.25f + padding);
        mPath2.lineTo(radius * 2 + padding, radius * 2.25f + padding);

        mPath3.moveTo(radius * 2 + padding, radius * 2.75f + padding);
        mPath3.lineTo(radius * 2 + padding, radius * 2.5f + padding);

        strokeMeasure1 = new PathMeasure(mPath2, false);
        strokeMeasure2 = new PathMeasure(mPath3, false);

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /*******init********/
    public final void initialize() {
        // Only padding is read here, so each paint takes its stroke width from its current value;
        // linePaint gets padding/2 (5 px with the default) and the others padding.
        bounds = new RectF();
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.argb(255, 255, 255, 255));
        ringPaint.setStrokeWidth(padding);
        ringPaint.setStyle(Paint.Style.STROKE);
        /*******画笔********/
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(255, 255, 255, 255));
        linePaint.setStrokeWidth(padding / 2);
        linePaint.setStyle(Paint.Style.STROKE);

        pathFillPaint = new Paint();
        pathFillPaint.setAntiAlias(true);
        pathFillPaint.setColor(Color.argb(255, 255, 255, 255));
        pathFillPaint.setStrokeWidth(padding);
        pathFillPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.argb(255, 255, 255, 255));
        pathPaint.setStrokeWidth(padding);
        pathPaint.setStyle(Paint.Style.STROKE);

        linePaintCross = new Paint();
        linePaintCross.setColor(Color.argb(255, 255, 255, 255));
        linePaintCross.setAntiAlias(true);
        linePaintCross.setStrokeWidth(padding);
        linePaintCross.setStyle(Paint.Style.STROKE);
        //initialize animation objects
        maxAngle = (float) Math.atan(4f / 3);
        // maxAngle is atan(4/3), about 0.927 rad; the animator stops at 90% of it over 500 ms.
        angleAnimator = ValueAnimator.ofFloat(0.0f, maxAngle * 0.9f);
        angleAnimator.setDuration(500);
        angleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        angleAnimator.addUpdateListener(valueAnimator -> onAngleUpdate(valueAnimator));
        angleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reset so a later state 1 draw starts from angle 0.
                angle = 0.0f;
                if (looping){
                    state = 2;
                    drawAnimator.start();
                }else {
                    state = 5;
                    lineAnimator.start();
                }

            }
        });
        /**************圆盘填充动画**************/
        drawAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        drawAnimator.setDuration(500);
        drawAnimator.setInterpolator(new AccelerateInterpolator());
        //圆盘添充
        drawAnimator.addUpdateListener(valueAnimator -> onFillUpdate(valueAnimator));
        // After the fill, state 3 starts the shrink.
        drawAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //绘制阶段
                state = 3;
                shrinkAnimator.start();
            }
        });
        /**************收缩动画*************/
        shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // 100 ms, linear.
        shrinkAnimator.setDuration(100);
        //收缩动画
        shrinkAnimator.setInterpolator(new LinearInterpolator());
        shrinkAnimator.addUpdateListener(valueAnimator -> onShrinkUpdate(valueAnimator));
        // Reports stage 3 at the start and starts trimAnimator at the end.
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                trimAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (loadListener != null)
                    loadListener.onStage(3);
            }
        });

        /**************画线收缩动画*************/
        trimAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // For the 1 s start delay the view stays in state 3 with shrinkProgress at 1, before
        // trimAnimator's start listener switches to state 4.
        trimAnimator.setStartDelay(1000);
        trimAnimator.setDuration(500);
        trimAnimator.setInterpolator(new AccelerateInterpolator());
        trimAnimator.addUpdateListener(valueAnimator -> onTrimUpdate(valueAnimator));
        trimAnimator.addListener(new AnimatorListenerAdapter() {

            // Last step of the looping chain; state stays 4 with the full check mark drawn.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (loadListener != null)
                    loadListener.onStage(4);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = 4;
            }
        });

        /****************画线动画****************/
        lineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        lineAnimator.setDuration(300);
        lineAnimator.setInterpolator(new AccelerateInterpolator());
        lineAnimator.addUpdateListener(valueAnimator -> onLineUpdate(valueAnimator));
        // Reports stage 1 at the start; at the end it switches to state 6 and starts the wobble.
        lineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                state = 6;
                shakeAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (loadListener != null)
                    loadListener.onStage(1);
            }
        });

        /*******旋转***********/
        shakeAnimator = ValueAnimator.ofInt(-1, 0, 1, 0, -1, 0, 1, 0);
        // 500 ms over eight keyframes, linear.
        shakeAnimator.setDuration(500);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.addUpdateListener(valueAnimator -> onWobbleUpdate(valueAnimator));
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (loadListener != null)
                    loadListener.onStage(2);
            }
        });
    }

    /**
     * Receives the stage numbers 1 to 4 described at setOnLoadListener.
     */
    public interface OnLoadListener {
        void onStage(int stage);
    }
}
