/*
 * Adapter that shows KitchenV2 entries as grid or list cards, with a sorting header in the first
 * row and cookie-header rows for entries whose id is -1. getItemViewType picks each row's kind
 * from the entry id, the position and the VIEW_TYPE string. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder back and binds it. swap replaces the
 * entries and loadMoreItems appends to them, and each refreshes every row.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.KitchenSortingHeaderViewHolder
import fr.talvitra.talvitra.ui.home.home.SortState
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionItemTracking
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionViewHolder

class KitchenColumnAdapter(mActivity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    private var checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    var kitchenSortingHeaderViewHolderInterface: KitchenSortingHeaderViewHolder.KitchenSortingHeaderViewHolderInterface? = null
    private val longClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null
    val activity: Activity = mActivity
    var progressBarDialog: ProgressBarDialog
    val TAG: String = "KitchenCollectionAdapter"
    /**
     * Compared by exact string in getItemViewType: only "GRID" yields grid rows, and any other
     * value yields list rows.
     */
    var VIEW_TYPE = "GRID"
    /**
     * After swap this is the very list the caller passed in, so loadMoreItems also grows that
     * caller-held list.
     */
    private var kitchenItems: ArrayList<KitchenV2> = ArrayList<KitchenV2>()

    /**
     * Any view type other than grid, list or cookie header falls through to the sorting header
     * layout, which is how HEADER_TYPE is served.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == GRID_TYPE) {
            val view: ViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.kitchen_item, parent, false) as ViewGroup
            return KitchenCollectionViewHolder(view, spiecesManagementViewInterface)
        } else if (viewType == LIST_TYPE) {
            val view: ViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.kitchen_item_list, parent, false) as ViewGroup
            return KitchenCollectionViewHolder(view, spiecesManagementViewInterface)
        } else if (viewType == COOKIE_HEADER) {
            val view: ViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.cookie_header, parent, false) as ViewGroup
            return KitchenCookieHeaderViewHolder(view)
        }
        val view: ViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.sorting_kitchen_item, parent, false) as ViewGroup
        return KitchenSortingHeaderViewHolder(view, kitchenSortingHeaderViewHolderInterface)
    }

    /**
     * The id check runs before the position check, so an entry with id -1 in the first row becomes
     * a cookie header. For example, with VIEW_TYPE "LIST" and entries [a, b with id -1, c], the
     * types are HEADER_TYPE, COOKIE_HEADER and LIST_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val element: KitchenV2 = kitchenItems.get(position)
        val id: Int? = element.id
        if (id != null) {
            if (id == -1) {
                return COOKIE_HEADER
            }
        }
        // The first row is the sorting header whatever entry sits there, and that entry's data is
        // never bound.
        if (position == 0) {
            return HEADER_TYPE
        }
        return if ((VIEW_TYPE == "GRID")) {
            GRID_TYPE
        } else LIST_TYPE
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    /**
     * Each cast relies on the holder having been created by onCreateViewHolder for the same view
     * type. The sorting header is bound to SortState.defaultTabSort, not to the row's entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        progressBarDialog.show()
        val type: Int = holder.getItemViewType()
        if (type == GRID_TYPE) {
            val kitchenCollectionViewHolder: KitchenCollectionViewHolder = holder as KitchenCollectionViewHolder
            val kitchenSortingObject: KitchenV2 = kitchenItems.get(position)
            kitchenCollectionViewHolder.bind(kitchenSortingObject, clickListener, longClickListener, checkBoxClickListener)
        } else if (type == LIST_TYPE) {
            val kitchenCollectionViewHolder: KitchenCollectionViewHolder = holder as KitchenCollectionViewHolder
            val kitchenSortingObject: KitchenV2 = kitchenItems.get(position)
            kitchenCollectionViewHolder.bind(kitchenSortingObject, clickListener, longClickListener, checkBoxClickListener)
        } else if (type == HEADER_TYPE) {
            val kitchenSortingHeaderViewHolder: KitchenSortingHeaderViewHolder = holder as KitchenSortingHeaderViewHolder
            kitchenSortingHeaderViewHolder.bind(SortState.defaultTabSort)
        } else if (type == COOKIE_HEADER) {
            val kitchenCookieHeaderViewHolder: KitchenCookieHeaderViewHolder = holder as KitchenCookieHeaderViewHolder
            val kitchenSortingObject: KitchenV2 = kitchenItems.get(position)
            kitchenCookieHeaderViewHolder.bind(kitchenSortingObject)
        }
        progressBarDialog.dismiss()
    }

    fun setClickListener(clickListener: (KitchenCollectionItemTracking) -> Unit) {
        this.clickListener = clickListener
    }

    fun setCheckBoxClickListener(clickListener: (KitchenCollectionItemTracking) -> Unit) {
        checkBoxClickListener = clickListener
    }

    /**
     * A null list is ignored and keeps the current entries. The old list is cleared before the
     * reference is replaced, so any other holder of it sees it emptied.
     */
    fun swap(channels: ArrayList<KitchenV2>?) {
        if (channels != null) {
            kitchenItems.clear()

            kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    /**
     * Appends to the current backing list and rebinds every row, not only the new ones.
     */
    fun loadMoreItems(postItems: ArrayList<KitchenV2>) {
        kitchenItems.addAll(postItems)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so shown rows keep their layout until swap or loadMoreItems
     * refreshes them.
     */
    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }

    init {
        progressBarDialog = ProgressBarDialog(mActivity)
    }

    /**
     * These values must stay distinct, because getItemViewType and onCreateViewHolder both compare
     * against them.
     */
    companion object {
        var GRID_TYPE: Int = 0
        var LIST_TYPE: Int = 1
        var HEADER_TYPE: Int = 2
        var COOKIE_HEADER: Int = 3
    }
}
