/*
 * Makes a vertical list that works as a number picker, with snapping. On the first layout with a
 * width, itemSize becomes one fifth of the height. Listeners then receive that size through
 * onValueSelected, and a position requested earlier is replayed. When scrolling stops, the list
 * snaps to the nearest item and every listener gets onValueChanged. scrollToIndex acts at once
 * after layout; before layout it only records the index in pendingPosition.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.IntValueListener
import java.util.ArrayList

class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WRecyclerView(context, attrs, defStyleAttr) {

    private val listeners: ArrayList<IntValueListener> = ArrayList()

    var itemSize = 0
    private var pendingPosition: Int = -1
    var selectPosition = -1
    private var visibleRadius = 2
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == SCROLL_STATE_IDLE) {
                val currentOffset = getCurrentOffset()
                val offsetInItem = currentOffset % itemSize
                // rounds to the nearest item
                val nearestPosition = currentOffset / itemSize + offsetInItem * 2 / itemSize
                if (offsetInItem != 0) {
                    (recyclerView.layoutManager as WRecyclerView.WLinearLayoutManager).scrollToPositionWithOffset(nearestPosition, 0)
                }
                selectPosition = nearestPosition
                listeners.forEach { it.onValueChanged(nearestPosition) }
            }
        }

        private fun getCurrentOffset(): Int {
            val linearLayoutManager: LinearLayoutManager = layoutManager as WRecyclerView.WLinearLayoutManager
            val position = linearLayoutManager.findFirstVisibleItemPosition()
            val itemView = linearLayoutManager.findViewByPosition(position)!!
            // Uses the first visible view's height, which matches itemSize only when items are
            // laid out at that size.
            return position * itemView.height - itemView.top
        }
    }

    init {
        addOnScrollListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Computed only once, so later changes in height do not update itemSize.
        if (width > 0 && itemSize == 0) {
            itemSize = height / (visibleRadius * 2 + 1)
            listeners.forEach { it.onValueSelected(itemSize) }
            // Posting delays the replay until after the current layout pass, when scrolling can
            // take effect.
            post { applyPendingPosition() }
        }
    }

    private fun applyPendingPosition() {
        // -1 means nothing is pending; any other index, 0 included, is replayed.
        if (pendingPosition >= 0) {
            scrollToIndex(pendingPosition)
        }
    }

    fun scrollToIndex(index: Int) {
        pendingPosition = index
        if (itemSize > 0) {
            (layoutManager as WRecyclerView.WLinearLayoutManager).scrollToPositionWithOffset(index, 0)
            selectPosition = index
            listeners.forEach { it.onValueChanged(index) }
            pendingPosition = -1
        }
    }
}
