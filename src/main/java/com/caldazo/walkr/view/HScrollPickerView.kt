package com.caldazo.walkr.view

import app.dialog.IntValueViewModel
import app.lifecycle.ViewModelBinder

class HScrollPickerView protected constructor() : WRecyclerView(null, null) {
    private lateinit var pContext: ViewModelBinder

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (width > 0) {
            // Width is split so that 2 * visibleRadius + 1 items fit. For example, radius 2 and
            // width 500 give 100 per item.
            val pickerDialogItemSize = width / (visibleRadius * 2 + 1)
            pContext.getViewModel(IntValueViewModel::class.java).count.k(pickerDialogItemSize)
        }
    }

    private var visibleRadius: Int = 0

}
