/*
 * Settings screen that gives BaseSettingActivity a HomeCardAdapter and the list of items to show.
 */
package com.caldazo.dark.activity;

import com.caldazo.moon.R;

import com.caldazo.walkr.base.BaseSettingActivity;
import com.caldazo.walkr.view.WRecyclerView;

import adapter.HomeCardAdapter;

import model.ListItem;
import billing.PremiumHelper;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseSettingActivity {

    @Override
    protected WRecyclerView.WRecyclerAdapter createAdapter() {
        return new HomeCardAdapter();
    }

    @Override
    protected List<ListItem> createItems() {
        List<ListItem> dataList = new ArrayList<>();
        // The upgrade item is listed only for users who are not premium, so premium users see one
        // item fewer.
        if (!PremiumHelper.isPremium(this)) {
            dataList.add(new ListItem(666002, null, "com.example.blue.light.filter.pro"));
        }
        dataList.add(new ListItem(1004));
        // The privacy entry carries its web address in first, its icon in second and its label in
        // third.
        ListItem privacyItem = new ListItem(666001);
        privacyItem.first = "http://developer.example/privacy-policy-blue-light-filter";
        privacyItem.second = R.drawable.ic_privacy;
        privacyItem.third = getString(R.string.privacy_policy);
        dataList.add(privacyItem);
        return dataList;
    }

}
