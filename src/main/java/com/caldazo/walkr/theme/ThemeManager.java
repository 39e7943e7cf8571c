/*
 * Holds one process-wide set of theme values so views can read them without reaching the provider
 * each time. `init` stores a `ThemeProvider` and a context, reads the theme name and dark mode,
 * and caches the font flag. It then calls `applyTheme`, which asks the provider for every color,
 * style and font and keeps the results in fields that the getters return. Before `init` runs, the
 * numeric getters return 0, the name and context are null, and `refreshFontFlag` would throw
 * because no provider is set. Listeners are kept only through weak references, so registering does
 * not keep a view alive.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    private int themeColor;
    private String themeName;
    private int themeStyle;
    private int themeFont;
    private boolean darkMode;

    private int textColorPrimary;
    private int textColorSecondary;
    private int tintColor;
    private int iconColor;
    private int accentColor;
    private int dividerColor;
    private int highlightColor;
    private boolean fontsEnabled;

    /**
     * Entries are weak, so a registered view can be collected while its entry stays in the list
     * with a null referent.
     */
    private List<WeakReference<ThemeListener>> listeners = new ArrayList<>();

    private Context appContext;
    private ThemeProvider themeProvider;

    /**
     * The holder class is loaded on first call, which creates the single instance lazily; the
     * JVM's class initialization makes that creation happen once.
     */
    public static ThemeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The context must be assigned before `applyTheme`, because `DefaultThemeProvider` resolves
     * its colors through `getInstance().getContext()`; swapping these two steps would hand a null
     * context to `ContextCompat`.
     */
    public void init(ThemeProvider tp, Context context) {
        themeProvider = tp;
        appContext = context;
        themeName = themeProvider.getThemeName();
        darkMode = themeProvider.isDarkMode();
        refreshFontFlag();
        applyTheme(darkMode, themeName);
    }

    /**
     * Name-based values (color, style, font) depend only on `themeName`, while the text, icon,
     * divider, accent, tint and highlight colors depend only on the dark flag, so each group is
     * fetched with its own key.
     */
    private void applyTheme(boolean darkMode, String themeName) {
        this.darkMode = darkMode;
        this.themeName = themeName;

        themeColor = themeProvider.resolveThemeColor(themeName);
        themeStyle = themeProvider.resolveThemeStyle(themeName);
        themeFont = themeProvider.resolveThemeFont(themeName);

        textColorPrimary = themeProvider.getTextColorPrimary(darkMode);
        textColorSecondary = themeProvider.getTextColorSecondary(darkMode);
        iconColor = themeProvider.getIconColor(darkMode);
        dividerColor = themeProvider.getDividerColor(darkMode);
        accentColor = themeProvider.getAccentColor(darkMode);
        tintColor = themeProvider.getTintColor(darkMode);
        highlightColor = themeProvider.getHighlightColor(darkMode);
    }

    public interface ThemeListener {
    }

    public interface ThemeProvider {
        String getThemeName();

        boolean isDarkMode();

        int resolveThemeColor(String themeName);

        int resolveThemeStyle(String themeName);

        int resolveThemeFont(String themeName);

        boolean isFontsEnabled();

        int getTextColorPrimary(boolean darkMode);

        int getTextColorSecondary(boolean darkMode);

        int getTintColor(boolean darkMode);

        int getIconColor(boolean darkMode);

        int getAccentColor(boolean darkMode);

        int getDividerColor(boolean darkMode);

        int getHighlightColor(boolean darkMode);
    }

    private ThemeManager() {

    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Duplicates are not checked, so adding the same listener twice stores two entries.
     */
    public void addListener(ThemeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(ThemeListener listener) {
        // The loop walks backwards so that removing index i does not shift the entries not yet
        // visited. Every matching entry is removed, including duplicates. Passing null removes
        // every entry whose referent has been collected.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
            }
        }
    }

    public int getTextColorPrimary() {
        return textColorPrimary;
    }

    public int getTextColorSecondary() {
        return textColorSecondary;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getThemeFont() {
        return themeFont;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public boolean isFontsEnabled() {
        return fontsEnabled;
    }

    /**
     * Requires `init` to have run first, since it reads from the stored provider.
     */
    public void refreshFontFlag() {
        fontsEnabled = themeProvider.isFontsEnabled();
    }

    private static class InstanceHolder {
        /**
         * The instance keeps the context passed to `init` for the life of the process, which is
         * what this lint suppression covers.
         */
        @SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
        private static final ThemeManager INSTANCE = new ThemeManager();

        static ThemeManager getInstance() {
            return INSTANCE;
        }
    }

    // Theme name, dark mode and theme resources are left to subclasses
    public abstract static class DefaultThemeProvider implements ThemeProvider {

        @Override
        public int getTextColorPrimary(boolean darkMode) {
            // Each color lookup picks the dark or light resource from the flag and resolves it
            // against the manager's stored context, so these methods only work after `init` has
            // set that context.
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.textPrimaryDark : R.color.textPrimaryLight);
        }

        @Override
        public int getTextColorSecondary(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.textSecondaryDark : R.color.textSecondaryLight);
        }

        @Override
        public int getTintColor(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.tintDark : R.color.tintLight);
        }

        @Override
        public int getIconColor(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.iconDark : R.color.iconLight);
        }

        @Override
        public int getAccentColor(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.accentDark : R.color.accentLight);
        }

        @Override
        public int getDividerColor(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.dividerDark : R.color.dividerLight);
        }

        @Override
        public int getHighlightColor(boolean darkMode) {
            return ContextCompat.getColor(getInstance().getContext(),
                    darkMode ? R.color.highlightDark : R.color.highlightLight);
        }

        @Override
        public boolean isFontsEnabled() {
            // Fonts are on by default; subclasses can override this to turn them off.
            return true;
        }
    }
}
