/*
 * Shows the sound screen: a grid of saved mixes and built-in sounds below a row of header
 * controls. onPrepareData sets up the layout manager, the footer and the header presenters.
 * onDataReady observes the mix list from the SoundViewModel shared at activity level. On each
 * change it rebuilds the whole content list and passes it to the adapter.
 */
package com.caldazo.sound.fragment

import android.content.res.Configuration
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import model.ListItem
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.moon.R.id as Ids
import com.caldazo.moon.R.layout as Layouts
import com.caldazo.moon.R.string as Strings
import adapter.HomeCardAdapter
import app.sound.SoundManager
import app.core.sound.presenter.TimerPresenter
import app.sound.ui.MixedCreateHolder
import app.sound.ui.PlayToggleHolder
import com.caldazo.dark.presenter.SettingPresenter
import headers.HeaderHolder
import viewmodel.SoundViewModel
import app.fragment.BaseRecyclerFragment
import app.lifecycle.PresenterBuilder
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.view.WRecyclerView

open class SoundFragment : BaseRecyclerFragment() {

    override fun getLayoutId(): Int = Layouts.fragment_sound

    override fun createAdapter(): WRecyclerView.WRecyclerAdapter = HomeCardAdapter()

    override fun onPrepareData() {
        // Landscape gets 4 columns and any other orientation gets 2; isFullSpan still stretches
        // header rows across all of them.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 2
        view!!.findViewById<WRecyclerView>(Ids.base_list).layoutManager = object : MixedLayoutManager(context, spanCount, adapter) {
            // Type 1007 marks the section header rows, which span the full width.
            override fun isFullSpan(position: Int): Boolean =
                    this@SoundFragment.adapter.getItem(position).type == 1007
        }
        // The footer item, of type 666005, carries a height of 100dp converted to pixels for the
        // current screen density.
        adapter.setFooterItem(ListItem(666005, ViewUtils.dpToPx(100f, context), 0))
        PresenterBuilder(root).apply {
            add(Ids.soundHeader, HeaderHolder())
            add(Ids.timerButton, TimerPresenter())
            add(Ids.playButton, PlayToggleHolder())
            add(Ids.mixButton, MixedCreateHolder())
            add(Ids.settingButton, SettingPresenter())
            // The header presenters get the VIP flag.
            bind(ListItem(666000, isNeedVip()))
        }
    }

    override fun onDataReady() {
        ViewModelProviders.of(activity!!).get(SoundViewModel::class.java).apply {
            // Each emission builds a fresh list and hands all of it to setContentItems; earlier
            // rows are not kept.
            getMixedList().observe(this@SoundFragment, Observer {
                val data = mutableListOf<ListItem>()
                // With no mixes, both section headers are left out and only sound rows of type
                // 1011 appear. With two mixes the list is: header, two 1010 rows, header, then the
                // sounds.
                if (it.isNotEmpty()) {
                    data += ListItem(1007, resources.getString(Strings.mixedHeader))
                    for (item in it) {
                        data += ListItem(1010, item)
                    }
                    data += ListItem(1007, resources.getString(Strings.soundHeader))
                }
                for (sound in SoundManager.getSounds()) {
                    data += ListItem(1011, sound)
                }
                adapter.setContentItems(data)
            })
        }
    }

    /**
     * Missing arguments and a missing key both give false.
     */
    private fun isNeedVip() = arguments?.getBoolean("intent_need_vip") ?: false
}
