/*
 * Tests the home screen's filter controls as a user would tap them. Each test resets static state,
 * sets the overlay permission in ShadowSettings and opens home through AppHost.home. It then
 * clicks cards or moves seek bars and checks the overlay's layer colours, the visibility of m_left
 * and m_right, and the stored preferences. Without the permission, every control shows the
 * permission dialog instead. Confirming that dialog leads through PermissionActivity to the system
 * overlay settings, and the result comes back as an EventMessage.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.dark.widget.MoonFloatView;
import com.caldazo.walkr.view.PermissionActivity;

import de.greenrobot.event.EventBus;
import model.EventMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The home screen's filter cards and the overlay, tapped as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeFilterTest {
    // Overlay colours: the filter colour (natureFilter #B3FF8F1F, fireFilter #B3FF6F00) at intensity
    // 30 (the default) and 50, and the dim layer (#CC000000) at brightness 60 (the default) and 80.
    private static final int NATURE_30 = 0x35B56715;
    private static final int FIRE_30 = 0x35B55000;
    private static final int NATURE_50 = 0x59844C0F;
    /**
     * Alpha 0x51 at brightness 60 is above 0x28 at 80, so raising brightness thins the dim layer.
     */
    private static final int DIM_60 = 0x51000000;
    private static final int DIM_80 = 0x28000000;

    /**
     * Set by openHome, which every test calls first.
     */
    private Activity home;

    @Before
    public void newProcess() throws Exception {
        // Runs before each test because Robolectric keeps static singletons across the tests of a
        // run.
        FilterOverlay.newProcess();
    }

    @Test
    public void switchCardTurnsFilterOnAndOff() {
        openHome(true);
        // A new user starts with the filter off, so no overlay is attached yet.
        assertNull(FilterOverlay.shown());

        // The first tap turns the filter on with the default nature theme at intensity 30.
        switchCard().performClick();
        MoonFloatView overlay = FilterOverlay.shown();
        assertNotNull(overlay);
        assertEquals(NATURE_30, layer(overlay, 0));
        // m_left hidden and m_right shown is how the card shows the on state.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.m_left).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_right).getVisibility());

        switchCard().performClick();
        assertNull(FilterOverlay.shown());
        // Turning off writes false rather than removing the key.
        assertFalse(stored("key_moon_switch"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_left).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.m_right).getVisibility());
    }

    @Test
    public void fireThemeMovesCheckAndRecolours() {
        openHome(true);
        assertTrue(checked(R.id.nature));

        home.findViewById(R.id.fire).performClick();
        // Idling runs the updates the click posted before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(checked(R.id.fire));
        assertFalse(checked(R.id.nature));
        assertEquals("1800k", ((TextView) home.findViewById(R.id.color_temperature)).getText().toString());
        // Choosing a theme while off also turns the filter on: the overlay exists and m_right
        // shows.
        assertEquals(FIRE_30, layer(FilterOverlay.shown(), 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_right).getVisibility());
    }

    @Test
    public void slidersChangeColourAndDimming() {
        openHome(true);
        // Turned on first so the overlay exists before the sliders move; its dim layer starts at
        // the default brightness 60.
        switchCard().performClick();
        MoonFloatView overlay = FilterOverlay.shown();
        assertEquals(DIM_60, layer(overlay, 1));

        // setProgress calls the bar's listener directly, so the overlay can be checked without
        // idling.
        slider(0).setProgress(50);
        assertEquals(NATURE_50, layer(overlay, 0));
        slider(1).setProgress(80);
        assertEquals(DIM_80, layer(overlay, 1));
        // A brightness change leaves the colour layer as it was.
        assertEquals(NATURE_50, layer(overlay, 0));
        // The preferences keep the raw slider progress values.
        assertEquals(50, prefs().getInt("key_color_alpha", 0));
        assertEquals(80, prefs().getInt("key_brightness_alpha", 0));
    }

    @Test
    public void firstSliderMoveWhileOffShowsTheOverlay() {
        openHome(true);
        // Moving a slider while the filter is off turns it on; idling runs the posted work first.
        slider(1).setProgress(80);
        ShadowLooper.idleMainLooper();
        assertTrue(stored("key_moon_switch"));
        assertNotNull(FilterOverlay.shown());
        assertEquals(DIM_80, layer(FilterOverlay.shown(), 1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_right).getVisibility());
    }

    @Test
    public void withoutPermissionEachControlAsksAndStoresNothing() {
        openHome(false);
        switchCard().performClick();
        // assertAsked dismisses each dialog, so the next check passes only if that control showed
        // a new one.
        assertAsked();
        home.findViewById(R.id.fire).performClick();
        assertAsked();
        slider(0).setProgress(50);
        assertAsked();
        slider(1).setProgress(80);
        assertAsked();

        // contains checks that the keys are absent, not merely that they hold default values.
        for (String key : new String[]{"key_moon_switch", "key_filter_theme", "key_color_alpha", "key_brightness_alpha"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertNull(FilterOverlay.shown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_left).getVisibility());
    }

    @Test
    public void confirmingTheDialogOpensOverlaySettings() {
        openHome(false);
        switchCard().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_confirm).performClick();
        assertFalse(dialog.isShowing());

        // The confirm button starts PermissionActivity from home; it is started by hand here so
        // its own request can be checked.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        Activity permission = AppHost.start(next);
        // PermissionActivity asks for a result, so its intent sits in the for-result queue.
        Intent settings = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.caldazo.moon", settings.getDataString());

        // Granted in the settings page: back in the app an EventMessage tells so.
        Granted granted = new Granted();
        // Unregistering in finally keeps a failing step from leaving a subscriber on the default
        // bus for later tests.
        EventBus.getDefault().register(granted);
        try {
            // The permission is granted before the result arrives, as if the user enabled it on
            // the settings page.
            ShadowSettings.setCanDrawOverlays(true);
            // receiveResult calls the activity's onActivityResult with this request's result.
            shadowOf(permission).receiveResult(settings, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(granted);
        }
        assertEquals("permission_request", granted.name);
        // PermissionActivity finishes once it has passed the grant on.
        assertTrue(permission.isFinishing());
    }

    /**
     * greenrobot EventBus finds the handler by its onEventMainThread name and EventMessage
     * parameter and calls it on the main thread, so the class and method must be public.
     */
    public static class Granted {
        String name;

        public void onEventMainThread(EventMessage message) {
            name = message.name;
        }
    }

    private void openHome(boolean permission) {
        // Set before home starts so every permission check made during the start sees the chosen
        // value.
        ShadowSettings.setCanDrawOverlays(permission);
        home = AppHost.home();
        ShadowLooper.idleMainLooper();
    }

    private void assertAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(AppHost.context().getString(R.string.overlayPermissionTitle),
                ((TextView) dialog.findViewById(R.id.action_title)).getText().toString());
        dialog.dismiss();
    }

    /** The switch card: the list row that holds the switch views. */
    private View switchCard() {
        // moon_left lies inside the switch row; climbing to the RecyclerView's direct child yields
        // the row that takes the click.
        View view = home.findViewById(R.id.moon_left);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The seek bars of the list in order: 0 colour, 1 brightness. */
    private SeekBar slider(int index) {
        // Only rows attached to the list are searched; a slider outside the laid-out rows is
        // missed and the index throws IndexOutOfBoundsException.
        RecyclerView list = home.findViewById(R.id.base_list);
        List<SeekBar> bars = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            SeekBar bar = list.getChildAt(i).findViewById(R.id.seek_bar);
            if (bar != null) {
                bars.add(bar);
            }
        }
        return bars.get(index);
    }

    private boolean checked(int id) {
        // Layer 0 of the background is the ring; any colour other than uncheckedColor counts as
        // checked.
        LayerDrawable rings = (LayerDrawable) home.findViewById(id).getBackground();
        int ring = ((ShapeDrawable) rings.getDrawable(0)).getPaint().getColor();
        return ring != AppHost.context().getColor(R.color.uncheckedColor);
    }

    /** Overlay layer colour: 0 the blend (filter colour), 1 the dimming. */
    private static int layer(MoonFloatView overlay, int index) {
        // The overlay's children must carry ColorDrawable backgrounds, or the cast throws.
        return ((ColorDrawable) overlay.getChildAt(index).getBackground()).getColor();
    }

    private static SharedPreferences prefs() {
        // Same preferences file the app writes its settings to.
        return AppHost.context().getSharedPreferences("com.example.moon", Context.MODE_PRIVATE);
    }

    private static boolean stored(String key) {
        // A missing key reads as false.
        return prefs().getBoolean(key, false);
    }
}
