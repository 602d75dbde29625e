// Stand-in for the unserved com.zhpan.indicator library, written for this app:
// a row of circle dots, one per ViewPager page, the current page's dot in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private int indicatorStyle;
    private int slideMode;
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private ViewPager viewPager;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 8 * density;
        gap = 8 * density;
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
        invalidate();
    }

    public void setSlideMode(int mode) {
        // Stored but never read in this stub, so the checked dot only jumps when a page is
        // selected; the library's smooth and worm modes animate it while the pager scrolls.
        slideMode = mode;
    }

    public void setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        invalidate();
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float dots = count == 0 ? 0 : count * dotSize + (count - 1) * gap;
        int width = (int) Math.ceil(dots) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Only style 0 is drawn in this stub; the library also draws dash and rounded-rectangle
        // indicators.
        if (count == 0 || indicatorStyle != 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        float rowWidth = count * dotSize + (count - 1) * gap;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (innerWidth - rowWidth) / 2;
        float cy = getPaddingTop() + innerHeight / 2;
        float radius = dotSize / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(left + i * (dotSize + gap) + radius, cy, radius, paint);
        }
    }
}
