package studio.daldefen.stblauncher

import app.launcher.DeviceUtils

// kind selects which dp value is converted to pixels for the HomeScreen in target.
class DpSizeProvider(val kind: Int, val target: Any?) : () -> Int {
    /**
     * Kinds 0 and 1 both give 18 dp; any kind outside 0..3 throws NullPointerException.
     */
    override fun invoke(): Int {
        return when (kind) {
            0 -> DeviceUtils.dpToPx(target as HomeScreen, 18)
            1 -> DeviceUtils.dpToPx(target as HomeScreen, 18)
            2 -> DeviceUtils.dpToPx(target as HomeScreen, 2)
            3 -> DeviceUtils.dpToPx(target as HomeScreen, 4)
            else -> throw NullPointerException()
        }
    }
}
