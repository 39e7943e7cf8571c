/*
 * A horizontal layout with two ThemeTextView children, one showing the first character of the text
 * and one the rest, so the first letter can take its own colour. The constructor reads the text,
 * pixel size and colour attributes and adds both children. setText splits the text again, while
 * setFont and setTextSize apply to both children.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeIndexTextView extends LinearLayout {
  private String text;
  private ThemeTextView firstLetterView;
  private ThemeTextView restLetterView;
  private int textSize;
  private int textColor;

  public ThemeIndexTextView(Context context) {
    this(context, null);
  }

  public ThemeIndexTextView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ThemeIndexTextView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    setOrientation(HORIZONTAL);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeIndexTextView);
    text = typedArray.getString(R.styleable.ThemeIndexTextView_text);
    textSize = typedArray.getDimensionPixelSize(R.styleable.ThemeIndexTextView_textSize,
        context.getResources().getDimensionPixelSize(R.dimen.index_text_size));
    // -1024 marks no colour attribute. The first letter then uses colour mode 2, and the rest
    // always uses mode 5.
    textColor = typedArray.getColor(R.styleable.ThemeIndexTextView_textColor, -1024);
    typedArray.recycle();
    firstLetterView = new ThemeTextView(context);
    restLetterView =  new ThemeTextView(context);
    firstLetterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    restLetterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    if (textColor != -1024) {
      firstLetterView.setColor(textColor);
    } else {
      firstLetterView.setColorMode(2);
    }
    restLetterView.setColorMode(5);

    // The constructor splits only text longer than one character; a null or one-character
    // attribute leaves both children empty, although getText still returns it.
    if (text != null) {
      if (text.length() > 1) {
        firstLetterView.setText(text.substring(0,1));
        restLetterView.setText(text.substring(1));
      }
    }
    addView(firstLetterView);
    addView(restLetterView);
  }

  public String getText() {
    return text;
  }

  public void setFont(String path) {
    firstLetterView.setTypeface(ThemeColorUtils.getTypeface(getContext(), path));
    restLetterView.setTypeface(ThemeColorUtils.getTypeface(getContext(), path));
  }

  /**
   * Looks up the string resource and splits it like setText(String).
   */
  public void setText(int resId) {
    setText(getResources().getString(resId));
  }

  /**
   * rankName must be non-null; a one-character value is shown whole in the first-letter view.
   */
  public void setText(String rankName) {
    text = rankName;
    // Example: "Rank" shows "R" and "ank"; an empty string leaves both children empty.
    if (rankName.length() > 1) {
      firstLetterView.setText(rankName.substring(0,1));
      restLetterView.setText(rankName.substring(1));
    } else {
      firstLetterView.setText(rankName);
      restLetterView.setText("");
    }
  }

  /**
   * The size is in pixels, not scaled units, matching how the constructor applies the attribute.
   */
  public void setTextSize(int size) {
    textSize = size;
    firstLetterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    restLetterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }
}
