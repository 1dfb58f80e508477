// Stand-in for the Google Mobile Ads SDK: only the members the app calls. It serves no ads;
// every load reports a failure to the listener.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * initialize calls the listener at once, on the caller's thread, with an empty adapter map, unlike
 * the SDK, which reports completion later. setRequestConfiguration discards its argument.
 */
object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        listener.onInitializationComplete(InitializationStatus(emptyMap()))

    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration {
    class Builder {
        fun setTestDeviceIds(ids: List<String>) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)

open class AdListener {
    open fun onAdFailedToLoad(p0: LoadAdError) {}
}

class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var lastRequest: AdRequest? = null

    fun loadAd(request: AdRequest) {
        lastRequest = request
        post { adListener?.onAdFailedToLoad(LoadAdError(3, "No fill: ads are not served here")) }
    }
}
