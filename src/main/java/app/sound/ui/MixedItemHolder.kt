/*
 * Binds a list row for one saved SoundMixed, showing the icon of its first sound and the mix name.
 * Binding splits the stored comma-separated keys and volumes into two index-aligned lists. A tap
 * passes both lists to a dialog that lists each sound with its volume through HomeCardAdapter. The
 * dialog's cancel action closes it and opens a second dialog, which deletes the mix through
 * SoundViewModel on confirm.
 */
package app.sound.ui

import adapter.HomeCardAdapter
import android.view.View
import android.widget.TextView
import com.caldazo.player.database.SoundMixed
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import dialog.ActionDialog
import kotlin.math.min
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.moon.R.layout as LayoutRes
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import app.sound.SoundManager
import viewmodel.SoundViewModel

class MixedItemHolder: AppModuleProvider() {

    /**
     * Set on each bind and read later by the dialog callbacks, so the row must be bound before any
     * tap.
     */
    lateinit var soundMixed: SoundMixed

    private fun showDeleteDialog() {
        ActionDialog(binder.context, true, true).apply {
            setHeader(StringRes.mixedDelete)
            setNegativeButton(StringRes.mixedDelete).setPositiveButton(StringRes.mixedDeleteConfirm)
            setCallback(object : ActionDialog.ActionDialogListener {
                override fun onConfirm() {
                    binder.getViewModel(SoundViewModel::class.java).deleteMixed(soundMixed)
                    dismiss()
                }

                override fun onCancel() {
                    dismiss()
                }
            })
        }.show()
    }

    private fun showMixedDialog(mixedFiles: List<String>, mixedVolumes: List<String>, it: View) {
        ActionDialog(binder.context, LayoutRes.mixed_dialog, true, true).apply {
            setHeader(StringRes.mixedDialogTitle)
            setSubtitle(StringRes.mixedDelete)
            findViewById<TextView>(IdRes.title).text = soundMixed.mixedName

            val adapter = HomeCardAdapter()
            val recyclerView = findViewById<WRecyclerView>(IdRes.recyclerView)
            recyclerView.adapter = adapter

            // Show at most six and a half rows before the list scrolls
            val params = recyclerView.layoutParams
            // Three sounds give a height of 3 × 56dp = 168dp, while ten are capped at 6.5 × 56dp =
            // 364dp.
            params.height = ((min(mixedFiles.size.toFloat(), 6.5f)) * ViewUtils.dpToPx(56f, binder.context)).toInt()
            recyclerView.layoutParams = params

            val items = ArrayList<ListItem>()
            for ((i, filename) in mixedFiles.withIndex()) {
                // Volumes are read at the same index as keys, so both lists must have the same
                // length; each volume string is parsed to a Long for its item.
                items.add(ListItem(1009, SoundManager.findSound(filename), mixedVolumes[i].toLong()))
            }
            adapter.setContentItems(items)

            setCallback(object : ActionDialog.ActionDialogListener {
                override fun onConfirm() {
                    dismiss()
                }

                override fun onCancel() {
                    // The cancel button also starts deletion: it closes this dialog and then asks
                    // for delete confirmation.
                    dismiss()
                    showDeleteDialog()
                }
            })
        }.show()
    }

    override fun bind(item: ListItem) {
        soundMixed = item.first as SoundMixed
        val mixedFiles = soundMixed.mixedFiles.split(",")
        val mixedVolumes = soundMixed.mixedVolumes.split(",")

        // The row icon comes only from the first key in the mix.
        val firstBean = SoundManager.findSound(mixedFiles[0])
        view.findViewById<ThemeIcon>(IdRes.soundIcon).setImageResId(ViewUtils.getDrawableId(binder.context, firstBean.iconName))
        view.findViewById<TextView>(IdRes.soundName).text = soundMixed.mixedName
        view.setOnClickListener { showMixedDialog(mixedFiles, mixedVolumes, it) }
    }
}
