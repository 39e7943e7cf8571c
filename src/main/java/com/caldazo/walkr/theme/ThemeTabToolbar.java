/*
 * Builds a toolbar with a title on the left and a row of clickable icons on the right, and can
 * switch both when a `ViewPager` changes page. `setupTabs` either makes one stacked title per page
 * plus icon groups shared by key, or, without a pager, a single title and icon row from position
 * 0. `PageChangeListener` then cross-fades between the old and new page's title and icon group
 * using `animateTabs`, and tracks the shown page in `currentIndex`. The constructor registers the
 * toolbar with `ThemeManager` and creates the two containers that `setupTabs` later fills.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeTabToolbar extends RelativeLayout implements ThemeManager.ThemeListener {

    private FrameLayout iconContainer;

    private FrameLayout titleContainer;

    protected ViewPager pager;

    private AnimatorSet animatorSet;

    /**
     * Maps each page index to its icon group; several indices can point to the same view when
     * their tab items share a key.
     */
    private SparseArray<View> pageViews = new SparseArray<>();

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Cancelling fires `onAnimationCancel`, which snaps the views of the unfinished fade
            // to their final state before a new fade starts from there.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            // Titles were added in page order, so the child index equals the page position.
            ThemeIndexTextView to = (ThemeIndexTextView) titleContainer.getChildAt(position);
            // only animate when the target title is not shown yet
            if (to.getVisibility() == INVISIBLE) {
                // `from` is read before `currentIndex` is updated below, so it still names the
                // page being left.
                ThemeIndexTextView from = (ThemeIndexTextView) titleContainer.getChildAt(currentIndex);
                View fromIcon = pageViews.get(currentIndex);
                View toIcon = pageViews.get(position);
                animateTabs(to, from, toIcon, fromIcon);
            }
            // Updated even when no animation ran, so the next selection fades from the right page.
            currentIndex = position;
        }
    }

    public static class TabItem {
        /**
         * Tab items that keep this default key all share one icon group.
         */
        public String key = "default";
        public List<Integer> iconResIds = new ArrayList<>();
        /**
         * Must hold at least as many entries as `iconResIds`, since the two lists are read by the
         * same index.
         */
        public List<OnClickListener> clickListeners = new ArrayList<>();
    }

    public interface TabProvider {
        String getTabTitle(int position);
        TabItem getTabItem(int position);
    }

    /**
     * Starts at 0, so `setupTabs` first shows page 0's title and icons.
     */
    private int currentIndex = 0;

    public ThemeTabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // `ThemeManager` only keeps a weak reference, so registering here does not stop the
        // toolbar from being collected.
        ThemeManager.getInstance().addListener(this);
        initContainers(context);
    }

    private void initContainers(Context context) {
        iconContainer = new FrameLayout(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Icons sit at the right edge, inset by `toolbarIconMargin`; the title container added
        // next sits at the left with its own margin.
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.toolbarIconMargin);
        addView(iconContainer, params);

        titleContainer = new FrameLayout(context);
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(CENTER_VERTICAL);
        params2.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.toolbarTitleMargin);
        addView(titleContainer, params2);
    }

    /**
     * The first title and icon arguments are the ones being shown and the second ones are being
     * hidden.
     */
    private void animateTabs(ThemeIndexTextView titleView1, ThemeIndexTextView titleView2, View iconView1, View iconView2) {
        List<Animator> animators = new ArrayList<>();
        // Only different titles are faded; if two pages share a title, the views are swapped at
        // once so the text does not flicker.
        if (!TextUtils.equals(titleView1.getText(), titleView2.getText())) {
            titleView1.setVisibility(VISIBLE);
            titleView2.setVisibility(VISIBLE);
            animators.add(ObjectAnimator.ofFloat(titleView1, "alpha", 0.f, 1.f));
            animators.add(ObjectAnimator.ofFloat(titleView2, "alpha", 1.f, 0.f));
        } else {
            titleView1.setVisibility(VISIBLE);
            titleView2.setVisibility(INVISIBLE);
        }
        // Compared by identity: pages whose tab items share a key map to the same group, so only
        // the titles change. For example, pages 0 and 1 both using key "default" leave the icons
        // untouched.
        if (iconView1 != iconView2) {
            iconView1.setVisibility(VISIBLE);
            iconView2.setVisibility(VISIBLE);
            animators.add(ObjectAnimator.ofFloat(iconView1, "alpha", 0.f, 1.f));
            animators.add(ObjectAnimator.ofFloat(iconView2, "alpha", 1.f, 0.f));
        }

        // With equal titles and a shared icon group, the list is empty and no animator is created.
        if (!animators.isEmpty()) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                // Restores full alpha and leaves only the incoming views visible; the icon reset
                // is skipped when both sides are the same group, since hiding it would hide the
                // incoming icons.
                private void resetViews() {
                    if (iconView1 != iconView2) {
                        iconView1.setAlpha(1.f);
                        iconView2.setAlpha(1.f);
                        iconView1.setVisibility(VISIBLE);
                        iconView2.setVisibility(INVISIBLE);
                    }
                    titleView1.setAlpha(1.f);
                    titleView2.setAlpha(1.f);
                    titleView1.setVisibility(VISIBLE);
                    titleView2.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetViews();
                }
            });
            // Both fades run together over 400 ms.
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    /**
     * With a pager, the pager must already have its adapter, because the page count comes from it.
     * Each call adds another page-change listener to that pager.
     */
    public void setupTabs(ViewPager pager, TabProvider tabProvider) {
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new PageChangeListener());
            final PagerAdapter adapter = pager.getAdapter();
            // Both containers are cleared so that rebuilding the tabs does not stack old views
            // under the new ones.
            iconContainer.removeAllViews();
            titleContainer.removeAllViews();
            Map<String, View> map = new HashMap<>();
            // Every title starts invisible, and the titles are stacked in one FrameLayout so fades
            // overlap in place; only the current page's title is shown after the loop.
            for (int i = 0; i < adapter.getCount(); i++) {
                ThemeIndexTextView tv = new ThemeIndexTextView(getContext());
                tv.setText(tabProvider.getTabTitle(i));
                tv.setVisibility(INVISIBLE);
                tv.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.toolbarTitleSize));
                titleContainer.addView(tv);

                TabItem tabItem = tabProvider.getTabItem(i);
                // An icon group is built once per key and reused by later pages that have the same
                // key, which is what lets `animateTabs` skip the icon fade between those pages.
                View iconGroup = map.get(tabItem.key);
                if (iconGroup == null) {
                    LinearLayout layout = new LinearLayout(getContext());
                    iconGroup = layout;
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    for (int j = 0; j < tabItem.iconResIds.size(); j++) {
                        View iconView = ViewUtils.inflateChildWithAttach(layout, R.layout.toolbar_icon_item, false);
                        // Each icon gets the click listener and drawable at the same index in the
                        // tab item.
                        iconView.setOnClickListener(tabItem.clickListeners.get(j));
                        ((ThemeIcon) iconView.findViewById(R.id.themeIcon)).setImageResId(tabItem.iconResIds.get(j));
                        layout.addView(iconView);
                    }
                    iconContainer.addView(iconGroup);
                    map.put(tabItem.key, iconGroup);
                }
                // Runs for reused groups too, so a group shown earlier is hidden again until the
                // current page is revealed below.
                iconGroup.setVisibility(INVISIBLE);
                pageViews.put(i, iconGroup);
            }
            // Assumes the adapter has at least one page; with zero pages there is no child at
            // `currentIndex`.
            titleContainer.getChildAt(currentIndex).setVisibility(VISIBLE);
            pageViews.get(currentIndex).setVisibility(VISIBLE);
        } else {
            iconContainer.removeAllViews();
            titleContainer.removeAllViews();
            // Without a pager there is nothing to switch, so a plain `ThemeTextView` is used and
            // the title and icons are visible at once. The text size is given in raw pixels here.
            ThemeTextView tv = new ThemeTextView(getContext());
            tv.setText(tabProvider.getTabTitle(0));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.toolbarTitleSize));
            titleContainer.addView(tv);
            TabItem item = tabProvider.getTabItem(0);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < item.iconResIds.size(); i++) {
                View iconView = ViewUtils.inflateChildWithAttach(linearLayout, R.layout.toolbar_icon_item, false);
                iconView.setOnClickListener(item.clickListeners.get(i));
                ((ThemeIcon) iconView.findViewById(R.id.themeIcon)).setImageResId(item.iconResIds.get(i));
                linearLayout.addView(iconView);
            }
            iconContainer.addView(linearLayout);
        }
    }

    /**
     * Gives every position the same title and one back icon, so it suits single-page screens and
     * works with a null pager.
     */
    public static class SimpleTabProvider implements TabProvider {

        private String title;

        public SimpleTabProvider(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle(int position) {
            return title;
        }

        @Override
        public TabItem getTabItem(int position) {
            TabItem item = new TabItem();
            item.iconResIds.add(R.drawable.back_icon);
            // Casts the view's context to `Activity`, so the icon must be inflated inside an
            // activity; finishing that activity closes the screen.
            item.clickListeners.add(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) v.getContext()).finish();
                }
            });
            return item;
        }
    }

}
