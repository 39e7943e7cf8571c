/*
 * A round button with a drop shadow whose background is a LayerDrawable: a ShadowDrawable circle
 * at the bottom and, above it, a StateListDrawable of inset ovals for the normal and pressed
 * colours. The view always measures itself to the circle's diameter plus shadow room on every
 * side. The constructor reads the attributes and then calls updateBackground, and setColor and the
 * image setters rebuild every layer. A colour of -1024 means no custom colour, so the theme colour
 * for colorMode is used; a shadow colour of -1 means the theme's dark or light shadow.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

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
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeFloatCircle extends AppCompatImageButton
    implements ThemeManager.ThemeListener {

  private int radius;
  private int colorMode;
  /**
   * -1024 is the "no custom colour" marker checked in createStateDrawable and ShadowDrawable;
   * readAttributes overwrites it.
   */
  private int color = -1024;
  private int shadowColor;
  private int shadowRadius;
  private int shadowDx;
  private int shadowDy;

  private Drawable imageDrawable;

  public ThemeFloatCircle(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ThemeFloatCircle(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    ThemeManager.getInstance().addListener(this);
    readAttributes(context, attributeSet);
  }

  /**
   * An attribute value equal to -1, which is opaque white, also takes the fallback and picks the
   * dark or light shadow resource from ThemeManager.isDarkMode.
   */
  private int getShadowColor() {
    return shadowColor != -1
        ? shadowColor
        : ThemeManager.getInstance().isDarkMode()
            ? getContext().getResources().getColor(R.color.shadow_dark)
            : getContext().getResources().getColor(R.color.shadow_light);
  }

  /**
   * Room needed on each side is the blur plus the size of the offset, so the shadow fits whichever
   * way it is shifted.
   */
  private int getShadowX() {
    return shadowRadius + Math.abs(shadowDx);
  }

  private int getShadowY() {
    return shadowRadius + Math.abs(shadowDy);
  }

  /**
   * The division is done in ints before widening, so a width of 53 gives 26.0, not 26.5.
   */
  private float computeHalfWidth() {
    return getMeasuredWidth() / 2;
  }

  private float computeHalfHeight() {
    return getMeasuredHeight() / 2;
  }

  /**
   * Example: radius 20, shadowRadius 4, shadowDy 2 gives (20 + 6) * 2 = 52 px.
   */
  private int computeTotalHeight() {
    return (radius + getShadowY()) * 2;
  }

  /**
   * Example: radius 20, shadowRadius 4 and shadowDx -3 give (20 + 7) * 2 = 54 px.
   */
  private int computeTotalWidth() {
    return (radius + getShadowX()) * 2;
  }

  private Drawable createCircleDrawable(int color) {
    ShapeDrawable oval = new InsetOvalDrawable(new OvalShape());
    oval.getPaint().setColor(color);
    return oval;
  }

  /**
   * A custom colour replaces both the normal and the pressed colour, so pressing then shows no
   * change.
   */
  private Drawable createStateDrawable() {
    StateListDrawable states = new StateListDrawable();
    int colorNormal = ThemeColorUtils.getThemeColor(colorMode);
    int colorPressed = ThemeColorUtils.getSecondaryColor(colorMode);
    if (color != -1024) {
      colorNormal = colorPressed = color;
    }
    // StateListDrawable uses the first state set that matches, so a disabled view shows the normal
    // colour even while pressed; the empty set last catches every other state.
    states.addState(
        new int[] { -android.R.attr.state_enabled },
        createCircleDrawable(colorNormal));
    states.addState(new int[] { android.R.attr.state_pressed }, createCircleDrawable(colorPressed));
    states.addState(new int[0], createCircleDrawable(colorNormal));
    return states;
  }

  private void readAttributes(Context context, AttributeSet attributeSet) {
    TypedArray typedArray =
      context.obtainStyledAttributes(attributeSet, R.styleable.ThemeFloatCircle);
    radius =
        typedArray.getDimensionPixelSize(R.styleable.ThemeFloatCircle_circleRadius,
          context.getResources().getDimensionPixelOffset(R.dimen.float_circle_radius));

    colorMode = typedArray.getInteger(R.styleable.ThemeFloatCircle_colorMode, 2);
    color = typedArray.getColor(R.styleable.ThemeFloatCircle_color, -1024);
    shadowColor = typedArray.getColor(R.styleable.ThemeFloatCircle_shadowColor, -1);
    shadowRadius =
        typedArray.getDimensionPixelSize(R.styleable.ThemeFloatCircle_shadowRadius,
          context.getResources().getDimensionPixelOffset(R.dimen.float_circle_shadow_radius));
    shadowDx = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatCircle_shadowDx, 0);
    shadowDy = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatCircle_shadowDy, 0);
    typedArray.recycle();
    // The shadow fields must be set before this call, because the drawables built here read them
    // when they are constructed.
    updateBackground();
  }

  /**
   * The parent's measure specs are ignored; the size depends only on the radius and the shadow.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = computeTotalWidth();
    int height = computeTotalHeight();
    setMeasuredDimension(width, height);
  }

  /**
   * Fresh drawables are built on every call, so they pick up the current colour, colorMode and
   * shadow colour; requestLayout makes the view measure again.
   */
  public void updateBackground() {
    LayerDrawable layerDrawable =
        new LayerDrawable(new Drawable[] { new ShadowDrawable(), createStateDrawable() });
    setBackgroundDrawable(layerDrawable);
    requestLayout();
  }

  public void setColor(int color) {
    this.color = color;
    updateBackground();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    // Passing the same drawable instance again skips the background rebuild.
    if (imageDrawable != drawable) {
      imageDrawable = drawable;
      super.setImageDrawable(drawable);
      updateBackground();
    }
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

  private class ShadowDrawable extends Drawable {

    private Paint paint;

    private ShadowDrawable() {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      setupPaint();
    }

    private void setupPaint() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { // shadow layers on shapes need software rendering here
        ThemeFloatCircle.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      paint.setStyle(Paint.Style.FILL);
      // The shadow circle gets the same fill as the visible oval, so its fill is hidden under the
      // oval.
      if (color != -1024) {
        paint.setColor(color);
      } else {
        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
      }
      // The oval layer is inset by exactly the shadow room, so it is 2 * radius across and covers
      // this circle, leaving only its shadow visible.
      paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getShadowColor());
    }

    @Override
    public void draw(Canvas canvas) {
      // The circle is centred in the measured view at the full radius, the same size as the oval
      // layer above it.
      canvas.drawCircle(computeHalfWidth(), computeHalfHeight(), radius, paint);
    }

    @Override
    public int getOpacity() {
      // Alpha and colour filter requests are ignored below.
      return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
  }

  private class InsetOvalDrawable extends ShapeDrawable {

    /**
     * Captured when the drawable is created, so a later change to the shadow fields takes effect
     * only after updateBackground builds a new one.
     */
    private int insetX = shadowRadius + Math.abs(shadowDx);
    private int insetY = shadowRadius + Math.abs(shadowDy);

    private InsetOvalDrawable(Shape shape) {
      super(shape);
    }

    @Override
    public void draw(Canvas canvas) {
      // Bounds are reset from the total size on every draw, replacing those the LayerDrawable
      // assigned. Example: radius 20, shadowRadius 4, no offset gives inset 4 and total 48, so the
      // bounds are 4..44, 40 px across.
      setBounds(insetX, insetY, computeTotalWidth() - insetX, computeTotalHeight() - insetY);
      super.draw(canvas);
    }
  }
}
