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
import app.core.sound.presenter.MixPresenter
import app.core.sound.presenter.PlayPresenter
import app.core.sound.presenter.SettingPresenter
import app.core.sound.presenter.SoundHeaderPresenter
import app.core.sound.presenter.TimerPresenter
import viewmodel.SoundViewModel
import app.fragment.BaseRecyclerFragment
import app.lifecycle.PresenterBuilder
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.view.WRecyclerView

open class SoundFragment : BaseRecyclerFragment() {

    override fun getLayoutId(): Int = Layouts.fragment_sound

    override fun createAdapter(): WRecyclerView.RecyclerAdapter = HomeCardAdapter()

    override fun twOnInitView() {
        val width = 100
        // Four columns in landscape, two in portrait.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 2
        view!!.findViewById<WRecyclerView>(Ids.recyclerView).layoutManager = object : MixedLayoutManager(context, spanCount, getAdapter()) {
            // Key 9905 marks the section header rows, which span the full width.
            override fun isFullSpan(position: Int): Boolean =
                    this@SoundFragment.getAdapter().getItem(position).key == 9905
        }
        // Footer spacer of 100 dp converted to pixels, e.g. 300 px at density 3.
        getAdapter().addFooter(ListItem(666006, ViewUtils.dpToPx(width * 1f, context), 0))
        PresenterBuilder(getRoot()).apply {
            addPresenter(Ids.soundHeader, SoundHeaderPresenter())
            addPresenter(Ids.timerButton, TimerPresenter())
            addPresenter(Ids.playButton, PlayPresenter())
            addPresenter(Ids.mixButton, MixPresenter())
            addPresenter(Ids.settingButton, SettingPresenter())
            // The header presenters get the same VIP flag as the sound items.
            bind(ListItem(666000, isNeedVip()))
        }
    }

    override fun twOnObserver() {
        ViewModelProviders.of(activity!!, getFactory()).get(SoundViewModel::class.java).apply {
            // The whole list is rebuilt on each change. Saved mixes come first, under a header,
            // then a second header, then every sound.
            getMixedData().observe(this@SoundFragment, Observer {
                setMixedList(it)
                val data = mutableListOf<ListItem>()
                // Both headers appear only when at least one saved mix exists. Otherwise only the
                // sounds are listed.
                if (it.isNotEmpty()) {
                    data += ListItem(9905, resources.getString(Strings.mixedHeader))
                    for (item in it) {
                        data += ListItem(9904, item)
                    }
                    data += ListItem(9905, resources.getString(Strings.soundHeader))
                }
                for (sound in SoundManager.getSounds()) {
                    data += ListItem(9900, sound, isNeedVip())
                }
                getAdapter().setData(data)
            })
        }
    }

    /**
     * False when there are no arguments or the key is absent.
     */
    private fun isNeedVip() = arguments?.getBoolean("intent_need_vip") ?: false
}
