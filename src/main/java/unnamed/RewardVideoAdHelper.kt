/*
 * Loads a rewarded video ad for one placement, shows it as soon as it loads, and forwards each
 * playback event to an optional callback. The listener is built in init and attached to each new
 * ad by loadAd. When loading finishes, the listener reads the ad back through getAdFrom. release
 * drops the callback, the listener and the ad together.
 */
package unnamed

import android.app.Activity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardVideoAdHelper(var activity: Activity, var adId: String) {
    var adListener: ATRewardVideoListener? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Reads the ad at call time, so the load handler shows whichever instance loadAd created most
     * recently.
     */
    fun getAdFrom(helper: RewardVideoAdHelper): ATRewardVideoAd? {
        return helper.rewardVideoAd
    }
    var rewardVideoAd: ATRewardVideoAd? = null
    var callback: RewardVideoCallback? = null

    fun loadAd() {
        Logger.e("RewardAd", "other代码位：$adId")
        // Each call builds a fresh ad object, replacing any earlier one held here.
        rewardVideoAd = ATRewardVideoAd(activity, adId)
        rewardVideoAd!!.load()
        if (rewardVideoAd != null) {
            // Uses adListener as it is now. After release it is null, so a later load gets no
            // listener and the ad is never shown automatically.
            rewardVideoAd!!.setAdListener(adListener)
        }
    }

    fun reloadAd() {
        loadAd()
    }

    fun release() {
        if (callback != null) {
            callback = null
        }
        if (adListener != null) {
            adListener = null
        }
        // The ad's listener is detached before the reference is dropped, so callbacks on that ad
        // stop reaching this helper.
        if (rewardVideoAd != null) {
            rewardVideoAd!!.setAdListener(null)
            rewardVideoAd = null
        }
    }

    init {
        adListener = object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                Logger.d("RewardAd", "onLoad---")
                if (callback != null) {
                    callback?.onRewardVideoCached()
                }
                // The scenario is entered and the ad is shown with the same scenario string, right
                // after the callback hears the ad is cached.
                ATRewardVideoAd.entryAdScenario(adId, "reward_video_ad_show_1")
                val ad = getAdFrom(this@RewardVideoAdHelper)
                ad?.show(activity, "reward_video_ad_show_1")
            }

            override fun onRewardedVideoAdFailed(adError: AdError) {
                Logger.d("RewardAd", "onError---$adError")
                if (callback != null) {
                    // Load failures and play failures both report code 0, so the callback can't
                    // tell them apart.
                    callback!!.onError(0)
                }
            }

            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onShow---")
                if (callback != null) {
                    callback!!.onAdShow()
                }
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onComplete---")
                if (callback != null) {
                    callback!!.onVideoComplete()
                }
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError, adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onError---$adError")
                if (callback != null) {
                    callback!!.onError(0)
                }
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onADClose")
                if (callback != null) {
                    callback!!.onAdClose()
                }
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onClick---")
                if (callback != null) {
                    callback!!.onAdClick()
                }
            }

            override fun onReward(adInfo: ATAdInfo) {
                Logger.d("RewardAd", "onReward---")
                if (callback != null) {
                    callback!!.onRewardVerify()
                }
            }
        }
    }
}
