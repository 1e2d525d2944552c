/*
 * Draws a five-tab bottom bar entirely on a canvas instead of using child views. Each tab gets an
 * icon, a title and optional badges or a red dot, and the selected tab gets a blue title and a
 * white curved bump above the bar. onMeasure splits the width into five equal slots in itemWidth.
 * onDraw uses these slots to place each tab, and onTouchEvent uses them to map a press to a tab
 * index. Titles, icon arrays, bitmaps and paths all share indexes 0 to 4 in the same order. The
 * setters store badge state and invalidate the view, and selection changes go to the
 * NavigationListener.
 */
package jalrotro.component.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.common.navigation.NavigationListener;
import app.logging.AppLog;
import app.util2.ScreenUtil;

import jalrotro.component.common.R;

/**
 * 自定义底部导航栏View--contains {"资讯", "赛事","聊天","动态","我的"}tab
 * 绘制的每个tab的宽度final int itemWidth = containerWidth / 5;
 */
public class BottomNavigationView extends View {

    /**
     * Set by onMeasure, and zero until the first measure.
     */
    public int itemWidth;
    //标题tab
    public static final String[] tabTitles = new String[]{"资讯", "赛事", "聊天", "动态", "我的"};
    //未选中前的tab icon
    public final static int[] tabIcons = new int[]{
            R.drawable.ic_bottom_tab_home, R.drawable.ic_bottom_tab_match, R.drawable.ic_bottom_tab_chat,
            R.drawable.ic_bottom_tab_dynamic, R.drawable.ic_bottom_tab_mine
    };
    //选中后的tab icon
    public final static int[] selectedTabIcons = new int[]{
            R.drawable.ic_bottom_tab_home_s, R.drawable.ic_bottom_tab_match_s, R.drawable.ic_bottom_tab_chat_s,
            R.drawable.ic_bottom_tab_dynamic_s, R.drawable.ic_bottom_tab_mine_s
    };

    //tab标题未选中时的颜色深灰色
    public static final int normalColor = Color.parseColor("#9CA1A5");
    //tab选中时的文字颜色
    public static final int selectedColor = Color.parseColor("#2094F2");


    public Paint iconPaint;
    public Paint textPaint;
    public Paint redDotPaint;
    public Paint tabBackgroundPaint;
    public Paint shadowPaint;
    public Paint badgeTextPaint;

    public Rect textBounds;

    /**
     * Filled once by initPaints from the icon arrays, at matching indexes.
     */
    public final Bitmap[] normalBitmaps = new Bitmap[5];
    public final Bitmap[] selectedBitmaps = new Bitmap[5];

    /**
     * Reused on every draw; only the selected tab's path holds a shape.
     */
    public final Path[] tabPaths = new Path[5];

    // 默认选中的tab index
    public int selectedIndex = 0;

    // tab在我的页面是否显示红点
    public boolean redDotInMine = false;

    // tab在动态页面是否显示红点
    public boolean redDotInDynamic = false;

    //动态中的未读消息数量，为空则不显示
    public String unReadCountInDynamic;

    //聊天中的未读信息数量 ，为空则不显示
    public String unReadCountInChat;

    // tab选中后的事件监听回调
    public NavigationListener navigationListener;

