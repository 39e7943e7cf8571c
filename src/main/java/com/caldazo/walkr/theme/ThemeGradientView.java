/*
 * Fills the view with a vertical linear gradient. The Paint holding the shader is built lazily on
 * the first draw after the view has a size, then reused until one of the colour setters clears it.
 * When useThemeColors is on, the ends and middle are taken from ThemeManager's primary and
 * secondary text colours and overwrite the stored colours; any setter turns that mode off.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ThemeGradientView extends View implements ThemeManager.ThemeListener {
   private boolean useThemeColors;
   private int beginColor;
   private int middleColor;
   private int endColor;
   private boolean hasMiddleColor;
   private Float gradientPosition = 0f;
   private Paint paint;

   public ThemeGradientView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   /**
    * Nothing is built while the view has no size, because the gradient's extent comes from the
    * height. A cached paint is not rebuilt when the view is later resized.
    */
   private void ensureGradient() {
      if (this.paint != null) {
         return;
      }

      if (this.getWidth() == 0 || this.getHeight() == 0) {
         return;
      }

      if (this.useThemeColors) {
         this.beginColor = ThemeManager.getInstance().getTextColorPrimary();
         this.middleColor = ThemeManager.getInstance().getTextColorSecondary();
         this.endColor = ThemeManager.getInstance().getTextColorPrimary();
      }

      int[] colors;

      if (this.hasMiddleColor) {
         colors = new int[]{this.beginColor, this.middleColor, this.endColor};
      } else {
         colors = new int[]{this.beginColor, this.endColor};
      }

      // The gradient runs from gradientPosition times the height down to the bottom, with the
      // colours evenly spaced because no positions are given. CLAMP fills the area above the start
      // with the begin colour. Example: height 200 and position 0.25 start the gradient at y = 50.
      LinearGradient gradient = new LinearGradient(
          0,
          this.getHeight() * this.gradientPosition,
          0,
          this.getHeight(),
          colors,
          null,
          Shader.TileMode.CLAMP
      );

      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.paint.setShader(gradient);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.ensureGradient();
      // The paint is still null when the view has no size yet, and then nothing is drawn.
      if (this.paint == null) {
         return;
      }
      canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.paint);
   }

   public void setBeginColor(int beginColor) {
      this.useThemeColors = false;
      this.beginColor = beginColor;
      // Clearing the cached paint makes the next onDraw rebuild the shader with the new colour.
      this.paint = null;
      this.invalidate();
   }

   public void setEndColor(int endColor) {
      this.useThemeColors = false;
      this.endColor = endColor;
      this.paint = null;
      this.invalidate();
   }

   public void setMiddleColor(int middleColor) {
      this.useThemeColors = false;
      this.middleColor = middleColor;
      this.paint = null;
      this.invalidate();
   }
}
