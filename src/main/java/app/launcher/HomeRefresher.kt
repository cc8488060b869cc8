package app.launcher

import androidx.loader.app.LoaderManager
import studio.daldefen.stblauncher.App
import studio.daldefen.stblauncher.HomeScreen

/**
 * Has the home screen in front load its app list again, so that it shows the registry's current
 * apps and metadata.
 */
class HomeRefresher : Runnable {
    override fun run() {
        val screen = App.currentActivity?.get() as? HomeScreen ?: return
        LoaderManager.getInstance(screen).getLoader<Any>(0)?.forceLoad()
    }
}
