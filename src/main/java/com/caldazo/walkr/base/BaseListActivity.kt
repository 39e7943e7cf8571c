/*
 * Base list screen that wires a RecyclerView to a subclass-built adapter and fades an optional
 * view out on downward scrolling and back in on upward scrolling or adapter changes. The scroll
 * listener sums dy until it passes 20 pixels one way, then calls hideList or showList. Those
 * record the target state and start a 300 ms alpha fade only when neither fade is running. When a
 * fade ends, the listener either runs the opposite fade to catch up with a changed target or
 * settles the view's visibility. Subclasses run their setup through hooks called at the end of
 * onCreate.
 */
package com.caldazo.walkr.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.view.WRecyclerView
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.layout as LayoutRes

abstract class BaseListActivity : ThemeActivity() {

    /**
     * Created once, on the first hide or show after a fade view exists; both fades report to
     * animatorListener.
     */
    private var fadeOutAnimator: ObjectAnimator? = null
    private var fadeInAnimator: ObjectAnimator? = null

    lateinit var adapter: WRecyclerView.WRecyclerAdapter
    lateinit var recyclerView: RecyclerView

    /**
     * Target state. shownOrFadingIn instead tracks where the last started fade is heading, and
     * onAnimationEnd closes any gap between the two.
     */
    private var listVisible = true
    private var shownOrFadingIn = true // true = 视图已显示或正在淡入; false = 视图已隐藏或正在淡出

    /**
     * Receives every scroll event, including ones the hide/show logic below ignores.
     */
    protected open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
    open fun getFadeView(): View? {
        return null
    }

    /**
     * Returns false when there is no fade view, which makes hideList and showList do nothing.
     */
    private fun setupAnimators(): Boolean {
        val view = getFadeView()
        if (view != null && fadeInAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

            fadeOutAnimator!!.duration = 300L
            fadeInAnimator!!.duration = 300L

            fadeOutAnimator!!.addListener(animatorListener)
            fadeInAnimator!!.addListener(animatorListener)
        }
        return view != null
    }

    protected open fun hideList() {
        if (setupAnimators()) {
            listVisible = false
            // Starts only when idle and currently shown; if a fade is running, onAnimationEnd acts
            // on the new target once it finishes.
            if (!fadeOutAnimator!!.isRunning && !fadeInAnimator!!.isRunning && shownOrFadingIn) {
                shownOrFadingIn = false
                fadeOutAnimator!!.start()
            }
        }
    }

    protected open fun showList() {
        if (setupAnimators()) {
            listVisible = true
            if (!fadeOutAnimator!!.isRunning && !fadeInAnimator!!.isRunning && !shownOrFadingIn) {
                shownOrFadingIn = true
                fadeInAnimator!!.start()
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        private var scrolledDistance: Int = 0
        private val threshold = 20
        var controlsShown = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            this@BaseListActivity.onScrolled(recyclerView, dx, dy)
            // Skips movement that only confirms the current state, such as more downward scrolling
            // while the view is already hidden.
            if (dy > 0 && !controlsShown || dy < 0 && controlsShown) {
                return
            }
            // A change of direction drops distance gathered the other way, so +15 followed by -5
            // leaves -5, not +10.
            if (dy > 0 && scrolledDistance < 0 || dy < 0 && scrolledDistance > 0) {
                scrolledDistance = 0
            }
            scrolledDistance += dy
            // Example: dy values 8, 8 and 6 sum to 22, which hides once and resets the count.
            if (scrolledDistance >= threshold) {
                controlsShown = false
                scrolledDistance = 0
                hideList()
            } else if (scrolledDistance <= -threshold) {
                controlsShown = true
                scrolledDistance = 0
                showList()
            }
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // The target flipped during the fade, so the other fade starts now; otherwise the view
            // settles, and a faded-out view becomes INVISIBLE.
            if (shownOrFadingIn != listVisible) {
                val animator: ObjectAnimator?
                if (listVisible) {
                    shownOrFadingIn = true
                    animator = fadeInAnimator
                } else {
                    shownOrFadingIn = false
                    animator = fadeOutAnimator
                }
                animator!!.start()
            } else if (shownOrFadingIn) {
                getFadeView()?.visibility = View.VISIBLE
            } else {
                getFadeView()?.visibility = View.INVISIBLE
            }
        }

        override fun onAnimationStart(animation: Animator) {
            // Makes an INVISIBLE view show again so the fade-in can be seen.
            getFadeView()?.visibility = View.VISIBLE
        }

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(getLayoutId())

        adapter = createAdapter()
        recyclerView = findViewById(IdRes.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setContentItems(arrayListOf())
        adapter.setChangeListener(object : WRecyclerView.OnChangeListener {
            override fun onChanged() {
                // Resets the listener's state together with the view, so the next downward scroll
                // can hide it again.
                scrollListener.controlsShown = true
                showList()
            }
        })
        // Hooks run after the adapter and listeners are attached.
        onViewsBound()
        onDataReady()
    }

    open fun getLayoutId(): Int = LayoutRes.activity_list
    abstract fun createAdapter(): WRecyclerView.WRecyclerAdapter
    open fun onViewsBound() {}
    open fun onDataReady() {}
}
