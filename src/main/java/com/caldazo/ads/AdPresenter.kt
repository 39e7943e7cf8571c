/*
 * Subclasses only supply getAdType(). On the first bind, the ListItem gives the ad unit id, an
 * optional layout id and a flag for listening to global ad state. The inflated container is then
 * handed to AdManager together with adListener, whose callbacks show or hide adRoot and reload
 * once the ad closes.
 */
package com.caldazo.ads

import android.view.View
import android.view.ViewGroup
import com.caldazo.moon.R.id as AdIds
import com.caldazo.moon.R.layout as AdLayouts
import com.caldazo.walkr.util.ViewUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import model.ListItem
import app.lifecycle.AppModuleProvider

/**
 * Presenter for an ad item: inflates the ad layout once, loads a native ad into it
 * and shows or hides the ad root depending on the ad state.
 */
abstract class AdPresenter : AppModuleProvider() {
    /**
     * Set from model.first on the first bind and reused by adListener when it reloads after a
     * close.
     */
    private lateinit var unitId: String
    /**
     * Replaced by model.second when that is non-null; otherwise the default layout is inflated.
     */
    private var adLayout: Int = AdLayouts.default_layout
    private lateinit var adParent: ViewGroup
    /**
     * Starts GONE on bind and becomes VISIBLE only after a load succeeds, so an empty slot takes
     * no space.
     */
    private lateinit var adRoot: View

    abstract fun getAdType(): Int

    override fun bind(model: ListItem) {
        // The ad layout is only inflated on the first bind
        if (view.findViewById<View>(AdIds.adParent) == null) {
            // The cast throws if first is not a String.
            unitId = model.first as String
            model.second?.let { adLayout = it as Int }
            ViewUtils.inflateChildWithAttach<View>(host.rootView as ViewGroup, adLayout, true)

            adRoot = view.findViewById<View>(AdIds.adRoot)!!
            adParent = view.findViewById<ViewGroup>(AdIds.adParent)!!
            adRoot.visibility = View.GONE
            // Every lateinit field is assigned above this call, so the listener callbacks can
            // safely touch them.
            AdManager.loadNativeAd(view.context, adParent, unitId, getAdType(), adListener)

            // Only an exact true registers the global listener; false or null skips it.
            if (model.third == true) {
                AdManager.setAdStateListener(object : AdManager.AdStateListener {
                    override fun onAdShown() {
                        adRoot.visibility = View.GONE
                    }

                    override fun onAdUnavailable() {
                        // The root is shown only when the container already holds an ad view.
                        if (adParent.childCount > 0) {
                            adRoot.visibility = View.VISIBLE
                        }
                    }

                    override fun onLifecyclePaused() {
                        adRoot.visibility = View.GONE
                    }
                })
            }
        }
    }

    /**
     * Nothing is released here, so the AdManager state listener and adListener stay attached.
     */
    override fun unbind() {}

    private val adListener = object : AdListener() {
        override fun onAdLoaded() {
            adRoot.visibility = View.VISIBLE
        }

        override fun onAdClicked() {}

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            adRoot.visibility = View.GONE
        }

        override fun onAdClosed() {
            super.onAdClosed()
            // The same listener is passed again, so the load, close and reload cycle repeats.
            AdManager.loadNativeAd(view.context, adParent, unitId, getAdType(), this)
        }
    }
}
