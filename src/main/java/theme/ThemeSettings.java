/*
 * Singleton facade over PreferencesHelper for the filter settings: color and brightness alpha, the
 * selected filter theme, the moon switch, and an auto schedule held as begin and end hour and
 * minute. Each getter reads one key with its own default, so an unset value yields that default;
 * the schedule has getters only here. initPreferences hands the shared helper its store name and a
 * context, and all other methods go through that same helper instance.
 */
package theme;

import com.caldazo.moon.R;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.caldazo.dark.DarkApplication;
import com.caldazo.walkr.util.PreferencesHelper;

public class ThemeSettings {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ThemeSettings mInstance = new ThemeSettings();
    private ThemeSettings() {
    }
    public static ThemeSettings getInstance() {
        return mInstance;
    }

    public int getColorAlpha() {
        // Defaults of 30 for color alpha and 60 for brightness alpha apply until the matching
        // setter writes the key.
        return PreferencesHelper.INSTANCE.getInt("key_color_alpha", 30);
    }

    public int getBrightnessAlpha() {
        return PreferencesHelper.INSTANCE.getInt("key_brightness_alpha", 60);
    }

    public String getFilterTheme() {
        // The default "nature" matches a switch label in getFilterColor and the name NatureTheme
        // reports.
        return PreferencesHelper.INSTANCE.getString("key_filter_theme", "nature");
    }

    public boolean isMoonSwitchOn() {
        return PreferencesHelper.INSTANCE.getBoolean("key_moon_switch", false);
    }

    /**
     * The auto schedule is off until enabled; it runs from 22:00 to 07:00 by default.
     */
    public boolean isAutoEnabled() {
        return PreferencesHelper.INSTANCE.getBoolean("key_auto_enabled", false);
    }

    public int getAutoBeginHour() {
        return PreferencesHelper.INSTANCE.getInt("key_auto_begin_hour", 22);
    }

    public int getAutoBeginMinute() {
        return PreferencesHelper.INSTANCE.getInt("key_auto_begin_minute", 0);
    }

    public int getAutoEndHour() {
        return PreferencesHelper.INSTANCE.getInt("key_auto_end_hour", 7);
    }

    public int getAutoEndMinute() {
        return PreferencesHelper.INSTANCE.getInt("key_auto_end_minute", 0);
    }

    public void initPreferences(Context context) {
        // The store name and context given here determine where every later read and write lands.
        PreferencesHelper.INSTANCE.init("com.example.moon", context);
    }

    public int getFilterColor() {
        String filterTheme = getFilterTheme();
        Context context = DarkApplication.getInstance();
        // "nature" shares the default branch, so any unrecognised stored name, such as "ocean",
        // also yields the nature filter color.
        switch (filterTheme) {
            case "nature":
            default:
                return ContextCompat.getColor(context, R.color.natureFilter);
            case "sun_cloud":
                return ContextCompat.getColor(context, R.color.sunCloudFilter);
            case "umbrella":
                return ContextCompat.getColor(context, R.color.umbrellaFilter);
            case "bulb":
                return ContextCompat.getColor(context, R.color.bulbFilter);
            case "dawn":
                return ContextCompat.getColor(context, R.color.dawnFilter);
            case "fire":
                return ContextCompat.getColor(context, R.color.fireFilter);
            case "lamp":
                return ContextCompat.getColor(context, R.color.lampFilter);
            case "moon":
                return ContextCompat.getColor(context, R.color.moonFilter);
        }
    }

    public void setColorAlpha(int colorAlpha) {
        PreferencesHelper.INSTANCE.putInt("key_color_alpha", colorAlpha);
    }

    public void setBrightnessAlpha(int brightnessAlpha) {
        PreferencesHelper.INSTANCE.putInt("key_brightness_alpha", brightnessAlpha);
    }

    /**
     * Any string is accepted; names outside getFilterColor's labels resolve to the nature filter
     * color.
     */
    public void setFilterTheme(String filterTheme) {
        PreferencesHelper.INSTANCE.putString("key_filter_theme", filterTheme);
    }

    public void setMoonSwitch(boolean on) {
        PreferencesHelper.INSTANCE.putBoolean("key_moon_switch", on);
    }
}
