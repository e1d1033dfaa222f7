/*
 * Feeds a RecyclerView with shopping suggestion cards held in one mutable list, which swap
 * replaces wholesale and onItemMove reorders in place during drag gestures. Each holder is created
 * from a single card layout whose image is forced square to itemWidth, and each bind passes the
 * click, long-click and checkbox callbacks stored here down to the holder. Because the image size
 * is fixed when a holder is created, setUpItemViewWidth has to run before holders are made for the
 * new size to show.
 */
package fr.talvitra.talvitra.ui.home.shopping.suggestion

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils

import java.util.ArrayList
import java.util.Collections

import kotlin.math.roundToInt

class ShoppingSuggestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ItemTouchHelperAdapter {

    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var checkBoxClickListener: ((Int) -> Unit)? = null
    var gridType: Boolean = false
    /**
     * Default side length of 96dp, converted to pixels for the application context.
     */
    var itemWidth: Float = AppUtils.convertDpToPx(AndroidApplication.appContext, 96f)

    val TAG = "KitchenCollectionAdapte"

    private var VIEW_TYPE = "GRID"

    private var kitchenItems: ArrayList<ShoppingSuggestionDataItem> = ArrayList()

    /**
     * Moves one item by swapping neighbours one step at a time, so the others shift by one. For
     * example, moving from 1 to 3 swaps (1,2) then (2,3), leaving the moved item at 3 and the old
     * items 2 and 3 at 1 and 2.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(
                        kitchenItems,
                        i,
                        i + 1
                    )
                }
            } else {
                // Moving up works the same way in reverse: from 3 to 1 swaps (3,2) then (2,1).
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(
                        kitchenItems,
                        i,
                        i - 1
                    )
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
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.shopping_suggestion_item, parent, false
        ) as ViewGroup

        val kitchenImage = view.findViewById<View>(R.id.kitchenImage)
        // The same value sets width and height, so the image stays square; it is read only here,
        // so later changes reach new holders only.
        kitchenImage.layoutParams.width = itemWidth.roundToInt()
        kitchenImage.layoutParams.height = itemWidth.roundToInt()
        kitchenImage.requestLayout()

        return ShoppingSuggestionViewHolder(view, gridType)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ShoppingSuggestionViewHolder
        val kitchenItems = kitchenItems[position]
        viewHolder.bind(kitchenItems, clickListener, longClickListener, checkBoxClickListener)
    }

    /**
     * Each position is its own view type, so a holder created for one position is only rebound to
     * that same position.
     */
    override fun getItemViewType(position: Int) = position


    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: ((Int) -> Unit)) {
        this.longClickListener = longClickListener
    }

    fun setCheckBoxClickListener(checkBoxClickListener: ((Int) -> Unit)) {
        this.checkBoxClickListener = checkBoxClickListener
    }

    /**
     * A null list is ignored and the current items stay. A non-null list is kept by reference, so
     * later edits by the caller are seen by the adapter.
     */
    fun swap(channels: ArrayList<ShoppingSuggestionDataItem>?) {
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }

    fun setUpItemViewWidth(columeCount: Int) {
        // view size = (width of screen - paddings) / colume of grid + 0.5 for the next view
        val sideLength =
            (AppUtils.screenWidth * 1.0f - AppUtils.convertDpToPx(
                AndroidApplication.appContext,
                64f
            )) / (columeCount + 0.5f)
        // Worked example: a 1080 px screen with 64dp equal to 192 px and 3 columns gives (1080 -
        // 192) / 3.5 ≈ 253.7 px.
        itemWidth = sideLength
    }

    companion object {
        var GRID_TYPE = 0
        var LIST_TYPE = 1
        var HEADER_TYPE = 2
    }
}
