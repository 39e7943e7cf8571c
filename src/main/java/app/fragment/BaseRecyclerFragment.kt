/*
 * Turns BaseFragment into a list screen built on the base_list RecyclerView, and fades an optional
 * anchor view out on positive scroll and back in on negative scroll. initViews wires the subclass
 * adapter and the scroll listener, then calls onPrepareData and onDataReady in that order.
 * Scrolling calls hide and show, which record the wanted state and start an alpha animator. When a
 * run ends, the listener starts the opposite run if the wanted state changed in the meantime.
 */
package app.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.caldazo.walkr.view.WRecyclerView

abstract class BaseRecyclerFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_base_list

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var adapter: WRecyclerView.WRecyclerAdapter

    open fun getAnchorView(): View? = null

    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Builds both 300 ms alpha animators once, on the first call that finds an anchor. It returns
     * false when getAnchorView() is null, so hide and show then do nothing.
     */
    private fun initAnimators(): Boolean {
        getAnchorView()?.also {
            if (showAnimator == null) {
                hideAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
                showAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                hideAnimator!!.duration = 300
                showAnimator!!.duration = 300
                hideAnimator!!.addListener(animatorListener)
                showAnimator!!.addListener(animatorListener)
            }
        } ?: run { return false }
        return true
    }

    /**
     * targetShown is the state last asked for; showing is the state that the running or last
     * animation moves toward.
     */
    private var targetShown = true
    private var showing = true
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        // If the wanted state changed while this animation ran, the opposite animation starts now.
        // Otherwise the final visibility is set, and INVISIBLE keeps the anchor's layout space.
        override fun onAnimationEnd(animation: Animator) {
            if (showing != targetShown) {
                if (targetShown) {
                    showing = true
                    showAnimator!!.start()
                } else {
                    showing = false
                    hideAnimator!!.start()
                }
            } else {
                if (showing) {
                    getAnchorView()?.visibility = View.VISIBLE
                } else {
                    getAnchorView()?.visibility = View.INVISIBLE
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            getAnchorView()?.visibility = View.VISIBLE
        }

    }

    private var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        private var scrollDistance = 0
        private val threshold = 20
        private var visible = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            this@BaseRecyclerFragment.onScrolled(recyclerView, dx, dy)
            if (dy > 0 && !visible) return
            if (dy < 0 && visible) return
            // A change of direction restarts the sum. For example, dy of 8, 8 and 8 reaches 24,
            // which is at least 20, so the anchor hides once. After that, positive dy is ignored
            // until negative dy adds up to -20.
            if (dy > 0 && scrollDistance < 0 || dy < 0 && scrollDistance > 0) {
                scrollDistance = 0
            }
            scrollDistance += dy
            if (scrollDistance >= threshold) {
                visible = false
                scrollDistance = 0
                hide()
            } else if (scrollDistance <= -threshold) {
                visible = true
                scrollDistance = 0
                show()
            }
        }
    }

    protected open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    protected open fun hide() {
        if (!initAnimators()) return
        targetShown = false
        // While either animator runs, only targetShown changes, and the end listener applies it
        // afterwards.
        if (hideAnimator!!.isRunning) return
        if (showAnimator!!.isRunning) return
        if (showing) {
            showing = false
            hideAnimator!!.start()
        }
    }

    protected open fun show() {
        if (!initAnimators()) return
        targetShown = true
        if (hideAnimator!!.isRunning) return
        if (showAnimator!!.isRunning) return
        if (!showing) {
            showing = true
            showAnimator!!.start()
        }
    }

    /**
     * The adapter starts with an empty item list, and any change the adapter reports shows the
     * anchor again.
     */
    final override fun initViews() {
        adapter = createAdapter()
        recyclerView = root.findViewById(R.id.base_list)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(context)
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setContentItems(arrayListOf())
        adapter.setChangeListener { show() }
        onPrepareData()
        onDataReady()
    }

    abstract fun createAdapter(): WRecyclerView.WRecyclerAdapter

    open fun onPrepareData() {}

    open fun onDataReady() {}

}
