/*
 * Increments an app's display position by one, changing it in place.
 */
package studio.daldefen.stblauncher

import app.launcher.AppDisplayState

object PositionIncrementer : (AppDisplayState) -> Unit {
    override fun invoke(app: AppDisplayState) {
        app.position += 1
    }
}
