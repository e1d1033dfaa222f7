package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems.ScanHistoryButtonAddViewHolder

/**
 * Adapter for the scan history list
 */
class ScanHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * List of [ScanHistoryDataItem] to show in [RecyclerView]
     */
    private var scanHistoryDataItems = ArrayList<ScanHistoryDataItem>()

    /**
     * View type of a data item
     */
    private val DATA = 1

    /**
     * View type of a header item
     */
    private var HEADER = 0

    /**
     * View type of the add button item
     */
    private val BUTTON = 2
    private var addToKitchenInterface: ScanHistoryButtonAddViewHolder.AddToKitchenInterface? = null

    /**
     * OnItemClickListener
     */
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var onInfoClickListener: ((ScanHistoryDataItem) -> Unit)? = null
    private var shouldNotShowTheCheckBox = false

    var spiecesManagementInterface: SpiecesManagementView.SpiecesManagementScanInterface? = null

    /**
     * Class tag
     */
    val TAG = "ScanHistoryAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than HEADER or DATA falls through to the add button layout.
        if (viewType == HEADER) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.search_header_ingredient_item, parent, false)
            return ScanHistoryHeaderViewHolder(view as ViewGroup)
        } else if (viewType == DATA) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.search_ingredient_item, parent, false)
            // The spieces interface is handed over at creation, so setting it later does not reach
            // holders already created.
            return ScanHistoryViewHolder(view as ViewGroup, spiecesManagementInterface)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.search_ingredient_item_add, parent, false)
            return ScanHistoryButtonAddViewHolder(view as ViewGroup)
        }
    }

    override fun getItemCount(): Int {
        return scanHistoryDataItems.size
    }

    /**
     * Return the view type: [BUTTON] when the item has no header type, otherwise [HEADER] or [DATA]
     */
    override fun getItemViewType(position: Int): Int {
        val item = scanHistoryDataItems[position]
        // Header type is checked first, so an item without one becomes the add button even when
        // isHeader is set.
        return if(item.headerType != null) {
            if (item.isHeader) {
                HEADER
            } else {
                DATA
            }
        }else{
            BUTTON
        }
    }

    /**
     * Check the type of the view holder to bind the correct information into it from [scanHistoryDataItems].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ScanHistoryViewHolder) {
            // Set before bind so the binding sees the current flag, and recycled holders get it
            // again on every bind.
            holder.shouldNotShowTheCheckBox = shouldNotShowTheCheckBox
            holder.bind(scanHistoryDataItems[position], clickListener, longClickListener, onInfoClickListener)
        }
        else if (holder is ScanHistoryHeaderViewHolder)
            holder.bind(scanHistoryDataItems[position], clickListener)
        else if (holder is ScanHistoryButtonAddViewHolder){
            // The add-to-kitchen interface is passed as null when none was set.
            holder.bind(scanHistoryDataItems[position], addToKitchenInterface)
        }
    }

    /**
     * Replace the items with [channels] and refresh the view.
     */
    fun swap(channels: ArrayList<ScanHistoryDataItem>?) {
        // A null list is ignored and the current items stay. Otherwise the caller's list is kept
        // by reference, not copied, and the whole list redraws.
        if (channels != null) {
            scanHistoryDataItems = channels
            notifyDataSetChanged()
        }
    }

    /**
     * Set the click listener passed to the view holders
     */
    fun setClickListener(clickListener: (Int) -> Unit) {
        // Listeners set after items are bound reach those holders only on their next bind.
        this.clickListener = clickListener
    }

    fun setLongClickListener(clickListener: (Int) -> Unit) {
        this.longClickListener = clickListener
    }

    fun setOnInfoClicked(clickListener: (ScanHistoryDataItem) -> Unit) {
        this.onInfoClickListener = clickListener
    }
    fun setAddToKitchenInterface(addToKitchenInterface: ScanHistoryButtonAddViewHolder.AddToKitchenInterface){
        this.addToKitchenInterface = addToKitchenInterface
    }

    /**
     * Return the [ScanHistoryDataItem] that correspond to [position]
     */
    fun getItemAtPosition(position: Int): ScanHistoryDataItem {
        // Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
        return scanHistoryDataItems[position]
    }
}
