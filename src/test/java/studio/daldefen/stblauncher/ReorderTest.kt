package studio.daldefen.stblauncher

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.launcher.AppRegistry
import app.launcher.IntentKey
import app.launcher.ReorderFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReorderTest {
    @Test
    fun eachMoveReordersTheHomeGridHiddenAppsStayOutAndTheDialogSurvivesARecreate() {
        listOf("A", "B", "C", "D", "E").forEach { Device.install("com.example.${it.lowercase()}", it) }
        AppRegistry.getMeta(IntentKey("com.example.c", "C", 0, 0, "")).hidden = true
        val screen = Device.startHome("A", "B", "D", "E")
        Device.longPress(screen.grid, "D")
        Device.pick("Change order")
        var dialog = (screen.supportFragmentManager.findFragmentByTag("dialog") as ReorderFragment).requireView()
        fun names(id: Int) = (dialog.findViewById<RecyclerView>(id).adapter as ReorderFragment.ItemAdapter).items.map { it.name }
        assertEquals(listOf(listOf("A", "B"), listOf("E")), listOf(names(R.id.items_before), names(R.id.items_after)))

        for ((button, expected) in listOf(R.id.btn_move_upper to "ADBE", R.id.btn_move_lower to "ABDE", R.id.btn_move_top to "DABE",
                R.id.btn_move_top to "DABE", R.id.btn_move_upper to "DABE", R.id.btn_move_bottom to "ABED",
                R.id.btn_move_bottom to "ABED", R.id.btn_move_lower to "ABED")) {
            dialog.findViewById<View>(button).performClick()
            Device.waitUntil { Device.shown(screen.grid).joinToString("") == expected }
        }
        assertEquals(listOf(listOf("A", "B", "E"), emptyList()), listOf(names(R.id.items_before), names(R.id.items_after)))
        assertEquals(listOf(1, 2, 3, 4, 0), listOf("a", "b", "e", "d", "c").map { AppRegistry.metaByPackage["com.example.$it"]!!.order })

        Device.home.recreate()
        dialog = (Device.home.get().supportFragmentManager.findFragmentByTag("dialog") as ReorderFragment).requireView()
        assertEquals(listOf(listOf("A", "B", "E"), emptyList()), listOf(names(R.id.items_before), names(R.id.items_after)))

        Device.awaitWriters()
        Device.app.onCreate()
        AppRegistry.setApps(AppRegistry.apps)
        assertEquals("CABED", AppRegistry.apps.joinToString("") { it.name })
    }
}
