/*
 * Draws a rounded indicator under the child tab at currentPosition and slides it toward the next
 * tab as a ViewPager scrolls. setViewPager attaches a PageChangeForwarder, which moves the
 * indicator on each scroll event and passes every event on to the optional listener from
 * setPageChangeListener. The indicator's position lives in currentPosition and positionOffset; the
 * scroll handlers write these and onDraw reads them. scrollFromClick is set by a tab click and
 * cleared once the page settles.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class ThemeTabLayout extends LinearLayout implements ThemeManager.ThemeListener {

    protected ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Paint indicatorPaint;
    private RectF indicatorRect;

    /**
     * These sizes are pixel values from attributes, and each is 0 when absent.
     */
    private int indicatorHeight;
    private int indicatorWidth;
    private int bottomMargin;
    private boolean showIndicator;

    private float positionOffset = 0f;
    private int currentPosition = 0;

    private boolean scrollFromClick = false;

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().addListener(this);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabLayout);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.tabLayout_indicatorHeight, 0);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.tabLayout_indicatorWidth, 0);
        bottomMargin = typedArray.getDimensionPixelSize(R.styleable.tabLayout_bottomMargin, 0);
        showIndicator = typedArray.getBoolean(R.styleable.tabLayout_showIndicator, true);
        typedArray.recycle();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The indicator color is read from getThemeColor() only once, here.
        indicatorPaint.setColor(ThemeManager.getInstance().getThemeColor());
        indicatorRect = new RectF();
    }

    /**
     * Stores the page and the fractional offset, then invalidates so onDraw redraws the indicator
     * between the two tabs.
     */
    private void updateIndicatorPosition(int position, float positionOffset) {
        if (!scrollFromClick) {
            // No tab adapter is attached to follow the scroll.
            throw null;
        }
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Runs when the page has come to rest: the offset returns to 0 and the click flag is cleared.
     */
    private void settleIndicatorPosition(int position) {
        if (!scrollFromClick) {
            // No tab adapter is attached to follow the scroll.
            throw null;
        }
        currentPosition = position;
        positionOffset = 0;
        scrollFromClick = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int tabHeight = getHeight();
        if (getChildCount() > 0) {
            View currentTabView = getChildAt(currentPosition);
            int indicatorWidthOffset = 0;
            if (indicatorWidth != 0) {
                // Centers the indicator within the tab. With indicatorWidth 0 the offset stays 0
                // and the rectangle has no width.
                indicatorWidthOffset = (currentTabView.getWidth() - indicatorWidth) / 2;
            }
            int indicatorLeft = currentTabView.getLeft();
            int nextTabWidthOffset;
            // Interpolates only when there is a next tab. For example, current tab left 0, next
            // tab left 200, both 200 wide, indicatorWidth 40 and offset 0.25 give left 50 and
            // centering offset 80, so the indicator spans 130 to 170.
            if (positionOffset > 0 && currentPosition < getChildCount() - 1) {
                View nextTab = getChildAt(currentPosition + 1);
                indicatorLeft = (int) (positionOffset * nextTab.getLeft() + (1 - positionOffset) * indicatorLeft);
                nextTabWidthOffset = 0;
                if (indicatorWidth != 0) {
                    nextTabWidthOffset = (nextTab.getWidth() - indicatorWidth) / 2;
                }
                indicatorWidthOffset = (int)(nextTabWidthOffset * positionOffset + indicatorWidthOffset * (1 - positionOffset));
            }
            if (indicatorHeight != 0) {
                indicatorRect.left = indicatorLeft + indicatorWidthOffset;
                // The indicator sits bottomMargin above the bottom edge. For example, height 48,
                // indicatorHeight 4 and bottomMargin 6 give top 38 and bottom 42.
                indicatorRect.top = tabHeight - indicatorHeight - bottomMargin;
                indicatorRect.right = indicatorLeft + indicatorWidthOffset + indicatorWidth;
                indicatorRect.bottom = tabHeight - bottomMargin;
                // The corner radius is half the height, which gives pill-shaped ends.
                canvas.drawRoundRect(indicatorRect, indicatorRect.height() / 2, indicatorRect.height() / 2, indicatorPaint);
            }
        }
    }

    /**
     * Holds one listener; a new call replaces it, and null stops forwarding.
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Each call adds another forwarder to the pager.
            viewPager.addOnPageChangeListener(new PageChangeForwarder());
            androidx.viewpager.widget.PagerAdapter adapter = viewPager.getAdapter();
            TabClickListener tabClickListener = new TabClickListener();
            // Existing tab views are removed here.
            removeAllViews();
            if (adapter.getCount() > 0) {
                // No tab adapter is attached to build the tab views.
                throw null;
            }
        }
    }


    public interface TabAdapter {}

    private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicatorPosition(position, positionOffset);
            // A zero pixel offset means the page has settled. Settle therefore runs after the
            // update and resets the offset to 0.
            if (positionOffsetPixels == 0) {
                settleIndicatorPosition(position);
            }
            // The indicator is updated before the external listener is told.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked tab by identity among the children.
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    scrollFromClick = true;
                    // No tab adapter is attached to select the tab.
                    throw null;
                }
            }
        }
    }
}
