/*
 * Draws a vertical strip of index letters, centered vertically, and reports which letter the
 * finger is over. mapLettersToPositions expands the letter array into one row per character, so an
 * entry with several characters spans several rows. Both selectAtY and onDraw place the strip from
 * that row count and letterHeight. Touches flow from dispatchTouchEvent into selectAtY, which
 * updates touchedIndex and selectedIndex and calls the listener, and on release into resetTouch,
 * which clears the touch and calls onCancel. Both Paint objects are static, so the text size and
 * color set here are shared by every instance.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util2.ScreenUtil;

import java.util.Arrays;
import java.util.List;

import jalrotro.component.common.R;

public final class LetterIndexView extends View {

    /**
     * 默认的文本画笔
     */
    public static final Paint textPaint = new Paint();

    /**
     * Paint used only for the search bitmap. Like textPaint, it is shared by all instances.
     */
    public final static Paint iconPaint = new Paint();

    static {
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setAntiAlias(true);
        iconPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 默认的文本颜色
     */
    public int normalTextColor;
    /**
     * 选中后的文本颜色
     */
    public int touchTextColor;
    /**
     * 搜索图标
     */
    public static String upArrowLetter = "↑";
    /**
     * Drawn in place of any entry equal to upArrowLetter. onDraw casts it to BitmapDrawable, so it
     * must be backed by a bitmap.
     */
    public Drawable searchDrawable;
    /**
     * Source and destination rectangles for the search bitmap. The constructor creates them only
     * when searchDrawable is set, and every draw reuses them.
     */
    public Rect srcRect;
    public Rect dstRect;

    /**
     * Fill color for the circle or rounded rectangle drawn behind the selected entry when
     * canSelectText is true.
     */
    public int selectedColor;
    /**
     * When non-null, it is drawn centered on touchY while a touch is active and canHint is true.
     */
    public Drawable touchIndicator;
    /**
     * Reused for the rounded highlight behind multi-character entries, so no rectangle is
     * allocated per draw.
     */
    public RectF highlightRect = new RectF();

    /**
     * 索引字母
     */
    public String[] letters = null;

    /**
     * 索引字母位置
     */
    public SparseIntArray letterPositions = new SparseIntArray();

    /**
     * 索引字母行高
     */
    public float letterHeight;

    /**
     * 事件回调
     */
    public OnTouchingLetterChangedListener listener;

    //是否正在触摸
    public boolean touching;
    //触摸的索引
    public int touchedIndex = -1;
    //选中的索引
    public int selectedIndex = -1;
    /**
     * Last touch y in view coordinates, recorded even when not touching. onDraw centers the touch
     * indicator on it.
     */
    public float touchY;

    /**
     * When true, the entry at selectedIndex gets a colored circle or rounded rectangle behind it.
     */
    public boolean canSelectText;

    /**
     * Set on ACTION_DOWN and cleared by any ACTION_MOVE. If it is still set at release, onCancel
     * arrives 300 ms later instead of at once.
     */
    public boolean pendingCancel;

    /**
     * Enables the touch indicator and lets resetTouch set the background to transparent.
     */
    public boolean canHint;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    /**
     * Builds the row-to-entry mapping, giving one row to each character of each entry. For entries
     * A, 论坛 and B, rows 0, 1, 2 and 3 map to entries 0, 1, 1 and 2, so size() is 4. A null letters
     * array leaves the previous mapping in place.
     */
    public final void mapLettersToPositions() {
        if (letters != null) {
            letterPositions.clear();
            int position = 0;
            for (int i = 0; i < letters.length; i++) {
                String letter = letters[i];
                //可能存在多段的汉字,如论坛
                for (int j = 0; j < letter.length(); j++) {
                    letterPositions.put(position, i);
                    position++;
                }
            }
        }
    }

    /**
     * Sets the shared text size and the symmetric horizontal padding from the same dimensions the
     * constructor uses for letterHeight. onMeasure derives the width from both.
     */
    public final void applyTextSizeAndPadding() {
        float textSizeInPixels = getResources().getDimensionPixelSize(R.dimen.text_size_10);
        textPaint.setTextSize(textSizeInPixels);
        setPadding(getResources().getDimensionPixelSize(R.dimen.letter_index_gap), 0, getResources().getDimensionPixelSize(R.dimen.letter_index_gap), 0);
    }

    /**
     * Ends a touch gesture. touchedIndex returns to -1, but selectedIndex is kept, so the last
     * letter stays highlighted.
     */
    public final void resetTouch() {
        touchedIndex = -1;
        touching = false;
        if (canHint) {
            setBackgroundColor(Color.TRANSPARENT);
            refreshDrawableState();
        }
        if (listener != null) {
            if (pendingCancel) {

                // The runnable reads the listener field when it runs, 300 ms later, not at the
                // time it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                }, 300);
                pendingCancel = false;
            } else {
                listener.onCancel();
            }
        }
    }

    /**
     * Consumes every touch event and always returns true, so this view receives the whole gesture.
     * The invalidate after each event redraws the indicator and the highlight.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                pendingCancel = true;
                selectAtY(event.getY(), event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                pendingCancel = false;
                selectAtY(event.getY(), event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
        invalidate();
        return true;

    }

    /**
     * Acts only while touching is true and a listener is set. Without a listener, no index changes
     * either.
     */
    public final void selectAtY(float y, float rawX, float rawY) {
        touchY = y;
        if (touching) {
            if (listener == null) {
                return;
            }
            // startY is the top of the centered strip. With a height of 400, 4 rows and
            // letterHeight 20, startY is 160 and the strip spans 160 to 240.
            float startY = (getHeight() - letterPositions.size() * letterHeight) / 2;
            // Touches above or below the strip are ignored and keep the previous selection.
            if (y > startY && y < getHeight() - startY) {
                // A y of 185 gives row (185-160)/20 = 1. The clamps keep the row within 0 and
                // size()-1.
                int position = (int) ((y - startY) / letterHeight);
                position = Math.max(0, position);
                position = Math.min(letterPositions.size() - 1, position);
                // All rows of a multi-character entry map back to the same entry index.
                int index = letterPositions.get(position);
                String letter = letters[index];
                touchedIndex = index;
                selectedIndex = touchedIndex;
                listener.onTouchingLetterChanged(letter, rawX, rawY);
            }
        }
    }

    /**
     * Matches by equals against the current entries. A letter that is not found sets the selection
     * to -1.
     */
    public void setSelectedLetter(String letter) {
        List<String> letterList = Arrays.asList(letters);
        selectedIndex = letterList.contains(letter) ? letterList.indexOf(letter) : -1;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制影子
        if (canHint && touchIndicator != null && touching) {
            float x = getWidth() / 2 - touchIndicator.getIntrinsicWidth() / 2;
            float y = touchY - touchIndicator.getIntrinsicHeight() / 2;
            canvas.save();
            canvas.translate(x, y);
            touchIndicator.draw(canvas);
            canvas.restore();
        }
        //整个view的宽度
        float width = getWidth();
        //整个索引列表高度
        float indexHeight = letterHeight * letterPositions.size();
        // Uses the same centering as selectAtY, so the drawn rows line up with the touch rows.
        float startY = ((getHeight() - indexHeight) / 2);
        //文本大小
        float iconHeight = textPaint.getTextSize();
        int index = 0;
        int position = 0;
        // position advances by each entry's length, following the mapping from
        // mapLettersToPositions. textY is a baseline one text size below the row top.
        while (index < letters.length) {
            //计算每一个文本的起始Y坐标,建议以文本上边缘为基线,这样好加些偏移量上下养护图标
            float textY = letterHeight * position + startY + iconHeight;
            //绘制背景圆圈
            if (canSelectText && index == selectedIndex && !upArrowLetter.equals(letters[index])) {
                // The highlight reuses textPaint, so the text color is set again below before any
                // text is drawn.
                textPaint.setColor(selectedColor);
                String letter = letters[index];
                // A single character gets a circle around its glyph center. Longer entries get a
                // rounded rectangle that covers letterHeight per character.
                if (letter.length() == 1) {
                    canvas.drawCircle(width / 2, textY - iconHeight / 2 + ScreenUtil.dpToPx(2.0F), iconHeight / 2 + ScreenUtil.dpToPx(2.0F), textPaint);
                } else {
                    highlightRect.set(ScreenUtil.dpToPx(1.0F), textY - iconHeight + ScreenUtil.dpToPx(1.0F), width - ScreenUtil.dpToPx(1.0F), textY - iconHeight + ScreenUtil.dpToPx(1.0F) + letterHeight * letter.length());
                    canvas.drawRoundRect(highlightRect, ScreenUtil.dpToPx(6.0F), ScreenUtil.dpToPx(6.0F), textPaint);
                }
            }

            // 绘制搜索图标
            if (searchDrawable != null && upArrowLetter.equals(letters[index])) {
                // The bitmap is drawn at its own pixel size and placed from startY rather than
                // textY, so it lands at the first row whatever the entry's position.
                Bitmap srcImg = ((BitmapDrawable) searchDrawable).getBitmap();//获取图片
                srcRect.top = 0;//截图的左上角为坐标原点
                srcRect.left = 0;
                srcRect.right = srcImg.getWidth();
                srcRect.bottom = srcImg.getHeight();

                dstRect.left = ((int) width - srcImg.getWidth()) / 2;
                dstRect.top = (int) startY + (int) iconHeight / 4;
                dstRect.right = dstRect.left + srcImg.getWidth();
                dstRect.bottom = dstRect.top + srcImg.getHeight();
                canvas.drawBitmap(srcImg, srcRect, dstRect, iconPaint);
            } else {
                // 绘制文本
                if (index == touchedIndex || index == selectedIndex) {
                    // The touched entry and the selected entry both use the touch color.
                    textPaint.setColor(touchTextColor);
                } else {
                    textPaint.setColor(normalTextColor);
                }
                String letter = letters[index];
                // Each character of a longer entry is drawn separately down the strip, starting
                // lower by an eighth of a row per character.
                if (letter.length() > 1) {
                    textY = textY + letterHeight / 8 * letter.length();
                    for (int i = 0; i < letter.length(); i++) {
                        textY += letterHeight * 3 / 4 * i;
                        canvas.drawText(String.valueOf(letter.charAt(i)), width / 2, textY, textPaint);
                    }
                } else {
                    canvas.drawText(letter, width / 2, textY, textPaint);
                }
            }
            // Must match mapLettersToPositions, which gives one row per character.
            position = position + letters[index].length();
            index++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is fixed to one text size plus left and right padding, whatever the parent
        // offers, and the height follows the parent. For example, a text size of 30 px with 8 px
        // padding on each side gives 46 px.
        int width = (int) textPaint.getTextSize() + getPaddingLeft() + getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * 设置索引数组
     */
    public void setLetters(int lettersRes) {
        // Unlike the array overload, this one does not post a redraw.
        letters = getResources().getStringArray(lettersRes);
        mapLettersToPositions();
    }

    /**
     * 设置索引数组
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        mapLettersToPositions();
        postInvalidate();
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Row height is the text size plus the index gap above and below, matching
        // applyTextSizeAndPadding.
        letterHeight = getResources().getDimensionPixelSize(R.dimen.text_size_10) + getResources().getDimensionPixelSize(R.dimen.letter_index_gap) * 2;
        //获取属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterIndexView, defStyleAttr, 0);
        if (typedArray != null) {
            // Defaults are black normal text, white touched text, no selection highlight and hints
            // enabled.
            normalTextColor = typedArray.getColor(R.styleable.LetterIndexView_liv_textColor_normal, 0xff000000);
            touchTextColor = typedArray.getColor(R.styleable.LetterIndexView_liv_textColor_touch, 0xffffffff);
            typedArray.getResourceId(R.styleable.LetterIndexView_liv_background_touch, -1);
            searchDrawable = typedArray.getDrawable(R.styleable.LetterIndexView_liv_search);
            canSelectText = typedArray.getBoolean(R.styleable.LetterIndexView_liv_text_can_select, false);
            canHint = typedArray.getBoolean(R.styleable.LetterIndexView_liv_text_can_hint, true);
            selectedColor = typedArray.getColor(R.styleable.LetterIndexView_liv_selected_color, ContextCompat.getColor(context, R.color.letter_index_view_paint_color));
            typedArray.recycle();
        }
        // 影子
        if (touchIndicator != null) {
            touchIndicator.setBounds(0, 0, touchIndicator.getIntrinsicWidth(), touchIndicator.getIntrinsicHeight());
        }
        if (searchDrawable != null) {
            srcRect = new Rect();
            dstRect = new Rect();
        }
        //加载整个字母表
        setLetters(R.array.letters_fun_star_at_sharp_abc);
        // Runs after setLetters and sets the shared text size that onMeasure and onDraw read.
        applyTextSizeAndPadding();
    }

    /**
     * Receives the letter under the finger with raw screen coordinates, and receives onCancel when
     * the touch ends.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, float rawX, float rawY);

        void onCancel();
    }

    /**
     * 设置监听事件
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
