/*
 * Lists RecipeData in a RecyclerView, one recipe_smart_record_item per entry, bound by
 * SmartRecordRecipeViewHolder. Callers register click, long-click and header lambdas and a
 * category id through setters. onBindViewHolder hands these, with the item at that position, to
 * the holder's bind. swap replaces the whole list and redraws every row.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.platform.AndroidApplication.Companion.appContext
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.utils.AppUtils.convertDpToPx
import fr.talvitra.talvitra.utils.AppUtils.screenWidth
import java.util.ArrayList

class SmartRecordRecipeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = "GroupByRecipeAdapter"
    var VIEW_TYPE = "GRID"
    private var kitchenItems = ArrayList<RecipeData>()

    /**
     * Starts from screenWidth passed to convertDpToPx as a dp value. setUpItemViewWidth replaces
     * it.
     */
    var itemWidth = convertDpToPx(appContext, screenWidth.toFloat())

    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null
    /**
     * Sent to every bind. setCategoryId does not notify, so rows already bound keep the old id
     * until they are bound again.
     */
    private var catergoryId: Int = 0

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // create a new view

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recipe_smart_record_item, parent, false) as ViewGroup
        val image = itemView.findViewById<View>(R.id.kitchenImage)
        image.requestLayout()

        return SmartRecordRecipeViewHolder(itemView)
    }

    /**
     * Returning the position gives each row its own view type, so holders are not shared between
     * positions. onCreateViewHolder ignores the type, so every row uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount() = kitchenItems.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as SmartRecordRecipeViewHolder).bind(kitchenItems[position], clickListener, longClickListener,clickOnHeaderListener ,catergoryId)
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setClickListenerOnHistory(clickListenerOnHistory: (ShoppingHistoryTracking) -> Unit) {
        this.clickListenerOnHistory = clickListenerOnHistory
    }

    fun setLongClickListener(longClickListener: (Int) -> Unit) {
        this.longClickListener = longClickListener
    }

    fun setClickOnHeaderListener(clickOnHeaderListener: (Int) -> Unit) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swap(channels: ArrayList<RecipeData>?) {
        // A null list is ignored and the current items stay.
        if (channels == null) return
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up in the adapter.
        kitchenItems = channels
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getRecipeItems(): ArrayList<RecipeData> {
        return kitchenItems
    }

    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }

    fun setUpItemViewWidth(columeCount: Int) {
        // Subtracts 64dp from the screen width and divides by columeCount minus 0.5. For example,
        // if screenWidth is 1080 and 64dp converts to 168 with 3 columns, the result is 912 / 2.5
        // = 364.8. With 1 column the divisor is 0.5, which doubles the space. times(1) leaves the
        // value unchanged.
        itemWidth = (screenWidth - convertDpToPx(appContext, 64F)).times(1) / (columeCount - 0.5F)
    }

    fun setCategoryId(
        catergoryId: Int
    ) {
        this.catergoryId = catergoryId
    }
}
