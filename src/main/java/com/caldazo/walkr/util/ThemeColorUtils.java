/*
 * Maps small integer theme types to colors from the ThemeManager singleton or from ColorPalette,
 * and caches typefaces loaded from assets. resolveColorWithFallback picks between a dark-mode
 * default, an explicit color and a theme lookup. The primary and secondary lookups take the same
 * type numbers but return different colors. The typeface cache is one static map shared by every
 * caller.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.graphics.Typeface;

import com.caldazo.walkr.theme.ThemeManager;
import palette.ColorPalette;

import java.util.HashMap;
import java.util.Map;

public class ThemeColorUtils {
    public static int resolveColor(int color, int defaultColor, int themeType) {
        return resolveColorWithFallback(color, defaultColor, themeType, 0);
    }

    // -1024 marks a color that was not set
    public static int resolveColorWithFallback(int color, int defaultColor, int themeType, int index) {
        // Precedence is a set default in dark mode, then a set color, then the theme lookup.
        // Example: color 0xFF112233 with default -1024 returns 0xFF112233 in either mode, because
        // an unset default never wins.
        if (ThemeManager.getInstance().isDarkMode() && defaultColor != -1024) {
            return defaultColor;
        }

        if (color != -1024) {
            return color;
        }

        return getThemeColorByIndex(themeType, index);
    }

    public static int withAlpha(int color, float alphaRatio) {
        // The alpha is clamped to 0..255 and put in the top byte. Example: 0.3 gives 76 (0x4C), so
        // 0xFF336699 becomes 0x4C336699; adding works like OR because the masked color has an
        // empty top byte.
        int alpha = Math.min(255, Math.max(0, (int) (255 * alphaRatio)));
        return (alpha << 24) + (color & 0xffffff);
    }

    public static int getThemeColor(int themeType) {
        return getThemeColorByIndex(themeType, 0);
    }

    /**
     * Types 8 and 9 give the theme and icon colors at 30% alpha, and types 10 and 11 read
     * ColorPalette at index, which every other type ignores. Unknown types fall back to the
     * primary text color.
     */
    public static int getThemeColorByIndex(int themeType, int index) {
        if (themeType == 0) {
            return ThemeManager.getInstance().getTextColorPrimary();
        } else if (themeType == 1) {
            return ThemeManager.getInstance().getTextColorSecondary();
        } else if (themeType == 2) {
            return ThemeManager.getInstance().getThemeColor();
        } else if (themeType == 3) {
            return ThemeManager.getInstance().getThemeStyle();
        } else if (themeType == 4) {
            return ThemeManager.getInstance().getThemeFont();
        } else if (themeType == 5) {
            return ThemeManager.getInstance().getIconColor();
        } else if (themeType == 6) {
            return ThemeManager.getInstance().getDividerColor();
        } else if (themeType == 7) {
            return ThemeManager.getInstance().getAccentColor();
        } else if (themeType == 8) {
            return withAlpha(ThemeManager.getInstance().getThemeColor(), 0.3f);
        } else if (themeType == 9) {
            return withAlpha(ThemeManager.getInstance().getIconColor(), 0.3f);
        } else if (themeType == 10) {
            return ColorPalette.getColor(index);
        } else if (themeType == 11) {
            return withAlpha(ColorPalette.getColor(index), 0.3f);
        }

        return ThemeManager.getInstance().getTextColorPrimary();
    }

    public static int getSecondaryColor(int themeType) {
        return getSecondaryColorByIndex(themeType, 0);
    }

    /**
     * Same type numbers, but with shifted picks and 50% alpha for 8, 9 and 11. Type 7 has no
     * branch, so it falls through to the theme font value like any unknown type.
     */
    public static int getSecondaryColorByIndex(int themeType, int index) {
        if (themeType == 0) {
            return ThemeManager.getInstance().getTextColorSecondary();
        } else if (themeType == 1) {
            return ThemeManager.getInstance().getThemeColor();
        } else if (themeType == 2) {
            return ThemeManager.getInstance().getThemeFont();
        } else if (themeType == 3) {
            return ThemeManager.getInstance().getThemeColor();
        } else if (themeType == 4) {
            return ThemeManager.getInstance().getThemeColor();
        } else if (themeType == 5) {
            return ThemeManager.getInstance().getDividerColor();
        } else if (themeType == 6) {
            return ThemeManager.getInstance().getIconColor();
        } else if (themeType == 8) {
            return withAlpha(ThemeManager.getInstance().getThemeColor(), 0.5f);
        } else if (themeType == 9) {
            return withAlpha(ThemeManager.getInstance().getIconColor(), 0.5f);
        } else if (themeType == 10) {
            return ColorPalette.getColor(index);
        } else if (themeType == 11) {
            return withAlpha(ColorPalette.getColor(index), 0.5f);
        }

        return ThemeManager.getInstance().getThemeFont();
    }

    private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * The first request for a path loads it from that context's assets and stores it; later calls
     * return the stored instance whatever context they pass.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        Typeface tf = typefaceCache.get(assetPath);
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaceCache.put(assetPath, tf);
        }
        return tf;
    }
}
