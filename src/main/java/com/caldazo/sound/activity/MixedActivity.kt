/*
 * Shows the recently played mixes as a two-column card grid fed by SoundViewModel. onCreate sets
 * up the toolbar tab and creates one HomeCardAdapter shared by the MixedLayoutManager and the
 * WRecyclerView. It then observes the mixed list, so each emission is wrapped into ListItem
 * entries, pushed to the adapter and used to show or hide the empty placeholder.
 */
package com.caldazo.sound.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import model.ListItem
import app.core.sound.R
import adapter.HomeCardAdapter
import viewmodel.SoundViewModel
import com.caldazo.player.database.SoundMixed
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.view.WRecyclerView

class MixedActivity : ThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mixed)
        findViewById<ThemeTabToolbar>(R.id.toolbar).also {
        it.setupTabs(null, ThemeTabToolbar.SimpleTabProvider(getString(R.string.title_recently_played_tune)))
    }
        val adapter = HomeCardAdapter()

        findViewById<WRecyclerView>(R.id.recycler_view).also {
                // The same adapter instance goes to the layout manager and the recycler view, so
                // both work from one content list.
                it.layoutManager = MixedLayoutManager(this, 2, adapter)
                it.adapter = adapter
            }

        // The observer is bound to this activity's lifecycle, so updates arrive only while the
        // screen is active and stop once it is destroyed.
        val viewModel = ViewModelProviders.of(this).get(SoundViewModel::class.java).also { vm ->
                vm.getMixedList().observe(this, Observer<List<SoundMixed>> { list->

                    val mixedItems = ArrayList<ListItem>()

                    // The index i is stored with each entry, keeping its position in the list as
                    // emitted.
                    for ((i, value) in list.withIndex()) {
                        // 1008 is the list item type of a mixed entry
                        mixedItems.add(ListItem(1008, value, i))
                    }

                    // A fresh list is built for every emission and handed over whole.
                    adapter.setContentItems(mixedItems)

                    // INVISIBLE rather than GONE keeps the placeholder's layout space while items
                    // are shown.
                    if(mixedItems.isEmpty()) findViewById<RelativeLayout>(R.id.empty_container).visibility = View.VISIBLE
                    else findViewById<RelativeLayout>(R.id.empty_container).visibility = View.INVISIBLE
                })
            }

        // LiveData.value may only be set on the main thread, which onCreate runs on; it is written
        // after the observer is registered.
        viewModel.getSortMode().value = -1

    }

    /**
     * Both bar colours use the theme's primary text colour, as SoundBaseActivity does.
     */
    override fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }

    override fun getNavBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }
}
