/*
 * Keeps the moon switch and filter theme held in ThemeSettings in step with notification buttons,
 * start intents and a daily auto schedule. onStartCommand maps each intent action to a settings
 * change, then refreshes MoonFloatManager, calls every registered TickListener and rebuilds the
 * notification. A RefreshHandler started in onCreate ticks about once a minute, turns the switch
 * on or off when the clock reaches the auto begin or end minute, and runs the same refresh steps.
 * The notification's buttons send their clicks back to this service as start intents.
 */
package com.caldazo.dark.service;

import com.caldazo.moon.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import common.base.app.util.NotificationUtil;

import theme.ThemeSettings;
import moon.MoonFloatManager;
import com.caldazo.dark.manager.WidgetUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoonService extends Service {

    /**
     * Registered through the static addListener and called after each change the service makes to
     * the switch or theme.
     */
    public interface TickListener {
        void onUpdate();
    }

    /**
     * Created in onCreate on the service's thread, so its messages run on that thread's looper.
     */
    @SuppressLint({"CI_HandlerLeak", "HandlerLeak"})
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The check needs an exact hour and minute match; with ticks about 59 seconds apart a
            // clock minute can get two ticks, and then the switch is set and listeners are
            // notified twice in that minute.
            if (ThemeSettings.getInstance().isAutoEnabled()) {
                Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.HOUR_OF_DAY) == ThemeSettings.getInstance().getAutoBeginHour()
                        && calendar.get(Calendar.MINUTE) == ThemeSettings.getInstance().getAutoBeginMinute()) {
                    ThemeSettings.getInstance().setMoonSwitch(true);
                    notifyAndUpdate();
                } else if (calendar.get(Calendar.HOUR_OF_DAY) == ThemeSettings.getInstance().getAutoEndHour()
                        && calendar.get(Calendar.MINUTE) == ThemeSettings.getInstance().getAutoEndMinute()) {
                    ThemeSettings.getInstance().setMoonSwitch(false);
                    notifyAndUpdate();
                }
            }

            // Reschedules on every tick, whether or not auto is enabled, until the service is
            // destroyed.
            sendEmptyMessageDelayed(REFRESH_MESSAGE_ID, REFRESH_INTERVAL_MILLIS);
        }

        // Runs the same refresh steps as the end of onStartCommand, then updates the notification
        // so its switch icon shows the new state.
        private void notifyAndUpdate() {
            MoonFloatManager.getInstance().refresh();
            for (TickListener listener : listeners) {
                listener.onUpdate();
            }
            updateNotification();
        }
    }

    /**
     * Passed to startForeground, so each rebuild replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 10028;
    /**
     * Each PendingIntent gets its own request code paired with its own action, so no two buttons
     * share one intent.
     */
    private static final int NOTIFICATION_CLICK_REQUEST_CODE = 1002;
    /**
     * Tags the tick messages so that only one kind is posted and rescheduled by RefreshHandler.
     */
    private static final int REFRESH_MESSAGE_ID = 1002;
    private static final int MOON_REQUEST_CODE = 1007;
    private static final int THEME_MOON_REQUEST_CODE = 1008;
    private static final int THEME_FIRE_REQUEST_CODE = 1009;
    private static final int THEME_NATURE_REQUEST_CODE = 1010;
    private static final int THEME_BULB_REQUEST_CODE = 1011;
    private static final int THEME_DAWN_REQUEST_CODE = 1012;
    private static final int THEME_UMBRELLA_REQUEST_CODE = 1013;
    private static final int THEME_LAMP_REQUEST_CODE = 1014;
    private static final int THEME_SUN_CLOUD_REQUEST_CODE = 1015;

    /**
     * Intent actions read by onStartCommand; any action not listed there only rebuilds the
     * notification.
     */
    public static final String ACTION_MOON_SWITCH = "action_moon_switch";
    public static final String ACTION_MOON_AUTO_BEGIN = "action_auto_begin";
    public static final String ACTION_MOON_AUTO_END = "action_auto_end";
    public static final String ACTION_NOTIFICATION_CLICK = "action_notification_click";
    public static final String ACTION_THEME_MOON = "action_theme_moon";
    public static final String ACTION_THEME_FIRE = "action_theme_fire";
    public static final String ACTION_THEME_NATURE= "action_theme_nature";
    public static final String ACTION_THEME_BULB = "action_theme_bulb";
    public static final String ACTION_THEME_DAWN = "action_theme_dawn";
    public static final String ACTION_THEME_UMBRELLA = "action_theme_umbrella";
    public static final String ACTION_THEME_LAMP= "action_theme_lamp";
    public static final String ACTION_THEME_SUN_CLOUD= "action_theme_sun_cloud";

    // Check the auto schedule a little more often than once a minute.
    public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(59);

    /**
     * Null until onCreate runs; onDestroy depends on it being set.
     */
    private RefreshHandler handler;

    /**
     * Static and shared by every instance; duplicates are allowed and remove drops only the first
     * match, and a listener must not add or remove listeners from inside onUpdate while the list
     * is being iterated.
     */
    private static List<TickListener> listeners = new ArrayList<>();

    public static void addListener(TickListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(TickListener listener) {
        listeners.remove(listener);
    }

    /**
     * The intent targets this service, so a click comes back through onStartCommand with the given
     * action.
     */
    public static PendingIntent buildPendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, MoonService.class);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT keeps the matching earlier PendingIntent, so the buttons of both
        // notification views, built one after the other, stay live.
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static Intent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, MoonService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * Sets every theme icon to its plain image first and then swaps in at most one selected image,
     * so a theme string not matched below leaves none selected.
     */
    private RemoteViews buildRemoteViews() {
        RemoteViews views = new RemoteViews(getApplication().getPackageName(), R.layout.notification);
        views.setOnClickPendingIntent(R.id.themeMoon, buildPendingIntent(getApplicationContext(), ACTION_THEME_MOON, THEME_MOON_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeFire, buildPendingIntent(getApplicationContext(), ACTION_THEME_FIRE, THEME_FIRE_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeNature, buildPendingIntent(getApplicationContext(), ACTION_THEME_NATURE, THEME_NATURE_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeBulb, buildPendingIntent(getApplicationContext(), ACTION_THEME_BULB, THEME_BULB_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeDawn, buildPendingIntent(getApplicationContext(), ACTION_THEME_DAWN, THEME_DAWN_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeUmbrella, buildPendingIntent(getApplicationContext(), ACTION_THEME_UMBRELLA, THEME_UMBRELLA_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeLamp, buildPendingIntent(getApplicationContext(), ACTION_THEME_LAMP, THEME_LAMP_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.themeSunCloud, buildPendingIntent(getApplicationContext(), ACTION_THEME_SUN_CLOUD, THEME_SUN_CLOUD_REQUEST_CODE));
        views.setOnClickPendingIntent(R.id.moonSwitch, buildPendingIntent(getApplicationContext(), ACTION_MOON_SWITCH, MOON_REQUEST_CODE));
        // The switch icon is read when the views are built, so a change to the switch shows only
        // after updateNotification runs again.
        views.setImageViewResource(R.id.moonSwitch, ThemeSettings.getInstance().isMoonSwitchOn() ? R.drawable.moon_switch_on : R.drawable.moon_switch_off);

        views.setImageViewResource(R.id.themeMoon, R.drawable.theme_moon);
        views.setImageViewResource(R.id.themeLamp, R.drawable.theme_lamp);
        views.setImageViewResource(R.id.themeFire, R.drawable.theme_fire);
        views.setImageViewResource(R.id.themeNature, R.drawable.theme_nature);
        views.setImageViewResource(R.id.themeDawn, R.drawable.theme_dawn);
        views.setImageViewResource(R.id.themeBulb, R.drawable.theme_bulb);
        views.setImageViewResource(R.id.themeUmbrella, R.drawable.theme_umbrella);
        views.setImageViewResource(R.id.themeSunCloud, R.drawable.theme_sun_cloud);

        // The strings compared here are the ones selectTheme stores for each theme action.
        String theme = ThemeSettings.getInstance().getFilterTheme();
        if ("moon".equals(theme)) {
            views.setImageViewResource(R.id.themeMoon, R.drawable.theme_moon_selected);
        } else if ("bulb".equals(theme)) {
            views.setImageViewResource(R.id.themeBulb, R.drawable.theme_bulb_selected);
        } else if ("fire".equals(theme)) {
            views.setImageViewResource(R.id.themeFire, R.drawable.theme_fire_selected);
        } else if ("nature".equals(theme)) {
            views.setImageViewResource(R.id.themeNature, R.drawable.theme_nature_selected);
        } else if ("dawn".equals(theme)) {
            views.setImageViewResource(R.id.themeDawn, R.drawable.theme_dawn_selected);
        } else if ("lamp".equals(theme)) {
            views.setImageViewResource(R.id.themeLamp, R.drawable.theme_lamp_selected);
        } else if ("umbrella".equals(theme)) {
            views.setImageViewResource(R.id.themeUmbrella, R.drawable.theme_umbrella_selected);
        } else if ("sun_cloud".equals(theme)) {
            views.setImageViewResource(R.id.themeSunCloud, R.drawable.theme_sun_cloud_selected);
        }

        return views;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, which offers no methods to the client.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new RefreshHandler();
        // Starts the tick loop; each RefreshHandler tick posts the next one.
        handler.sendEmptyMessageDelayed(REFRESH_MESSAGE_ID, REFRESH_INTERVAL_MILLIS);
    }

    @Override
    public void onDestroy() {
        // A null token removes all pending ticks and stops the loop; runnables posted by
        // scheduleRefresh go through another Handler and are not removed here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, skips settings and listeners but still rebuilds or
        // removes the notification.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (ACTION_MOON_AUTO_BEGIN.equals(action)) {
                applyAutoBegin();
            } else if (ACTION_MOON_AUTO_END.equals(action)) {
                applyAutoEnd();
            } else if (ACTION_MOON_SWITCH.equals(action)) {
                toggleMoonSwitch();
            } else if (ACTION_THEME_MOON.equals(action) || ACTION_THEME_FIRE.equals(action) ||
                    ACTION_THEME_NATURE.equals(action) || ACTION_THEME_BULB.equals(action) ||
                    ACTION_THEME_DAWN.equals(action) || ACTION_THEME_UMBRELLA.equals(action) ||
                    ACTION_THEME_LAMP.equals(action) || ACTION_THEME_SUN_CLOUD.equals(action)) {
                // Only the eight theme actions reach selectTheme, so its default branch is not hit
                // from here.
                selectTheme(intent.getAction());
            }

            MoonFloatManager.getInstance().refresh();
            for (TickListener listener : listeners) {
                listener.onUpdate();
            }
        }
        // Runs after every start so the notification matches the settings just changed.
        updateNotification();
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only turns the switch on if now is within five minutes of today's begin time, on either
     * side.
     */
    private void applyAutoBegin() {
        if (ThemeSettings.getInstance().isAutoEnabled()) {
            long current = Calendar.getInstance().getTimeInMillis();
            // Only hour and minute are replaced, so seconds and milliseconds stay from now; with a
            // begin of 22:00 and a current time of 21:58:30 the target becomes 22:00:30, a gap of
            // two minutes, and the switch is turned on.
            Calendar autoBegin = Calendar.getInstance();
            autoBegin.set(Calendar.HOUR_OF_DAY, ThemeSettings.getInstance().getAutoBeginHour());
            autoBegin.set(Calendar.MINUTE, ThemeSettings.getInstance().getAutoBeginMinute());
            if (Math.abs(current - autoBegin.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(5)) {
                ThemeSettings.getInstance().setMoonSwitch(true);
            }
        }
        // Runs even when auto is off or the time is outside the window, so the widget is still
        // refreshed.
        scheduleRefresh();
    }

    /**
     * Same five-minute window test as applyAutoBegin, against the end time, turning the switch
     * off.
     */
    private void applyAutoEnd() {
        if (ThemeSettings.getInstance().isAutoEnabled()) {
            long current = Calendar.getInstance().getTimeInMillis();
            Calendar autoEnd = Calendar.getInstance();
            autoEnd.set(Calendar.HOUR_OF_DAY, ThemeSettings.getInstance().getAutoEndHour());
            autoEnd.set(Calendar.MINUTE, ThemeSettings.getInstance().getAutoEndMinute());
            if (Math.abs(current - autoEnd.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(5)) {
                ThemeSettings.getInstance().setMoonSwitch(false);
            }
        }
        scheduleRefresh();
    }

    private void toggleMoonSwitch() {
        // Flips whatever state is stored, so two quick clicks return it to where it started.
        ThemeSettings.getInstance().setMoonSwitch(!ThemeSettings.getInstance().isMoonSwitchOn());
    }

    private void selectTheme(String action) {
        switch (action) {
            case ACTION_THEME_MOON:
                ThemeSettings.getInstance().setFilterTheme("moon");
                break;
            case ACTION_THEME_FIRE:
                ThemeSettings.getInstance().setFilterTheme("fire");
                break;
            case ACTION_THEME_NATURE:
                ThemeSettings.getInstance().setFilterTheme("nature");
                break;
            case ACTION_THEME_BULB:
                ThemeSettings.getInstance().setFilterTheme("bulb");
                break;
            case ACTION_THEME_DAWN:
                ThemeSettings.getInstance().setFilterTheme("dawn");
                break;
            case ACTION_THEME_UMBRELLA:
                ThemeSettings.getInstance().setFilterTheme("umbrella");
                break;
            case ACTION_THEME_LAMP:
                ThemeSettings.getInstance().setFilterTheme("lamp");
                break;
            case ACTION_THEME_SUN_CLOUD:
                ThemeSettings.getInstance().setFilterTheme("sun_cloud");
                break;
            default:
                break;
        }
    }

    // Use a handler to wait for a while then update widget.
    private void scheduleRefresh() {
        // The no-argument Handler binds to the calling thread's looper, here the thread that runs
        // onStartCommand; the widget update runs two minutes later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WidgetUpdater.getInstance().update(getApplicationContext());
            }
        }, TimeUnit.MINUTES.toMillis(2));
    }

    private void updateNotification() {
        // With the switch off and auto off the service leaves the foreground and its notification
        // is removed; in every other case a notification is built and shown.
        if (!ThemeSettings.getInstance().isMoonSwitchOn() && !ThemeSettings.getInstance().isAutoEnabled()) {
            stopForeground(true);
            return;
        }
        // Two separate RemoteViews are built so each argument gets its own instance.
        Notification notification = NotificationUtil.createNotification(
                getApplicationContext(),
                buildRemoteViews(),
                buildRemoteViews(),
                buildPendingIntent(getApplicationContext(), ACTION_NOTIFICATION_CLICK, NOTIFICATION_CLICK_REQUEST_CODE),
                R.drawable.notification_icon,
                true);
        // Reusing NOTIFICATION_ID updates the shown notification in place rather than adding
        // another.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Has no members; it only gives bind calls a non-null binder.
     */
    public class LocalBinder extends Binder {
    }
}
