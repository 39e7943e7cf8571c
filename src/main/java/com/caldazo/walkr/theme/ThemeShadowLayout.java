/*
 * Uses a filled rectangle with a blurred shadow on one chosen side as a RelativeLayout's
 * background, and pads that side so children stay clear of the shadow. The inner ShadowDrawable
 * reads the outer view's colors, side and size when it is created. For that reason
 * updateShadowBackground builds a fresh one on each size change and each setter call. The fill
 * color comes from ThemeColorUtils.resolveColor. The shadow color is either an explicit value or
 * one of the light or dark shadow resources, which follow ThemeManager's dark mode.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeShadowLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    /**
     * Values for side; only these four produce a rectangle and padding.
     */
    public static int sideLeft = 0;
    public static int sideTop = 1;
    public static int sideRight = 2;
    public static int sideBottom = 3;

    protected int shadowColor;
    protected int shadowRadius;
    protected int colorMode;
    protected int fixedColor;
    protected int nightColor;

    protected int side;

    private class ShadowDrawable extends Drawable {

        private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF shadowRect = new RectF();

        private ShadowDrawable() {
            updateShadow();
        }

        private void updateShadow() {
            int color = ThemeColorUtils.resolveColor(fixedColor, nightColor, colorMode);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(color);
            // Zero offsets spread the blur evenly, and only the strip left uncovered by the
            // rectangle shows it.
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, ThemeShadowLayout.this.getShadowColor());
            // The rectangle gives up shadowRadius pixels on the shadow side. For example, width
            // 300, height 100, radius 8 and side right give the rectangle 0, 0, 292, 100.
            if (side == sideLeft) {
                shadowRect = new RectF(shadowRadius, 0, ThemeShadowLayout.this.getWidth(), ThemeShadowLayout.this.getHeight());
            } else if (side == sideTop) {
                shadowRect = new RectF(0, shadowRadius, ThemeShadowLayout.this.getWidth(), ThemeShadowLayout.this.getHeight());
            } else if (side == sideRight) {
                shadowRect = new RectF(0, 0, ThemeShadowLayout.this.getWidth() - shadowRadius, ThemeShadowLayout.this.getHeight());
            } else if (side == sideBottom) {
                shadowRect = new RectF(0, 0, ThemeShadowLayout.this.getWidth(), ThemeShadowLayout.this.getHeight() - shadowRadius);
            } else {
                // Any other side leaves shadowRect empty, so draw paints nothing.
                return;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(shadowRect, shadowPaint);
        }

        /**
         * Alpha and color filters are ignored; only updateShadow sets the paint.
         */
        @Override
        public void setAlpha(int alpha) {}

        @Override
        public void setColorFilter(ColorFilter cf) {}

        @Override
        public int getOpacity() { return PixelFormat.UNKNOWN; }
    }

    private void updateShadowBackground() {
        setBackground(new ShadowDrawable());
        // The padding matches the side and width the rectangle gave up, which moves children off
        // the shadow strip.
        if (side == sideLeft) {
            setPadding(shadowRadius, 0, 0, 0);
        } else if (side == sideTop) {
            setPadding(0, shadowRadius, 0, 0);
        } else if (side == sideRight) {
            setPadding(0, 0, shadowRadius, 0);
        } else if (side == sideBottom) {
            setPadding(0, 0, 0, shadowRadius);
        }
    }

    private int getShadowColor() {
        // -1, the int 0xFFFFFFFF, means no explicit color. In that case the choice follows
        // colorMode and dark mode.
        if (shadowColor != -1) {
            return shadowColor;
        }
        // colorMode 0 and 1 take the light shadow resources; every other mode takes the dark ones.
        if (colorMode == 0 || colorMode == 1) {
            return getResources().getColor(ThemeManager.getInstance().isDarkMode()
                    ? R.color.lightShadowNight : R.color.lightShadow);
        } else {
            return getResources().getColor(ThemeManager.getInstance().isDarkMode()
                    ? R.color.darkShadowNight : R.color.darkShadow);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShadowBackground();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateShadowBackground();
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        updateShadowBackground();
    }

    public void setNightColor(int nightColor) {
        this.nightColor = nightColor;
        updateShadowBackground();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updateShadowBackground();
    }

    protected ThemeShadowLayout() {
        super(null);
    }
}
