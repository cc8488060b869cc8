package studio.daldefen.stblauncher

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import app.launcher.AppRegistry
import app.launcher.ConfigPrefs
import app.launcher.IntentKey
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsMenuTest {
    private val started get() = shadowOf(Device.app).nextStartedActivity

    private fun openSettings(screen: HomeScreen) {
        screen.findViewById<View>(R.id.home_settings).performClick()
        assertEquals("Settings", Device.menuTitle)
    }

    private fun switchOf(label: String) = Device.menuItems().first { it.label == label }.materialIcon

    @Test
    fun systemSettingsAndWallpaperStartTheirScreens() {
        val screen = Device.startHome()
        openSettings(screen)
        assertEquals(listOf("System settings", "Change wallpaper", "Show date", "Show time", "Center"), Device.menuLabels())
        Device.pick("System settings")
        assertEquals("android.settings.SETTINGS", started.action)
        openSettings(screen)
        Device.pick("Change wallpaper")
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.action)
    }

    @Test
    fun televisionModeHasNoWallpaperItem() {
        val screen = Device.startHome()
        shadowOf(Device.app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        openSettings(screen)
        assertEquals(listOf("System settings", "Show date", "Show time", "Center"), Device.menuLabels())
    }

    @Test
    fun unhideListsTheHiddenAppsPickingOneShowsItAgainAndBackReturnsToOneSettingsMenu() {
        listOf("A", "B").forEach { Device.install("com.example.${it.lowercase()}", it) }
        AppRegistry.getMeta(IntentKey("com.example.b", "B", 0, 0, "")).hidden = true
        val screen = Device.startHome("A")
        openSettings(screen)
        Device.pick("Unhide app")
        assertEquals("Unhide app", Device.menuTitle)
        assertEquals(listOf("B"), Device.menuLabels())
        Device.menu.onBackPressed()
        Device.waitUntil { true }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        assertEquals("Settings", Device.menuTitle)
        Device.pick("Unhide app")
        Device.pick("B")
        Device.waitUntil { Device.shown(screen.grid) == listOf("A", "B") }
        assertEquals("Settings", Device.menuTitle)
        assertTrue(Device.menu.isShowing)
    }

    @Test
    fun dateTimeAndCenterSwitchesToggleAndApplyAtOnce() {
        Device.install("com.example.a", "A")
        val screen = Device.startHome("A")
        for ((label, key) in listOf("Show date" to "w_date", "Show time" to "w_time", "Center" to "center")) {
            openSettings(screen)
            assertEquals(IconValue.TOGGLE_SWITCH, switchOf(label))
            Device.pick(label)
            assertEquals("Settings", Device.menuTitle)
            assertEquals(IconValue.TOGGLE_SWITCH_OFF, switchOf(label))
            assertEquals("off", ConfigPrefs.INSTANCE.getString(key))
            Device.menu.dismiss()
        }
        assertEquals(View.GONE, screen.dateView.visibility)
        assertEquals(View.GONE, screen.timeView.visibility)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, screen.grid.layoutParams.width)

        openSettings(screen)
        Device.pick("Show time")
        assertEquals(View.VISIBLE, screen.timeView.visibility)
        assertEquals(IconValue.TOGGLE_SWITCH, switchOf("Show time"))
        // a default passed in, not flagged, is used for a missing value
        assertEquals(IconValue.TOGGLE_SWITCH_OFF, ConfigPrefs.switchStateFor(ConfigPrefs.INSTANCE, null, "off", 0))
        assertEquals(View.VISIBLE, ConfigPrefs.visibilityFor(ConfigPrefs.INSTANCE, null, "on", 0))
    }

    @Test
    fun allAppsListsEveryAppByNameAndLaunchesThePickedOne() {
        listOf("beta", "Alpha", "gamma").forEach { Device.install("com.example.${it.lowercase()}", it) }
        Device.install("com.example.tv", "Tv", leanback = true)
        AppRegistry.getMeta(IntentKey("com.example.gamma", "gamma", 0, 0, "")).hidden = true
        val screen = Device.startHome("Alpha", "beta", "Tv")
        screen.findViewById<View>(R.id.home_all).performClick()
        assertEquals("All apps", Device.menuTitle)
        assertEquals(listOf("Alpha", "beta", "gamma", "Tv"), Device.menuLabels())
        Device.pick("gamma")
        val intent = started
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals("com.example.gamma", intent.component!!.packageName)
        screen.findViewById<View>(R.id.home_all).performClick()
        Device.pick("Tv")
        assertTrue(started.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
    }
}
