/*
 * Logs the names of the ad adapters once ad initialization completes.
 */
package com.cyvelio.englishbible.imageEditor

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class InitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("MobileAds", "initialized: ${status.adapterStatusMap.keys}")
    }
}
