/*
 * Adapter that shows a list of Kitchen items as suggestion cards, each inflated with a square
 * image and bound through SmartRecordSuggestionViewHolder with the shared click listeners. swap
 * replaces the whole list, and onItemMove reorders it for drag handling through
 * ItemTouchHelperAdapter. The image size is read from itemWidth when each holder is created, so
 * setUpItemViewWidth must be called before the list first lays out for the size to apply.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import java.util.Collections
import kotlin.math.roundToInt

class SmartRecordSuggestionAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemTouchHelperAdapter {

    private var kitchenItems = ArrayList<Kitchen>()
    private var VIEW_TYPE: String = "GRID"
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    /**
     * Default size is 96dp converted to pixels.
     */
    var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 96f)
    var gridType = false
    val TAG = "KitchenCollectionAdapte"


    companion object {
        var LIST_TYPE = 1
        var GRID_TYPE = 0
        var HEADER_TYPE = 2
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: (Int) -> Unit) {
        this.longClickListener = longClickListener
    }

    fun swap(channels: ArrayList<Kitchen>?) {
        // A null list is ignored and the current items stay. A non-null list is kept by reference,
        // so later changes the caller makes to it show up here.
        if (channels == null) return
        kitchenItems = channels
        notifyDataSetChanged()
    }

    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }

    fun setUpItemViewWidth(columeCount: Int) {

        // Screen width minus margins, divided by (columeCount + .5) so half of a further column shows
        itemWidth =
            ((AppUtils.screenWidth * 1.0f) - AppUtils.convertDpToPx(
                AndroidApplication.appContext,
                64f
            )) / (columeCount + .5f)

    }

    override fun getItemViewType(position: Int): Int {
        // Using the position as the view type makes every row its own type, so holders are not
        // reused across positions. onCreateViewHolder ignores the value.
        return position

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shopping_suggestion_item, parent, false) as ViewGroup
        val image = view.findViewById<View>(R.id.kitchenImage)
        // The same value is used for width and height, so the image is square.
        image.layoutParams.width = itemWidth.roundToInt()
        image.layoutParams.height = itemWidth.roundToInt()
        image.requestLayout()

        // gridType is read when each holder is created, so changing it later does not affect
        // holders that already exist.
        return SmartRecordSuggestionViewHolder(view, gridType)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val kitchenItem = kitchenItems[position]
        (holder as SmartRecordSuggestionViewHolder).bind(
            kitchenItem, clickListener, longClickListener
        )

    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            // The item moves by adjacent swaps. Moving from 1 to 4 swaps (1,2), (2,3), (3,4),
            // which shifts the items in between back by one.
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


}
