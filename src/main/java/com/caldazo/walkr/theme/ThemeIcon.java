/*
 * Shows a drawable resource tinted with a theme or custom colour. Each setter stores its value and
 * calls updateImage. That method picks the colour and reuses a cached tinted drawable for that
 * colour when it was made from the same resource; otherwise it decodes the resource, draws it
 * through a LightingColorFilter into a new ARGB bitmap, and caches the result. colorMode -1 shows
 * the resource untinted, and resource id 0 clears the image.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeIcon extends AppCompatImageView implements ThemeManager.ThemeListener {
  private int imageResId;
  private int color;
  private int colorMode;
  private int pieIndex = 0;
  /**
   * Keyed by colour only, so each colour holds one entry; showing another resource in the same
   * colour replaces that entry.
   */
  private SparseArray<CachedBitmap> bitmapCache = new SparseArray<>();
  private Paint paint;

  public ThemeIcon(Context context) {
    this(context, null);
  }

  public ThemeIcon(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ThemeIcon(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    ThemeManager.getInstance().addListener(this);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeIcon);
    colorMode = typedArray.getInteger(R.styleable.ThemeIcon_colorMode, 5);
    color = typedArray.getColor(R.styleable.ThemeIcon_color, -1024);
    // setImageResId runs updateImage at once, so colorMode and color must already be read.
    setImageResId(typedArray.getResourceId(R.styleable.ThemeIcon_imageResId, 0));
    typedArray.recycle();
  }

  /**
   * Any Throwable thrown while decoding, including an out-of-memory error, turns into null.
   */
  private Bitmap decodeBitmap(Resources resources, int resId) {
    try {
      return BitmapFactory.decodeResource(resources, resId);
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * The filter multiplies each RGB channel by the colour's channel over 255, so white pixels take
   * the colour and black stays black, and the paint alpha is taken from the colour. Example:
   * 0x80FF0000 turns a white pixel red at about half opacity. The result is null on a failed
   * decode or an empty image; if drawing throws, the bitmap is returned as far as it was drawn.
   */
  private Bitmap createTintedBitmap(int res, int color) {
    Bitmap bitmap = decodeBitmap(getResources(), res);
    if (bitmap == null) {
      return null;
    }
    if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return null;
    }
    Bitmap tintedBitmap = null;
    try {
      tintedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(tintedBitmap);
      LightingColorFilter lightingColorFilter = new LightingColorFilter(color, 0);
      // The shared paint keeps this filter and alpha after the call.
      Paint temp = getPaint();
      temp.setColorFilter(lightingColorFilter);
      temp.setAlpha(Color.alpha(color));
      canvas.drawBitmap(bitmap, 0.0f, 0.0f, temp);
    } catch (Throwable ignored) {
    }
    return tintedBitmap;
  }

  private void updateImage() {
    if (imageResId == 0) {
      setImageDrawable(null);
      return;
    }
    if (colorMode == -1) {
      setImageResource(imageResId);
      return;
    }

    int color = ThemeColorUtils.getThemeColorByIndex(colorMode, pieIndex);
    // -1024 means no custom colour; any other value overrides the theme colour.
    if (this.color != -1024) { // custom color was set
      color = this.color;
    }
    ThemeIcon.CachedBitmap cachedBitmap = this.bitmapCache.get(color);
    // A cache hit also needs the same resource. When tinting fails, nothing is cached and the
    // previous image stays.
    if (cachedBitmap != null && cachedBitmap.resId == imageResId) {
      setImageDrawable(cachedBitmap.bitmap);
    } else {
      Bitmap tintedBitmap = createTintedBitmap(imageResId, color);
      if (tintedBitmap != null) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tintedBitmap);
        setImageDrawable(bitmapDrawable);
        bitmapCache.put(color, new ThemeIcon.CachedBitmap(imageResId, color, bitmapDrawable));
      }
    }
  }

  /**
   * Created once, on first use, with antialiasing, bitmap filtering and dithering on.
   */
  public Paint getPaint() {
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      paint.setDither(true);
    }
    return paint;
  }

  public int getImageResId() {
    return imageResId;
  }

  // region: theme api

  public void setColor(int color) {
    this.color = color;
    updateImage();
  }

  public void setColorMode(int colorMode) {
    this.colorMode = colorMode;
    updateImage();
  }

  public void setImageResId(int resId) {
    imageResId = resId;
    updateImage();
  }

  public void setPieIndex(int index) {
    pieIndex = index;
    updateImage();
  }

  private class CachedBitmap {
    int resId;
    int color;
    BitmapDrawable bitmap;

    CachedBitmap(int resId, int color, BitmapDrawable bitmap) {
      this.resId = resId;
      this.color = color;
      this.bitmap = bitmap;
    }
  }
}
