/*
 * Drives the settings screen as a user would: each test opens the home screen through AppHost,
 * clicks the settings entry, then clicks rows found by their visible text. row and find locate a
 * row by walking the view tree for an exact TextView match and climbing to the nearest clickable
 * ancestor. s turns string ids into text through the app context. Started activities are read back
 * from Robolectric's shadow of the activity and dialogs from ShadowDialog, so each click is judged
 * by the intent or dialog it produces.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.dark.activity.InstructionsActivity;
import com.caldazo.dark.activity.SettingActivity;
import com.caldazo.dark.activity.TemperatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings list and the screens opened from it and from the theme card, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsListShowsUpgradeInstructionsThenHelpShareAbout() {
        Activity settings = settings();
        List<String> texts = AppHost.texts(settings.findViewById(R.id.recycler_view));
        String[] order = {s(R.string.upgrade_pro), s(R.string.instructions), s(R.string.help_feedback),
                s(R.string.share_to_friends), s(R.string.about_info)};
        // Starts at -1 so that a missing row, whose indexOf is -1, fails the check. Each found row
        // must come strictly after the one before; for example, indices 0, 1, 3, 4, 6 pass.
        int last = -1;
        for (String text : order) {
            int at = texts.indexOf(text);
            assertTrue(text + " after the row before it in " + texts, at > last);
            last = at;
        }
        assertTrue(AppHost.texts(settings.findViewById(R.id.toolbar)).contains(s(R.string.settings_title)));
    }

    @Test
    public void upgradeRowOpensTheProAppOrItsStorePage() throws Exception {
        // The pro app is not installed at first, so the click must fall back to a store page whose
        // id parameter names this package.
        String pro = "com.example.blue.light.filter.pro";
        Activity settings = settings();
        row(settings, R.string.upgrade_pro).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(pro, store.getData().getQueryParameter("id"));

        // Once the pro app is installed, its own launcher activity is started.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pro), resolve(pro));
        // The shadow package manager now resolves the launcher intent to the component built by
        // resolve.
        row(settings, R.string.upgrade_pro).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(pro, open.getComponent().getPackageName());
    }

    @Test
    public void helpOpensThisAppsStorePageAndBackStartsNothing() {
        Activity settings = settings();
        row(settings, R.string.help_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must dismiss the dialog without starting anything; only the action button leads to
        // the store.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        row(settings, R.string.help_feedback).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_button).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.caldazo.moon", store.getDataString());
    }

    @Test
    public void instructionsRowOpensInstructionsScreen() {
        Activity settings = settings();
        row(settings, R.string.instructions).performClick();
        Activity instructions = AppHost.follow(settings);
        assertTrue(instructions instanceof InstructionsActivity);
        assertTrue(AppHost.texts(instructions.getWindow().getDecorView()).contains(s(R.string.instructions_title)));
    }

    @Test
    public void shareSendsTextAndAboutShowsPackageVersion() throws Exception {
        Activity settings = settings();
        row(settings, R.string.share_to_friends).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the scheme is checked, so the shared link text can change without failing the test.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http"));

        PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
        assertEquals("1.0", info.versionName);
        // The about row shows the summary text with the version name appended directly, for
        // example the summary followed by "1.0".
        assertTrue(AppHost.texts(settings.findViewById(R.id.recycler_view))
                .contains(s(R.string.about_summary) + info.versionName));
    }

    @Test
    public void themeCardTemperatureEntryOpensTemperatureScreen() {
        Activity home = AppHost.home();
        RecyclerView list = home.findViewById(R.id.base_list);
        // The temperature entry sits in the last card of the home list, which may not be bound
        // until scrolled to. Idling lets the list lay it out before the click.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle();
        home.findViewById(R.id.temperature_entry).performClick();
        Activity temperature = AppHost.follow(home);
        assertTrue(temperature instanceof TemperatureActivity);
        assertTrue(AppHost.texts(temperature.getWindow().getDecorView()).contains(s(R.string.temperature_title)));
    }

    /**
     * Opens settings from a fresh home screen and idles so the settings list is laid out before
     * any row lookup.
     */
    private static Activity settings() {
        Activity home = AppHost.home();
        home.findViewById(R.id.setting_entry).performClick();
        Activity settings = AppHost.follow(home);
        assertTrue(settings instanceof SettingActivity);
        AppHost.idle();
        return settings;
    }

    /** The clickable row (or card) holding the text of the given string. */
    private static View row(Activity activity, int text) {
        View view = find(activity.findViewById(R.id.recycler_view), s(text));
        // The matched TextView is usually not itself clickable, so climbing parents reaches the
        // row or card that holds the listener. The text must be present, or find returns null and
        // this fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // An exact whole-text match, searched depth-first in child order, so the first match in
        // layout order wins.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.content.pm.ResolveInfo resolve(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        // This package name is what open.getComponent() is compared with after the second click.
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    private static String s(int id) {
        return AppHost.context().getString(id);
    }
}
