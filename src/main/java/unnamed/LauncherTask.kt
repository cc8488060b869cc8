/*
 * Performs one context-menu action, chosen by task, on the builder's item. Tasks 0 to 2 update the
 * item's pinned or hidden flags through AppRegistry and then call HomeScreen.postRefresh. Task 3
 * opens a reorder dialog, and task 4 opens the system app details page for the item's package. Any
 * other task throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.launcher.AppRegistry
import app.launcher.ContextMenuBuilder
import app.launcher.DisablePinnedFlag
import app.launcher.EnableHiddenFlag
import app.launcher.EnablePinnedFlag
import app.launcher.ReorderFragment
import studio.daldefen.stblauncher.HomeScreen

// Runs the context menu action selected by task; builder is the ContextMenuBuilder it acts on.
class LauncherTask(val task: Int, val builder: Any?) : () -> Unit {
    override fun invoke() {
        when (task) {
            0 -> {
                AppRegistry.updateMeta((builder as ContextMenuBuilder).item, DisablePinnedFlag.INSTANCE)
                HomeScreen.postRefresh()
            }
            1 -> {
                AppRegistry.updateMeta((builder as ContextMenuBuilder).item, EnablePinnedFlag.INSTANCE)
                HomeScreen.postRefresh()
            }
            2 -> {
                AppRegistry.updateMeta((builder as ContextMenuBuilder).item, EnableHiddenFlag.INSTANCE)
                HomeScreen.postRefresh()
            }
            3 -> {
                val menu = builder as ContextMenuBuilder
                val fragmentTag = "dialog"
                // menu.activity must be a FragmentActivity or this cast throws; the dialog is
                // shown under the tag "dialog".
                ReorderFragment(menu.item).show((menu.activity as FragmentActivity).supportFragmentManager, fragmentTag)
            }
            4 -> {
                val menu = builder as ContextMenuBuilder
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // A package-scheme URI built from the item's package name selects whose settings
                // page opens.
                intent.data = Uri.fromParts("package", menu.item.packageName, null)
                menu.activity.startActivity(intent)
            }
            else -> throw NullPointerException()
        }
    }
}
