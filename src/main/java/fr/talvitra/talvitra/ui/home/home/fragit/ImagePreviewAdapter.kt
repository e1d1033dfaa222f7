/*
 * Feeds a list of ImageLocal entries to a RecyclerView, inflating image_preview_item rows and
 * handing each bound row its item, the shared click callback, parentShoppingPosition and its
 * index. swap replaces the list and refreshes every row. The callback and parentShoppingPosition
 * are read at each bind, while createProduct is read only when a holder is created.
 */
package fr.talvitra.talvitra.ui.home.home.fragit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.ImageLocal

/**
 * Adapter class for the image preview recyclerview
 *
 * -Content : click listener and main class override
 */
class ImagePreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Once swap has run, this is the caller's own list rather than a copy.
     */
    private var historyItems: ArrayList<ImageLocal> = ArrayList()
    private var clickListener: ((ShoppingHistoryTracking) -> Unit)? = null

    var parentShoppingPosition: Int = 0

    private var createProduct: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
            R.layout.image_preview_item,
            parent,
            false
        ) as ViewGroup
        // createProduct is fixed per holder here, so setStateCreateProduct only reaches holders
        // created afterwards.
        return ImagePreviewViewHolder(inflater, createProduct)
    }

    override fun getItemCount(): Int = historyItems.size

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImagePreviewViewHolder).bind(
            historyItems[position],
            clickListener, parentShoppingPosition,
            position = position,
            lastPosition = position == historyItems.size-1
        )
    }

    fun setClickListener(clickListener: ((ShoppingHistoryTracking) -> Unit)?) {
        this.clickListener = clickListener
    }

    fun swap(channels: ArrayList<ImageLocal>?) {
        // A null list is ignored and the current items stay shown.
        if (channels != null) {
            this.historyItems = channels
            notifyDataSetChanged()
        }
    }

    fun setStateCreateProduct(createProduct: Boolean) {
        this.createProduct = createProduct
    }
}