    public BottomNavigationView(Context context) {
        super(context);
        initPaints();
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    //初始化绘制相关画笔bitmap
    public final void initPaints() {
        // Decodes every icon up front, so onDraw never has to load resources.
        for (int i = 0; i < tabIcons.length; i++) {
            //绘制未选中的icon
            normalBitmaps[i] = decodeBitmap(tabIcons[i]);
            //绘制选中icon
            selectedBitmaps[i] = decodeBitmap(selectedTabIcons[i]);
            tabPaths[i] = new Path();
        }
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //绘制tab上文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text sizes are converted from dp, while the drawing offsets in onDraw and drawBadge are
        // raw pixels.
        textPaint.setTextSize(ScreenUtil.dpToPxByDensity(9));
        textPaint.setColor(normalColor);
        textBounds = new Rect();

        //绘制tab白色背景的画笔（选中tab上方弯曲的凸起图形）
        tabBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tabBackgroundPaint.setColor(Color.WHITE);

        //绘制整个tab阴影的画笔
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This shadow layer, drawn with the white bar rectangle, gives the bar its soft edge.
        shadowPaint.setShadowLayer(25, -10.0f, 2.0f, Color.parseColor("#BDBFBEBE"));
        shadowPaint.setColor(Color.WHITE);

        //未读消息红点画笔
        redDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redDotPaint.setColor(Color.RED);

        //未读消息 文字画笔
        badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint.setTextSize(ScreenUtil.dpToPxByDensity(10));
        badgeTextPaint.setColor(Color.WHITE);
    }

    public final Bitmap decodeBitmap(int resource) {
        return BitmapFactory.decodeResource(getResources(), resource);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制整体tab的背景阴影
        canvas.drawRect(0, 40, getWidth(), getHeight(), shadowPaint);
        for (int i = 0; i < 5; i++) {
            //tab左侧距离控件左边的间距
            final int left = itemWidth * i;
            final int right = left + itemWidth;
            // For a 1080 px width, itemWidth is 216, so tab 2 spans 432 to 648 and has centerX
            // 540.
            int centerX = left + (right - left) / 2;
            Bitmap bitmap;
            final Path tabPath = tabPaths[i];
            //选中的字体颜色为蓝色 并绘制中间白色和tab整体背景色略微重叠的弯曲凸起图形
            if (selectedIndex == i) {
                bitmap = selectedBitmaps[i];
                // textPaint is shared by all tabs, so its color is set on every pass in both
                // branches.
                textPaint.setColor(selectedColor);
                //绘制的白色的中间重叠区域的凸起
                tabPath.reset();
                // The bump is 110 px wide and centered on the tab. It runs from (centerX-55, 40)
                // toward the control point (centerX, 0) and back down to (centerX+55, 40), and its
                // white fill merges with the bar.
                tabPath.moveTo(centerX - 55, 40);
                tabPath.quadTo(centerX, 0, centerX + 55, 40);

            } else {
                bitmap = normalBitmaps[i];
                textPaint.setColor(normalColor);
                //未选中时清空路径，不绘制凸起
                tabPaths[i].reset();
            }
            // An empty path paints nothing, so only the selected tab shows a bump.
            canvas.drawPath(tabPath, tabBackgroundPaint);

            //绘制tab中图片显示
            canvas.drawBitmap(bitmap, centerX - (float) bitmap.getWidth() / 2, (float) (getHeight() - bitmap.getHeight()) / 2, iconPaint);

            // 绘制聊天的提示数
            if (i == 2 && !TextUtils.isEmpty(unReadCountInChat)) {
                drawBadge(canvas, unReadCountInChat, centerX, bitmap);
            }

            // 绘制动态
            if (i == 3 && !TextUtils.isEmpty(unReadCountInDynamic)) {
                drawBadge(canvas, unReadCountInDynamic, centerX, bitmap);
            }

            // 绘制动态和我的红点
            if ((i == 3 && redDotInDynamic) || (i == 4 && redDotInMine)) {
                // Uses the same anchor as drawBadge, the icon's top-right corner, but draws a
                // plain 9 px dot. Tab 3 can show a count and a dot together.
                canvas.drawCircle(centerX + (float) bitmap.getWidth() / 2, (float) (getHeight() - bitmap.getHeight()) / 2, 9, redDotPaint);
            }
            //绘制tab相对应 页面下方的文字展示数据
            final String text = tabTitles[i];
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            final int textWidth = textBounds.width();
            final int textHeight = textBounds.height();
            // The title is centered on the tab, with its baseline textHeight above the bottom
            // edge.
            canvas.drawText(text, centerX - (float) textWidth / 2, getHeight() - textHeight, textPaint);
        }
    }

    /**
     * 绘制消息小红点
     *
     * @param canvas        画布
     * @param text          小红点文字内容
     * @param centerX       tab中心X坐标
     * @param tabIconBitmap tab图标bitmap
     */
    public final void drawBadge(Canvas canvas, String text, int centerX, Bitmap tabIconBitmap) {
        // The badge circle is centered on the icon's top-right corner.
        float cx = centerX + (float) tabIconBitmap.getWidth() / 2;
        float cy = (float) (getHeight() - tabIconBitmap.getHeight()) / 2;
        // Radius 22 px; the text is drawn over this circle.
        canvas.drawCircle(cx, cy, 22.0F, redDotPaint);
        //未读数字
        final float textWidth = badgeTextPaint.measureText(text);
        // Count text sits 11 px below the circle's center. The string "..." is drawn on the center
        // line instead.
        canvas.drawText(text, cx - textWidth / 2, "...".equals(text) ? cy : cy + 11.0F, badgeTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int containerWidth = getMeasuredWidth();
        // Integer division can leave up to 4 px at the right edge outside every slot. For example,
        // 1083/5 gives 216, so the slots cover 0 to 1079.
        itemWidth = containerWidth / 5;
        AppLog.logDebugScoped("BottomNavigationView", "onMeasure,itemWidth = " + itemWidth);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //getX获取的是当前点相对于当前控件左侧的横坐标
            int index = Math.min((int) Math.floor(event.getX() / itemWidth), tabTitles.length - 1);
            AppLog.logDebugScoped("BottomNavigationView", "onTouchEvent,index = " + index);
            // Pressing the tab that is already selected neither redraws nor calls onTabSelected.
            if (selectedIndex != index) {
                selectedIndex = index;
                invalidate();
                if (navigationListener != null) {
                    navigationListener.onTabSelected(selectedIndex);
                }
            }
            // The chat tab reports every press, even when already selected. When it is newly
            // chosen, this comes after onTabSelected.
            if (index == 2 && navigationListener != null) {
                // 点了消息
                navigationListener.onChatTabClicked();
            }
        }

        // 消费一下，因为View没有设置点击事件
        return true;
    }

    public void setNavigationChangedListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public void setRedDotInDynamic(boolean hasRedDot) {
        redDotInDynamic = hasRedDot;
        invalidate();
    }

    public void setRedDotInMine(boolean hasRedDot) {
        redDotInMine = hasRedDot;
        invalidate();
    }

    /**
     * A null or empty string hides the badge, because onDraw checks it with TextUtils.isEmpty.
     */
    public void setUnReadCountInChat(String unReadCountInChat) {
        this.unReadCountInChat = unReadCountInChat;
        invalidate();
    }

    public void setUnReadCountInDynamic(String unReadCountInDynamic) {
        this.unReadCountInDynamic = unReadCountInDynamic;
        invalidate();
    }
}
