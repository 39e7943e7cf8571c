/*
 * Draws a row of equal dots in ThemeManager's theme colour. The dot at activeIndex, modulo the dot
 * count, is lifted by progress times half the view height, and the others sit on the vertical
 * centre. The paint colour is read once, in the constructor.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.ViewUtils;

public class ThemeLoadingJumpView extends View implements ThemeManager.ThemeListener {
  private Paint paint;
  private float progress = 0;
  private float dotRadius;
  private int activeIndex = 0;

  public ThemeLoadingJumpView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ThemeLoadingJumpView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    ThemeManager.getInstance().addListener(this);

    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeLoadingJumpView);
    // The default is 8 dp converted to pixels; the value is read as a whole-pixel offset and
    // stored as a float.
    dotRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeLoadingJumpView_dotRadius, ViewUtils.dpToPx(8.0F, context));
    typedArray.recycle();

    initPaint();
  }

  private void initPaint() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(ThemeManager.getInstance().getThemeColor());
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    // Each dot gets a cell four radii wide. Example: width 200 and radius 8 give 32 px cells, so 6
    // dots (the count is truncated) centred at 16, 48, and so on.
    float circleSpacing = dotRadius * 4;
    int dotCount = (int) (width / circleSpacing);
    for (int i = 0; i < dotCount; i++) {
      // If the width is less than one cell, dotCount is 0 and the loop body never runs, so this
      // modulo is never evaluated with zero.
      if (i == (activeIndex % dotCount)) {
        // Progress 0 keeps the dot centred, and progress 1 moves its centre to the top edge, where
        // the upper half is cut off.
        canvas.drawCircle(i * circleSpacing + circleSpacing / 2, getHeight() / 2.0F - getHeight() / 2.0F * progress, dotRadius, paint);
      } else {
        canvas.drawCircle(i * circleSpacing + circleSpacing / 2, getHeight() / 2, dotRadius, paint);
      }
    }
  }
}
