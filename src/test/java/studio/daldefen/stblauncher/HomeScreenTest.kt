package studio.daldefen.stblauncher

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.launcher.AppRegistry
import app.launcher.ConfigPrefs
import app.launcher.DeviceUtils
import app.launcher.IntentKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeScreenTest {
    private val started get() = shadowOf(Device.app).nextStartedActivity

    @Test
    fun gridShowsVisibleAppsAndPinnedRowThePinnedOnes() {
        listOf("Cinema", "alarm", "Books", "Docs").forEach { Device.install("com.example.${it.lowercase()}", it) }
        AppRegistry.getMeta(IntentKey("com.example.docs", "Docs", 0, 0, "")).hidden = true
        AppRegistry.getMeta(IntentKey("com.example.books", "Books", 0, 0, "")).pinned = true

        val screen = Device.startHome("alarm", "Books", "Cinema")

        assertEquals(listOf("alarm", "Cinema"), Device.shown(screen.grid))
        assertEquals(listOf("Books"), Device.shown(Device.pinned(screen)))
        val item = screen.grid.adapter.getView(1, null, screen.grid)
        assertEquals("Cinema", item.findViewById<TextView>(R.id.item_title).text)
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun clickLaunchesOwnActionElseLaunchIntentElseLeanbackAndCountsIt() {
        Device.install("com.example.own", "Own")
        shadowOf(Device.app.packageManager).addIntentFilterForActivity(ComponentName("com.example.own", "com.example.own.Main"),
            IntentFilter("com.example.own.OPEN").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        Device.install("com.example.phone", "Phone")
        Device.install("com.example.tv", "TV", leanback = true)
        val screen = Device.startHome("Own", "Phone", "TV")
        AppRegistry.setApps(AppRegistry.apps.map { if (it.name == "Own") IntentKey(it.packageName, it.name, 0, 0, "com.example.own.OPEN") else it })
        HomeScreen.postRefresh()
        Device.waitUntil { (screen.grid.adapter.getItem(0) as IntentKey).intentId.isNotEmpty() }

        Device.click(screen.grid, "Own")
        assertEquals("com.example.own.OPEN", started.action)
        Device.click(screen.grid, "Phone")
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER))
        Device.click(screen.grid, "TV")
        assertTrue(started.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
        assertEquals(1, AppRegistry.getMeta(AppRegistry.apps[0]).position)

        shadowOf(Device.app.packageManager).removePackage("com.example.phone")
        Device.click(screen.grid, "Phone")
        assertNull(started)
        assertFalse(ShadowLog.getLogsForTag("Home").isEmpty())
    }

    @Test
    fun clockAndDateFollowTheirSettingsAndTheClockOpensAlarms() {
        ConfigPrefs.INSTANCE.putString("w_time", "off")
        val screen = Device.startHome()
        assertEquals(View.GONE, screen.timeView.visibility)
        assertEquals(View.VISIBLE, screen.dateView.visibility)
        screen.dateView.text = ""
        Device.app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        Device.waitUntil { screen.dateView.text.isNotEmpty() }
        assertEquals(DeviceUtils.longDateFormat.get()!!.format(System.currentTimeMillis()), screen.dateView.text)

        screen.timeView.performClick()
        Device.waitUntil { true }
        val alarms = started
        assertEquals("android.intent.action.SHOW_ALARMS", alarms.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, alarms.flags)
        shadowOf(Device.app).checkActivities(true)
        screen.timeView.performClick()
        Device.waitUntil { true }
        assertFalse(ShadowLog.getLogsForTag("UI").isEmpty())
    }

    @Test
    fun networkIconFollowsTheDefaultNetworkThroughOneCallback() {
        val screen = Device.startHome()
        val icon = screen.findViewById<View>(R.id.network_status)
        val cm = Device.app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        Device.home.pause().stop().restart().resume()
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
        for ((transport, name) in listOf(NetworkCapabilities.TRANSPORT_ETHERNET to "LAN", NetworkCapabilities.TRANSPORT_WIFI to "WIFI",
                NetworkCapabilities.TRANSPORT_CELLULAR to "NETWORK_STRENGTH_3", NetworkCapabilities.TRANSPORT_VPN to "KEY")) {
            shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
            assertEquals(name, icon.contentDescription)
        }
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        assertEquals("NETWORK_STRENGTH_OFF", icon.contentDescription)
    }

    @Test
    fun packageChangesExternalAppsAndALateResumeReloadTheApps() {
        Device.install("com.example.a", "A")
        Device.install("com.example.b", "B")
        val screen = Device.startHome("A", "B")
        shadowOf(Device.app.packageManager).deletePackage("com.example.b")
        Device.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.b")
        Device.waitUntil { Device.shown(screen.grid) == listOf("A") }

        Device.install("com.example.c", "C")
        Device.app.sendBroadcast(Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE))
        Device.waitUntil { Device.shown(screen.grid) == listOf("A", "C") }

        Device.install("com.example.d", "D")
        Device.home.pause().resume()
        Device.waitUntil { true }
        assertEquals(listOf("A", "C"), Device.shown(screen.grid))
        AppRegistry.loadStartTime -= 61_000
        Device.home.pause().resume()
        Device.waitUntil { Device.shown(screen.grid) == listOf("A", "C", "D") }
    }

    @Test
    fun gridLayoutCentresAShortListAlsoAfterAConfigChangeAndFillsTheWidthOtherwise() {
        Device.install("com.example.a", "A")
        Device.install("com.example.b", "B")
        val screen = Device.startHome("A", "B")
        val params = screen.grid.layoutParams as FrameLayout.LayoutParams
        // 960 - 48 dp in landscape, columns of 128 dp plus 18 dp spacing: 6 fit; two apps in one row
        assertEquals(2, screen.grid.numColumns)
        assertEquals(listOf(Gravity.CENTER, 2 * 146, 96 + 12), listOf(params.gravity, params.width, params.height))
        Device.home.configurationChange()
        assertEquals(listOf(2, 2 * 146), listOf(screen.grid.numColumns, params.width))

        HomeScreen.updateGridLayout(screen, screen.resources.configuration, 20)
        Device.waitUntil { true }
        assertEquals(6, screen.grid.numColumns)
        assertEquals(listOf(Gravity.START or Gravity.TOP, 6 * 146), listOf(params.gravity, params.width))

        ConfigPrefs.INSTANCE.putString("center", "off")
        HomeScreen.updateGridLayout(screen, screen.resources.configuration, 2)
        Device.waitUntil { true }
        assertEquals(6, screen.grid.numColumns)
        assertEquals(listOf(Gravity.START or Gravity.TOP, FrameLayout.LayoutParams.MATCH_PARENT), listOf(params.gravity, params.width))
    }
}
