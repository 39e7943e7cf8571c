package com.caldazo.dark.presenter

import android.content.Intent
import android.view.View
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.dark.activity.SettingActivity

class SettingPresenter : AppModuleProvider() {

    private fun openSettings(view: View) {
        val intent = Intent(view.context, SettingActivity::class.java)
        view.context.startActivity(intent)
    }

    /**
     * The whole item opens SettingActivity when tapped. The model is not read.
     */
    override fun bind(model: ListItem) {
        view.setOnClickListener {
            openSettings(it)
        }
    }
}
