/*
 * Paints a rounded two-layer background: a 0.3f-alpha version of the chosen color fills the whole
 * shape, and the full color sits on top, inset by padding. The fixed color wins when one is set;
 * otherwise the theme color for colorMode is used. Each setter stores its value and rebuilds the
 * background.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeRectPaddingView extends View implements ThemeManager.ThemeListener {

    /**
     * -1024 means no fixed color is set.
     */
    private int fixedColor = -1024;
    private int colorMode;
    private int padding;
    private int radius;

    /**
     * All eight radii are equal, so every corner is rounded alike. With a null inset the inner
     * radii play no part and the shape is filled.
     */
    private Drawable createRoundDrawable(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{
                radius, radius, radius, radius, radius, radius, radius, radius },
                null,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void updateBackground() {
        int color = ThemeColorUtils.getThemeColor(colorMode);
        if (fixedColor != -1024) {
            color = fixedColor;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                createRoundDrawable(ThemeColorUtils.withAlpha(color, 0.3f)),
                createRoundDrawable(color)
        });
        // The inset applies to layer 1, the solid color. Padding 6 leaves a 6px faint ring around
        // it, and padding 0 hides the outer layer.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        setBackgroundDrawable(layerDrawable);
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateBackground();
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        updateBackground();
    }

    /**
     * Changes only the layer inset, not the view's content padding.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        updateBackground();
    }

    /**
     * No background exists until a setter runs updateBackground.
     */
    protected ThemeRectPaddingView(Context context) {
        super(context);
        radius = context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius);
    }
}
