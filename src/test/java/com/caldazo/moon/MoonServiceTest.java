/*
 * Tests MoonService under Robolectric, which records service starts rather than running them, so
 * start requests are handed to onStartCommand by hand. startWithFilterOn turns the filter on from
 * home, relaunches the app and creates the service from the captured start intent. panel inflates
 * the foreground notification's RemoteViews with a handler that sends each button's PendingIntent.
 * Those sends queue further service starts, and deliverStartedServices feeds them back to the same
 * service instance. Checks read preferences, the overlay, the foreground state, the notification
 * count and the drawable resource ids.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;


/** The filter service, started by the app's start, its notification's actions and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MoonServiceTest {
    /**
     * Every control on the notification panel, each of which must have a click handler.
     */
    private static final int[] BUTTONS = {R.id.moonSwitch, R.id.themeMoon, R.id.themeFire, R.id.themeNature,
            R.id.themeBulb, R.id.themeDawn, R.id.themeUmbrella, R.id.themeLamp, R.id.themeSunCloud};

    /**
     * Set by startWithFilterOn or homeChangesReachTheNotification; panel and
     * deliverStartedServices both need it.
     */
    private MoonService service;

    @Before
    public void newProcess() throws Exception {
        FilterOverlay.newProcess();
    }

    @Test
    public void appStartStartsTheService() {
        AppHost.launch();
        // The shadow application records startService calls instead of running the service.
        Intent started = shadowOf(application()).getNextStartedService();
        assertNotNull(started);
        assertEquals(MoonService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withFilterOnServiceIsForegroundWithSwitchAndThemes() {
        startWithFilterOn();
        // Not stopped means the startForeground call is still in effect.
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(1, shadowOf(notifications()).size());
        View panel = panel();
        for (int id : BUTTONS) {
            assertTrue(panel.findViewById(id).hasOnClickListeners());
        }
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.moon_switch_on, icon(panel, R.id.moonSwitch));
        assertEquals(R.drawable.theme_nature_selected, icon(panel, R.id.themeNature));
    }

    @Test
    public void fireButtonSelectsFire() {
        startWithFilterOn();
        panel().findViewById(R.id.themeFire).performClick();
        // Sending the button's service PendingIntent records a service start, which is then handed
        // to the running service.
        deliverStartedServices();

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
        deliverStartedServices();

        assertFalse(prefs().getBoolean("key_moon_switch", true));
        assertNull(FilterOverlay.shown());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void homeChangesReachTheNotification() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = AppHost.home();
        // Created but never started, so any notification it shows has to come from the start
        // requests that the home taps send.
        service = Robolectric.buildService(MoonService.class).create().get();
        switchCard(home).performClick();
        deliverStartedServices();
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(R.drawable.moon_switch_on, icon(panel(), R.id.moonSwitch));

        home.findViewById(R.id.umbrella).performClick();
        deliverStartedServices();
        assertEquals(R.drawable.theme_umbrella_selected, icon(panel(), R.id.themeUmbrella));

        switchCard(home).performClick();
        deliverStartedServices();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void notificationChangesReachTheHomeScreen() {
        Activity home = startWithFilterOn();
        panel().findViewById(R.id.themeLamp).performClick();
        deliverStartedServices();
        assertEquals("3100k", ((TextView) home.findViewById(R.id.color_temperature)).getText().toString());
        LayerDrawable rings = (LayerDrawable) home.findViewById(R.id.lamp).getBackground();
        assertNotEquals(home.getColor(R.color.uncheckedColor), ((ShapeDrawable) rings.getDrawable(0)).getPaint().getColor());

        panel().findViewById(R.id.moonSwitch).performClick();
        deliverStartedServices();
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_left).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.m_right).getVisibility());
    }

    @Test
    public void aStoppedServiceTicksNoMore() {
        ServiceController<MoonService> controller = Robolectric.buildService(MoonService.class).create();
        controller.destroy();
        // Reads the private handler field by reflection and checks that no message with what 1002
        // remains queued after destroy.
        assertFalse(ReflectionHelpers.<Handler>getField(controller.get(), "handler").hasMessages(1002));
    }

    private static Application application() {
        return (Application) AppHost.context();
    }

    private static SharedPreferences prefs() {
        return AppHost.context().getSharedPreferences("com.example.moon", Context.MODE_PRIVATE);
    }

    /** A user turns the filter on at home, then starts the app again; the service runs that start. Returns home. */
    private Activity startWithFilterOn() {
        ShadowSettings.setCanDrawOverlays(true);
        switchCard(AppHost.home()).performClick();
        assertNotNull(FilterOverlay.shown());

        Context context = AppHost.context();
        // Drops the starts recorded by the first launch, so the next read returns the relaunch's
        // request.
        shadowOf(application()).clearStartedServices();
        Activity home = AppHost.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent start = shadowOf(application()).getNextStartedService();
        ServiceController<MoonService> controller = Robolectric.buildService(MoonService.class, start).create();
        service = controller.get();
        // Flags 0 and start id 1; later deliveries use start id 2.
        controller.startCommand(0, 1);
        return home;
    }

    /** What the system does with the start requests sent to the running service. */
    private void deliverStartedServices() {
        // Runs posted work first so that any start it queues is delivered too.
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Each delivery may queue more starts, so the loop runs until the queue is empty.
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 2);
            ShadowLooper.idleMainLooper();
        }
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

    /** The home screen's switch card: the list row that holds the switch views. */
    private static View switchCard(Activity home) {
        View view = home.findViewById(R.id.moon_left);
        // Same climb as in HomeFilterTest: up from moon_left to the RecyclerView's direct child,
        // which is the row that takes the click.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int icon(View panel, int id) {
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
