/*
 * Draws a rounded progress bar that fills left to right, or bottom to top when the view is taller
 * than wide. For nonzero progress, progressRect is the drawn fill and is kept at least as long as
 * the bar is thick, so its rounded ends fit. previousRect holds the exact proportional extent and
 * clips short fills. updateProgress stores the value and then either recomputes the rects at once
 * or runs a 300 ms animator from the previous value. On end or cancel, updateProgressRect snaps
 * the rects to the target. Rects are sized lazily on the first draw.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeProgressbar extends View implements ThemeManager.ThemeListener {

    private long progress = 0;
    private long previousProgress = 0;
    private long max = 100;
    private int colorMode;
    private int pieIndex = 0;
    private int backgroundColor;
    private int backgroundColorMode;
    private int cornerRadius;
    private int color;
    private boolean noClip = false;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private RectF progressRect;
    private RectF backgroundRect;
    private RectF previousRect;

    private ValueAnimator animator;

    public ThemeProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeProgressbar);
        colorMode = ta.getInteger(R.styleable.ThemeProgressbar_colorMode, 2);
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.ThemeProgressbar_cornerRadius, 0);
        // -1024 marks an unset color; updateColors then falls back to theme colors.
        color = ta.getColor(R.styleable.ThemeProgressbar_color, -1024);
        backgroundColor = ta.getColor(R.styleable.ThemeProgressbar_backgroundColor, -1024);
        // Not read from attributes, so the background's theme color uses mode 1 unless
        // setBackgroundColorMode changes it.
        backgroundColorMode = 1;
        noClip = ta.getBoolean(R.styleable.ThemeProgressbar_noClip, false);
        ta.recycle();

        ThemeManager.getInstance().addListener(this);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updateColors();

        progressRect = new RectF();
        backgroundRect = new RectF();
        previousRect = new RectF();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onAnimationFinish(ThemeProgressbar.this);
                ThemeProgressbar.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                onAnimationFinish(ThemeProgressbar.this);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Shared by the cancel and end callbacks so the rects land exactly on the final progress,
     * whatever fraction the last update frame reached.
     */
    static void onAnimationFinish(ThemeProgressbar themeProgressbar) {
        themeProgressbar.updateProgressRect();
    }

    private void initRects() {
        // 避免重复更新
        if (backgroundRect.right != 0) return;
        // The background spans the whole view; in vertical mode the fill also takes the full
        // width, while in horizontal mode its right edge comes from updateProgressRect.
        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();
        if (getHeight() > getWidth())
            progressRect.right = getWidth();
        progressRect.bottom = getHeight();
        // Progress set before layout was only stored, because updateProgress skips a zero width;
        // this call turns it into rect sizes now.
        setProgress(progress);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // Example: going from 20 to 60 of max 100 at fraction 0.5 gives 40; on a 200×20 horizontal
        // bar, previousRect.right becomes 80 and progressRect.right becomes max(80, 20) = 80.
        float realProgress = previousProgress + (float) animation.getAnimatedValue() * (progress - previousProgress);
        if (getHeight() > getWidth()) {
            previousRect.top = getHeight() - getHeight() * (realProgress / max);
            // The fill is lengthened to at least the bar width so its rounded top stays whole,
            // while previousRect keeps the true height for clipping.
            progressRect.top = getHeight() - Math.max(getHeight() * (realProgress / max), getWidth());
        } else {
            previousRect.right = getWidth() * (realProgress / max);
            progressRect.right = Math.max(previousRect.right, getHeight());
        }
        invalidate();
    }

    private void updateColors() {
        // An explicit color wins over the theme modes; with no explicit background, the background
        // is that color passed through ThemeColorUtils.withAlpha with 0.3.
        if (color != -1024) {
            progressPaint.setColor(color);
            if (backgroundColor != -1024)
                backgroundPaint.setColor(backgroundColor);
            else
                backgroundPaint.setColor(ThemeColorUtils.withAlpha(color, 0.3f));
        } else {
            progressPaint.setColor(ThemeColorUtils.getThemeColorByIndex(colorMode, pieIndex));
            if (backgroundColor != -1024)
                backgroundPaint.setColor(backgroundColor);
            else
                backgroundPaint.setColor(ThemeColorUtils.getThemeColorByIndex(backgroundColorMode, pieIndex));
        }
        invalidate();
    }

    private void updateProgressRect() {
        int height = getHeight();
        int width = getWidth();
        if (progress == 0) {
            if (height > width)
                progressRect.top = getHeight();
            else
                progressRect.right = 0;
        } else {
            if (height > width) {
                previousRect.right = progressRect.right;
                // The cast makes the fraction floating point; long division would give zero for
                // any progress below max.
                previousRect.top = getHeight() - (getHeight() * ((float) this.progress / max));
                previousRect.bottom = progressRect.bottom;
                previousRect.left = progressRect.left;
                progressRect.top = getHeight() - Math.max(getHeight() * ((float) this.progress / max), getWidth());
            } else {
                previousRect.right = getWidth() * ((float) this.progress / max);
                previousRect.top = progressRect.top;
                previousRect.bottom = progressRect.bottom;
                previousRect.left = progressRect.left;
                progressRect.right = Math.max(previousRect.right, getHeight());
            }
        }
    }

    public void updateProgress(long progress, boolean animated) {
        this.previousProgress = this.progress;
        this.progress = progress;
        if (getWidth() != 0) {
            if (!animated) {
                updateProgressRect();
                invalidate();
            } else {
                // Cancelling fires the cancel and end callbacks, which snap the rects to the new
                // target already stored, before the restart animates from previousProgress.
                if (animator.isRunning())
                    animator.cancel();
                animator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initRects();
        // The default corner radius is the thickness over 3.1, e.g. 10 px for a 31 px tall bar; a
        // positive cornerRadius attribute replaces it.
        float radius = Math.min(backgroundRect.height(), backgroundRect.width()) / 3.1f;
        if (cornerRadius > 0)
            radius = cornerRadius;
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
        // When the exact extent is shorter than two radii, the fill drawn at minimum length is
        // clipped back to previousRect so it shows the true amount; noClip turns this off.
        if (previousRect.width() < radius * 2 && progressRect.width() > 0 && !noClip)
            canvas.clipRect(previousRect);
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateColors();
    }

    public void setBackgroundColorMode(int backgroundColorMode) {
        this.backgroundColorMode = backgroundColorMode;
        updateColors();
    }

    public void setColor(int color) {
        this.color = color;
        updateColors();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateColors();
    }

    public void setMax(long max) {
        // Zero becomes 100 because every length divides by max; the current progress is then laid
        // out again against the new scale.
        this.max = max == 0 ? 100 : max;
        setProgress(progress);
    }

    public void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        updateColors();
    }

    public void setProgress(long value) {
        updateProgress(value, false);
    }
}
