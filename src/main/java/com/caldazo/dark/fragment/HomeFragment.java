/*
 * Builds the home screen's card list and keeps the shared theme state in step with the moon
 * service. onPrepareData sets up a two-column grid, adds header and footer items sized in dp, and
 * binds a MoonPresenter to the moon container. onDataReady then fills the content list, putting an
 * ad card and a small extra item first unless the user is premium. While the fragment is resumed
 * it is registered as a tick listener, and each update re-posts the switch state and filter theme
 * to the activity-scoped SharedViewModel.
 */
package com.caldazo.dark.fragment;

import com.caldazo.moon.R;

import app.fragment.BaseRecyclerFragment;
import app.lifecycle.PresenterBuilder;

import model.ListItem;

import com.caldazo.dark.presenter.MoonPresenter;
import com.caldazo.dark.service.MoonService;
import com.caldazo.walkr.presenter.MixedLayoutManager;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WRecyclerView;

import adapter.HomeCardAdapter;

import billing.PremiumHelper;

import androidx.lifecycle.ViewModelProvider;

import theme.ThemeSettings;
import viewmodel.SharedViewModel;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends BaseRecyclerFragment implements MoonService.TickListener {
    @Override
    public WRecyclerView.WRecyclerAdapter createAdapter() {
        return new HomeCardAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPrepareData() {
        getRecyclerView().setLayoutManager(new MixedLayoutManager(getContext(), 2, getAdapter()) {
            @Override
            protected boolean isFullSpan(int position) {
                // Returns false only for item types 1002, 1003 and 1006, so those three types are
                // not full span in the two-column grid and every other type is. Each position is
                // looked up through the adapter, so the header and footer positions are checked
                // too.
                return HomeFragment.this.getAdapter().getItem(position).type != 1002 &&
                        HomeFragment.this.getAdapter().getItem(position).type != 1003 &&
                        HomeFragment.this.getAdapter().getItem(position).type != 1006;
            }
        });
        // The header has type 666004 and a height of 180 dp, and the footer has type 666005 and a
        // height of 108 dp, both converted to pixels for the current display.
        getAdapter().setHeaderItem(new ListItem(666004, ViewUtils.dpToPx(180, getContext())));
        getAdapter().setFooterItem(new ListItem(666005, ViewUtils.dpToPx(108, getContext())));

        PresenterBuilder presenterBuilder = new PresenterBuilder(getRoot());
        // The presenter is bound to the moon container in the fragment root, separately from the
        // recycler list.
        presenterBuilder.add(R.id.moon_container, new MoonPresenter()).bind(new ListItem(666000));
    }

    @Override
    public void onDataReady() {
        List<ListItem> items = new ArrayList<>();
        // Premium users get no ad card and no 16 dp item after it, so their list starts with type
        // 1000.
        if (!PremiumHelper.isPremium(getContext())) {
            items.add(new ListItem(2000, "ca-app-pub-0000000000000000/0000000000", R.layout.home_ad));
            // This item has the same type as the footer but a height of 16 dp.
            items.add(new ListItem(666005, ViewUtils.dpToPx(16, getContext())));
        }
        items.add(new ListItem(1000));
        items.add(new ListItem(1002));
        items.add(new ListItem(1003));
        items.add(new ListItem(1005));
        getAdapter().setContentItems(items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so onUpdate, which calls
        // requireActivity(), runs only while the fragment is attached to a resumed activity.
        MoonService.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MoonService.removeListener(this);
    }

    /**
     * The service changed the filter (a notification action or the schedule): the cards observe
     * the shared state, so it is posted again.
     */
    @Override
    public void onUpdate() {
        // The ViewModel is taken from the activity's store, so it is the same instance the other
        // observers of that activity see, and setting values here reaches them.
        SharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        sharedViewModel.getSwitchState().setValue(ThemeSettings.getInstance().isMoonSwitchOn());
        sharedViewModel.getThemeData().setValue(ThemeSettings.getInstance().getFilterTheme());
    }
}
