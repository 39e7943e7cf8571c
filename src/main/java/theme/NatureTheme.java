/*
 * Theme provider named "nature" that always reports dark mode and answers each lookup with a fixed
 * color resource read through the application instance. The String arguments to the three resolve
 * methods are ignored, so each returns the same color int from ContextCompat.getColor whatever is
 * passed.
 */
package theme;

import com.caldazo.moon.R;

import androidx.core.content.ContextCompat;

import com.caldazo.dark.DarkApplication;
import com.caldazo.walkr.theme.ThemeManager;

public class NatureTheme extends ThemeManager.DefaultThemeProvider {
    @Override
    public String getThemeName() {
        return "nature";
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public int resolveThemeColor(String themeName) {
        return ContextCompat.getColor(DarkApplication.getInstance(), R.color.natureThemeColor);
    }

    @Override
    public int resolveThemeStyle(String themeStyle) {
        return ContextCompat.getColor(DarkApplication.getInstance(), R.color.natureStyleColor);
    }

    @Override
    public int resolveThemeFont(String value) {
        return ContextCompat.getColor(DarkApplication.getInstance(), R.color.natureFontColor);
    }
}
