package studio.daldefen.stblauncher

import app.launcher.AppDisplayState
import app.launcher.AppRegistry
import app.launcher.IntentKey
import app.launcher.MetaWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class AppRegistryTest {
    private fun key(name: String) = AppRegistry.apps.first { it.name == name }

    @Test
    fun loadListsLauncherAndLeanbackAppsOnceSortedByOrderThenName() {
        Device.install("com.example.beta", "beta")
        Device.install("com.example.beta", "beta", leanback = true)
        Device.install("com.example.alpha", "Alpha", leanback = true)
        Device.install("com.example.zeta", "Zeta")
        Device.install("com.example.mid", "mid")
        AppRegistry.metaByPackage["com.example.alpha"] = AppDisplayState(0, false, false, 2)
        AppRegistry.metaByPackage["com.example.beta"] = AppDisplayState(0, false, false, 1)
        AppRegistry.metaByPackage["com.example.zeta"] = AppDisplayState(0, false, false, 1)

        AppRegistry.loadApps(Device.app.packageManager, false)

        assertEquals(listOf("mid", "beta", "Zeta", "Alpha"), AppRegistry.apps.map { it.name })
        assertEquals("com.example.alpha", key("Alpha").packageName)
        assertEquals("", key("Alpha").intentId)
    }

    @Test
    fun metadataReadsBackAfterRestart() {
        AppRegistry.metaByPackage["com.example.a"] = AppDisplayState(3, true, false, 200)
        AppRegistry.metaByPackage["com.example.b"] = AppDisplayState(0, false, true, 300)
        AppRegistry.metaByPackage["com.example.c"] = AppDisplayState(70000, false, false, 5)
        MetaWriter.INSTANCE.run()
        AppRegistry.metaByPackage.clear()

        Device.app.onCreate()

        val read = AppRegistry.metaByPackage.mapValues { (_, m) -> listOf(m.position, m.hidden, m.pinned, m.order) }
        assertEquals(mapOf("com.example.a" to listOf(3, true, false, 200), "com.example.b" to listOf(0, false, true, 300),
            "com.example.c" to listOf(70000, false, false, 5)), read)
    }

    @Test
    fun corruptMetaLeavesAnEmptyStore() {
        File(Device.app.filesDir, "meta").writeBytes(byteArrayOf(1, 2, 3))
        AppRegistry.metaByPackage["com.example.a"] = AppDisplayState()

        Device.app.onCreate()

        assertTrue(AppRegistry.metaByPackage.isEmpty())
    }

    @Test
    fun appsCacheHoldsTheListAfterSetApps() {
        Device.awaitWriters() // the start's own write of the empty list lands first
        AppRegistry.setApps(listOf(IntentKey("com.example.b", "B", 1700000000, 1700000500, ""),
            IntentKey("com.example.a", "A", 1, 2, "com.example.a.OPEN")))
        Device.awaitWriters()

        val unpacker = MessagePack.newDefaultUnpacker(GZIPInputStream(File(Device.app.cacheDir, "apps").inputStream()))
        assertEquals(4, unpacker.unpackInt())
        val read = List(unpacker.unpackArrayHeader()) {
            listOf(unpacker.unpackString(), unpacker.unpackString(), unpacker.unpackInt(), unpacker.unpackInt(), unpacker.unpackString())
        }
        assertEquals(listOf(listOf("com.example.a", "A", 1, 2, "com.example.a.OPEN"),
            listOf("com.example.b", "B", 1700000000, 1700000500, "")), read)
    }
}
