/*
 * Tests the library screens started straight from an intent. MoreAppsActivity lists the other
 * apps, and a subclass that reports the pro package shows that a screen leaves its own entry out.
 * UltimateActivity builds its sheet from resource-id extras, and the promo dialog fragment is
 * checked to keep its app across a recreate. The WRecyclerAdapter test checks that header, content
 * and footer changes merge into one delayed refresh followed by the change listener. Views are
 * read after idling so the delayed list refreshes have run.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.view.MoreAppsActivity;
import com.caldazo.walkr.view.UltimateActivity;
import com.caldazo.walkr.view.WRecyclerView;

import app.lifecycle.PresenterBuilder;
import app.ui.binder.PromoListBinder;
import model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The library's screens started by intent, and the list adapter the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** The same screen run inside the pro app, whose package is one of the listed apps. */
    public static class MoreAppsInPro extends MoreAppsActivity {
        /**
         * The screen compares this value against its list, while the Robolectric app itself keeps
         * its real package.
         */
        @Override
        public String getPackageName() {
            return "com.example.blue.light.filter.pro";
        }
    }

    /**
     * The tall screen lets all six rows be laid out, since titlesIn reads only attached rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void moreAppsListsTheOtherAppsLeavingOutItsOwn() {
        Activity all = AppHost.start(new Intent(AppHost.context(), MoreAppsActivity.class));
        AppHost.idle();
        List<String> titles = Arrays.asList(s(R.string.marvel_title), s(R.string.money_title),
                s(R.string.white_noise_title), s(R.string.flip_clock_title), s(R.string.blue_light_title),
                s(R.string.baymax_title));
        // assertEquals on lists also checks the order of the rows.
        assertEquals(titles, titlesIn(all));

        // buildActivity creates the subclass; the intent's component plays no part in which class
        // is built.
        Activity pro = Robolectric.buildActivity(MoreAppsInPro.class,
                new Intent(AppHost.context(), MoreAppsActivity.class)).setup().get();
        AppHost.idle();
        List<String> others = titlesIn(pro);
        assertFalse(others.contains(s(R.string.blue_light_title)));
        // Six apps minus its own leaves five.
        assertEquals(5, others.size());

        // A row's action opens that app (its store page while it is not installed).
        ((ViewGroup) pro.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.app_action).performClick();
        Intent open = shadowOf(pro).getNextStartedActivity();
        // The store page for an app that is not installed carries the package in its id query
        // parameter.
        assertEquals("com.example.marvel", open.getData().getQueryParameter("id"));
    }

    @Test
    public void ultimateShowsItsExtrasAndItsActionOpensTheAppAndFinishes() {
        // All extras except the package name are resource ids that the sheet resolves itself.
        Intent intent = new Intent(AppHost.context(), UltimateActivity.class)
                .putExtra("cover_res_id", R.drawable.money_background)
                .putExtra("icon_res_id", R.drawable.money_icon)
                .putExtra("title_res_id", R.string.money_title)
                .putExtra("subtitle_res_id", R.string.money_desc)
                .putExtra("content_res_id", R.string.more_apps)
                .putExtra("package_name", "com.example.money.manager.bookkeeping.pro");
        Activity sheet = AppHost.start(intent);
        // Runs tasks delayed by up to 500 ms, longer than idle's 100 ms, before the sheet is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(s(R.string.money_title), s(R.string.money_desc), s(R.string.more_apps),
                s(R.string.open_app)), AppHost.texts(sheet.findViewById(R.id.sheet)));

        sheet.findViewById(R.id.actionButton).performClick();
        Intent open = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.example.money.manager.bookkeeping.pro", open.getData().getQueryParameter("id"));
        // The action starts the app and finishes the sheet in the same click.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void promoDialogKeepsItsAppWhenTheScreenIsRecreated() {
        ActivityController<MoreAppsActivity> screen = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        // Companion is the Kotlin companion object holding the show helper.
        PromoListBinder.PromoDialogFragment.Companion.show(screen.get(), R.drawable.marvel_icon, R.drawable.icon_marvel,
                R.string.marvel_title, R.string.promo_marvel, "com.example.marvel");
        AppHost.idle();
        // recreate rebuilds the activity from saved state; the fragment manager restores the
        // dialog, so its app must survive in that state.
        screen.recreate();
        AppHost.idle();

        // screen.get() now returns the new activity, whose fragment manager holds the restored
        // fragment.
        Dialog dialog = ((DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("PromoDialogFragment")).getDialog();
        assertEquals(s(R.string.marvel_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.start).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("com.example.marvel", open.getData().getQueryParameter("id"));
    }

    /** Header, content and footer changes made together reach the list as one refresh, in that order. */
    @Test
    public void adapterCoalescesChangesIntoOneRefreshOfHeaderContentFooter() {
        WRecyclerView.WRecyclerAdapter adapter = new WRecyclerView.WRecyclerAdapter() {
            @Override
            protected PresenterBuilder createItemHolder(ViewGroup parent, int viewType) {
                // Returning null is enough because the test never binds rows; it only counts
                // refreshes.
                return null;
            }
        };
        // refreshes[0] counts onChanged calls; refreshes[1] copies that count when the listener
        // runs, which shows the order of the two.
        int[] refreshes = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        adapter.setChangeListener(() -> refreshes[1] = refreshes[0]);

        // With the 50 ms refresh delay, a timer started by these changes would fire at t=50. The
        // zero count at t=60 shows the header change at t=30 pushed it to t=80, and the single
        // refresh by t=90 shows all three changes merged into one.
        adapter.setFooterItem(new ListItem(3));
        adapter.setContentItems(Arrays.asList(new ListItem(1), new ListItem(2)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        adapter.setHeaderItem(new ListItem(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(0, refreshes[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(1, refreshes[0]);
        assertEquals("the listener runs after the list is told", 1, refreshes[1]);

        // One header, two content items and one footer make 4, and each item's type equals its
        // expected position.
        assertEquals(4, adapter.getItemCount());
        for (int position = 0; position < 4; position++) {
            assertEquals(position, adapter.getItem(position).type);
        }
        assertTrue(adapter.isHeader(0) && !adapter.isHeader(1) && adapter.isFooter(3) && !adapter.isFooter(2));
        // A position past the end returns null instead of throwing.
        assertEquals(null, adapter.getItem(4));
    }

    private static List<String> titlesIn(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.recycler_view);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.app_title);
            if (title != null) {
                titles.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return titles;
    }

    private static String s(int id) {
        return AppHost.context().getString(id);
    }
}
