/*
 * Shows a scrolling list of other apps, each a card with a background, icon, title, description
 * and launch action. onCreate puts a spacer header first. It then builds one type-0 ListItem per
 * app, with an AppInfo in its first field, and leaves out the entry whose package equals the
 * running app's. AppsAdapter builds a holder with an AppItemPresenter only for type 0. That
 * presenter reads the AppInfo back to fill the row and to open the app on click.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.walkr.base.ThemeActivity;
import app.lifecycle.PresenterBuilder;
import app.lifecycle.AppModuleProvider;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;
import com.caldazo.walkr.util.AppLauncher;
import com.caldazo.walkr.util.ViewUtils;

public class MoreAppsActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        ThemeTabToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setupTabs(null, new ThemeTabToolbar.SimpleTabProvider(getString(R.string.more_apps)));

        AppsAdapter adapter = new AppsAdapter();
        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Added as the header, so it stays above every app entry; the 10 is in dp and converted to px.
        adapter.setHeaderItem(new ListItem(666006, ViewUtils.dpToPx(10, this)));

        // Entries appear in the order of the checks below. The six package names differ, so the
        // running package matches at most one: the list has five items when this app is among them
        // and six otherwise.
        List<ListItem> list = new ArrayList<>();
        String pkgName = getPackageName();
        // Each block follows one pattern: skip the app when it is the one running, otherwise wrap
        // its resources and package in an AppInfo on a type-0 item, the only type createItemHolder
        // builds a row for.
        if (!pkgName.equals("com.example.marvel")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.marvel_icon,
                    R.string.marvel_title,
                    R.string.marvel_desc,
                    R.drawable.marvel_background,
                    "com.example.marvel"
            );
            list.add(item);
        }
        if (!pkgName.equals("com.example.money.manager.bookkeeping.pro")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.money_icon,
                    R.string.money_title,
                    R.string.money_desc,
                    R.drawable.money_background,
                    "com.example.money.manager.bookkeeping.pro"
            );
            list.add(item);
        }
        if (!pkgName.equals("com.example.whitenoise.relax.night.sleep.pro")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.white_noise_icon,
                    R.string.white_noise_title,
                    R.string.white_noise_desc,
                    R.drawable.white_noise_background,
                    "com.example.whitenoise.relax.night.sleep.pro"
            );
            list.add(item);
        }
        if (!pkgName.equals("com.example.only.flip.clock.pro")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.flip_clock_icon,
                    R.string.flip_clock_title,
                    R.string.flip_clock_desc,
                    R.drawable.flip_clock_background,
                    "com.example.only.flip.clock.pro"
            );
            list.add(item);
        }
        if (!pkgName.equals("com.example.blue.light.filter.pro")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.blue_light_icon,
                    R.string.blue_light_title,
                    R.string.blue_light_desc,
                    R.drawable.blue_light_background,
                    "com.example.blue.light.filter.pro"
            );
            list.add(item);
        }
        if (!pkgName.equals("com.example.baymax")) {
            ListItem item = new ListItem(0);
            item.first = new AppInfo(R.drawable.baymax_icon,
                    R.string.baymax_title,
                    R.string.baymax_desc,
                    R.drawable.baymax_background,
                    "com.example.baymax"
            );
            list.add(item);
        }

        // The content items follow the header set above.
        adapter.setContentItems(list);
    }

    @Override
    public int getStatusBarColor() {
        // The status and navigation bars take one color, as on the settings screen.
        return ThemeManager.getInstance().getTextColorPrimary();
    }

    @Override
    public int getNavBarColor() {
        return ThemeManager.getInstance().getTextColorPrimary();
    }

    /**
     * Holds the resource ids for one card and the package to launch. The fields are
     * package-private because AppItemPresenter reads them directly.
     */
    public static class AppInfo {
        int iconRes;
        int titleRes;
        int descRes;
        int bgRes;
        String packageName;

        public AppInfo(int iconRes, int titleRes, int descRes, int bgRes, String packageName) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.bgRes = bgRes;
            this.packageName = packageName;
        }
    }

    private static class AppsAdapter extends WRecyclerView.WRecyclerAdapter {

        @Override
        protected PresenterBuilder createItemHolder(ViewGroup parent, int viewType) {
            // Only the app rows (type 0) are built here; the spacer takes the built-in type.
            if (viewType != 0) {
                return null;
            }
            ViewGroup view = ViewUtils.inflateChild(parent, R.layout.item_more_app);
            // The holder hosts the presenter. The select calls in bind look up views inside this
            // inflated item layout.
            PresenterBuilder holder = new PresenterBuilder(view);
            holder.add(new AppItemPresenter());
            return holder;
        }
    }

    private static class AppItemPresenter extends AppModuleProvider {

        @Override
        public void bind(ListItem item) {
            // The cast holds because only type-0 items reach this presenter, and onCreate sets an
            // AppInfo as first on every one of them.
            AppInfo info = (AppInfo) item.first;


            getHost().select(R.id.app_background).setImage(info.bgRes);
            getHost().select(R.id.app_icon).setImage(info.iconRes);
            getHost().select(R.id.app_title).setText(info.titleRes);
            getHost().select(R.id.app_desc).setText(info.descRes);
            // The action button and the whole card open the same package, so either tap does the
            // same thing. Each bind captures its own info in new lambdas.
            getHost().select(R.id.app_action).setClickListener(view -> AppLauncher.openApp(view.getContext(), info.packageName));
            getHost().select(R.id.app_item).setClickListener(view -> AppLauncher.openApp(view.getContext(), info.packageName));
        }

        @Override
        public void unbind() {

        }
    }
}
