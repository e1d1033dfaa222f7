/*
 * Feeds a RecyclerView from a list of SearchDataItem rows, each shown as a header, a data entry or
 * an add button. getItemViewType picks the kind. onCreateViewHolder inflates the matching layout
 * and passes the current mode flags to the new holder. onBindViewHolder hands the row and the
 * stored listeners to it. Set flags before rows are first shown, then replace the data through
 * swap.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView.SpiecesManagementSearchInterface
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SearchIngredientButtonAddViewHolder
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SearchIngredientButtonAddViewHolder.AddToKitchenInterface

class SearchIngredientAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes are returned by getItemViewType and matched in onCreateViewHolder; any code
     * that is neither HEADER nor DATA inflates the button layout.
     */
    private var HEADER = 0
    private val DATA = 1
    private val BUTTON = 2

    /**
     * swap stores the caller's list itself, so the caller's later edits change what the adapter
     * reads and need a notify call to redraw.
     */
    private var searchDataItems: ArrayList<SearchDataItem> = ArrayList()
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    var spiecesManagementViewInterface: SpiecesManagementSearchInterface? = null
    private var addToKitchenInterface: AddToKitchenInterface? = null
    var modePlanner = false
    var isSpeakSearching: Boolean? = false
    var generateSmartList: Boolean? = false
    var shouldNotShowTheCheckBox = false

    /***
     * mode pour mettre les ingredient de l'imagination du smart shopping dans les boutons textview
     */
    var modeShopping = false
    var modeCreateSmartCookingManual = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // isSpeakSearching, generateSmartList and the three button mode flags are read only here,
        // so changing them later does not reach holders already built and being recycled.
        return if (viewType == HEADER) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_header_ingredient_item, parent, false) as ViewGroup
            SearchIngredientHeaderViewHolder(v, isSpeakSearching, generateSmartList)
        } else if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_ingredient_item, parent, false) as ViewGroup
            SearchIngredientViewHolder(v, spiecesManagementViewInterface)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_ingredient_item_add, parent, false) as ViewGroup
            val viewHolder = SearchIngredientButtonAddViewHolder(v)
            viewHolder.modeShopping = modeShopping
            viewHolder.modeCreateSmartCookingManual = modeCreateSmartCookingManual
            viewHolder.modePlanner = modePlanner
            viewHolder
        }
    }

    override fun getItemCount(): Int {
        return searchDataItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null headerType marks a button row and overrides isHeader; for example, isHeader=true
        // with headerType=null still gives BUTTON.
        return if (searchDataItems[position].headerType == null) {
            BUTTON
        } else {
            if (searchDataItems[position].isHeader) {
                HEADER
            } else {
                DATA
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Listeners and shouldNotShowTheCheckBox are read at every bind, so a later change reaches
        // a row only when it is rebound.
        if (holder is SearchIngredientViewHolder) {
            holder.shouldNotShowTheCheckBox = shouldNotShowTheCheckBox
            holder.bind(searchDataItems[position], clickListener, longClickListener)
        } else if (holder is SearchIngredientHeaderViewHolder) {
            holder.bind(searchDataItems[position], clickListener)
        } else if (holder is SearchIngredientButtonAddViewHolder) {
            holder.bind(searchDataItems[position], clickListener, addToKitchenInterface)
        }
    }

    fun swap(channels: ArrayList<SearchDataItem>?) {
        // A null list is ignored and the current rows stay. Otherwise the whole list redraws,
        // since no changed range is given.
        if (channels != null) {
            searchDataItems = channels
            notifyDataSetChanged()
        }
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(clickListener: (Int) -> Unit) {
        this.longClickListener = clickListener
    }

    fun setAddToKitchenInterface(addToKitchenInterface: AddToKitchenInterface) {
        this.addToKitchenInterface = addToKitchenInterface
    }

    /**
     * Indexes the current list directly, so a position outside 0 until getItemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItemAtPosition(position: Int): SearchDataItem {
        return searchDataItems[position]
    }
}
