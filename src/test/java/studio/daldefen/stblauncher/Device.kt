package studio.daldefen.stblauncher

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.app.Dialog
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import app.launcher.MenuHelper
import app.launcher.IntentKey
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The device under the launcher: apps in Robolectric's package manager, the home screen, waits. */
object Device {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Installs a launchable app with the given label, under LEANBACK_LAUNCHER only when [leanback]. */
    fun install(packageName: String, label: String, leanback: Boolean = false) {
        val component = ComponentName(packageName, "$packageName.Main")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(if (leanback) Intent.CATEGORY_LEANBACK_LAUNCHER else Intent.CATEGORY_LAUNCHER)
        })
    }

    /** Sends a package broadcast, as the system does when an app is added, removed or changed. */
    fun packageChanged(action: String, packageName: String) {
        app.sendBroadcast(Intent(action, Uri.parse("package:$packageName")))
    }

    lateinit var home: ActivityController<HomeScreen>

    /** Starts the home screen and has it pick up the installed apps through its package-added path. */
    fun startHome(vararg expected: String): HomeScreen {
        home = Robolectric.buildActivity(HomeScreen::class.java).setup()
        val screen = home.get()
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "any")
        waitUntil { (shown(screen.grid) + shown(pinned(screen))).sorted() == expected.sorted() }
        return screen
    }

    fun pinned(screen: HomeScreen): GridView = screen.findViewById(R.id.home_pinned)

    /** The app names a grid shows, in its order. */
    fun shown(grid: GridView): List<String> = (0 until grid.count).map { (grid.adapter.getItem(it) as IntentKey).name }

    /** Clicks the grid's item named [name], as a user does. */
    fun click(grid: GridView, name: String) {
        val position = shown(grid).indexOf(name)
        grid.performItemClick(grid.adapter.getView(position, null, grid), position, 0)
    }

    /** The menu dialog shown last, its title and its item labels. */
    val menu: Dialog get() = ShadowDialog.getLatestDialog()
    val menuTitle: CharSequence get() = menu.findViewById<TextView>(R.id.menu_title).text
    fun menuItems(): List<MenuHelper.MenuItem> = (menu.findViewById<ListView>(R.id.menu_items).adapter as MenuHelper.MenuAdapter).items
    fun menuLabels(): List<String?> = menuItems().map { it.label }

    /** Picks the menu item labelled [label] and lets its action run. */
    fun pick(label: String) {
        val list = menu.findViewById<ListView>(R.id.menu_items)
        val position = menuLabels().indexOf(label)
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        waitUntil { true }
    }

    /** Long-presses the grid's item named [name], which opens its menu. */
    fun longPress(grid: GridView, name: String) {
        val position = shown(grid).indexOf(name)
        grid.onItemLongClickListener!!.onItemLongClick(grid, grid.adapter.getView(position, null, grid), position, 0)
    }

    /** Runs the main looper (also 100 ms of delayed posts) and waits for background work until [done]. */
    fun waitUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(app.mainLooper).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Waits for the writer threads (MetaWriter, AppCacheWriter) the launcher started. */
    fun awaitWriters() {
        ShadowLooper.idleMainLooper()
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("Thread-") && it != Thread.currentThread() }.forEach { it.join(5000) }
    }
}
