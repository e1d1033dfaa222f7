/*
 * Feeds a RecyclerView with scan history entries. swap sets the list, and onBindViewHolder hands
 * each entry and the stored listeners to a ProductScanHistoryViewHolder. onCreateViewHolder
 * inflates the row and makes its image square with side itemWidth, so a width change only affects
 * rows created after it. As an ItemTouchHelperAdapter, it reorders the list when a row is dragged.
 */
package fr.talvitra.talvitra.ui.home.home.ml.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ScanHistoryResponse
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils

import java.util.Collections

import kotlin.math.roundToInt

class ProductsScanHistoryAdapter
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {
    val TAG = "KitchenCollectionAdapte"

    private var kitchenItems = ArrayList<ScanHistoryResponse>()
    private var clickListener: ((ScanHistoryResponse) -> Unit)? = null
    private var checkBoxClickListener: ((Int) -> Unit)? = null


    var gridType = false

    // Pixel width, 96dp at first. onCreateViewHolder reads it, so setUpItemViewWidth must run
    // before rows are created.
    var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 96f)

    // Moves one item by swapping neighbours, shifting the ones between it and the target. For
    // example, moving 1 to 3 swaps (1,2), then (2,3): the item ends at 3, and the old items 2 and
    // 3 move to 1 and 2.
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(kitchenItems, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(kitchenItems, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        } catch (e: Exception) {
            LogUtils.printLogs(e.localizedMessage)
            Log.d(TAG, "onItemMove Exception" + e.localizedMessage)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.history_life_scan_item, parent, false) as ViewGroup

        val imageView = view.findViewById<View>(R.id.kitchenImage)
        // Width and height both take the rounded itemWidth, so the image is square.
        imageView.layoutParams.width = itemWidth.roundToInt()
        imageView.layoutParams.height = itemWidth.roundToInt()
        imageView.requestLayout()

        return ProductScanHistoryViewHolder(view, gridType)
    }

    override fun getItemCount() = kitchenItems.size

    // Each position gets its own view type, so a holder is only reused for the same position.
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductScanHistoryViewHolder).bind(kitchenItems[position], clickListener, checkBoxClickListener)
    }

    fun setClickListener(clickListener: (ScanHistoryResponse) -> Unit) {
        this.clickListener = clickListener
    }

    fun setCheckBoxClickListener(checkBoxClickListener: (Int) -> Unit) {
        this.checkBoxClickListener = checkBoxClickListener
    }

    // A null list is ignored. Otherwise the caller's list itself becomes the data, so later
    // changes to it show up after the next refresh.
    fun swap(channels: ArrayList<ScanHistoryResponse>?) {
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    // Sizes items so that three and a half fit across the screen
    fun setUpItemViewWidth() {
        // For example, a 1080px screen gives 1080 / 3.5 = 308.57, and onCreateViewHolder rounds
        // that to 309px.
        itemWidth = AppUtils.screenWidth * 1.0f / 3.5f
    }
}
