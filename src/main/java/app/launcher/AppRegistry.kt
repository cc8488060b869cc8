package app.launcher

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import org.msgpack.core.MessagePack
import studio.daldefen.stblauncher.App
import studio.daldefen.stblauncher.HomeScreen
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

/**
 * The launchable apps, sorted for the home screen, and each app's display state keyed by package
 * name, kept in the "meta" file that MetaWriter writes.
 */
object AppRegistry {
    @JvmField
    var apps: List<IntentKey> = emptyList()

    @JvmField
    val metaByPackage: MutableMap<String, AppDisplayState> = ConcurrentHashMap()

    var loadStartTime = 0L

    fun getMeta(key: IntentKey): AppDisplayState = metaByPackage.getOrPut(key.packageName) { AppDisplayState() }

    fun updateMeta(key: IntentKey, update: (AppDisplayState) -> Unit) {
        update(getMeta(key))
        Thread(MetaWriter.INSTANCE).start()
    }

    fun updateMeta(packageName: String, update: (AppDisplayState?) -> Unit) {
        update(metaByPackage[packageName])
    }

    fun setApps(list: List<IntentKey>) {
        apps = list.sortedWith(compareBy<IntentKey> { getMeta(it).order }.then(CaseInsensitiveComparator()))
        Thread(AppCacheWriter(ArrayList(apps))).start()
    }

    fun loadApps(pm: PackageManager, first: Boolean) {
        loadStartTime = System.currentTimeMillis()
        if (first) {
            readMeta()
        }
        val keys = LinkedHashMap<String, IntentKey>()
        for (category in listOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER)) {
            for (info in pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(category), 0)) {
                val packageName = info.activityInfo.packageName
                if (packageName !in keys) {
                    val packageInfo = pm.getPackageInfo(packageName, 0)
                    keys[packageName] = IntentKey(packageName, info.loadLabel(pm).toString(),
                        (packageInfo.firstInstallTime / 1000).toInt(), (packageInfo.lastUpdateTime / 1000).toInt(), "")
                }
            }
        }
        setApps(keys.values.toList())
        HomeScreen.postRefresh()
    }

    private fun readMeta() {
        metaByPackage.clear()
        val file = File(App.app().filesDir, "meta")
        if (!file.exists()) {
            return
        }
        try {
            val read = HashMap<String, AppDisplayState>()
            MessagePack.newDefaultUnpacker(GZIPInputStream(file.inputStream())).use { unpacker ->
                // format version
                unpacker.unpackInt()
                repeat(unpacker.unpackMapHeader()) {
                    read[unpacker.unpackString()] = AppDisplayState(unpacker.unpackInt(), unpacker.unpackBoolean(),
                        unpacker.unpackBoolean(), unpacker.unpackInt())
                }
            }
            metaByPackage.putAll(read)
        } catch (e: Exception) {
            Log.e("Storage", e.message, e)
        }
    }
}
