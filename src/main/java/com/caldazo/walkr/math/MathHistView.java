/*
 * Shows up to maxCounts BigDecimal values as a row of vertical progress-bar items, with optional
 * numbered labels underneath. setPoints trims the list, takes the largest absolute value as the
 * scale unless setMaxPoint fixed one, and calls layoutBars. layoutBars turns values into pixel
 * heights relative to the bar container's height, and rebuildBars inflates one equally weighted
 * item per value. The built flag limits building to once per data, maximum or axis-offset change,
 * and onLayout posts layoutBars so a build that was waiting for a size runs after layout.
 */
package com.caldazo.walkr.math;

import com.caldazo.moon.R;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldazo.walkr.theme.ThemeProgressbar;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.util.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MathHistView extends FrameLayout {
    private List<BigDecimal> points;
    private BigDecimal maxPoint;
    private List<Integer> barHeights;
    private ViewGroup barContainer;
    private ViewGroup axisContainer;
    private TextPaint labelPaint;
    private int maxCounts;
    private int barWidth;
    private int minBlankWidth;
    private int textSize;
    private int colorMode;
    private boolean showAxis;
    private boolean showFullAxis;
    /**
     * Once this is set, updateMaxAbs keeps the fixed maximum for every later setPoints.
     */
    private boolean maxPointSet;
    private int axisOffset;
    /**
     * Width given to each value: view width divided by the number of values.
     */
    private float slotWidth;
    private boolean built;

    public interface AxisProvider {
    }

    private void addAxisLabel(String value, int index) {
        ThemeTextView label = new ThemeTextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setText(value);
        label.setSingleLine();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Centers the label in its slot, then clamps it so it doesn't run past the right edge. A
        // 20px slot, 12px of text and index 3 give 60 + 4 = 64.
        float textWidth = measureLabel(value, textSize);
        params.leftMargin = (int) (index * slotWidth + (slotWidth - textWidth) / 2);
        params.leftMargin = Math.min(params.leftMargin, (int) (getWidth() - textWidth));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        axisContainer.addView(label, params);
    }

    private void rebuildBars() {
        barContainer.removeAllViews();
        axisContainer.removeAllViews();

        for (int i = 0; i < barHeights.size(); i++) {
            View itemView = ViewUtils.inflateView(getContext(), R.layout.hist_item);
            ThemeProgressbar progressbar = itemView.findViewById(R.id.hist_progress);
            progressbar.setColorMode(colorMode);

            // A bar with a positive height is at least barWidth tall, and the rest of the
            // container height is scaled. Container 200, barWidth 12 and height 100 give 12 + 188
            // × 100 / 200 = 106. A zero height draws nothing.
            int barHeight = barHeights.get(i) > 0 ? (int) (barWidth + (float) (getPointHeight() - barWidth) * barHeights.get(i) / getPointHeight()) : 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressbar.getLayoutParams();
            params.width = barWidth;
            progressbar.setLayoutParams(params);
            progressbar.setMax(getPointHeight());
            progressbar.setProgress(barHeight);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weights give each item the same share of the row, which matches slotWidth.
            itemParams.weight = 1;
            barContainer.addView(itemView, itemParams);
            if (showAxis && ((i + 1) % 5 == 0 || showFullAxis)) {
                // Label numbers wrap at maxCounts: offset 28, maxCounts 30 and i 4 give 3.
                int pointNum = (axisOffset + i) % maxCounts + 1;
                addAxisLabel(ViewUtils.padTwoDigits(pointNum), i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so it runs after this pass, when the bar container has its height.
        post(this::layoutBars);
    }

    private void layoutBars() {
        // Builds once per setPoints, setMaxPoint or setAxisOffset. Later layout passes reuse the
        // built bars.
        if (built) {
            return;
        }
        // Skipped while the view is empty or unmeasured. built stays false, so a later layout
        // tries again.
        if (points != null && !points.isEmpty() && getPointHeight() != 0 && getWidth() != 0) {
            int count = points.size();
            slotWidth = (float) getWidth() / count;
            barWidth = ViewUtils.dpToPx(12f, getContext());
            // Narrows the bars so each slot keeps minBlankWidth of gap: a 15px slot with a 6px gap
            // limits a wider bar to 9px.
            if (slotWidth < barWidth + minBlankWidth) {
                barWidth = (int) (slotWidth - minBlankWidth);
            }

            int pointHeight = getPointHeight();
            barHeights.clear();
            float maxPointF = maxPoint.floatValue();
            if (maxPointF > 0) {
                for (BigDecimal current : points) {
                    // Height is |value| / max × container height, with the ratio kept to 4
                    // decimals. A value of 3 with a max of 8 at 200px gives 0.375, or 75. Negative
                    // values also give upward bars.
                    BigDecimal barBig = current.divide(maxPoint, 4, RoundingMode.HALF_DOWN)
                            .multiply(new BigDecimal(pointHeight)).setScale(4, RoundingMode.DOWN).abs();
                    if (current.compareTo(BigDecimal.ZERO) > 0) {
                        // A positive value never rounds down to an invisible bar; it gets at least
                        // 1px.
                        barHeights.add(Math.max(barBig.intValue(), 1));
                    } else {
                        barHeights.add(barBig.intValue());
                    }
                }
            } else {
                // A maximum of zero or less makes every bar zero.
                for (int i = 0; i < points.size(); i++) {
                    barHeights.add(0);
                }
            }

            rebuildBars();
            built = true;
        }
    }

    private float measureLabel(String label, int textSize) {
        labelPaint.setTextSize(textSize);
        return labelPaint.measureText(label);
    }

    private void trimToMaxCounts() {
        // Removes the oldest entries from the caller's list in place.
        if (points.size() > maxCounts) {
            points.subList(0, points.size() - maxCounts).clear();
        }
    }

    private void updateMaxAbs() {
        if (maxPointSet) {
            return;
        }
        maxPoint = BigDecimal.ZERO;
        for (BigDecimal point : points) {
            if (point.abs().compareTo(maxPoint) > 0) {
                maxPoint = point.abs();
            }
        }
    }

    private int getPointHeight() {
        return barContainer.getHeight();
    }

    public List<BigDecimal> getPoints() {
        return points;
    }

    public void setAxisOffset(int axisOffset) {
        this.axisOffset = axisOffset;
        built = false;
        layoutBars();
        invalidate();
    }

    public void setAxisProvider(AxisProvider provider) {
    }

    public void setMaxCounts(int max) {
        maxCounts = max;
    }

    public void setMaxPoint(BigDecimal max) {
        maxPoint = max;
        maxPointSet = true;
        built = false;
        // Without a width, the build waits for the next layout.
        if (getWidth() > 0) {
            layoutBars();
            invalidate();
        }
    }

    public void setMinBlankWidth(int width) {
        minBlankWidth = width;
    }

    public void setPoints(List<BigDecimal> newPoints) {
        points = newPoints;
        built = false;
        trimToMaxCounts();
        updateMaxAbs();
        layoutBars();
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
        axisContainer.setVisibility(showAxis ? VISIBLE : GONE);
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    protected MathHistView() {
        super(null);
    }
}
