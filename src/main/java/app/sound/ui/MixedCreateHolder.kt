/*
 * Binds a list row that saves the currently active sounds as a named mix. A tap first asks
 * SoundManager whether any sound is active and shows a toast if none is. Otherwise it opens an
 * InputDialog whose confirm handler gathers the keys and volumes of the active sounds into two
 * parallel comma-separated strings. It then hands them to SoundViewModel as a SoundMixed.
 */
package app.sound.ui

import android.view.View
import com.caldazo.player.database.SoundMixed
import com.caldazo.walkr.util.AnimationHelper
import com.caldazo.walkr.util.ToastHelper
import data.SoundCatalog
import dialog.ActionDialog
import app.dialog.InputDialog
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.moon.R.string as StringRes
import app.sound.SoundManager
import viewmodel.SoundViewModel

class MixedCreateHolder: AppModuleProvider() {

    private fun onAddClick(it: View) {
        if (!SoundManager.isAnyActive()) {
            ToastHelper.instance.showToast(StringRes.mixedNoActiveSound)
        } else {
            InputDialog(binder.context).apply {
                setHeader(StringRes.mixedCreateTitle).setPositiveButton(StringRes.mixedCreateConfirm)
                setCallback(object : ActionDialog.ActionDialogListener {
                    override fun onConfirm() {
                        // An empty name keeps the dialog open and animates the field instead of
                        // saving.
                        if (getInputText().isEmpty()) {
                            AnimationHelper.playAnimation(getInputField())
                            return
                        }
                        // Collect the keys and volumes of all active sounds as comma-separated lists
                        var filenames = ""
                        var volumes = ""
                        for (bean in SoundManager.getSounds()) {
                            if (SoundManager.isActive(bean.key)) {
                                filenames += bean.key + ","
                                volumes += SoundCatalog.getVolume(bean.key).toString() + ","
                            }
                        }
                        // Each entry was appended with a trailing comma, so the last one is
                        // stripped: keys a and b build a,b, which is saved as a,b.
                        filenames = filenames.removeSuffix(",")
                        volumes = volumes.removeSuffix(",")
                        // The two strings stay index-aligned because each key and its volume are
                        // appended in the same iteration.
                        val mixed = SoundMixed(getInputText(), filenames, volumes)
                        binder.getViewModel(SoundViewModel::class.java).saveMixed(mixed)
                        dismiss()
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })
            }.show()
        }
    }

    override fun bind(item: ListItem) {
        view.setOnClickListener { onAddClick(it) }
    }
}
