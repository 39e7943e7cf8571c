/*
 * Builds the sound home list. onPrepareData sets up the two-column layout with full-width rows, a
 * footer spacer and the header presenters. onDataReady then fills in the content from the mix list
 * and SoundManager. Each emission rebuilds the whole content: when mixes exist, a "my mixes"
 * title, one item per mix and a "sound list" title come first, and every sound follows. With no
 * mixes, the list holds only the sounds.
 */
package com.caldazo.dark.fragment

import androidx.lifecycle.ViewModelProvider
import adapter.HomeCardAdapter
import app.fragment.BaseRecyclerFragment
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import headers.HeaderHolder
import app.sound.ui.MixedActivityHolder
import app.sound.ui.MixedCreateHolder
import app.sound.ui.PlayToggleHolder
import model.ListItem
import app.lifecycle.PVmOwner
import app.lifecycle.PresenterBuilder
import com.caldazo.moon.R.layout as DialogStyle
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import app.sound.SoundManager
import viewmodel.SoundViewModel

open class SoundFragment : BaseRecyclerFragment() {

    override fun createAdapter(): WRecyclerView.WRecyclerAdapter {
        return HomeCardAdapter()
    }

    override fun onPrepareData() {
        val recyclerView = root.findViewById<WRecyclerView>(IdRes.base_list)
        recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
            // Titles and spacer items take the whole row
            override fun isFullSpan(position: Int): Boolean {
                val type = this@SoundFragment.adapter.getItem(position).type
                return type == 1007 || type == 666008 ||
                        type == 666005
            }
        }

        // The footer height is 100dp converted to pixels for the current density, and isFullSpan
        // keeps it across both columns.
        adapter.setFooterItem(ListItem(666005, ViewUtils.dpToPx(100f, context), 0))

        // All four presenters are bound with one model. Its second value is true for every package
        // except com.caldazo.baymax, and it is also true when context is null, since null differs
        // from the string.
        PresenterBuilder(root)
            .add(IdRes.header, HeaderHolder())
            .add(IdRes.play_toggle, PlayToggleHolder())
            .add(IdRes.mixed_create, MixedCreateHolder())
            .add(IdRes.mixed_activity, MixedActivityHolder())
            .bind(ListItem(666000, context?.packageName != "com.caldazo.baymax"))
    }

    override fun onDataReady() {
        // Uses the PVmOwner's store when available so this fragment gets the same SoundViewModel
        // instance; otherwise it is scoped to the activity.
        val viewModel = if (activity is PVmOwner) {
            // ViewModelProvider keyed on the activity returns one shared instance for this
            // SoundViewModel class.
            ViewModelProvider(requireActivity(), (activity as PVmOwner).getViewModelFactory()).get(SoundViewModel::class.java)
        } else {
            ViewModelProvider(requireActivity()).get(SoundViewModel::class.java)
        }

        viewModel.getMixedList().observe(this) { mixes ->
            val models = arrayListOf<ListItem>()

            if (mixes.isNotEmpty()) {
                models.add(ListItem(1007, resources.getString(StringRes.my_mixes)))

                for (mix in mixes) {
                    models.add(ListItem(1010, mix))
                }

                models.add(ListItem(1007, resources.getString(StringRes.sound_list)))
            }

            // Sounds are read again on each mix-list emission, so a change to SoundManager's
            // sounds shows only when the mix list emits again.
            for (sound in SoundManager.getSounds()) {
                models.add(ListItem(1011, sound))
            }

            adapter.setContentItems(models)
        }
    }

    override fun getLayoutId(): Int = DialogStyle.fragment_main_sound
}
