package studio.daldefen.stblauncher

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.launcher.AppRegistry
import app.launcher.MenuHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppMenuTest {
    private fun startWithApps(): HomeScreen {
        listOf("A", "B", "C").forEach { Device.install("com.example.${it.lowercase()}", it) }
        return Device.startHome("A", "B", "C")
    }

    @Test
    fun menuOpensFromLongPressMenuKeyAndHeldOkOnly() {
        val screen = startWithApps()
        Device.longPress(screen.grid, "A")
        assertEquals("A", Device.menuTitle)
        assertEquals(listOf("Pin to dock", "Hide from desktop", "Change order", "App info"), Device.menuLabels())
        Device.menu.dismiss()

        screen.grid.requestFocus()
        screen.grid.setSelection(1)
        Device.waitUntil { screen.grid.selectedItemPosition == 1 }
        screen.grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        assertTrue(Device.menu.isShowing)
        assertEquals("B", Device.menuTitle)
        Device.menu.dismiss()

        screen.grid.setSelection(2)
        Device.waitUntil { screen.grid.selectedItemPosition == 2 }
        screen.grid.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1))
        assertEquals("C", Device.menuTitle)
        Device.menu.dismiss()

        screen.grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
        screen.grid.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 2))
        assertFalse(Device.menu.isShowing)
    }

    @Test
    fun pinThenUnpinMovesTheAppBetweenTheRowsAndHideRemovesIt() {
        val screen = startWithApps()
        Device.longPress(screen.grid, "B")
        Device.pick("Pin to dock")
        Device.waitUntil { Device.shown(Device.pinned(screen)) == listOf("B") && Device.shown(screen.grid) == listOf("A", "C") }

        Device.longPress(Device.pinned(screen), "B")
        Device.pick("Unpin from dock")
        Device.waitUntil { Device.shown(Device.pinned(screen)).isEmpty() && Device.shown(screen.grid) == listOf("A", "B", "C") }

        Device.longPress(screen.grid, "C")
        Device.pick("Hide from desktop")
        Device.waitUntil { Device.shown(screen.grid) == listOf("A", "B") }
        Device.awaitWriters()
        Device.app.onCreate()
        assertTrue(AppRegistry.metaByPackage["com.example.c"]!!.hidden)
    }

    @Test
    fun appInfoOpensTheAppsDetails() {
        val screen = startWithApps()
        Device.longPress(screen.grid, "C")
        Device.pick("App info")
        val intent = shadowOf(Device.app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        assertEquals("package:com.example.c", intent.dataString)
    }

    @Test
    fun anItemsActionRunsAfterTheDialogClosesAndAThrowingOneIsOnlyLogged() {
        val screen = Device.startHome()
        var dialogShowingWhenRun: Boolean? = null
        MenuHelper.MenuBuilder({ dialog ->
            listOf(MenuHelper.MenuItem("ok", onClick = { dialogShowingWhenRun = dialog.isShowing }))
        }, title = "Test").display(screen)
        assertEquals(View.GONE, Device.menu.findViewById<TextView>(R.id.menu_status).visibility)
        Device.pick("ok")
        assertEquals(false, dialogShowingWhenRun)

        MenuHelper.MenuBuilder({ listOf(MenuHelper.MenuItem("boom", onClick = { throw IllegalStateException("boom") })) },
            title = "Test").display(screen)
        Device.pick("boom")
        assertEquals("boom", ShadowLog.getLogsForTag("UI").last().msg)
    }
}
