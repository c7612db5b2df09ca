/*
 * Holds one interstitial ad for the whole process; it stays null until something stores one.
 */
package ads

import com.anythink.interstitial.api.ATInterstitial

/** The interstitial ad that the application loads at start. */
object AdHolder {
    @JvmField
    var interstitial: ATInterstitial? = null
}
