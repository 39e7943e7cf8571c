/*
 * Shows saved sound mixes in a two-column list. The adapter and layout manager are wired first and
 * a spacer header is added. Then SoundViewModel's mix list is observed, and each emission replaces
 * the content items and toggles the empty-state view. The sort mode is written only after the
 * observer is in place.
 */
package com.caldazo.dark.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import adapter.HomeCardAdapter
import com.caldazo.player.database.SoundMixed
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.view.WRecyclerView
import model.ListItem
import app.lifecycle.PVmOwner
import com.caldazo.moon.R.layout as DialogStyle
import com.caldazo.moon.R.dimen as DimenRes
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import viewmodel.SoundViewModel

class MixedActivity : ThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(DialogStyle.dialog_mixed)

        val toolbar = findViewById<ThemeToolbar>(IdRes.toolbar)
        toolbar.setTitleRes(StringRes.mixes)

        val adapter = HomeCardAdapter()
        val recyclerView = findViewById<WRecyclerView>(IdRes.list_view)
        recyclerView.layoutManager = MixedLayoutManager(this, 2, adapter)
        recyclerView.adapter = adapter

        // Type 666005 carries a pixel height read from a dimension resource; SoundFragment uses
        // the same type for its footer spacer.
        adapter.setHeaderItem(ListItem(666005, resources.getDimensionPixelOffset(DimenRes.home_dummy_dimen)))

        // The factory comes from PVmOwner when the activity implements it and the default factory
        // is used otherwise; either way the instance is scoped to this activity.
        val sharedViewModel: SoundViewModel = if ((this as Any) is PVmOwner) {
            ViewModelProvider(this, (this as PVmOwner).getViewModelFactory()).get(SoundViewModel::class.java)
        } else {
            ViewModelProvider(this).get(SoundViewModel::class.java)
        }

        val mixedList = sharedViewModel.getMixedList()
        mixedList.observe(this) { mixes: List<SoundMixed?> ->
            val models = ArrayList<ListItem>()
            for (i in mixes.indices) {
                // Each mix is stored with its position in the list; null entries pass through as
                // they are.
                models.add(ListItem(1008, mixes[i], i))
            }
            adapter.setContentItems(models)

            // The empty view is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            if (models.isEmpty()) {
                findViewById<View>(IdRes.empty).visibility = View.VISIBLE
            } else {
                findViewById<View>(IdRes.empty).visibility = View.INVISIBLE
            }
        }

        // Writes -1 to the shared sort mode each time this screen is created.
        sharedViewModel.getSortMode().value = -1
    }

    /**
     * The status bar and the navigation bar both take the theme's primary text colour.
     */
    override fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }

    override fun getNavBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }
}
