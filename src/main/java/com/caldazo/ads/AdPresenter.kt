package com.caldazo.ads

import android.view.View
import android.view.ViewGroup
import com.caldazo.moon.R.id as AdIds
import com.caldazo.moon.R.layout as AdLayouts
import com.caldazo.walkr.util.ViewUtils
import listener.AdListener
import model.ListItem
import app.lifecycle.AppModuleProvider

/**
 * Presenter for an ad item: inflates the ad layout once, loads a native ad into it
 * and shows or hides the ad root depending on the ad state.
 */
abstract class AdPresenter : AppModuleProvider() {
    /**
     * Kept so onAdClosed can reload the same unit into the same parent.
     */
    private lateinit var unitId: String
    private var adLayout: Int = AdLayouts.default_layout
    private lateinit var adParent: ViewGroup
    private lateinit var adRoot: View

    abstract fun getAdType(): Int

    override fun bind(model: ListItem) {
        // The ad layout is only inflated on the first bind
        if (itemView.findViewById<View>(AdIds.adParent) == null) {
            // Throws if the item's unitId is null or not a String; the inflate check means later
            // binds never read it again.
            unitId = model.unitId as String
            model.layoutRes?.let { adLayout = it as Int }
            ViewUtils.inflateChildWithAttach(host.root(), adLayout, true)

            adRoot = itemView.findViewById(AdIds.adRoot)
            adParent = itemView.findViewById(AdIds.adParent)
            // Starts hidden and is shown only from onAdLoaded, so an empty ad frame never appears
            // before a load.
            adRoot.visibility = View.GONE
            AdManager.loadNativeAd(itemView.context, adParent, unitId, getAdType(), adListener)

            if (model.hideOnPause == true) {
                AdManager.setAdStateListener(object : AdManager.AdStateListener {
                    override fun onAdShown() {
                        adRoot.visibility = View.GONE
                    }

                    override fun onAdUnavailable() {
                        // Reveal only when an ad view is already in the parent; with no child
                        // there is nothing to show.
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

    override fun unbind() {}

    private val adListener = object : AdListener() {
        override fun onAdLoaded() {
            adRoot.visibility = View.VISIBLE
        }

        override fun onAdClicked() {}

        override fun onAdFailed() {
            super.onAdFailed()
            adRoot.visibility = View.GONE
        }

        override fun onAdClosed() {
            super.onAdClosed()
            // Passing this listener keeps the reloaded ad driving the same root visibility.
            AdManager.loadNativeAd(itemView.context, adParent, unitId, getAdType(), this)
        }
    }
}
