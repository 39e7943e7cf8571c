/*
 * Starts the app under Robolectric the way the system would. launch runs the startup provider,
 * resolves the launcher intent and hands it to start; follow then keeps starting each same-package
 * activity that a finishing activity started. home builds on launch by tapping the welcome button,
 * following again and draining the main looper with idle. texts walks any view tree for its
 * visible text. All methods share the one Robolectric application and main looper, so results
 * depend on idling after each start.
 */
package com.caldazo.moon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, as Android does it: the Application comes from the manifest (Robolectric), the
 * declared providers are set up, the launcher activity is started from the package's launch intent, and each
 * activity that an activity starts is started in turn.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Every helper and test reads services and preferences through this one application object.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher intent and returns the activity in front. */
    public static Activity launch() {
        // Runs the declared startup initializers before the first activity is created, as provider
        // creation would on a real start.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.caldazo.moon.androidx-startup");
        Context context = context();
        // The launcher activity comes from the manifest; if the package declares none, the intent
        // is null and start fails when it reads the component.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return follow(start(intent));
    }

    /** Starts the app and taps Start on the welcome page, as a new user does; returns the home activity. */
    public static Activity home() {
        Activity welcome = launch();
        welcome.findViewById(R.id.welcome_start).performClick();
        Activity home = follow(welcome);
        // Idling after follow lets the lists' delayed refresh run before tests read the home
        // views.
        idle();
        return home;
    }

    /** Runs the main looper's due tasks and those of the next 100 ms (the lists refresh 50 ms after a change). */
    public static void idle() {
        // idleFor also advances the clock, so tasks posted with a delay of up to 100 ms run;
        // anything delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, resume and making it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Runs tasks the activity posted while starting, so callers see their effects at once.
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the activity started (as the system would) until an activity stays in front. */
    public static Activity follow(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is handled once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only intents naming a component in this app's own package are started; store pages,
        // system settings or implicit intents end the loop.
        while (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            Activity started = start(next);
            // If the starter stays open, the new activity sits on top of it and is returned
            // without following its own starts.
            if (!activity.isFinishing()) {
                return started;
            }
            // The starter finished, so the new activity takes its place, and whatever it started
            // in turn is followed next.
            activity = started;
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Reached when nothing more was started; this may be the activity passed in.
        return activity;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; subclasses such as buttons count as text views.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first by child index, which is layout order and not on-screen position.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
