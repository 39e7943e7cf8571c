/*
 * Exercises the sleep timer end to end: TimePickerActivity sets TimerManager, the app starts
 * CocoService, and the looper's clock is advanced to see the service stop the sound and itself
 * when time runs out. The media player shadow records every player created into players, so
 * parkPlays can tell whether the bird park clip is playing. TimerManager, SoundManager and the
 * Room database are process-wide singletons, so reset clears all three after each test.
 * Robolectric only records started services, so startService builds and starts CocoService by hand
 * from the intent the app sent.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.dark.activity.SoundActivity;
import com.caldazo.player.database.AppDatabase;
import com.caldazo.player.database.SoundMixed;
import com.caldazo.sound.activity.MixedActivity;
import com.caldazo.sound.activity.TimePickerActivity;
import com.caldazo.sound.service.CocoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.sound.timer.TimerManager;
import app.sound.SoundManager;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The sleep timer screen, its service and the sound-version mixes screen, started by intent.
 * The timer code reads System.currentTimeMillis(): instrumenting its packages lets it follow the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.caldazo.sound", "app.core"})
public class SleepTimerTest {
    // Must equal the data source the app gives the player, since parkPlays compares with equals.
    private static final DataSource PARK = DataSource.toDataSource("android.resource://com.caldazo.moon/" + R.raw.sound_bird_park);
    private final Application app = (Application) AppHost.context();
    // Filled by the create listener in creation order. JUnit makes a new instance for each test,
    // so each test gets a fresh list.
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerMedia() {
        // The shadow player needs media info for a source before it can play it; here that is a 60
        // s clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(PARK, new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void reset() {
        // Timer, player and database are single objects that outlive a test (one process).
        TimerManager.INSTANCE.setActive(false);
        SoundManager.INSTANCE.stopAll();
        // Gives the main looper 100 ms so any work queued by the stops runs before the next test.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Room rejects clearAllTables on the main thread, so it runs on the io scheduler and the
        // test blocks until it is done.
        Completable.fromAction(() -> AppDatabase.Companion.getInstance().clearAllTables())
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void pickerStartsTheTimerServiceInTheForeground() {
        Activity picker = AppHost.start(new Intent(app, TimePickerActivity.class));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.time_picker).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.time_left).getVisibility());
        assertEquals(picker.getString(R.string.toast_timer_off), text(picker, R.id.timer_setting_status));
        List<String> options = AppHost.texts(picker.findViewById(R.id.time_picker));
        assertEquals(picker.getString(R.string.time_5_min), options.get(0));
        // Text and background colours must differ, or the timer text would not show.
        assertNotEquals(((ShapeDrawable) picker.findViewById(R.id.time_root).getBackground()).getPaint().getColor(),
                ((TextView) picker.findViewById(R.id.time_text)).getCurrentTextColor());

        picker.findViewById(R.id.timer_button).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(TimerManager.INSTANCE.isActive());
        // With the first option left as it is, the timer is set for 5 min, stored as 300 seconds.
        assertEquals(5 * 60, TimerManager.INSTANCE.getDuration());
        CocoService service = startService();
        // Pins the foreground notification id the service posts with.
        assertEquals(10066, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void afterFiveMinutesTheSoundStopsTheTimerClearsAndTheServiceStops() {
        Activity sounds = AppHost.start(new Intent(app, SoundActivity.class));
        tile(sounds, R.string.sound_bird_park).performClick();
        // One second lets the sound get started before the timer is set.
        idle(TimeUnit.SECONDS, 1);
        assertTrue(parkPlays());

        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        CocoService service = startService();
        // The timer started just now, so 297 of its 300 s have passed, and sound, timer and
        // service must all still run.
        idle(TimeUnit.SECONDS, 4 * 60 + 57);
        assertTrue(parkPlays());
        assertTrue(TimerManager.INSTANCE.isActive());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The service looks at the clock once a second.
        idle(TimeUnit.SECONDS, 4);
        // Four more seconds bring the total to 301 s, past the 300 s limit. The once-a-second
        // check then stops the sound, resets the start time to 0 and stops the service.
        assertFalse(parkPlays());
        assertFalse(SoundManager.INSTANCE.isAnyActive());
        assertFalse(TimerManager.INSTANCE.isActive());
        assertEquals(0, TimerManager.INSTANCE.getStartTime());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void reopenedTimerScreenCountsDownAndItsButtonCancels() {
        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        // One of the timer's 5 minutes passes, leaving 240 s.
        idle(TimeUnit.SECONDS, 60);

        Activity picker = AppHost.start(new Intent(app, TimePickerActivity.class));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.time_left).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.time_picker).getVisibility());
        assertEquals(picker.getString(R.string.toast_timer_on), text(picker, R.id.timer_setting_status));
        // Opening the screen took a fraction of a second of the looper's clock.
        assertEquals("03:59", text(picker, R.id.time_left));
        // With 240 s left and a fraction more spent opening the screen, the display rounds down to
        // 03:59; one more second makes it 03:58.
        idle(TimeUnit.SECONDS, 1);
        assertEquals("03:58", text(picker, R.id.time_left));

        // On an active timer the same button cancels instead of starting.
        picker.findViewById(R.id.timer_button).performClick();
        assertFalse(TimerManager.INSTANCE.isActive());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void timerNotificationOpensTheHomeScreen() throws Exception {
        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        // Sending the notification's content intent records the started activity on the
        // application shadow.
        shadowOf(startService()).getLastForegroundNotification().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MoonHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void cancellingTheTimerStopsItsServiceAndAStartWithoutTimerStops() {
        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        CocoService service = startService();
        // Reopening the picker while the timer runs and clicking its button cancels the timer.
        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        assertFalse(TimerManager.INSTANCE.isActive());
        idle(TimeUnit.SECONDS, 1);
        // The service notices the cancelled timer on its next once-a-second check.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A sticky restart with no timer running: the system passes no intent.
        CocoService restarted = Robolectric.buildService(CocoService.class).create().get();
        // A null intent with start id 1, as a sticky restart delivers; the service must stop
        // itself within 10 ms.
        restarted.onStartCommand(null, 0, 1);
        idle(TimeUnit.MILLISECONDS, 10);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void aClosedTimerScreenAndAStoppedTimerServiceTickNoMore() {
        AppHost.start(new Intent(app, TimePickerActivity.class)).findViewById(R.id.timer_button).performClick();
        CocoService service = startService();
        // setup() runs the picker through create, start and resume, so it counts down while the
        // timer runs.
        ActivityController<TimePickerActivity> picker = Robolectric.buildActivity(TimePickerActivity.class).setup();
        idle(TimeUnit.SECONDS, 1);
        String shown = text(picker.get(), R.id.time_left);

        // Closed with back, and the service stopped from outside, while the timer runs on.
        picker.pause().stop().destroy();
        // onDestroy is called directly, without the service stopping itself, to check that it
        // removes its own pending ticks.
        service.onDestroy();
        idle(TimeUnit.SECONDS, 2);
        // The text is unchanged two seconds later, so the destroyed picker no longer updates it.
        assertEquals(shown, text(picker.get(), R.id.time_left));
        // The service's private handler, read by reflection, must hold no pending message with
        // what 1000.
        assertFalse(ReflectionHelpers.<Handler>getField(service, "handler").hasMessages(1000));
    }

    @Test
    public void soundVersionMixesScreenListsTheSavedMixes() {
        Activity mixes = AppHost.start(new Intent(app, MixedActivity.class));
        // With no mixes saved, the empty view shows once the background query returns.
        waitFor(() -> mixes.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);

        // Inserted on the io scheduler and awaited; the open screen must pick up the new row by
        // itself.
        AppDatabase.Companion.getInstance().insertMixed(new SoundMixed("Night", "sound_rain,sound_bird_park", "80,50"))
                .subscribeOn(Schedulers.io()).blockingAwait();
        RecyclerView list = mixes.findViewById(R.id.recycler_view);
        waitFor(() -> AppHost.texts(list).contains("Night"));
        assertEquals(View.INVISIBLE, mixes.findViewById(R.id.empty_container).getVisibility());
    }

    // ---- helpers

    /** Starts the service the app asked for, as the system would. */
    private CocoService startService() {
        // The next service intent the app started, as recorded by the shadow application.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CocoService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1, as a first start from the system would pass.
        return Robolectric.buildService(CocoService.class, intent).create().startCommand(0, 1).get();
    }

    private boolean parkPlays() {
        for (MediaPlayer p : players) {
            // A player that is paused or stopped does not count.
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED && shadowOf(p).getDataSource().equals(PARK)) {
                return true;
            }
        }
        return false;
    }

    private static View tile(Activity sounds, int nameRes) {
        RecyclerView list = sounds.findViewById(R.id.base_list);
        // Waits for the list to show the name, then scans only the children attached now, so the
        // tile must be on screen without scrolling.
        waitFor(() -> AppHost.texts(list).contains(sounds.getString(nameRes)));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(sounds.getString(nameRes))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(TimeUnit unit, long amount) {
        ShadowLooper.idleMainLooper(amount, unit);
    }

    /** Room queries run on background threads: run the main looper frame by frame until the result shows. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 5 s of waiting. The 5 ms sleep between frames lets background threads
        // run.
        long end = System.currentTimeMillis() + 5_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
