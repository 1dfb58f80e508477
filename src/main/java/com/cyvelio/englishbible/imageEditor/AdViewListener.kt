/*
 * Writes the reason to the log when an ad fails to load.
 */
package com.cyvelio.englishbible.imageEditor

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdViewListener : AdListener() {
    override fun onAdFailedToLoad(p0: LoadAdError) {
        Log.d("MobileAds", "ad failed to load: ${p0.message}")
    }
}
