/*
 * Home-screen activity for a launcher. A loader reads the non-hidden apps from AppRegistry in the
 * background, and onLoadFinished splits them into the main grid and the pinned strip. Clicking an
 * item launches it, and a long click, the menu key or a held confirm key opens its context menu.
 * Clock, date and network views are refreshed by a broadcast receiver and a network callback,
 * which onStart registers and onStop releases. Column counts and grid size come from the screen's
 * dp size, through onConfigurationChanged and the companion's updateGridLayout.
 */
package studio.daldefen.stblauncher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import app.launcher.AppRegistry
import app.launcher.ConfigPrefs
import app.launcher.ConfirmKeys
import app.launcher.ContextMenuBuilder
import app.launcher.DeviceUtils
import app.launcher.HomeRefresher
import app.launcher.IntentKey
import app.launcher.MenuHelper
import androidx.appcompat.app.AppCompatActivity
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import kotlin.math.max
import kotlin.math.min

class HomeScreen : AppCompatActivity(), LoaderManager.LoaderCallbacks<List<IntentKey>>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnKeyListener {
    /**
     * Returns every app in AppRegistry.apps whose meta is not hidden, read when the load runs;
     * pinned apps are included and are split out later.
     */
    class AppListLoader(ctx: Context) : AsyncTaskLoader<List<IntentKey>>(ctx) {
        override fun loadInBackground(): List<IntentKey> = AppRegistry.apps.filter { !AppRegistry.getMeta(it).hidden }
    }

    private lateinit var gridAdapter: AppAdapter
    private lateinit var pinnedAdapter: AppAdapter

    lateinit var timeView: TextView
    lateinit var dateView: TextView
    private lateinit var networkStatus: MaterialIconView
    lateinit var grid: GridView
    private lateinit var pinned: GridView

    /**
     * Lazy so each size is computed on first access, which happens in onConfigurationChanged after
     * setContentView.
     */
    private val horizontalSpacingLarge by lazy(DpSizeProvider(0, this))
    private val horizontalSpacingSmall by lazy(DpSizeProvider(1, this))
    private val paddingSmall by lazy(DpSizeProvider(2, this))
    private val paddingLarge by lazy(DpSizeProvider(3, this))

