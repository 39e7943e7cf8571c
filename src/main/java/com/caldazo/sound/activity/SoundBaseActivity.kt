/*
 * Hosts a SoundFragment inside a themed screen with a single music tab in the toolbar. Subclasses
 * decide only one thing: through isNeedVip, whether the fragment receives true or false as its
 * "intent_need_vip" argument. The fragment replaces whatever sound_frame holds.
 */
package com.caldazo.sound.activity

import android.os.Bundle
import app.core.sound.R
import com.caldazo.sound.fragment.SoundFragment
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabToolbar

abstract class SoundBaseActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound)

        // isNeedVip is called during onCreate, so subclasses must be able to answer it before any
        // of their own setup has run.
        val soundFragment = SoundFragment().apply {
            arguments = Bundle().apply {
                putBoolean("intent_need_vip", isNeedVip())
            }
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.sound_frame, soundFragment)
            commit()
        }

        findViewById<ThemeTabToolbar>(R.id.toolbar).setupTabs(null, ThemeTabToolbar.SimpleTabProvider(getString(R.string.title_music_tune)))
    }

    abstract fun isNeedVip(): Boolean

    override fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }

    override fun getNavBarColor(): Int {
        return ThemeManager.getInstance().getTextColorPrimary()
    }

}
