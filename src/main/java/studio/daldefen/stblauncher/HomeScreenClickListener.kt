/*
 * Handles clicks on the home screen by kind: 0 calls MenuHelper.showMenu, and 1 displays a menu of
 * app items titled with the all-apps string.
 */
package studio.daldefen.stblauncher

import android.view.View
import app.launcher.AppItemsBuilder
import app.launcher.MenuHelper

// kind selects the action; target is the HomeScreen it acts on.
class HomeScreenClickListener(val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other kind throws NullPointerException, and target must be a HomeScreen or the cast
        // fails.
        when (kind) {
            0 -> MenuHelper.showMenu(target as HomeScreen)
            1 -> {
                val screen = target as HomeScreen
                val title = App.app().getString(R.string.all_apps_title)
                MenuHelper.MenuBuilder(AppItemsBuilder(screen), title = title).display(screen)
            }
            else -> throw NullPointerException()
        }
    }
}
