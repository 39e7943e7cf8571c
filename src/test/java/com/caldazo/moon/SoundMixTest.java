/*
 * Checks the sounds screen reached from the launcher: sound tiles toggle players, each seek bar
 * sets a player's volume, mixes save, list, play and delete, and loops cross-fade. Every
 * MediaPlayer the app creates is caught by the shadow's create listener into players, and playing,
 * started and volume read those players' state back. Lists are reached through item, which scrolls
 * each position into view. Room work is awaited with waitFor, which runs the main looper until a
 * condition holds. SoundManager and the database outlive a test, so stopSounds resets both after
 * each one.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.dark.activity.MixedActivity;
import com.caldazo.player.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.sound.SoundManager;
import data.SoundCatalog;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** The sounds screen, its player and the saved mixes, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SoundMixTest {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerMedia() {
        // The host's part: every raw clip the app plays is a one-minute medium.
        for (int res : new int[] {R.raw.sound_rain, R.raw.sound_bird_park, R.raw.sound_campfire}) {
            // Each clip lasts 60 s with no preparation delay, so fades and loop restarts near the
            // end of a clip happen within a test's idles.
            ShadowMediaPlayer.addMediaInfo(media(res), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopSounds() {
        // The player and the database are single objects that outlive a test (one process): reset both.
        SoundManager.INSTANCE.stopAll();
        // Lets the looper run the stops before the tables are cleared.
        idle(100);
        // Room rejects clearAllTables on the main thread, hence the io scheduler and the blocking
        // wait.
        Completable.fromAction(() -> AppDatabase.Companion.getInstance().clearAllTables())
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void soundsPlayAtTheirVolumesAndThePlayToggleStopsAndResumes() {
        Activity sounds = openSounds();
        tile(sounds, R.string.sound_rain).performClick();
        tile(sounds, R.string.sound_bird_park).performClick();
        // 3.5 s is longer than the 3 s rain fade, so volumes have settled before they are read.
        idle(3_500);
        assertEquals(set(R.raw.sound_rain, R.raw.sound_bird_park), playing());
        SeekBar park = tile(sounds, R.string.sound_bird_park).findViewById(R.id.soundVolume);
        assertEquals(View.VISIBLE, park.getVisibility());
        // Progress runs from 0 to 100 and the player volume from 0 to 1; for example, progress 50
        // gives 0.5.
        assertEquals(park.getProgress() / 100f, volume(R.raw.sound_bird_park), 0.001f);

        SeekBar rain = tile(sounds, R.string.sound_rain).findViewById(R.id.soundVolume);
        // Dragging to 30 % of the track gives progress 30, and so volume 0.3.
        drag(rain, 0.3f);
        int dragged = rain.getProgress();
        assertEquals(30, dragged);
        assertEquals(dragged / 100f, volume(R.raw.sound_rain), 0.001f);

        sounds.findViewById(R.id.play_toggle).performClick();
        idle(100);
        // The toggle stops every player. Pressing it again must bring back both sounds with the
        // dragged volume kept.
        assertEquals(set(), playing());
        sounds.findViewById(R.id.play_toggle).performClick();
        idle(3_500);
        assertEquals(set(R.raw.sound_rain, R.raw.sound_bird_park), playing());
        assertEquals(dragged / 100f, volume(R.raw.sound_rain), 0.001f);
    }

    @Test
    public void savedMixIsListedAndPlaysExactlyItsSounds() {
        Activity sounds = openSounds();
        sounds.findViewById(R.id.mixed_create).performClick();
        // With no sound on, saving a mix only shows a toast.
        assertEquals(sounds.getString(R.string.mixedNoActiveSound), ShadowToast.getTextOfLatestToast());

        tile(sounds, R.string.sound_rain).performClick();
        tile(sounds, R.string.sound_bird_park).performClick();
        saveMix(sounds, "Night");
        List<String> texts = AppHost.texts(sounds.findViewById(R.id.base_list));
        // Once a mix exists, the list opens with a my_mixes header followed by the mix name.
        assertEquals(sounds.getString(R.string.my_mixes), texts.get(0));
        assertEquals("Night", texts.get(1));

        tile(sounds, R.string.sound_campfire).performClick();
        idle(100);
        // Campfire is added after the save, so the mix below must not include it.
        assertEquals(set(R.raw.sound_rain, R.raw.sound_bird_park, R.raw.sound_campfire), playing());
        sounds.findViewById(R.id.mixed_activity).performClick();
        Activity mixes = AppHost.follow(sounds);
        assertTrue(mixes instanceof MixedActivity);
        View night = item(mixes.findViewById(R.id.list_view), "Night");
        // Text and background colours must differ, so the name stays readable.
        assertNotEquals(((ShapeDrawable) night.findViewById(R.id.mixedContainer).getBackground()).getPaint().getColor(),
                ((TextView) night.findViewById(R.id.mixedName)).getCurrentTextColor());
        night.performClick();
        idle(3_000);
        // Playing the mix leaves exactly its two saved sounds, so campfire stops; a second click
        // on the mix stops them all.
        assertEquals(set(R.raw.sound_rain, R.raw.sound_bird_park), playing());
        night.performClick();
        idle(100);
        assertEquals(set(), playing());
    }

    @Test
    public void mixDialogListsItsSoundsAndDeletingRemovesTheMixFromBothLists() {
        Activity sounds = openSounds();
        View rain = tile(sounds, R.string.sound_rain);
        rain.performClick();
        idle(100);
        drag(rain.findViewById(R.id.soundVolume), 0.8f);
        // A long, to compare with the values read by progress.
        long rainVolume = ((SeekBar) rain.findViewById(R.id.soundVolume)).getProgress();
        assertEquals(80, rainVolume);
        View park = tile(sounds, R.string.sound_bird_park);
        park.performClick();
        long parkVolume = ((SeekBar) park.findViewById(R.id.soundVolume)).getProgress();
        saveMix(sounds, "Night");

        item(sounds.findViewById(R.id.base_list), "Night").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(100);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertEquals("Night", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals(2, list.getChildCount());
        // Rain was turned on first, yet the dialog lists the bird park first.
        assertEquals(List.of(sounds.getString(R.string.sound_bird_park), sounds.getString(R.string.sound_rain)),
                List.of(text(list.getChildAt(0), R.id.title), text(list.getChildAt(1), R.id.title)));
        // Each dialog row shows the volume saved for its sound: the park's level when saved and
        // rain's 80.
        assertEquals(List.of(parkVolume, rainVolume), List.of(progress(list.getChildAt(0)), progress(list.getChildAt(1))));

        // The delete action closes this dialog and opens a confirmation; only confirming deletes
        // the mix.
        dialog.findViewById(R.id.action_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.action_confirm).performClick();
        // Deletion is a background Room write, so the list is polled until the mix is gone. With
        // no mix left, the header goes too.
        waitFor(() -> !AppHost.texts(sounds.findViewById(R.id.base_list)).contains("Night"));
        assertFalse(AppHost.texts(sounds.findViewById(R.id.base_list)).contains(sounds.getString(R.string.my_mixes)));

        sounds.findViewById(R.id.mixed_activity).performClick();
        Activity mixes = AppHost.follow(sounds);
        idle(100);
        // The mixes screen reads the same table and now shows its empty view.
        assertEquals(View.VISIBLE, mixes.findViewById(R.id.empty).getVisibility());
        assertFalse(AppHost.texts(mixes.findViewById(R.id.list_view)).contains("Night"));
    }

    @Test
    public void aStoredVolumeIsTheVolumeAfterARestart() {
        // Stores 20 for the bird park, as an earlier run would have left it.
        SoundCatalog.INSTANCE.setVolume("sound_bird_park", 20);
        // A new process: the player has not seeded its volumes yet.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SoundManager.class, "volumes").clear();
        Activity sounds = openSounds();
        View park = tile(sounds, R.string.sound_bird_park);
        assertEquals(20, ((SeekBar) park.findViewById(R.id.soundVolume)).getProgress());
        park.performClick();
        idle(3_500);
        // Progress 20 becomes volume 0.2 on the player.
        assertEquals(0.2f, volume(R.raw.sound_bird_park), 0.001f);

        saveMix(sounds, "Park");
        item(sounds.findViewById(R.id.base_list), "Park").performClick();
        idle(100);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The mix saved from it records 20 too, read back through the dialog row.
        assertEquals(20L, progress(list.getChildAt(0)));
    }

    @Test
    public void aLoopCrossFadesIntoItsNextInstanceAndATurnOffAndOnLeavesOneLoop() {
        Activity sounds = openSounds();
        View rain = tile(sounds, R.string.sound_rain);
        // The fades run frame by frame on the looper's clock, not at once.
        ShadowChoreographer.setPaused(true);
        rain.performClick();
        // Rain fades over 3 s: the next instance starts 57.6 s in, while the first fades out from 57 s.
        run(59_000);
        List<MediaPlayer> loop = started(R.raw.sound_rain);
        assertEquals(2, loop.size());
        // getVolume runs from 0 to 100 and the player level from 0 to 1, so dividing by 200f gives
        // half the full level; the old instance must already be below half.
        assertTrue(shadowOf(loop.get(0)).getLeftVolume() < SoundManager.INSTANCE.getVolume("sound_rain") / 200f);

        // Off and on again before the next instance of the first loop starts (near 115 s).
        rain.performClick();
        // Off then on restarts rain at 59 s, and its own next instance is due 57.6 s later, near
        // 116.6 s.
        rain.performClick();
        // Running on to 116 s passes the old loop's next start near 115.2 s, so a single started
        // player means that scheduled restart was dropped.
        run(57_000);
        assertEquals(1, started(R.raw.sound_rain).size());
    }

    // ---- helpers

    private static Activity openSounds() {
        Activity home = AppHost.home();
        home.findViewById(R.id.sound_entry).performClick();
        return AppHost.follow(home);
    }

    private void saveMix(Activity sounds, String name) {
        sounds.findViewById(R.id.mixed_create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_confirm).performClick();
        assertTrue("an empty name is refused", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(name);
        dialog.findViewById(R.id.action_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The save is a background Room write, so the list is polled for the new name.
        waitFor(() -> AppHost.texts(sounds.findViewById(R.id.base_list)).contains(name));
    }

    /** The tile of a sound in the sounds list, scrolled into view. */
    private static View tile(Activity sounds, int nameRes) {
        return item(sounds.findViewById(R.id.base_list), sounds.getString(nameRes));
    }

    /** The list row that shows the text, scrolled into view as a user would. */
    private static View item(RecyclerView list, String text) {
        // Guards against scanning before the list has its data.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position binds its row and the 10 ms idle lays it out, so rows off
            // screen are found too. A position that still has no holder is skipped.
            list.scrollToPosition(i);
            idle(10);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppHost.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    /** Drags the bar's thumb from its start to the given fraction of the track, in a few moves. */
    private static void drag(SeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // Touches run along the vertical middle, starting at the track's left edge inside its
        // padding.
        float y = bar.getHeight() / 2f;
        float start = bar.getPaddingLeft();
        // The usable track leaves out both paddings. For example, fraction 0.3 moves to 7.5, 15,
        // 22.5 and 30 % of it, then lifts at 30 %.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        for (int step = 1; step <= 4; step++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    start + track * fraction * step / 4, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, start + track * fraction, y, 0));
        idle(10);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The volume a mix row of the dialog draws. */
    private static long progress(View row) {
        // Reads the private progress field of the row's itemProgress view by reflection, as a
        // long.
        return ReflectionHelpers.getField(row.findViewById(R.id.itemProgress), "progress");
    }

    private static DataSource media(int res) {
        // The players' data sources must equal these for playing, started and volume to match
        // them.
        return DataSource.toDataSource("android.resource://com.caldazo.moon/" + res);
    }

    private static Set<DataSource> set(int... res) {
        Set<DataSource> set = new HashSet<>();
        for (int r : res) {
            set.add(media(r));
        }
        return set;
    }

    /** The media the started players play. */
    private Set<DataSource> playing() {
        Set<DataSource> set = new HashSet<>();
        for (MediaPlayer p : players) {
            // Paused or stopped players are left out, so after a stop the set is empty.
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) {
                set.add(shadowOf(p).getDataSource());
            }
        }
        return set;
    }

    /** The started players of a clip, oldest first. */
    private List<MediaPlayer> started(int res) {
        List<MediaPlayer> started = new ArrayList<>();
        for (MediaPlayer p : players) {
            // players is in creation order, so index 0 is the oldest instance.
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED && shadowOf(p).getDataSource().equals(media(res))) {
                started.add(p);
            }
        }
        return started;
    }

    /** The volume of the started player of a clip. */
    private float volume(int res) {
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED
                    && shadowOf(p).getDataSource().equals(media(res))) {
                // The first started player of the clip; only its left volume is checked.
                return shadowOf(p).getLeftVolume();
            }
        }
        throw new AssertionError("not playing: " + res);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the looper in steps of 0.1 s: one long idle moves the clock first, so delays posted on the way would count from its end. */
    private static void run(long millis) {
        // For example, 59 000 ms is 590 idles of 100 ms.
        for (long t = 0; t < millis; t += 100) {
            idle(100);
        }
    }

    /** Room writes and queries run on background threads: run the main looper frame by frame until the result shows. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 5 s of waiting. The 5 ms sleep lets background threads finish their work
        // between frames.
        long end = System.currentTimeMillis() + 5_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
