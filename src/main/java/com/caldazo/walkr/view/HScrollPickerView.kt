/*
 * Makes a horizontal list that works as a centered picker, with its contents supplied by a
 * PickerAdapter. On layout, each item's width becomes one fifth of the view (visibleRadius 2).
 * Side padding is then added so that any item can reach the middle. That width is published
 * through IntValueViewModel.count, and every bound item presenter observes it to size its view.
 * When scrolling stops, the list snaps to the nearest item and select passes onSelected and
 * onUnselected to the adapter. setPickerAdapter must run before items are created, since the
 * presenters read pickerAdapter with !!.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.IntValueViewModel
import app.lifecycle.AppModuleProvider
import app.lifecycle.PresenterBuilder
import app.lifecycle.ViewModelBinder
import model.ListItem

class HScrollPickerView(context: Context, attrs: AttributeSet?) : WRecyclerView(context, attrs) {
    private val viewModelBinder: ViewModelBinder = ViewModelBinder(this)
    private var pickerAdapter: PickerAdapter? = null
    /**
     * This stays 0 until the first layout with a nonzero width. While it is 0 the scroll listener
     * does nothing, which also avoids dividing by zero.
     */
    private var itemSize = 0
    private var selectPosition = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == SCROLL_STATE_IDLE && itemSize > 0) {
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val position = linearLayoutManager.findFirstVisibleItemPosition()
                val itemView = linearLayoutManager.findViewByPosition(position) ?: return
                // Item i sits in the middle when the list has scrolled i item widths.
                val offset = position * itemSize - (itemView.left - paddingLeft)
                // Adding half an item rounds to the nearest item. With itemSize 100 and offset
                // 260, position 3 is chosen and the list scrolls 40 further. The result is clamped
                // to the last item.
                val nearestPosition = Math.min((offset + itemSize / 2) / itemSize, linearLayoutManager.itemCount - 1)
                if (offset != nearestPosition * itemSize) {
                    smoothScrollBy(nearestPosition * itemSize - offset, 0)
                }
                // Selection happens before the smooth scroll ends. The idle state that follows
                // finds the same position, so select returns early.
                select(nearestPosition)
            }
        }
    }

    init {
        clipToPadding = false
        addOnScrollListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The padding and position are reset only when the item width changes, for example on the
        // first layout or a resize.
        if (width > 0 && itemSize != width / (visibleRadius * 2 + 1)) {
            itemSize = width / (visibleRadius * 2 + 1)
            // visibleRadius items of room on each side let the first and last items reach the middle;
            // the selected item is put back there.
            setPadding(itemSize * visibleRadius, 0, itemSize * visibleRadius, 0)
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(selectPosition, 0)
        }
        super.onLayout(changed, l, t, r, b)
        if (width > 0) {
            val pickerDialogItemSize = width / (visibleRadius * 2 + 1)
            // Published after every layout with a width, so presenters bound later still receive
            // the current size.
            viewModelBinder.getViewModel(IntValueViewModel::class.java).count.value = pickerDialogItemSize
        }
    }

    private var visibleRadius: Int = 2

    fun setPickerAdapter(adapter: PickerAdapter) {
        pickerAdapter = adapter
        // A new horizontal layout manager and a new item list are installed, with one entry for
        // each index from 0 to getCount() - 1.
        layoutManager = WLinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val items = ArrayList<ListItem>()
        for (i in 0 until adapter.getCount()) {
            items.add(ListItem(0, i))
        }
        this.adapter = PickerItemAdapter().apply { setContentItems(items) }
    }

    private fun select(position: Int) {
        val adapter = pickerAdapter ?: return
        // Callbacks reach only views that are attached. A view bound later gets its state in
        // PickerItemPresenter.bind.
        if (position == selectPosition) return
        layoutManager?.findViewByPosition(selectPosition)?.let { adapter.onUnselected(selectPosition, it) }
        selectPosition = position
        layoutManager?.findViewByPosition(position)?.let { adapter.onSelected(position, it) }
    }

    private inner class PickerItemAdapter : WRecyclerAdapter() {
        override fun createItemHolder(parent: ViewGroup, viewType: Int): PresenterBuilder {
            return PresenterBuilder(pickerAdapter!!.createView(parent)).add(PickerItemPresenter())
        }
    }

    /**
     * Binds one index; its width follows the item size the picker publishes on each layout.
     */
    private inner class PickerItemPresenter : AppModuleProvider() {
        private val sizeObserver = Observer<Int> { size ->
            // 0 is the count before the picker has been laid out.
            if (size > 0 && view.layoutParams.width != size) {
                view.layoutParams.width = size
                view.requestLayout()
            }
        }

        override fun bind(item: ListItem) {
            val index = item.first as Int
            val adapter = pickerAdapter!!
            adapter.bindView(index, view)
            if (index == selectPosition) adapter.onSelected(index, view) else adapter.onUnselected(index, view)
            // The observer is added again on every bind, and unbind removes all observers, so a
            // recycled view does not keep a stale one.
            binder.observeLiveData(binder.getViewModel(IntValueViewModel::class.java).count, sizeObserver)
        }

        override fun unbind() {
            binder.removeAllObservers()
        }
    }
}
