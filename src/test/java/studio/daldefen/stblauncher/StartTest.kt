package studio.daldefen.stblauncher

import android.graphics.Color
import android.view.View
import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the real App and HomeScreen with three apps installed; prints what the home screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun homeScreenShowsInstalledApps() {
        Device.install("com.example.player", "Player")
        Device.install("com.example.browser", "Browser")
        // Mixes a leanback app with two plain ones; the grid must still list all three.
        Device.install("com.example.tvguide", "TV Guide", leanback = true)
        val screen = Device.startHome("Browser", "Player", "TV Guide")

        val grid = Device.shown(screen.grid)
        val pinned = Device.shown(screen.findViewById<GridView>(R.id.home_pinned))
        // Printed for inspection only; clock and date visibility never fail the test.
        println("grid: $grid")
        println("pinned: $pinned")
        println("clock visible: ${screen.timeView.visibility == View.VISIBLE}")
        println("date visible: ${screen.dateView.visibility == View.VISIBLE}, date: ${screen.findViewById<TextView>(R.id.home_date).text}")
        // Sorted, so only which labels appear is checked, not their order on screen.
        assertEquals(listOf("Browser", "Player", "TV Guide"), grid.sorted())
        // the outline comes through the two styled attributes that IconResources names by id
        assertEquals(listOf(2, 2), listOf((screen.timeView as OutlineTimeTextView).outlineWidth, (screen.dateView as OutlineTextView).outlineWidth))
        assertEquals(Color.BLACK, (screen.dateView as OutlineTextView).outlineColor.defaultColor)
    }
}
