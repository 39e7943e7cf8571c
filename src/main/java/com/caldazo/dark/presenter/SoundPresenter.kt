package com.caldazo.dark.presenter

import android.content.Intent
import android.view.View
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.dark.activity.SoundActivity

class SoundPresenter : AppModuleProvider() {

    private fun openSoundSettings(v: View) {
        val intent = Intent(v.context, SoundActivity::class.java)
        v.context.startActivity(intent)
    }

    /**
     * The whole item opens SoundActivity when tapped. The model is not read.
     */
    override fun bind(model: ListItem) {
        view.setOnClickListener {
            openSoundSettings(it)
        }
    }
}
