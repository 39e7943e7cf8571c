package theme;

import androidx.core.content.ContextCompat;

import com.caldazo.dark.DarkApplication;
import com.caldazo.walkr.theme.ThemeManager;

import res.ColorRes;

/**
 * Always reports dark mode. The name "nature" matches ThemeSettings' default filter theme.
 */
public class NatureTheme extends ThemeManager.DefaultThemeProvider {
    @Override
    public String getThemeName() {
        return "nature";
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    /**
     * All three resolve methods ignore their argument and return one fixed color each.
     */
    @Override
    public int resolveThemeId(String themeName) {
        return ContextCompat.getColor(DarkApplication.getInstance(), ColorRes.natureThemeColor);
    }

    @Override
    public int resolveThemeStyle(String themeStyle) {
        return ContextCompat.getColor(DarkApplication.getInstance(), ColorRes.natureStyleColor);
    }

    @Override
    public int resolveThemeFont(String value) {
        return ContextCompat.getColor(DarkApplication.getInstance(), ColorRes.natureFontColor);
    }
}
