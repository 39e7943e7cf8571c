package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.dark.service.MoonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;


/** Issue 4: the filter service, started by the app's start, and its notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class MoonServiceTest {
    private static final int[] BUTTONS = {R.id.moonSwitch, R.id.themeMoon, R.id.themeFire, R.id.themeNature,
            R.id.themeBulb, R.id.themeDawn, R.id.themeUmbrella, R.id.themeLamp, R.id.themeSunCloud};

    private MoonService service;

    @Before
    public void newProcess() throws Exception {
        FilterOverlay.newProcess();
    }

    @Test
    public void appStartStartsTheService() {
        AppHost.launch();
        Intent started = shadowOf(application()).getNextStartedService();
        assertNotNull(started);
        assertEquals(MoonService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withFilterOnServiceIsForegroundWithSwitchAndThemes() {
        startWithFilterOn();
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(1, shadowOf(notifications()).size());
        View panel = panel();
        for (int id : BUTTONS) {
            assertTrue(panel.findViewById(id).hasOnClickListeners());
        }
        assertEquals(R.drawable.moon_switch_on, icon(panel, R.id.moonSwitch));
        assertEquals(R.drawable.theme_nature_selected, icon(panel, R.id.themeNature));
    }

    @Test
    public void fireButtonSelectsFire() {
        startWithFilterOn();
        panel().findViewById(R.id.themeFire).performClick();
        deliverStartedService();

        assertEquals("fire", prefs().getString("key_filter_theme", null));
        // fireFilter #B3FF6F00 at the default intensity 30
        assertEquals(0x35B55000, ((ColorDrawable) FilterOverlay.shown().getChildAt(0).getBackground()).getColor());
        View panel = panel();
        assertEquals(R.drawable.theme_fire_selected, icon(panel, R.id.themeFire));
        assertEquals(R.drawable.theme_nature, icon(panel, R.id.themeNature));
    }

    @Test
    public void switchButtonTurnsFilterOffAndNotificationGoes() {
        startWithFilterOn();
        panel().findViewById(R.id.moonSwitch).performClick();
        deliverStartedService();

        assertFalse(prefs().getBoolean("key_moon_switch", true));
        assertNull(FilterOverlay.shown());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(notifications()).size());
    }

    private static Application application() {
        return (Application) AppHost.context();
    }

    private static SharedPreferences prefs() {
        return AppHost.context().getSharedPreferences("com.example.moon", Context.MODE_PRIVATE);
    }

    /** A user turns the filter on at home, then starts the app again; the service runs that start. */
    private void startWithFilterOn() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = AppHost.home();
        View view = home.findViewById(R.id.moon_left);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        assertNotNull(FilterOverlay.shown());

        Context context = AppHost.context();
        shadowOf(application()).clearStartedServices();
        AppHost.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent start = shadowOf(application()).getNextStartedService();
        ServiceController<MoonService> controller = Robolectric.buildService(MoonService.class, start).create();
        service = controller.get();
        controller.startCommand(0, 1);
    }

    /** What the system does with a start request sent to the running service. */
    private void deliverStartedService() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(application()).getNextStartedService();
        assertNotNull(intent);
        service.onStartCommand(intent, 0, 2);
    }

    /** The foreground notification's content view, as the status bar shows it. */
    private View panel() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Context context = AppHost.context();
        // The status bar sends a button's PendingIntent when it is tapped.
        return notification.contentView.apply(context, new FrameLayout(context), (view, intent, response) -> {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError("button's intent was cancelled", e);
            }
            return true;
        });
    }

    private static int icon(View panel, int id) {
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
