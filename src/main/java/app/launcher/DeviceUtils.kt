/*
 * Groups small device helpers used across the launcher: dp-to-pixel conversion, a short label for
 * the active network, per-thread date formatters, a telephony flag read once on first access, and
 * a Handler on the main looper created on first use. None of these members depends on the others,
 * so they can be called in any order.
 */
package app.launcher

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import java.text.SimpleDateFormat
import java.util.Locale
import studio.daldefen.stblauncher.App

object DeviceUtils {
    /**
     * Scales by the display density and truncates the result, so 10 dp at density 1.5 gives 15 px
     * and 3 dp at 1.5 gives 4 px, not 5.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val r = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics).toInt()
    }

    /**
     * Returns null when no network is active, when its capabilities are unavailable, or when its
     * transport is none of the four tested; a network reporting several transports gets the first
     * match in the order wifi, cell, lan, vpn.
     */
    fun networkType(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val netInfo = cm.activeNetwork ?: return null
            val actNw = cm.getNetworkCapabilities(netInfo) ?: return null
            when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "lan"
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                else -> null
            }
        } else {
            // Below API 23 the transport is not examined, so any connected network is reported as
            // "lan".
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            return if (info?.isConnected == true) "lan" else null
        }
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance; the locale is
     * read when a thread first asks for the formatter.
     */
    val longDateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())
    }
    val mediumDateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
    }

    val hasTelephony by lazy {
        App.app().packageManager.hasSystemFeature("android.hardware.telephony")
    }

    @JvmField
    var mainHandler: Handler? = null
    /**
     * Creates the Handler on first read and keeps it in mainHandler, so later reads reuse it and
     * work posted to it runs on the main thread.
     */
    val MainHandler: Handler
        get() {
            if (mainHandler == null)
                mainHandler = Handler(Looper.getMainLooper())
            return mainHandler ?: Handler(Looper.getMainLooper())
        }
}
