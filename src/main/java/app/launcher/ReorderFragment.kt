/*
 * Shows a dialog that lets the user move one launcher entry within the ordering of apps that are
 * not hidden. Each button handler first finds the entry's index in `source`. `moveItem` then gives
 * the entry its new place and writes fresh `order` values through `AppRegistry`. It also starts a
 * `MetaWriter` thread and posts a home-screen refresh. `refreshLists` rebuilds `source` and fills
 * two lists with up to three neighbours above and below the entry. `onViewCreated` calls
 * `refreshLists` last, so `source` is set before any click can read it.
 */
package app.launcher

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import studio.daldefen.stblauncher.HomeScreen
import studio.daldefen.stblauncher.R

/**
 * The key passed to the constructor is kept in the arguments, so it is restored when the system
 * recreates the fragment through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
class ReorderFragment() : DialogFragment() {

    constructor(item: IntentKey) : this() {
        arguments = Bundle().apply { putSerializable("item", item) }
    }

    /**
     * Throws when the arguments or the key are missing, because `requireArguments` throws and a
     * null result fails the cast to `IntentKey`.
     */
    val item by lazy { requireArguments().getSerializable("item") as IntentKey }

    private lateinit var listBefore: RecyclerView
    private lateinit var listAfter: RecyclerView

    /**
     * Visible entries in registry order; only `refreshLists` assigns it.
     */
    private lateinit var source: List<IntentKey>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `requestFeature` only takes effect before the window's content is set, so it runs here
        // before the layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dlg_reorder, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())

        listBefore = view.findViewById<RecyclerView>(R.id.items_before).apply {
            layoutManager = LinearLayoutManager(this@ReorderFragment.context, RecyclerView.VERTICAL, false)
            adapter = ItemAdapter()
        }

        listAfter = view.findViewById<RecyclerView>(R.id.items_after).apply {
            layoutManager = LinearLayoutManager(this@ReorderFragment.context, RecyclerView.VERTICAL, false)
            adapter = ItemAdapter()
        }

        view.findViewById<TextView>(R.id.reorder_item_name).text = item.name

        view.findViewById<View>(R.id.btn_move_top).setOnClickListener {
            // An index of 0 means the entry is already first, and -1 means it is not among the
            // visible entries.
            if (source.indexOf(item) <= 0) {
                return@setOnClickListener
            }
            moveItem(0)
            refreshLists()
        }
        view.findViewById<View>(R.id.btn_move_bottom).setOnClickListener {
            // Also returns at the last index, where moving to the bottom would change nothing, and
            // for an item that is not visible.
            if (source.indexOf(item) < 0 || source.indexOf(item) >= source.size-1) {
                return@setOnClickListener
            }
            moveItem(source.size-1)
            refreshLists()
        }
        view.findViewById<View>(R.id.btn_move_upper).setOnClickListener {
            val position = source.indexOf(item)
            if (position <= 0) {
                return@setOnClickListener
            }
            moveItem(position - 1)
            refreshLists()
        }
        view.findViewById<View>(R.id.btn_move_lower).setOnClickListener {
            val position = source.indexOf(item)
            if (position < 0 || position >= source.size-1) {
                return@setOnClickListener
            }
            moveItem(position + 1)
            refreshLists()
        }

        refreshLists()
    }

    private fun refreshLists() {
        AppRegistry.setApps(AppRegistry.apps)

        // Rebuilt after every move, so later index checks see the new order.
        source = AppRegistry.apps.filter { AppRegistry.getMeta(it).hidden == false }

        val position = source.indexOf(item)
        (listBefore.adapter as ItemAdapter).also { adapter ->
            adapter.items.clear()
            if (position > 0) {
                // With position 5, `subList(0, 5).takeLast(3)` yields indices 2, 3 and 4, the
                // three entries just above.
                adapter.items.addAll(source.subList(0, position).takeLast(3))
            }
            adapter.notifyDataSetChanged()
        }
        (listAfter.adapter as ItemAdapter).also { adapter ->
            adapter.items.clear()
            // If the entry is not found, position is -1, and this list shows the first three
            // visible entries.
            if (position < source.size - 1) {
                adapter.items.addAll(source.subList(position + 1, source.size).take(3))
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun moveItem(destination: Int) {

        // Works on a copy, so `source` keeps the old order until `refreshLists` runs. With [A, B,
        // C, D], moving C to 0 removes it, giving [A, B, D], then inserts it, giving [C, A, B, D].
        // After removal the list is one shorter, so `source.size-1` appends at the end.
        val items = ArrayList(source)
        items.remove(item)
        items.add(destination, item)

        items.forEachIndexed { index, key ->
            val order = index + 1
            val meta = AppRegistry.getMeta(key)
            // Only entries whose stored order differs from their new position are written.
            if (meta.order != order) {
                AppRegistry.updateMeta(key.packageName) { it!!.order = order }
            }
        }

        // Persistence runs off the main thread; each move starts its own thread.
        Thread(MetaWriter.INSTANCE).start()

        HomeScreen.postRefresh()
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * Filled and cleared only by `refreshLists`.
         */
        val items = ArrayList<IntentKey>()
        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.label.text = items[position].name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.dlg_reorder_item, parent, false)
            val holder = ItemViewHolder(view)
            return holder
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = itemView.findViewById(R.id.reorder_item_name)
    }

}