    /**
     * One receiver serves the clock, package and external-storage broadcasts; onStart creates it
     * and onStop clears it.
     */
    private var timeReceiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.home)

        networkStatus = findViewById(R.id.network_status)
        timeView = findViewById(R.id.home_time)
        dateView = findViewById(R.id.home_date)
        grid = findViewById(R.id.home_grid)
        pinned = findViewById(R.id.home_pinned)

        findViewById<View>(R.id.home_settings).setOnClickListener(HomeScreenClickListener(0, this))
        findViewById<View>(R.id.home_all).setOnClickListener(HomeScreenClickListener(1, this))

        // Visibility of the clock and date comes from the w_time and w_date preferences.
        timeView.visibility = ConfigPrefs.visibilityFor(ConfigPrefs.INSTANCE, ConfigPrefs.INSTANCE.getString("w_time"), null, 2)
        timeView.setOnClickListener(AlarmClickListener(this))

        dateView.visibility = ConfigPrefs.visibilityFor(ConfigPrefs.INSTANCE, ConfigPrefs.INSTANCE.getString("w_date"), null, 2)

        gridAdapter = AppAdapter(R.layout.home_item)
        grid.adapter = gridAdapter
        grid.onItemClickListener = this
        grid.onItemLongClickListener = this
        grid.setOnKeyListener(this)

        pinnedAdapter = AppAdapter(R.layout.home_pin_item)
        pinned.adapter = pinnedAdapter
        pinned.onItemClickListener = this
        pinned.onItemLongClickListener = this
        pinned.setOnKeyListener(this)

        // Run by hand so the first layout gets the same column setup as later changes. It must
        // come after the grids and adapters are set, because it reads gridAdapter.count.
        onConfigurationChanged(resources.configuration)

        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isLarge = isLargeScreen(newConfig)

        // Portrait uses the shorter side and landscape the longer, minus 48 dp. For example,
        // 360x640 dp gives 312 in portrait, and the landscape 640x360 gives 592.
        val maxDim = if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            newConfig.let { min(it.screenHeightDp, it.screenWidthDp) }
        } else {
            newConfig.let { max(it.screenHeightDp, it.screenWidthDp) }
        } - 48

        val availableSpaceInPx = DeviceUtils.dpToPx(this, maxDim)
        val gridItemWidth = when {
            isLarge -> 128
            else -> 72
        }
        val gridItemWithPaddingInPx = DeviceUtils.dpToPx(this, gridItemWidth)
        val horizontalSpacing = when {
            isLarge -> horizontalSpacingLarge
            else -> horizontalSpacingSmall
        }
        grid.horizontalSpacing = horizontalSpacing
        grid.columnWidth = gridItemWithPaddingInPx
        // Columns that fit: if dpToPx gave 312, the item were 72 and spacing 8, then 312 / 80 = 3.
        grid.numColumns = availableSpaceInPx / (gridItemWithPaddingInPx + horizontalSpacing)
        // This passes the grid's current count, 0 before the first load, so a later configuration
        // change keeps the loaded apps' columns.
        updateGridLayout(this, newConfig, gridAdapter.count)

        // The pinned strip reserves 96 dp and gives each item 56 dp. With dpToPx values of 312, 96
        // and 56, that is 216 / 56 = 3 columns.
        pinned.numColumns = (availableSpaceInPx - DeviceUtils.dpToPx(this, 96)) / DeviceUtils.dpToPx(this, 56)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<IntentKey>> =
        AppListLoader(this).apply { forceLoad() }

    override fun onLoadFinished(loader: Loader<List<IntentKey>>, data: List<IntentKey>?) {
        // Null data leaves both adapters as they were.
        data?.also { apps ->
            gridAdapter.clear()
            gridAdapter.addAll(apps.filter { !AppRegistry.getMeta(it).pinned })
            // Called after the grid adapter is refilled, so the column cap and centering use the
            // new app count.
            updateGridLayout(this, count = gridAdapter.count)
            pinnedAdapter.clear()
            pinnedAdapter.addAll(apps.filter { AppRegistry.getMeta(it).pinned })
        }
    }

    override fun onLoaderReset(loader: Loader<List<IntentKey>>) {}

    /**
     * Empty on purpose, so Back never leaves the home screen.
     */
    override fun onBackPressed() {}

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        (parent.adapter.getItem(position) as? IntentKey)?.also { app ->
            view.context.also { ctx: Context ->
                ctx.packageManager.also { pm: PackageManager ->
                    run {
                        // A package that can no longer be found is logged, and the click then does
                        // nothing.
                        try {
                            pm.getPackageInfo(app.packageName, 0)
                        } catch (e: Exception) {
                            Log.e("Home", e.message, e)
                            null
                        }
                    }?.also { packageInfo: PackageInfo ->
                        (if (app.intentId.isNotEmpty()) {
                            // An app's own intent action is used only if some activity resolves
                            // it. Otherwise the package's launch intent is used, then its leanback
                            // launch intent.
                            Intent(app.intentId).takeIf { it.resolveActivity(pm) != null }
                        } else {
                            null
                        } ?: (pm.getLaunchIntentForPackage(packageInfo.packageName) ?: pm.getLeanbackLaunchIntentForPackage(packageInfo.packageName)))?.also { intent: Intent ->
                            AppRegistry.updateMeta(app, PositionIncrementer)
                            ctx.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        return showAppMenu(parent.adapter.getItem(position))
    }

    override fun onKey(view: View?, keyCode: Int, ev: KeyEvent): Boolean {
        // Only key events from the two grids are handled; any other view gets false so the event
        // passes on.
        val gridView = if (view == grid) {
            grid
        } else if (view == pinned) {
            pinned
        } else {
            null
        }
        return if (gridView != null && ev.action == KeyEvent.ACTION_DOWN) {
            // A held confirm key opens the menu at its first auto-repeat (repeatCount 1) only, so
            // it opens once per hold. The menu key acts on its first press.
            if (ev.repeatCount > 0 && ev.repeatCount == 1 && ConfirmKeys.confirmKeyCodes.contains(keyCode)) {
                showAppMenu(gridView.selectedItem)
            } else if (ev.repeatCount == 0 && keyCode == KeyEvent.KEYCODE_MENU) {
                showAppMenu(gridView.selectedItem)
            } else {
                false
            }
        } else {
            false
        }
    }

    private fun showAppMenu(item: Any?): Boolean {
        // Returns true only when the item is an IntentKey and its menu was shown, so other items
        // leave the click or key unconsumed.
        return (item as? IntentKey)?.also { app ->
            MenuHelper.let { menuHelper ->
                MenuHelper.MenuBuilder(ContextMenuBuilder(menuHelper, app, this), title = app.name).display(this)
            }
        } != null
    }

    override fun onResume() {
        super.onResume()
        updateDate()
        updateNetworkIcon()
        // reload the app list when the last load is older than a minute
        if ((AppRegistry.loadStartTime + 60_000L) < System.currentTimeMillis()) {
            AppRegistry.loadApps(packageManager, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Clock broadcasts refresh the date, and package or storage changes reload the registry.
        timeReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                        updateDate()
                    }
                    Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_CHANGED,
                    Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE -> {
                        AppRegistry.loadApps(packageManager, false)
                    }
                }
            }
        }
        registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_TIME_TICK).apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        })
        // Package broadcasts carry a package: data URI, so this filter needs that scheme to match
        // them.
        registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_CHANGED)
            addDataScheme("package")
        })
        // Apps on external storage coming or going reload the list as package changes do.
        registerReceiver(timeReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
            addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
        })
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // registerDefaultNetworkCallback needs API 24. Below that the icon only updates in
        // onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Network callbacks are not delivered on the UI thread, so the icon update is
                    // posted to it.
                    runOnUiThread { updateNetworkIcon() }
                }

                override fun onLost(network: Network) {
                    runOnUiThread { updateNetworkIcon() }
                }
            }.also { connectivityManager.registerDefaultNetworkCallback(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        // One unregisterReceiver drops all three registrations. Nulling the field keeps a second
        // onStop from unregistering again.
        timeReceiver?.also {
            unregisterReceiver(it)
            timeReceiver = null
        }
        networkCallback?.also {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    /**
     * Title, image and logo views are optional because the two item layouts differ. item_icon is
     * not optional, so both layouts must contain it.
     */
    class Holder(v: View) {
        val imageView: ImageView? = v.findViewById(R.id.item_image)
        val logoView: ImageView? = v.findViewById(R.id.item_logo)
        val iconView: MaterialIconView = v.findViewById(R.id.item_icon)
        val titleView: TextView? = v.findViewById(R.id.item_title)
    }

    /**
     * Resource id 0 is never inflated by ArrayAdapter, because getView inflates layoutId itself.
     */
    private inner class AppAdapter(private val layoutId: Int) : ArrayAdapter<IntentKey>(this@HomeScreen, 0) {
        private val inflater = LayoutInflater.from(this@HomeScreen)
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            // A recycled view reuses the Holder kept in its tag, and only a new view is inflated
            // and tagged.
            val pair = view?.let { v ->
                v to (v.tag as Holder)
            } ?: let {
                val v = inflater.inflate(layoutId, parent, false)
                val h = Holder(v)
                v.tag = h
                v to h
            }
            val currentView = pair.first
            val holder = pair.second
            getItem(position)?.also { app ->
                try {
                    val configuration = resources.configuration
                    val isLarge = isLargeScreen(configuration)
                    holder.titleView?.also { titleView ->
                        val padding = if (isLarge) paddingLarge else paddingSmall
                        titleView.setPadding(padding, padding, padding, padding)
                        titleView.textScaleX = if (isLarge) .9f else .8f
                        titleView.text = app.name
                    }
                    holder.iconView.visibility = View.GONE
                    val (defaultIMG, logoIMG) = AppRegistry.getMeta(app).loadDrawables(this@HomeScreen, app)
                    // Large screens prefer the logo drawable and fall back to the default one.
                    // Small screens always show the default.
                    holder.imageView?.setImageDrawable(if (isLarge) {
                        (logoIMG ?: defaultIMG)
                    } else {
                        defaultIMG
                    })
                    holder.logoView?.setImageDrawable(defaultIMG)
                } catch (e: Exception) {
                    // A failure while binding is logged, and the view is returned with whatever
                    // content it already had.
                    Log.e("Err", e.message, e)
                }
            }
            return currentView
        }
    }

    private fun updateNetworkIcon() {
        try {
            // Any type string not listed, including null, shows the no-network icon.
            when (DeviceUtils.networkType(this)) {
                "lan" -> networkStatus.setIcon(MaterialDrawableBuilder.IconValue.LAN)
                "cell" -> networkStatus.setIcon(MaterialDrawableBuilder.IconValue.NETWORK_STRENGTH_3)
                "wifi" -> networkStatus.setIcon(MaterialDrawableBuilder.IconValue.WIFI)
                "vpn" -> networkStatus.setIcon(MaterialDrawableBuilder.IconValue.KEY)
                else -> networkStatus.setIcon(MaterialDrawableBuilder.IconValue.NETWORK_STRENGTH_OFF)
            }
        } catch (e: Exception) {
            Log.e("Home", e.message, e)
        }
    }

    private fun updateDate() {
        dateView.text = DeviceUtils.longDateFormat.get()!!.format(System.currentTimeMillis())
    }

    /**
     * Landscape always counts as large. Portrait counts as large only on devices without
     * telephony.
     */
    private fun isLargeScreen(configuration: Configuration): Boolean {
        return when {
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> true
            else -> !DeviceUtils.hasTelephony
        }
    }

    companion object {
        /**
         * Recomputes the main grid's columns and size. It is called with count 0 from
         * onConfigurationChanged before the first load, and with the app count after each load.
         */
        @JvmStatic fun updateGridLayout(screen: HomeScreen, config: Configuration = screen.resources.configuration, count: Int = 0) {
            val isLarge = screen.isLargeScreen(config)
            val maxDim = if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                config.let { min(it.screenHeightDp, it.screenWidthDp) }
            } else {
                config.let { max(it.screenHeightDp, it.screenWidthDp) }
            } - 48
            val availableSpaceInPx = DeviceUtils.dpToPx(screen, maxDim)
            val gridItemWidth = when {
                isLarge -> 128
                else -> 72
            }
            val gridItemWithPaddingInPx = DeviceUtils.dpToPx(screen, gridItemWidth)
            val horizontalSpacing = when {
                isLarge -> screen.horizontalSpacingLarge
                else -> screen.horizontalSpacingSmall
            }
            screen.grid.horizontalSpacing = horizontalSpacing
            screen.grid.columnWidth = gridItemWithPaddingInPx
            val prefs = App.app().getSharedPreferences("conf", Context.MODE_PRIVATE)
            // Centering is on when the center preference is missing or equals on, and off for any
            // other value.
            val shouldBeCentered = prefs.getString("center", null)?.let { it == "on" } ?: true
            val numCols = (availableSpaceInPx / (gridItemWithPaddingInPx + horizontalSpacing)).let {
                if (shouldBeCentered) {
                    // With centering on, columns are capped at the item count, so 2 apps on a
                    // 5-column screen use 2 columns.
                    min(count, it)
                } else {
                    it
                }
            }
            screen.grid.numColumns = numCols
            val gridParams = screen.grid.layoutParams as FrameLayout.LayoutParams
            // Rows are the ceiling of count / numCols: 7 apps in 3 columns gives 3 rows. Zero apps
            // or zero columns gives 0.
            val rowCount = if (count != 0 && numCols != 0) {
                if (count % numCols == 0) {
                    count / numCols
                } else {
                    count / numCols + 1
                }
            } else {
                0
            }
            // Up to 3 rows are centered in a box sized to the content. For example, 5 apps in 4
            // columns makes 2 rows, so the width is 4 item-plus-spacing widths and the height is 2
            // item heights plus spacing.
            if (count > 0 && rowCount <= 3 && shouldBeCentered) {
                gridParams.gravity = Gravity.CENTER
                gridParams.width = numCols * (gridItemWithPaddingInPx + horizontalSpacing)
                gridParams.height = rowCount * (screen.resources.getDimensionPixelSize(R.dimen.home_item_height) + screen.resources.getDimensionPixelSize(R.dimen.home_item_vertical_spacing))
            } else {
                gridParams.gravity = Gravity.START or Gravity.TOP
                gridParams.width = when {
                    // Beyond 3 rows the grid is pinned to the top-start. A centered grid keeps its
                    // content width; otherwise it fills the parent.
                    shouldBeCentered -> numCols * (gridItemWithPaddingInPx + horizontalSpacing)
                    else -> FrameLayout.LayoutParams.MATCH_PARENT
                }
                gridParams.height = FrameLayout.LayoutParams.MATCH_PARENT
            }
            screen.grid.setLayoutParams(gridParams)
        }

        @JvmStatic
        fun postRefresh() {
            DeviceUtils.MainHandler.post(HomeRefresher())
        }
    }
}
