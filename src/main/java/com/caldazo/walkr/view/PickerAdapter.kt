/*
 * Implementations report the item count, build a bare item view, fill it for an index, and restyle
 * it when that index gains or loses the selection.
 */
package com.caldazo.walkr.view

import android.view.View
import android.view.ViewGroup

/**
 * Supplies the items of an HScrollPickerView: one view per index, restyled as the selection moves.
 */
interface PickerAdapter {
    fun createView(parent: ViewGroup): View

    fun getCount(): Int

    fun bindView(i: Int, viewItem: View)

    fun onUnselected(i: Int, viewItem: View)

    fun onSelected(i: Int, viewItem: View)
}
