/*
 * Shows the current banner title and a current/total page counter, and draws white decorations
 * over its area: a diagonal stroke through the counter and a filled strip with rounded ends along
 * the bottom edge. setCurPage checks its argument against the stored total, so the total must be
 * set first, as Banner does.
 */
package jalrotro.component.common.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.ScreenUtil;

import jalrotro.component.common.R;

/**
 * 轮播图的底部标题和页码
 */
public class BannerBottomView extends RelativeLayout {

    public Paint paint;

    public int cornerRadius = ScreenUtil.dpToPx(5);

    public int strokeWidth = ScreenUtil.dpToPx(1);

    public TextView titleView;

    public RelativeLayout indicatorLayout;

    public TextView currentPageView;

    public TextView totalPageView;

    public int totalPage;

    public BannerBottomView(Context context) {
        super(context);
        initViews();
    }

    public BannerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layoutView = inflater.inflate(R.layout.widget_banner_bottom_info_view, this);
        titleView = (TextView) layoutView.findViewById(R.id.tv_title);
        indicatorLayout = (RelativeLayout) layoutView.findViewById(R.id.layout_indicator);
        currentPageView = (TextView) layoutView.findViewById(R.id.tv_current_page);
        totalPageView = (TextView) layoutView.findViewById(R.id.tv_total_page);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        // ViewGroups skip onDraw by default; this turns it on so the decorations are drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int indicatorCorner = ScreenUtil.dpToPx(5);
        // Runs from the lower left to the upper right of the indicator layout, inset by 5dp at
        // each end.
        canvas.drawLine(indicatorLayout.getLeft() + indicatorCorner, indicatorLayout.getBottom() - indicatorCorner,
                indicatorLayout.getRight() - indicatorCorner, indicatorLayout.getTop() + indicatorCorner, paint);
        // Switches the shared paint from stroke to fill for the bottom strip.
        paint.setStyle(Paint.Style.FILL);
        // Arcs centered on the two bottom corners, with the rectangle between them, form a strip
        // cornerRadius high along the bottom edge.
        RectF leftRect = new RectF(0, height - cornerRadius, cornerRadius * 2, height + cornerRadius);
        canvas.drawArc(leftRect, 180, 270, true, paint);
        canvas.drawRect(cornerRadius, height - cornerRadius, width - cornerRadius, height, paint);
        RectF rightRect = new RectF(width - cornerRadius * 2, height - cornerRadius, width, height + cornerRadius);
        canvas.drawArc(rightRect, 270, 360, true, paint);
    }

    public void setCurPage(int position) {
        // Values outside 1..totalPage show as 1; with a total of 3, both 4 and 0 display 1.
        if (position > totalPage || position <= 0) {
            position = 1;
        }
        currentPageView.setText(String.valueOf(position));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTotalPage(int totalPage) {
        totalPageView.setText(String.valueOf(totalPage));
        this.totalPage = totalPage;
    }
}
