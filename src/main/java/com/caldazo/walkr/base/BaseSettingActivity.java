/*
 * Base settings screen whose subclasses supply the adapter and the item list. onCreate inflates
 * the settings layout, sets the toolbar title, attaches a vertical linear list and fills it
 * between a 30 dp header item and an 8 dp footer item of type 666005. Both the status bar and the
 * navigation bar use the theme's primary text colour.
 */
package com.caldazo.walkr.base;

import com.caldazo.moon.R;

import android.os.Bundle;

import model.ListItem;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeToolbar;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.List;

public abstract class BaseSettingActivity extends ThemeActivity {

    protected WRecyclerView.WRecyclerAdapter adapter;

    public BaseSettingActivity() {
        // createAdapter runs from this constructor, before any subclass field initializers, so an
        // override must not depend on subclass fields.
        adapter = createAdapter();
    }

    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    protected abstract List<ListItem> createItems();

    protected abstract WRecyclerView.WRecyclerAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());

        ThemeToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.settings_title));

        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WRecyclerView.WLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setHeaderItem(new ListItem(666005, ViewUtils.dpToPx(30, BaseSettingActivity.this), null, 4));
        adapter.setFooterItem(new ListItem(666005, ViewUtils.dpToPx(8, BaseSettingActivity.this), null, 4));
        // createItems is called once on each onCreate, so a recreated activity builds its list
        // again.
        adapter.setContentItems(createItems());
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getTextColorPrimary();
    }

    @Override
    public int getNavBarColor() {
        return ThemeManager.getInstance().getTextColorPrimary();
    }
}
