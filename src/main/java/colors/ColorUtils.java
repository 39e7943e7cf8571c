/*
 * Static color helpers that resolve theme attributes to colors through AttributeResolver, with or
 * without a fallback, and that scale alpha, test for light colors and blend colors using
 * ColorMath.
 */
package colors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attrs.AttributeResolver;
import graphics.ColorMath;

public class ColorUtils {
    /**
     * Integer math truncates: with an opaque color and alpha 128 the result alpha is 128 * 255 /
     * 255 = 128, and with a color alpha of 100 it is 128 * 100 / 255 = 50.
     */
    public static int withAlpha(int color, int alpha) {
        // Scales the color's own alpha by alpha / 255
        return ColorMath.setAlpha(color, (alpha * Color.alpha(color)) / 255);
    }

    public static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = AttributeResolver.resolve(context, attr);
        // A null resolution falls back; otherwise the raw data word is returned whatever type the
        // attribute holds.
        if (value != null)
            return value.data;
        return fallback;
    }

    public static int resolveColorByName(Context context, int attr, String defaultColor) {
        return AttributeResolver.resolveRequired(context, attr, defaultColor);
    }

    public static int getViewColor(View v, int attr) {
        return AttributeResolver.resolveRequiredForView(v, attr);
    }

    public static int resolveViewColor(View v, int attr, int fallback) {
        return resolveColor(v.getContext(), attr, fallback);
    }

    public static boolean isLightColor(int color) {
        // A value of 0 is rejected before any luminance is computed, and otherwise the color
        // counts as light only when its luminance is above 0.5.
        return color != 0 && ColorMath.luminance(color) > 0.5;
    }

    // Composites the two colors
    public static int blend(int foreground, int background) {
        // The arguments reach ColorMath.composite in reverse order, background first, so callers
        // of blend pass the foreground first.
        return ColorMath.composite(background, foreground);
    }

    public static int mixColors(int firstColor, int secondColor, float amount) {
        // Only the second color's alpha is scaled: an opaque second color with amount 0.25 gets
        // alpha round(255 * 0.25) = 64 and is then laid over firstColor.
        final int firstAlpha = Math.round(Color.alpha(secondColor) * amount);
        return blend(ColorMath.setAlpha(secondColor, firstAlpha), firstColor);
    }

    public static int mixViewColors(View v, int color1, int color2, float amount) {
        int color1Value = getViewColor(v, color1);
        int color2Value = getViewColor(v, color2);
        return mixColors(color1Value, color2Value, amount);
    }
}
