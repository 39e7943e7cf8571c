/*
 * Loads and shows AdMob native, interstitial, rewarded, rewarded-interstitial and app-open ads
 * from one process-wide object. Load calls made before the MobileAds initialization callback fires
 * are queued, then replayed by flushPendingRequests once the initialized flag is set. Native,
 * interstitial and rewarded loads, and app-open shows, pass per-unit counters kept in
 * SharedPreferences that cap requests per short window and per day. init must run before any
 * app-open ad is loaded or shown. It registers the object for activity callbacks, which track the
 * current activity, and for the process lifecycle, whose onStart shows a cached app-open ad or
 * starts loading one.
 */
package com.caldazo.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.appopen.AppOpenAd
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.ViewUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.caldazo.moon.R.layout as TemplateLayouts
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * As a Kotlin object it lives as long as the process, so currentActivity and appContext are held
 * in static fields; onActivityDestroyed clears currentActivity.
 */
@SuppressLint("StaticFieldLeak")
object AdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * These are 600,000 ms and 60,000 ms, both small enough for Int.
     */
    private val NATIVE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10).toInt()
    private val OPEN_AD_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1).toInt()

    /**
     * Read when the object is first used; initialize replaces it with the application context
     * before any load can pass the initialized check.
     */
    private var appContext: Context = ThemeManager.getInstance().context
    /**
     * initStarted stops initialize from running twice; initialized turns true only inside
     * flushPendingRequests, so loads made between those two points are still queued.
     */
    private val initStarted = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)
    private var templateColor: Int = -1024

    /**
     * Set when loadOpenAd runs before initialization; flushPendingRequests runs one load and then
     * clears it.
     */
    private var pendingOpenAdLoad = false

    /**
     * These lists are filled only while initialized is false. Native entries keep their parent
     * view and listener so the load can be replayed as it was; unit entries hold only the unitId
     * and are added once per unitId.
     */
    private val nativeRequests = mutableListOf<NativeAdRequest>()
    private val rewardedRequests = mutableListOf<UnitAdRequest>()
    private val rewardedInterstitialRequests = mutableListOf<UnitAdRequest>()
    private val interstitialRequests = mutableListOf<UnitAdRequest>()

    private data class NativeAdRequest(
        val parent: ViewGroup,
        val unitId: String,
        val type: Int,
        val listener: AdListener
    )

    private data class UnitAdRequest(val unitId: String)

    private var interstitialAd: InterstitialAd? = null
    private var interstitialLoadTime: Long = 0

    private fun isInterstitialFresh(): Boolean {
        val diff = Date().time - interstitialLoadTime
        // 3600 × 4 × 1000 = 14,400,000 ms, which is four hours. An ad loaded longer ago counts as
        // stale, so loadInterstitial fetches a new one.
        return interstitialAd != null && diff < 3600L * 4 * 1000
    }

    private var currentActivity: Activity? = null
    private var openAd: AppOpenAd? = null
    private var openAdLoadTime: Long = 0
    /**
     * Assigned in loadOpenAd just before AppOpenAd.load, which is the only place it is read.
     */
    private lateinit var openAdCallback: AppOpenAd.AppOpenAdLoadCallback
    private var application: Application? = null
    /**
     * Turned on in onAdShowedFullScreenContent and off on dismissal, so showOpenAd never puts a
     * second open ad on top of one already showing.
     */
    private var fullScreenShowing = false
    private var openAdOrientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * init sets startActivityName; resumedActivityName follows every resumed activity. onStart
     * compares the two.
     */
    private var startActivityName = ""
    private var resumedActivityName = ""
    private var adUnitId: String? = null
    private var adStateListener: AdStateListener? = null

    private fun isOpenAdFresh(): Boolean {
        val diff = Date().time - openAdLoadTime
        // Same four-hour limit as the interstitial. openAd is set to null when dismissed, so an ad
        // that has been shown is never treated as fresh again.
        return openAd != null && diff < 3600L * 4 * 1000
    }

    private fun bindNativeAd(adView: TemplateView, parent: ViewGroup, nativeAd: NativeAd) {
        adView.setNativeAd(nativeAd)
        // The parent becomes visible only once an ad has arrived. A failed load leaves it GONE, as
        // loadNativeAd set it.
        parent.visibility = View.VISIBLE
        parent.addView(adView)
    }

    @SuppressLint("MissingPermission")
    fun loadNativeAd(context: Context, parent: ViewGroup, unitId: String, type: Int, listener: AdListener) {
        if (!initialized.get()) {
            // Native requests are not deduplicated: every queued copy is replayed, with appContext
            // in place of the caller's context.
            nativeRequests.add(NativeAdRequest(parent, unitId, type, listener))
            return
        }
        // The quota is taken before the request is sent, so a load that later fails still counts
        // toward the limits.
        if (!tryConsumeNativeQuota(context, unitId)) return
        parent.removeAllViews()
        parent.visibility = View.GONE

        // type 2 selects the simple template and any other value the large one. The inflated root
        // must be a TemplateView or the cast throws.
        val adView = ViewUtils.inflateView(
            context,
            if (type == 2) TemplateLayouts.layout_simple else TemplateLayouts.layout_large
        ) as TemplateView

        // The caller's listener receives the load events; only a successful load reaches
        // bindNativeAd.
        AdLoader.Builder(context, unitId)
            .forNativeAd { nativeAd -> bindNativeAd(adView, parent, nativeAd) }
            .withAdListener(listener)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitial(unitId: String) {
        if (!initialized.get()) {
            // A unitId that is already queued is queued only once.
            if (interstitialRequests.any { it.unitId == unitId }) return
            interstitialRequests.add(UnitAdRequest(unitId))
            return
        }
        // When a cached ad is under four hours old this returns early and leaves the quota
        // untouched.
        if (isInterstitialFresh()) return
        if (!tryConsumeInterstitialQuota(unitId)) return

        val interstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load also discards any older cached ad, so isInterstitialFresh turns
                // false.
                interstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The qualifier is needed because the parameter shadows the field of the same
                // name.
                this@AdManager.interstitialAd = interstitialAd
                interstitialLoadTime = Date().time
            }
        }
        // Loads with appContext rather than an activity, so no context needs to be passed in.
        InterstitialAd.load(
            appContext,
            unitId,
            AdRequest.Builder().build(),
            interstitialAdLoadCallback
        )
    }

    fun loadRewardedInterstitial(context: Context, unitId: String) {
        if (!initialized.get()) {
            if (rewardedInterstitialRequests.any { it.unitId == unitId }) return
            rewardedInterstitialRequests.add(UnitAdRequest(unitId))
            return
        }
        // This check reads the daily count and adds this request to it.
        if (!canShowRewardedInterstitial(unitId)) return

        val rewardedInterstitialAdLoadCallback = object : RewardedInterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // On failure the shared field is cleared, as for the other ad types.
                rewardedInterstitialAd = null
            }

            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                rewardedInterstitialAd = ad
            }
        }
        RewardedInterstitialAd.load(
            context,
            unitId,
            AdRequest.Builder().build(),
            rewardedInterstitialAdLoadCallback
        )
    }

    private var rewardedInterstitialAd: RewardedInterstitialAd? = null

    fun loadRewarded(context: Context, unitId: String) {
        if (!initialized.get()) {
            if (rewardedRequests.any { it.unitId == unitId }) return
            rewardedRequests.add(UnitAdRequest(unitId))
            return
        }
        // canShowRewarded counts this load attempt, so a unit can make at most 30 rewarded loads
        // per day.
        if (!canShowRewarded(unitId)) return

        val rewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                rewardedAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                // The qualifier is needed because the parameter shadows the field of the same
                // name.
                this@AdManager.rewardedAd = rewardedAd
            }
        }
        RewardedAd.load(
            context,
            unitId,
            AdRequest.Builder().build(),
            rewardedAdLoadCallback
        )
    }

    private var rewardedAd: RewardedAd? = null

    private fun loadOpenAd() {
        // Only a flag is kept here; several early calls still produce a single load after
        // initialization.
        if (!initialized.get()) {
            pendingOpenAdLoad = true
            return
        }
        if (isBlocked()) return
        if (isOpenAdFresh()) return
        // Only onAdLoaded is overridden, so a failed load leaves openAd and openAdLoadTime as they
        // were.
        openAdCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                openAd = ad
                openAdLoadTime = Date().time
            }
        }
        // application and adUnitId are set by init; calling this before init throws
        // NullPointerException.
        AppOpenAd.load(
            application!!, adUnitId!!, AdRequest.Builder().build(),
            openAdOrientation, openAdCallback
        )
    }

    fun setAdStateListener(listener: AdStateListener) {
        adStateListener = listener
    }

    private fun showOpenAd() {
        if (isBlocked()) {
            adStateListener?.onAdUnavailable()
            return
        }
        // An ad is shown only when no full-screen ad is up and the cached one is under four hours
        // old. Otherwise a load starts and the listener is told nothing is available.
        if (!fullScreenShowing && isOpenAdFresh()) {
            // The quota is checked only after the freshness test, so a missing or stale ad uses
            // none of it.
            if (!tryConsumeOpenAdQuota()) {
                adStateListener?.onAdUnavailable()
                return
            }
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing openAd first makes isOpenAdFresh false, so the following loadOpenAd
                    // really fetches the next ad.
                    openAd = null
                    fullScreenShowing = false
                    loadOpenAd()
                }

                override fun onAdShowedFullScreenContent() {
                    fullScreenShowing = true
                }
            }
            openAd!!.setFullScreenContentCallback(fullScreenContentCallback)
            // Requires a started activity that has not since been destroyed; otherwise
            // currentActivity is null and this throws.
            openAd!!.show(currentActivity!!)
            // Reported right after show is called, before the SDK confirms the ad has appeared.
            adStateListener?.onAdShown()
        } else {
            loadOpenAd()
            adStateListener?.onAdUnavailable()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // This comes from the process lifecycle, so it fires when the whole app leaves the
        // foreground, not for each activity.
        adStateListener?.onLifecyclePaused()
    }

    // Shows the open ad only when the launching activity is the one in front.
    override fun onStart(owner: LifecycleOwner) {
        if (startActivityName == resumedActivityName) showOpenAd()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // localClassName is compared with startActivityName in onStart to decide whether an open
        // ad may appear.
        resumedActivityName = activity.localClassName
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference whichever activity is destroyed; the next start or resume sets it
        // again.
        currentActivity = null
    }

    interface AdStateListener {

        fun onAdShown()

        fun onLifecyclePaused()

        fun onAdUnavailable()
    }

    /**
     * init loads nothing. The first process onStart finds no fresh ad and starts the first load,
     * so an open ad can only appear on a later return to the foreground.
     */
    fun init(activity: Activity, adUnitId: String, orientation: Int) {
        this.adUnitId = adUnitId
        startActivityName = activity.localClassName
        resumedActivityName = activity.localClassName
        application = activity.application
        openAdOrientation = orientation
        activity.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun getTemplateColor(): Int = templateColor

    // Allows at most 6 requests per 10 minutes and 30 per day for a unit.
    private fun tryConsumeNativeQuota(context: Context, unitId: String): Boolean {
        val prefs: SharedPreferences = context.getSharedPreferences("com_example_ads", Context.MODE_PRIVATE)
        val lastKey = "${unitId}_last_request_time"
        val countKey = "${unitId}_request_duration_count"
        val dayKey = "${unitId}_request_day_time"
        val dayCountKey = "${unitId}_request_day_count"
        val lastTime = prefs.getLong(lastKey, 0L)
        val countInDuration = prefs.getInt(countKey, 0)
        val dayTime = prefs.getLong(dayKey, 0L)
        val dayCount = prefs.getInt(dayCountKey, 0)
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)

        // The day runs from the first accepted request after the previous day expired, not from
        // midnight. With nothing stored, dayTime is 0, so the first call takes the else branch and
        // sets every counter to 1.
        if (now - dayTime < oneDay) {
            if (dayCount >= 30) return false
            // The ten-minute window is fixed from its first request, since lastKey is written only
            // when a window starts. Requests at minutes 0 to 5 count 1 to 6, one at minute 6 is
            // refused, and one at minute 10 opens a new window with count 1.
            if (now - lastTime < NATIVE_INTERVAL_MILLIS) {
                if (countInDuration >= 6) return false
                prefs.edit().putInt(countKey, countInDuration + 1).apply()
                // This literal is the same key as dayCountKey. Refused requests return before any
                // write, so they never add to either count.
                prefs.edit().putInt("${unitId}_request_day_count", dayCount + 1).apply()
            } else {
                prefs.edit().putLong(lastKey, now).apply()
                prefs.edit().putInt(countKey, 1).apply()
                prefs.edit().putInt("${unitId}_request_day_count", dayCount + 1).apply()
            }
        } else {
            prefs.edit().putLong(lastKey, now).apply()
            prefs.edit().putLong(dayKey, now).apply()
            prefs.edit().putInt(countKey, 1).apply()
            prefs.edit().putInt(dayCountKey, 1).apply()
        }
        return true
    }

    // Allows at most 12 requests per 5 minutes and 30 per day for a unit.
    private fun tryConsumeInterstitialQuota(unitId: String): Boolean {
        val prefs: SharedPreferences = appContext.getSharedPreferences("com_example_ads", Context.MODE_PRIVATE)
        val lastKey = "${unitId}_last_request_time"
        val countKey = "${unitId}_request_duration_count"
        val dayKey = "${unitId}_request_day_time"
        val dayCountKey = "${unitId}_request_day_count"
        val lastTime = prefs.getLong(lastKey, 0L)
        val countInDuration = prefs.getInt(countKey, 0)
        val dayTime = prefs.getLong(dayKey, 0L)
        val dayCount = prefs.getInt(dayCountKey, 0)
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)

        if (now - dayTime < oneDay) {
            if (dayCount >= 30) return false
            // 5 × 60 × 1000 = 300,000 ms. The window is fixed from its first request, as in the
            // native quota.
            if (now - lastTime < 5 * 60 * 1000L) {
                if (countInDuration >= 12) return false
                prefs.edit().putInt(countKey, countInDuration + 1).apply()
                prefs.edit().putInt(dayCountKey, dayCount + 1).apply()
            } else {
                prefs.edit().putLong(lastKey, now).apply()
                prefs.edit().putInt(countKey, 1).apply()
                prefs.edit().putInt(dayCountKey, dayCount + 1).apply()
            }
        } else {
            prefs.edit().putLong(lastKey, now).apply()
            prefs.edit().putLong(dayKey, now).apply()
            prefs.edit().putInt(countKey, 1).apply()
            prefs.edit().putInt(dayCountKey, 1).apply()
        }
        return true
    }

    // Allows at most one open ad per minute and 30 per day.
    private fun tryConsumeOpenAdQuota(): Boolean {
        val prefs: SharedPreferences = application!!.getSharedPreferences("com_example_ads", Context.MODE_PRIVATE)
        val lastKey = "key_open_ad_last_request_time"
        val dayKey = "key_open_ad_day_request_time"
        val dayCountKey = "key_open_ad_day_request_count"
        val lastTime = prefs.getLong(lastKey, 0L)
        val dayTime = prefs.getLong(dayKey, 0L)
        val dayCount = prefs.getInt(dayCountKey, 0)
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)

        if (now - dayTime < oneDay) {
            if (dayCount >= 30) return false
            // lastKey is written on every accepted show, so this is the gap since the last show. A
            // show at 0 s refuses one at 40 s and allows one at 61 s.
            if (now - lastTime < OPEN_AD_INTERVAL_MILLIS) return false
            prefs.edit().putLong(lastKey, now).apply()
            prefs.edit().putInt(dayCountKey, dayCount + 1).apply()
        } else {
            prefs.edit().putLong(lastKey, now).apply()
            prefs.edit().putLong(dayKey, now).apply()
            prefs.edit().putInt(dayCountKey, 1).apply()
        }
        return true
    }

    // False once the unit's daily show count reached 30; the count resets after a day.
    private fun canShowRewarded(unitId: String): Boolean {
        val prefs: SharedPreferences = appContext.getSharedPreferences("com_example_ads", Context.MODE_PRIVATE)
        val dayKey = "${unitId}_reward_show_day_time"
        val dayCountKey = "${unitId}_reward_show_day_count"
        val dayTime = prefs.getLong(dayKey, 0L)
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)
        // As with the other quotas, the day starts at the first request after the previous day has
        // passed, and a refused request changes nothing.
        if (now - dayTime < oneDay) {
            val count = prefs.getInt(dayCountKey, 0)
            if (count >= 30) return false
            prefs.edit().putInt(dayCountKey, count + 1).apply()
        } else {
            // A new day resets the count and counts this request as the first.
            prefs.edit().putLong(dayKey, now).apply()
            prefs.edit().putInt(dayCountKey, 1).apply()
        }
        return true
    }

    // False once the unit's daily show count reached 30; the count resets after a day.
    private fun canShowRewardedInterstitial(unitId: String): Boolean {
        val prefs: SharedPreferences = appContext.getSharedPreferences("com_example_ads", Context.MODE_PRIVATE)
        val dayKey = "${unitId}_reward_interstitial_show_day_time"
        val dayCountKey = "${unitId}_reward_interstitial_show_day_count"
        val dayTime = prefs.getLong(dayKey, 0L)
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)
        // Same rule as canShowRewarded, but with separate keys, so the two ad types have
        // independent limits of 30 each.
        if (now - dayTime < oneDay) {
            val count = prefs.getInt(dayCountKey, 0)
            if (count >= 30) return false
            prefs.edit().putInt(dayCountKey, count + 1).apply()
        } else {
            prefs.edit().putLong(dayKey, now).apply()
            prefs.edit().putInt(dayCountKey, 1).apply()
        }
        return true
    }

    private fun isBlocked(): Boolean = false

    fun initialize(context: Context) {
        // getAndSet lets only the first caller through; later calls, even with another context,
        // return at once.
        if (initStarted.getAndSet(true)) return
        appContext = context.applicationContext
        // The lambda runs once the SDK reports initialization complete, and only then do queued
        // requests run.
        MobileAds.initialize(appContext) { initializationStatus ->
            flushPendingRequests(initializationStatus)
        }
    }

    // Runs the requests queued before the SDK finished initializing.
    private fun flushPendingRequests(initializationStatus: InitializationStatus) {
        // The flag is set first so the replayed calls below load instead of adding themselves
        // again to the lists being iterated.
        initialized.set(true)
        nativeRequests.forEach { req ->
            loadNativeAd(appContext, req.parent, req.unitId, req.type, req.listener)
        }
        rewardedRequests.forEach { req -> loadRewarded(appContext, req.unitId) }
        rewardedInterstitialRequests.forEach { req -> loadRewardedInterstitial(appContext, req.unitId) }
        // Replayed interstitial, rewarded and native loads each take their quota now, in the same
        // way as a direct call.
        interstitialRequests.forEach { req -> loadInterstitial(req.unitId) }
        if (pendingOpenAdLoad) {
            loadOpenAd()
            pendingOpenAdLoad = false
        }
        // Because initialized stays true, no later load adds to these lists again.
        nativeRequests.clear()
        rewardedRequests.clear()
        interstitialRequests.clear()
    }
}
