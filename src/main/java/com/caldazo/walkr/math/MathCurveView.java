/*
 * Turns one or two series of BigDecimal values into pixel positions inside a padded plotting
 * rectangle, and draws a dotted grid, optional numbered x labels and a dashed zero line. Setters
 * that change the data, the visible series or the fixed bounds first recompute the shared value
 * range with updateRange and then rescale both series with buildCurvePoints, so maxPoint and
 * minPoint must be current before any scaling. getCurveRect rebuilds the shared curveRect from the
 * view size and the padding options on each call, and updateDotSize derives the column spacing and
 * dot radius from it. Colors come from ThemeManager unless a per-series override is set.
 */
package com.caldazo.walkr.math;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MathCurveView extends View implements ThemeManager.ThemeListener {
    /**
     * trimToMaxCounts removes entries from the front, so these lists keep the last maxCounts
     * values.
     */
    private List<BigDecimal> primaryPoints;
    private List<BigDecimal> secondaryPoints;
    /**
     * Value range used for scaling. updateRange recomputes it from the visible series unless
     * setMaxPoint or setMinPoint has fixed the bound.
     */
    private BigDecimal maxPoint;
    private BigDecimal minPoint;
    /**
     * Largest absolute value in each visible series. These are reset only while the maximum is not
     * fixed, and setMaxPoint sets both to the fixed maximum.
     */
    private BigDecimal primaryMaxAbs;
    private BigDecimal secondaryMaxAbs;
    private RectF curveRect;
    private Paint primaryShadePaint;
    private Paint primaryLinePaint;
    private Paint primaryFillPaint;
    private Paint secondaryShadePaint;
    private Paint secondaryLinePaint;
    private Paint secondaryFillPaint;
    private Paint gridPaint;
    private Paint gridLinePaint;
    /**
     * Pixel radius of the grid dots, set by updateDotSize to 1dp or 0.8dp. getCurveRect also uses
     * it as its padding unit.
     */
    private int dotRadius;
    /**
     * Horizontal pixels between neighbouring x slots, kept at 1 or more.
     */
    private float pointSpacing;
    /**
     * True when the dots would crowd the spacing. The grid then skips every odd column and draws
     * no cross marks.
     */
    private boolean compactDots;
    private Paint zeroLinePaint;
    private Paint axisTextPaint;

    // options
    private boolean showDots;
    private boolean showPrimary;
    private boolean showSecondary;
    private boolean maxPointFixed;
    private boolean minPointFixed;
    /**
     * When this equals -998, getPrimaryColor uses the theme color instead; the secondary override
     * falls back the same way to the icon color.
     */
    private int primaryColorOverride;
    private int secondaryColorOverride;
    /**
     * drawGrid places grid rows at yDivisions + 1 evenly spaced heights.
     */
    private int yDivisions;
    private int axisPadding;
    private float curveWidth;
    private float shadowAlpha;
    /**
     * Number of x slots across the rect. Values are right-aligned so the last one lands in the
     * last slot.
     */
    private int maxCounts;
    private boolean showZero;
    private boolean topRound;
    private boolean bottomRound;
    private boolean showCoords;
    private int coordsOffset;
    private boolean showAxis;
    /**
     * Shifts the numbering of the x labels: column x is labelled (axisOffset + x) mod maxCounts +
     * 1.
     */
    private int axisOffset;
    private boolean showFullAxis;
    private boolean darkMode;

    /**
     * Maps each value to a pixel height inside the curve rect, then to a point with the newest
     * value in the rightmost slot.
     */
    private void buildCurvePoints(List<BigDecimal> originPoints, CurveCallback callback) {
        List<Float> points = new ArrayList<>();
        RectF rect = getCurveRect();
        float canvasHeight = rect.height();
        // The span is maxPoint when minPoint is zero or positive, and maxPoint + |minPoint|
        // otherwise. For example, max 30 and min -10 give a range of 40.
        BigDecimal range = maxPoint;
        if (minPoint.compareTo(BigDecimal.ZERO) < 0) {
            range = maxPoint.add(minPoint.abs());
        }

        float rangeFloat = range.floatValue();
        if (rangeFloat > 0) {
            BigDecimal count = BigDecimal.ZERO;
            // A negative minimum shifts every value up by |minPoint|, so minPoint maps to the
            // bottom edge.
            if (minPoint.compareTo(BigDecimal.ZERO) < 0) {
                count = minPoint.abs();
            }
            for (BigDecimal point : originPoints) {
                // The quotient is rounded to 2 decimals before scaling, so heights snap to 1%
                // steps of the rect height. Value 10 with shift 10 and range 40 gives 0.50, which
                // at a height of 200 is 100px.
                float temp = point.add(count).divide(range, 2, RoundingMode.HALF_DOWN)
                        .multiply(new BigDecimal(canvasHeight)).abs().floatValue();
                points.add(temp);
            }
        } else {
            // A zero or negative range, such as all values being zero, puts every point on the
            // bottom edge.
            for (int i = 0; i < originPoints.size(); i++) {
                points.add(0f);
            }
        }

        List<Point> curvePoints = new ArrayList<>();
        // Right-aligns the series: with maxCounts 30 and 20 values, the first value goes in slot
        // 10.
        int startIndex = maxCounts - points.size();
        for (int i = 0; i < points.size(); i++) {
            int x = (int) (rect.left + (i + startIndex) * pointSpacing);
            // Canvas y grows downward, so the height is subtracted from the bottom. intValue
            // truncates the fraction.
            int y = (int) (rect.top + rect.height() - points.get(i).intValue());
            curvePoints.add(new Point(x, y));
        }

        rect.height();

        throw null;
    }

    /**
     * Does nothing unless showDots is set. It draws a dot at each column and row crossing, draws
     * crosses at some of them, and then draws the x labels under the rect.
     */
    private void drawGrid(Canvas canvas) {
        if (!showDots) {
            return;
        }
        RectF rect = getCurveRect();
        float ySpacing = rect.height() / yDivisions;
        for (int y = 0; y <= yDivisions; y++) {
            for (int x = 0; x < maxCounts; x++) {
                // topRound leaves out the two top corner dots, and bottomRound the two bottom
                // ones.
                if ((topRound && x == 0 && y == 0) || (topRound && x == maxCounts - 1 && y == 0)) {
                    continue;
                }
                if ((bottomRound && x == 0 && y == yDivisions) || (bottomRound && x == maxCounts - 1 && y == yDivisions)) {
                    continue;
                }
                // Every fifth column (x = 4, 9, …) gets a cross instead of a dot on rows whose
                // index is a multiple of 5. Each arm reaches twice the dot radius on each side.
                if (!compactDots && x % 5 == 4 && (10 - y) % 5 == 0) {
                    canvas.drawLine(rect.left + x * pointSpacing - dotRadius * 2, rect.top + y * ySpacing,
                            rect.left + x * pointSpacing + dotRadius * 2, rect.top + y * ySpacing, gridLinePaint);
                    canvas.drawLine(rect.left + x * pointSpacing, rect.top + y * ySpacing - dotRadius * 2,
                            rect.left + x * pointSpacing, rect.top + y * ySpacing + dotRadius * 2, gridLinePaint);
                    continue;
                }
                // In compact mode only even columns keep their dots.
                if (compactDots && x % 2 != 0) {
                    continue;
                }
                canvas.drawCircle(rect.left + x * pointSpacing, rect.top + y * ySpacing, dotRadius, gridPaint);
            }
        }
        if (showAxis) {
            for (int x = 0; x < maxCounts; x++) {
                // Labels every fifth column unless showFullAxis is set. With axisOffset 3,
                // maxCounts 30 and x 4, the label number is 8. The baseline sits just above the
                // view bottom, inside the 16dp strip that getCurveRect reserves.
                if (((x + 1) % 5 == 0 || showFullAxis)) {
                    canvas.drawText(ViewUtils.padTwoDigits((axisOffset + x) % maxCounts + 1),
                            rect.left + x * pointSpacing, getHeight() - dotRadius, axisTextPaint);
                }
            }
        }
    }

    /**
     * Draws only when the minimum is negative. Zero sits |min| / (max − min) of the rect height
     * above the bottom: max 30 and min -10 give 0.25, or 50px of a 200px rect, which matches where
     * buildCurvePoints puts a value of 0.
     */
    private void drawZeroLine(Canvas canvas) {
        if (minPoint.compareTo(BigDecimal.ZERO) < 0) {
            RectF rect = getCurveRect();
            float zeroY = rect.bottom - minPoint
                    .divide(maxPoint.subtract(minPoint), 2, RoundingMode.HALF_DOWN)
                    .abs()
                    .floatValue() * rect.height();
            float dashWidth = ViewUtils.dpToPx(12f, getContext());
            float x = rect.left;
            // Each dash is 6dp long and dashes start every 12dp. The loop stops before a dash
            // would pass the right edge.
            while (x + dashWidth * 0.5 < rect.right) {
                canvas.drawLine(x, zeroY, x + dashWidth * 0.5f, zeroY, zeroLinePaint);
                x += dashWidth;
            }
        }
    }

    /**
     * Changes the caller's list in place. For example, 35 values with maxCounts 30 lose their
     * first 5.
     */
    private void trimToMaxCounts(List<BigDecimal> list) {
        if (list.size() > maxCounts) {
            list.subList(0, list.size() - maxCounts).clear();
        }
    }

    private void updateDotSize() {
        // Spacing is (width − dotRadius) / (maxCounts − 1), which puts the first and last slots
        // near the rect edges. The check below uses the radius left by the previous call, and
        // getCurveRect already used that radius for padding. For example, width 293, radius 3 and
        // 30 slots give 10px spacing; 18 > 10, so the dots go compact.
        float spacing = getCurveRect().width() - dotRadius;
        spacing = spacing / (maxCounts - 1);
        pointSpacing = Math.max(spacing, 1f);
        if (pointSpacing > 0 && dotRadius * 6 > pointSpacing) {
            dotRadius = ViewUtils.dpToPx(0.8f, getContext());
            compactDots = true;
        } else {
            dotRadius = ViewUtils.dpToPx(1f, getContext());
            compactDots = false;
        }
    }

    /**
     * Unfixed bounds restart at 0 for the maximum and Integer.MAX_VALUE for the minimum. The
     * maximum therefore never drops below zero, and with no visible values the minimum stays at
     * Integer.MAX_VALUE. A positive minimum is stored, but scaling and the zero line use it only
     * when it is negative, so the baseline stays at zero.
     */
    private void updateRange() {
        if (!maxPointFixed) {
            maxPoint = BigDecimal.ZERO;
            primaryMaxAbs = BigDecimal.ZERO;
            secondaryMaxAbs = BigDecimal.ZERO;
        }
        if (!minPointFixed) {
            minPoint = new BigDecimal(Integer.MAX_VALUE);
        }
        // Hidden series don't take part in the range.
        if (showPrimary) {
            for (BigDecimal current : primaryPoints) {
                if (!maxPointFixed) {
                    if (current.compareTo(maxPoint) > 0) {
                        maxPoint = current;
                    }
                    if (current.abs().compareTo(primaryMaxAbs) > 0) {
                        primaryMaxAbs = current.abs();
                    }
                }
                if (!minPointFixed && current.compareTo(minPoint) < 0) {
                    minPoint = current;
                }
            }
        }

        if (showSecondary) {
            for (BigDecimal current : secondaryPoints) {
                if (!maxPointFixed) {
                    if (current.compareTo(maxPoint) > 0) {
                        maxPoint = current;
                    }
                    if (current.abs().compareTo(secondaryMaxAbs) > 0) {
                        secondaryMaxAbs = current.abs();
                    }
                }
                if (!minPointFixed && current.compareTo(minPoint) < 0) {
                    minPoint = current;
                }
            }
        }
    }

    private void updatePaintColors() {
        int primaryColor = getPrimaryColor();
        primaryLinePaint.setColor(primaryColor);
        primaryFillPaint.setColor(primaryColor);
        primaryShadePaint.setColor(primaryColor);
        // shadowAlpha runs from 0 to 1 and maps to 0–255. setShadowAlpha only stores it, so a new
        // value shows after the next call here.
        primaryShadePaint.setAlpha((int) (shadowAlpha * 255));
        // The shade fades from the series color at the top to transparent at the view bottom.
        // Because it spans getHeight(), onSizeChanged rebuilds it.
        primaryShadePaint.setShader(new LinearGradient(0f, 0f, 0f, getHeight(),
                primaryColor, 0, Shader.TileMode.CLAMP));

        int secondaryColor = getSecondaryColor();
        secondaryLinePaint.setColor(secondaryColor);
        secondaryFillPaint.setColor(secondaryColor);
        secondaryShadePaint.setColor(secondaryColor);
        secondaryShadePaint.setAlpha((int) (shadowAlpha * 255));
        secondaryShadePaint.setShader(new LinearGradient(0f, 0f, 0f, getHeight(),
                secondaryColor, 0, Shader.TileMode.CLAMP));

        // The grid uses the primary text color only when both this view's darkMode flag and the
        // theme's dark mode are on.
        if (darkMode && ThemeManager.getInstance().isDarkMode()) {
            gridPaint.setColor(ThemeManager.getInstance().getTextColorPrimary());
        } else {
            gridPaint.setColor(ThemeManager.getInstance().getIconColor());
        }
        gridLinePaint.setColor(primaryColor);
        zeroLinePaint.setColor(ThemeManager.getInstance().getThemeColor());

        axisTextPaint.setColor(ThemeManager.getInstance().getIconColor());
    }

    /**
     * Changes and returns the one shared curveRect. With dots, the padding is three dot radii on
     * every side; without dots, it is one radius at the top and bottom only. Coords add
     * coordsOffset on every side, and the axis reserves 16dp at the bottom plus axisPadding at the
     * sides.
     */
    private RectF getCurveRect() {
        if (showDots) {
            float pad = dotRadius * 3;
            curveRect.left = pad;
            curveRect.right = getWidth() - pad;
            curveRect.top = pad;
            curveRect.bottom = getHeight() - pad;
        } else {
            curveRect.left = 0;
            curveRect.right = getWidth();
            curveRect.top = dotRadius;
            curveRect.bottom = getHeight() - dotRadius;
        }

        if (showCoords) {
            curveRect.left += dotRadius + coordsOffset;
            curveRect.right -= coordsOffset;
            curveRect.top += coordsOffset;
            curveRect.bottom -= coordsOffset;
        }

        if (showAxis) {
            curveRect.bottom -= ViewUtils.dpToPx(16f, getContext());
            curveRect.left += axisPadding;
            curveRect.right -= axisPadding;
        }
        return curveRect;
    }

    private int getPrimaryColor() {
        // When both dark flags are set, both series get the same text color.
        if (darkMode && ThemeManager.getInstance().isDarkMode()) {
            return ThemeManager.getInstance().getTextColorPrimary();
        } else {
            return primaryColorOverride == -998 ? ThemeManager.getInstance().getThemeColor() : primaryColorOverride;
        }
    }

    private int getSecondaryColor() {
        if (darkMode && ThemeManager.getInstance().isDarkMode()) {
            return ThemeManager.getInstance().getTextColorPrimary();
        } else {
            return secondaryColorOverride == -998 ? ThemeManager.getInstance().getIconColor() : secondaryColorOverride;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so anything drawn after it covers it.
        drawGrid(canvas);
        if (showPrimary && (primaryMaxAbs.compareTo(BigDecimal.ZERO) > 0 || showZero)) {
            getCurveRect();
            throw null;
        }
        if (showSecondary && (secondaryMaxAbs.compareTo(BigDecimal.ZERO) > 0 || showZero)) {
            getCurveRect();
            throw null;
        }
        if (showZero) {
            drawZeroLine(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Spacing, gradients and pixel points all depend on the view size. Dot size must come
        // before scaling because getCurveRect reads dotRadius.
        updateDotSize();
        updatePaintColors();
        buildCurvePoints(primaryPoints, null);
        buildCurvePoints(secondaryPoints, null);
    }

    public void setAxisOffset(int axisOffset) {
        this.axisOffset = axisOffset;
        invalidate();
    }

    public void setBottomRound(boolean bottomRound) {
        this.bottomRound = bottomRound;
    }

    public void setCurveWidth(float width) {
        curveWidth = width;
        primaryLinePaint.setStrokeWidth(ViewUtils.dpToPx(curveWidth, getContext()));
        secondaryLinePaint.setStrokeWidth(ViewUtils.dpToPx(curveWidth, getContext()));
        invalidate();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        updatePaintColors();
    }

    /**
     * Before the first layout this only stores the value, and onSizeChanged applies it later.
     * Lists already set are not trimmed to the new count.
     */
    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
        if (getWidth() > 0) {
            updateDotSize();
            buildCurvePoints(primaryPoints, null);
            buildCurvePoints(secondaryPoints, null);
            invalidate();
        }
    }

    /**
     * Fixes the top of the range and sets both max-abs fields to it, so a positive fixed maximum
     * passes onDraw's per-series checks. The minimum is still recomputed unless it is fixed too.
     */
    public void setMaxPoint(BigDecimal maxPoint) {
        maxPointFixed = true;
        this.maxPoint = maxPoint;
        primaryMaxAbs = maxPoint;
        secondaryMaxAbs = maxPoint;
        if (getWidth() > 0) {
            updateRange();
            buildCurvePoints(primaryPoints, null);
            buildCurvePoints(secondaryPoints, null);
            invalidate();
        }
    }

    public void setMinPoint(BigDecimal minPoint) {
        minPointFixed = true;
        this.minPoint = minPoint;
        if (getWidth() > 0) {
            updateRange();
            buildCurvePoints(primaryPoints, null);
            buildCurvePoints(secondaryPoints, null);
            invalidate();
        }
    }

    public void setPrimaryColor(int color) {
        primaryColorOverride = color;
        updatePaintColors();
        invalidate();
    }

    /**
     * Keeps and trims the caller's own list. Both series are rescaled because they share the
     * range.
     */
    public void setPrimaryPoints(List<BigDecimal> points) {
        primaryPoints = points;
        trimToMaxCounts(primaryPoints);
        updateRange();
        buildCurvePoints(primaryPoints, null);
        buildCurvePoints(secondaryPoints, null);
        invalidate();
    }

    public void setSecondaryColor(int color) {
        secondaryColorOverride = color;
        updatePaintColors();
        invalidate();
    }

    public void setSecondaryPoints(List<BigDecimal> points) {
        secondaryPoints = points;
        trimToMaxCounts(secondaryPoints);
        updateRange();
        buildCurvePoints(primaryPoints, null);
        buildCurvePoints(secondaryPoints, null);
        invalidate();
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = alpha;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public void setShowCoords(boolean showCoords) {
        this.showCoords = showCoords;
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    /**
     * The range is recomputed because hidden series are excluded from it.
     */
    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
        updateRange();
        buildCurvePoints(primaryPoints, null);
        buildCurvePoints(secondaryPoints, null);
        invalidate();
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        updateRange();
        buildCurvePoints(primaryPoints, null);
        buildCurvePoints(secondaryPoints, null);
        invalidate();
    }

    public void setShowZero(boolean showZero) {
        this.showZero = showZero;
    }

    public void setTopRound(boolean topRound) {
        this.topRound = topRound;
    }

    /**
     * Only stored. It takes effect at the next grid draw.
     */
    public void setYNum(int num) {
        yDivisions = num;
    }

    protected MathCurveView() {
        super(null);
        curveRect = new RectF();
        primaryShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPoints = new ArrayList<>();
        secondaryPoints = new ArrayList<>();
    }
}
