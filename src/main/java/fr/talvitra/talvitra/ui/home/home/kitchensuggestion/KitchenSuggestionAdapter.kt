package fr.talvitra.talvitra.ui.home.home.kitchensuggestion

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.utils.AppUtils
import kotlin.math.roundToInt

/**
* Adapter list of kitchen items
*/
class KitchenSuggestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG : String = "KitchenCollectionAdapte"

    private var kitchenItems: java.util.ArrayList<Ingredient> = java.util.ArrayList<Ingredient>()
    private var clickListener: ((Int) -> Unit) = { }
    private var longClickListener: ((Int) -> Unit)? = null
    private var checkBoxClickListener: ((Int) -> Unit)? = null
    var typeGrid = false
    private var VIEW_TYPE = "GRID"
    /**
     * Starts at 96 dp until setUpItemViewWidth replaces it.
     */
    var itemWidth: Float = AppUtils.convertDpToPx(AndroidApplication.appContext, 96f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.kitchen_suggestion_item, parent, false)

        val suggestItemView : ViewGroup = view as ViewGroup
        val kitchenImage: View ? = suggestItemView.findViewById<View>(R.id.kitchenImage)
        // The image is kept square with both sides at itemWidth; the layout must contain
        // kitchenImage or this throws.
        kitchenImage!!.layoutParams.width = itemWidth.roundToInt()
        kitchenImage!!.layoutParams.height = itemWidth.roundToInt()
        kitchenImage.requestLayout()

        // typeGrid is read only when the holder is created, so changing it later does not restyle
        // existing holders.
        return KitchenSuggestionViewHolder(suggestItemView, typeGrid)
    }

    override fun getItemCount(): Int = kitchenItems.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as KitchenSuggestionViewHolder
        val item = kitchenItems[position]
        viewHolder.bind(item, clickListener, longClickListener, checkBoxClickListener)

    }

    /**
     * Every position gets its own view type, so a holder is never reused for another position and
     * onCreateViewHolder runs once per position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Updating the list of kitchen Item in UI
     * @param channels
     */
    fun swap(channels: java.util.ArrayList<Ingredient>?) {
        Log.d("devtrace","itemsSuggestion count="+channels?.size)
        if (channels != null) {
            // Keeps the caller's list itself rather than a copy, so later changes to it appear on
            // the next notify. A null list leaves the current items shown.
            this.kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    /**
     * Click listener for an item
     */
    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * onLongPress listener for an item
     * @param longClickListener
     */
    fun setLongClickListener(longClickListener: ((Int) -> Unit)) {
        this.longClickListener = longClickListener

    }

    /**
     * Add or remove checkbox
     * @param checkBoxClickListener
     */
    fun setCheckBoxClickListener(checkBoxClickListener: ((Int) -> Unit)) {
        this.checkBoxClickListener = checkBoxClickListener
    }

    /**
     * Set the viewtype of item
     * @param viewType
     * GRID : Grid View for kitchenItems (default)
     */
    fun setViewType(viewType: String) {
        this.VIEW_TYPE = viewType
    }

    /**
     * Set the item with to view in Grid
     * (Screen width - 64dp) / column count (0.5 of the view is manually set to fill the space)
     * @param columeCount
     */
    fun setUpItemViewWidth(columeCount: Int) {
        // Worked example: 1080 px screen, 64 dp = 192 px at density 3, 3 columns gives (1080 -
        // 192) / 3.5 ≈ 253.7 px. Holders already created keep the old width, so call this before
        // the list is filled.
        itemWidth = ((AppUtils.screenWidth * (1f)) - AppUtils.convertDpToPx(AndroidApplication.appContext, 64f)) / (columeCount + 0.5f)
    }

}
