/*
 * Builds the launcher's settings menu and shows it as a full-screen dialog. showMenu collects the
 * entries and passes them to MenuBuilder. MenuBuilder.display inflates the menu layout, binds the
 * entries through MenuAdapter and ItemViewHolder, and shows a MenuDialog. Picking an entry
 * dismisses the dialog first and runs that entry's onClick on the main handler shortly afterwards.
 * lastAdTime is shared by every menu and limits how often a banner ad is requested.
 */
package app.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.stblauncher.App
import studio.daldefen.stblauncher.R
import unnamed.ActionContext
import unnamed.ClickAction

object MenuHelper {
    /**
     * Wall-clock milliseconds of the last banner request; it lives on the object, so the throttle
     * spans separate dialogs, and 0 lets the first menu load an ad.
     */
    var lastAdTime: Long = 0

    /**
     * The provider lambda runs inside display, so the entries and switch icons reflect state when
     * the menu opens. Each entry passes a fixed index from 0 to 5 to ClickAction, and that index
     * chooses the action rather than the row position, which shifts when the optional entries are
     * left out.
     */
    fun showMenu(activity: Activity) {
        MenuBuilder(
            title = App.app().getString(R.string.cfg_title),
            itemsProvider = {
                mutableListOf<MenuItem>().apply {
                    add(MenuItem(label = App.app().getString(R.string.cfg_system_settings), materialIcon = MaterialDrawableBuilder.IconValue.SETTINGS_OUTLINE, onClick = {
                        ClickAction(0, ActionContext(activity, MenuHelper)).invoke()
                    }))
                    // The wallpaper entry is left out in television UI mode.
                    if ((activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                        add(MenuItem(label = App.app().getString(R.string.cfg_change_wallpaper), materialIcon = MaterialDrawableBuilder.IconValue.IMAGE, onClick = {
                            ClickAction(1, ActionContext(activity, MenuHelper)).invoke()
                        }))
                    }
                    // The unhide entry appears only if at least one app in
                    // AppRegistry.metaByPackage is marked hidden.
                    if (AppRegistry.metaByPackage.values.any { it.hidden })
                        add(MenuItem(label = App.app().getString(R.string.cfg_unhide_app), materialIcon = MaterialDrawableBuilder.IconValue.EYE, onClick = {
                            ClickAction(2, ActionContext(activity, MenuHelper)).invoke()
                        }))
                    // The three toggle entries get their icon from ConfigPrefs.switchStateFor
                    // applied to the stored "w_date", "w_time" and "center" values, so each icon
                    // follows the saved setting every time the menu is built.
                    add(MenuItem(label = App.app().getString(R.string.cfg_show_date), materialIcon = ConfigPrefs.switchStateFor(ConfigPrefs.INSTANCE, ConfigPrefs.INSTANCE.getString("w_date"), null, 2), onClick = {
                        ClickAction(3, ActionContext(activity, MenuHelper)).invoke()
                    }))
                    add(MenuItem(label = App.app().getString(R.string.cfg_show_time), materialIcon = ConfigPrefs.switchStateFor(ConfigPrefs.INSTANCE, ConfigPrefs.INSTANCE.getString("w_time"), null, 2), onClick = {
                        ClickAction(4, ActionContext(activity, MenuHelper)).invoke()
                    }))
                    add(MenuItem(label = App.app().getString(R.string.cfg_center), materialIcon = ConfigPrefs.switchStateFor(ConfigPrefs.INSTANCE, ConfigPrefs.INSTANCE.getString("center"), null, 2), onClick = {
                        ClickAction(5, ActionContext(activity, MenuHelper)).invoke()
                    }))
                }
            }).display(activity)
    }

    /**
     * onDismissed runs once each time the dialog closes: a cancel dismisses too, so the dismiss
     * listener alone covers both.
     */
    class MenuDialog(val activity: Activity, val onDismissed: (() -> Unit)?) : Dialog(activity) {
        /**
         * Returns without showing when the activity is finishing or the dialog is already up, so a
         * second call cannot attach the listener again or show the same dialog twice.
         */
        override fun show() {
            if (activity.isFinishing) return
            if (isShowing) return
            setOnDismissListener { onDismissed?.invoke() }
            super.show()
        }
    }

    /**
     * One builder drives one dialog: display fills the lateinit dialog and inflater, so reading
     * them before display throws, and calling display again replaces both with new instances.
     */
    class MenuBuilder constructor(
        val itemsProvider: (MenuDialog) -> List<MenuItem>,
        val onDismissed: () -> Unit = NoOpAction.INSTANCE,
        val title: String,
        val status: String = ""
    ) {
        lateinit var dialog: MenuDialog
        lateinit var inflater: LayoutInflater

        /**
         * requestWindowFeature has to run before setContentView, which is why the window tweaks
         * come first; an exception from any of the four calls only skips the calls after it.
         */
        fun display(activity: Activity) {
            inflater = LayoutInflater.from(activity)
            dialog = MenuDialog(activity = activity, onDismissed = onDismissed)
            // window tweaks are best effort; failures are ignored
            try {
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCancelable(true)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
            }
            dialog.setContentView(R.layout.menu)
            // setLayout after setContentView stretches the window over the whole screen, so
            // click_catcher can take taps around the menu; a tap there or on back dismisses the
            // dialog.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.findViewById<View>(R.id.click_catcher)?.setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.back)?.setOnClickListener { dialog.dismiss() }

            // load a banner at most once every 30 seconds
            if (lastAdTime + 30000 < System.currentTimeMillis()) {
                lastAdTime = System.currentTimeMillis()
                dialog.findViewById<AdView>(R.id.menu_banner)?.loadAd(AdRequest.Builder().build())
            }

            // The title and status views are dereferenced without a null check, so the menu layout
            // must contain both ids.
            dialog.findViewById<TextView>(R.id.menu_title).text = title
            // A blank status, including the default empty string, hides the status line.
            if (status.isBlank())
                dialog.findViewById<TextView>(R.id.menu_status).visibility = View.GONE
            else
                dialog.findViewById<TextView>(R.id.menu_status).text = status

            val list = dialog.findViewById<AbsListView>(R.id.menu_items)
            // The provider receives the dialog so entries can refer to it; the adapter and the
            // click listener share this one list, so a clicked position always maps to the entry
            // that was drawn.
            val items = itemsProvider(dialog)
            list.adapter = MenuAdapter(
                    items = items,
                    inflater = inflater
            )
            list.onItemClickListener = AdapterView.OnItemClickListener { _, _, p, _ ->
                val item = items[p]
                // Dismissing first fires onDismissed. The action runs 50 ms later on the main
                // thread, and an exception from onClick is logged under tag "UI" instead of
                // reaching the caller.
                dialog.dismiss()
                DeviceUtils.MainHandler.postDelayed({
                    try {
                        item.onClick()
                    } catch (e: Exception) {
                        Log.e("UI", e.message, e)
                    }
                }, 50)
            }
            // The first entry flagged selected gets the initial highlight; if no entry is flagged,
            // indexOfFirst returns -1 and the list keeps its default position.
            val selectedId = items.indexOfFirst { it.selected }
            if (selectedId != -1) {
                list.setSelection(selectedId)
            }

            // Giving the list focus lets key navigation start inside the menu as soon as it opens.
            list.requestFocus()
            dialog.show()
        }
    }

    /**
     * Checked puts a check mark before the label. The icon and the materialIcon each show only
     * when non-null, so a row can show both. A non-null description fills its own view and changes
     * the row's view type. Selected marks the row highlighted on open.
     */
    class MenuItem(
        val label: String?,
        val icon: Drawable? = null,
        val description: String? = null,
        val onClick: () -> Unit,
        val checked: Boolean = false,
        val materialIcon: MaterialDrawableBuilder.IconValue? = null,
        val selected: Boolean = false
    )

    class MenuAdapter(
        val items: List<MenuItem>,
        val inflater: LayoutInflater
    ) : BaseAdapter() {
        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ItemViewHolder

            // A new row stores its ItemViewHolder in its tag and a recycled row reads it back, so
            // any convertView passed in must be a row this adapter inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.menu_item, parent, false)
                holder = ItemViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ItemViewHolder
            }

            val item = items[position]
            // Every view's text and visibility are set on each bind, because a recycled row keeps
            // whatever the previous entry left in it.
            if (item.checked) {
                holder.titleView.text = "✓ " + item.label
            } else {
                holder.titleView.text = item.label
            }
            with(holder.iconView) {
                if (item.icon == null) {
                    visibility = View.GONE
                } else {
                    setImageDrawable(item.icon)
                    visibility = View.VISIBLE
                }
            }
            with(holder.materialIconView) {
                if (item.materialIcon == null) {
                    visibility = View.GONE
                } else {
                    setIcon(item.materialIcon)
                    visibility = View.VISIBLE
                }
            }
            with(holder.descriptionView) {
                if (item.description == null) {
                    visibility = View.GONE
                } else {
                    text = item.description
                    visibility = View.VISIBLE
                }
            }

            return view
        }

        override fun getItem(position: Int): Any = items[position]
        override fun getCount(): Int = items.size
        override fun hasStableIds(): Boolean = true
        override fun getItemId(position: Int): Long = position.toLong()
        /**
         * There are two row types, 1 without a description and 2 with one; the count is 3 because
         * a type must be below getViewTypeCount, and type 0 is never returned.
         */
        override fun getViewTypeCount(): Int = 3
        override fun getItemViewType(position: Int): Int = if (items[position].description == null) 1 else 2
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding avoids repeated findViewById
     * calls; the row layout must contain all four ids.
     */
    class ItemViewHolder(itemView: View) {
        val titleView: TextView = itemView.findViewById(R.id.menu_item_text)
        val iconView: ImageView = itemView.findViewById(R.id.menu_item_icon)
        val materialIconView: MaterialIconView = itemView.findViewById(R.id.menu_item_material_icon)
        val descriptionView: TextView = itemView.findViewById(R.id.menu_item_description)
    }
}
