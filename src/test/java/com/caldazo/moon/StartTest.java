/*
 * Robolectric test of the launch path: the welcome screen shows Start, and its start button
 * finishes that screen and opens the home screen with its cards and a visible moon icon.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.caldazo.dark.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start path from the launcher on a clean state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeThenStartShowsTheHomeCards() {
        Activity welcome = AppHost.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(AppHost.texts(welcome.getWindow().getDecorView()).contains("Start"));

        welcome.findViewById(R.id.welcome_start).performClick();
        // Read only after the click, because the screen under test is the one that the click
        // opened.
        Activity home = AppHost.follow(welcome);
        assertTrue(welcome.isFinishing());
        assertEquals(MoonHomeActivity.class, home.getClass());

        // The list shows the cards: the switch, both sliders and the themes with their temperature.
        View list = home.findViewById(R.id.base_list);
        List<String> texts = AppHost.texts(list);
        // contains matches whole strings, so each card needs a view whose text is exactly that
        // word. The message prints every text found, so a failure shows what the list held.
        for (String card : new String[]{"Off", "Intensity", "Brightness", "1900k"}) {
            assertTrue(card + " in " + texts, texts.contains(card));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.moon_icon).getVisibility());
    }
}
