/*
 * Draws a round image button whose size is fixed at its radius plus room for a drop shadow. Its
 * fill comes from the theme palette by index, or from setColor when that has been called. The
 * constructor registers with ThemeManager, reads the attributes and then builds the background.
 * updateBackground stacks a shadowed circle under a state-dependent oval and runs again whenever
 * the color or the image changes. Both layers read the button's shadow fields, and the oval is
 * placed from the same desired size that onMeasure reports, so the two circles line up.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeFloatButton extends AppCompatImageButton implements ThemeManager.ThemeListener {
    private int radius;

    private int colorIndex;
    // -1024 means no custom color has been set
    private int customColor = -1024;
    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private Drawable imageDrawable;

    public ThemeFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        readAttributes(context, attrs);
    }

    public void updateBackground() {
        setBackgroundDrawable(new LayerDrawable(new Drawable[]{
                new CircleShadowDrawable(),
                createStateDrawable()
        }));
        requestLayout();
    }

    public void setColor(int color) {
        customColor = color;
        updateBackground();
    }

    private int getShadowColor() {
        // -1 is what readAttributes stores when the shadowColor attribute is missing, and it
        // selects the float_button_shadow color resource.
        if (shadowColor != -1) {
            return shadowColor;
        } else {
            return getContext().getResources().getColor(R.color.float_button_shadow);
        }
    }

    private int getShadowX() {
        // Room on each side for the blur plus the offset. A shadow pushed left needs the same
        // space as one pushed right, hence the absolute value.
        return shadowRadius + Math.abs(shadowDx);
    }

    private int getShadowY() {
        return shadowRadius + Math.abs(shadowDy);
    }

    private float getCenterX() {
        // Integer division happens before the float conversion, so an odd width such as 65 gives
        // 32, not 32.5.
        return getMeasuredWidth() / 2;
    }

    private float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    private int getDesiredHeight() {
        return (radius + getShadowY()) * 2;
    }

    private int getDesiredWidth() {
        return (radius + getShadowX()) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and each axis is (radius + shadow room) * 2. With radius
        // 28, shadowRadius 4, shadowDx 0 and shadowDy 2, the button measures 64 by 68 px.
        setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
    }

    private Drawable createOvalDrawable(int color) {
        ShapeDrawable ovalDrawable = new InsetShapeDrawable(new OvalShape());
        ovalDrawable.getPaint().setColor(color);
        return ovalDrawable;
    }

    private Drawable createStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        int normalColor = ThemeColorUtils.getThemeColor(colorIndex);
        int pressColor = ThemeColorUtils.getSecondaryColor(colorIndex);

        // A custom color replaces both the normal and the pressed theme colors, so a button set
        // through setColor shows no color change when pressed.
        if (customColor != -1024) {
            pressColor = customColor;
            normalColor = customColor;
        }

        // StateListDrawable uses the first entry that matches, so disabled wins over pressed. The
        // empty state set is the fallback for every other state.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createOvalDrawable(normalColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}, createOvalDrawable(pressColor));
        drawable.addState(new int[]{}, createOvalDrawable(normalColor));

        return drawable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeFloatButton);

        radius = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.float_button_radius));
        // Palette index 2 is used when the attribute is absent.
        colorIndex = typedArray.getInteger(R.styleable.ThemeFloatButton_colorIndex, 2);
        shadowColor = typedArray.getColor(R.styleable.ThemeFloatButton_shadowColor, -1);
        shadowRadius = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_shadowRadius,
                context.getResources().getDimensionPixelOffset(R.dimen.float_button_shadow_radius));
        shadowDx = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_shadowDx, 0);
        shadowDy = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_shadowDy, 0);

        typedArray.recycle();

        // updateBackground needs every field read above, so it runs last.
        updateBackground();
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != imageDrawable) {
            imageDrawable = drawable;
            super.setImageDrawable(drawable);
            updateBackground();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The background is rebuilt only when the reference differs, so setting the same drawable
        // again does nothing.
        if (imageDrawable != drawable) {
            imageDrawable = drawable;
            super.setImageDrawable(drawable);
            updateBackground();
        }
    }

    private class CircleShadowDrawable extends Drawable {
        private Paint paint;

        private CircleShadowDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initPaint();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void initPaint() {
            // Before API 28, hardware-accelerated canvases do not draw shadow layers on shapes, so
            // there the whole button is switched to software rendering.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            paint.setStyle(Paint.Style.FILL);
            // The color and shadow are fixed when this drawable is created. Later changes show
            // only after updateBackground builds a new one.
            paint.setColor(customColor != -1024 ? customColor : ThemeColorUtils.getThemeColor(colorIndex));
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            // The circle is drawn at the full radius around the measured center. The inset state
            // oval covers the same circle, so only the shadow shows around it.
            canvas.drawCircle(getCenterX(), getCenterY(), radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

    }

    private class InsetShapeDrawable extends ShapeDrawable {
        /**
         * These are the same insets as getShadowX and getShadowY, taken when the drawable is
         * built.
         */
        private int insetX = shadowRadius + Math.abs(shadowDx);
        private int insetY = shadowRadius + Math.abs(shadowDy);

        private InsetShapeDrawable(Shape s) {
            super(s);
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds are reset on each draw to the desired size minus the shadow room, which gives
            // a diameter of 2 * radius. With a 64 px width and an inset of 4, the oval spans x 4
            // to 60, which is 56 px.
            setBounds(insetX, insetY, getDesiredWidth() - insetX, getDesiredHeight() - insetY);
            super.draw(canvas);
        }

    }
}
