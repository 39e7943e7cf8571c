/*
 * Robolectric tests that build library widgets and helpers directly. AppHelper's launcher scan is
 * checked against fake packages on the shadow package manager. NumberPickerView gets a fixed-size
 * host and adapter, so its selection before layout and its snapping can be checked. The time
 * picker screen is started to check how wide its picker makes each item.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.sound.activity.TimePickerActivity;
import com.caldazo.walkr.util.AppHelper;
import com.caldazo.walkr.view.NumberPickerView;
import com.caldazo.walkr.view.WRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The library's widgets and helpers, built directly. */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    // AppHelper

    @Test
    public void launcherScanKeepsAppsWithAStyledLabelOrNoVersionName() throws Exception {
        PackageManager pm = AppHost.context().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One app's label is a SpannableString instead of a plain String, and the other's
        // versionName is null. Both must still be listed for the counts below to match.
        installLauncherApp(pm, main, "com.example.styled", "1.0").nonLocalizedLabel = new SpannableString("Styled");
        installLauncherApp(pm, main, "com.example.unversioned", null).nonLocalizedLabel = "Plain";

        // The expected count comes from the package manager's own launcher query, so launcher apps
        // Robolectric already has count on both sides. The set counts a package with several
        // launcher activities only once.
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            packages.add(info.activityInfo.applicationInfo.packageName);
        }
        // appInfo is a Kotlin suspend function, so from Java it takes the continuation as its last
        // argument. runBlocking supplies that continuation and blocks this thread until the list
        // is returned.
        List<?> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AppHelper.INSTANCE.appInfo(cont));
        assertEquals(packages.size(), listed.size());
    }

    /**
     * Installs a package and registers one launcher activity for it, both sharing one
     * ApplicationInfo. Returns the ResolveInfo so the caller can set its label.
     */
    private static ResolveInfo installLauncherApp(PackageManager pm, Intent main, String name, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(pm).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = name;
        resolve.activityInfo.name = name + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(pm).addResolveInfoForIntent(main, resolve);
        return resolve;
    }

    // NumberPickerView: 250 px tall with a radius of 2 gives 50 px rows.

    @Test
    public void numberPickerSelectsAnIndexZeroAskedBeforeLayout() {
        // The index is asked for before the picker has a size, so the picker must keep the request
        // until layout, then select row 0.
        NumberPickerView picker = laidOutPicker(p -> p.scrollToIndex(0));
        assertEquals(0, picker.getSelectPosition());
    }

    @Test
    public void numberPickerSnapsToTheNearestRowWhenScrollingStops() {
        NumberPickerView picker = laidOutPicker(p -> { });
        // 70 px is 1.4 rows of 50 px, so the nearest row is 1. The snap must move the list back 20
        // px, which leaves row 1's top at exactly 0.
        picker.smoothScrollBy(0, 70);
        AppHost.idle();
        AppHost.idle();
        assertEquals(1, picker.getSelectPosition());
        assertEquals(0, picker.getLayoutManager().findViewByPosition(1).getTop());
    }

    /**
     * Builds a 200x250 picker of 20 rows in a bare activity. beforeLayout runs after the adapter
     * is set but before setContentView gives the picker its size.
     */
    private static NumberPickerView laidOutPicker(Consumer<NumberPickerView> beforeLayout) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView picker = new NumberPickerView(host);
        picker.setLayoutManager(new WRecyclerView.WLinearLayoutManager(host));
        picker.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Rows of exactly 50 px match the row height that the 250 px picker uses, so the
                // pixel figures in the tests above hold.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 20 rows, far more than the 5 that fit in 250 px, so the list has room to scroll.
                return 20;
            }
        });
        beforeLayout.accept(picker);
        host.setContentView(picker, new FrameLayout.LayoutParams(200, 250));
        AppHost.idle();
        return picker;
    }

    // HScrollPickerView

    @Test
    public void timePickerSplitsItsWidthAcrossFiveItems() {
        Activity screen = AppHost.start(new Intent(AppHost.context(), TimePickerActivity.class));
        AppHost.idle();
        RecyclerView picker = screen.findViewById(R.id.time_picker);
        // The expected width uses integer division, so a 1081 px picker must give its first child
        // 216 px.
        assertEquals(picker.getWidth() / 5, picker.getChildAt(0).getWidth());
    }
}
