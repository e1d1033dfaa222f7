/*
 * Adapter that shows a list of RecipeData cards, each bound through RecipeRelateViewHolder. Every
 * card's image and shimmer placeholder is a square of itemWidth pixels. The width is applied when
 * a holder is created and again on each bind, so a new width from setUpItemViewWidth reaches
 * existing holders through the full rebind in swap. The listeners and category id are stored here
 * and passed to the holder on each bind; getItemViewType returns the position itself, while
 * onCreateViewHolder ignores the type.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlin.math.roundToInt

class RecipeRelateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: ((index: Int) -> Unit)? = null
    private var clickListenerOnHistory: ((e: ShoppingHistoryTracking) -> Unit)? = null
    private var longClickListener: ((index: Int) -> Unit)? = null
    /**
     * Passed unchanged to every holder bind.
     */
    private var catergoryId = 0
    private var dislikeListener: ((index: RecipeData) -> Unit)? = null
    val TAG = "GroupByRecipeAdapter"
    var VIEW_TYPE = "GRID"

    private var clickOnHeaderListener: ((index: Int) -> Unit)? = null

    private var kitchenItems: ArrayList<RecipeData> = arrayListOf()
    /**
     * Card side length in pixels: 196dp until setUpItemViewWidth recomputes it from the screen
     * width.
     */
    var itemWidth =
        AppUtils.convertDpToPx(AndroidApplication.appContext, 196F)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recipe_relate_item, parent, false) as ViewGroup

        val dogImage = view.findViewById<View>(R.id.kitchenImage)
        dogImage.layoutParams.width = itemWidth.roundToInt()
        dogImage.layoutParams.height = itemWidth.roundToInt()
        dogImage.requestLayout()

        val shimmerView = view.findViewById<View>(R.id.kitchenImageShimmerFrameLayout)
        shimmerView.layoutParams.width = itemWidth.roundToInt()
        shimmerView.layoutParams.height = itemWidth.roundToInt()
        shimmerView.requestLayout()

        val shimmerViewContainer = view.findViewById<View>(R.id.shimmer_view_container)
        shimmerViewContainer.layoutParams.width = itemWidth.roundToInt()
        // The shimmer container gets only its width set; its height is left as inflated.
        shimmerViewContainer.requestLayout()

        return RecipeRelateViewHolder(view)
    }


    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    /**
     * Sizes are applied again here because itemWidth may have changed since this holder was
     * created. The shimmer frame is resized only while it is visible.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderUser = holder as RecipeRelateViewHolder


        holderUser.getKitchenImageShimmerFrameLayout().apply {
            if (visibility == View.VISIBLE ) {
                layoutParams.width = itemWidth.roundToInt()
                layoutParams.height = itemWidth.roundToInt()
                requestLayout()
            }
        }

        holderUser.getKitchenImage().apply {
            layoutParams.width = itemWidth.roundToInt()
            layoutParams.height = itemWidth.roundToInt()
            requestLayout()
        }

        holderUser.getShimmerViewContainer().apply {
            layoutParams.width = itemWidth.roundToInt()
            requestLayout()
        }

        holderUser.getDislikeButton().setSafeOnClickListener {
            // Uses the position from this bind call, which refers to whichever item held that
            // index at bind time.
            dislikeListener?.let { it(kitchenItems[position]) }
        }
        holderUser.bind(
            kitchenItems[position],
            clickListener,
            longClickListener,
            clickOnHeaderListener,
            catergoryId
        )
    }

    fun setClickListener(clickListener: (index: Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setDislikeListener(listener: (index: RecipeData) -> Unit) {
        dislikeListener = listener
    }

    fun setClickListenerOnHistory(clickListenerOnHistory: (index: ShoppingHistoryTracking) -> Unit) {
        this.clickListenerOnHistory = clickListenerOnHistory
    }

    fun setLongClickListener(longClickListener: (index: Int) -> Unit) {
        this.longClickListener = longClickListener
    }

    fun setClickOnHeaderListener(clickOnHeaderListener: (index: Int) -> Unit) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }

    /**
     * A null list is ignored and the current items are kept. Otherwise the given list itself is
     * stored, not a copy, and every row is rebound.
     */
    fun swap(channels: ArrayList<RecipeData>?) {
        channels?.let {
            this.kitchenItems = it
            notifyDataSetChanged()
        }
    }

    fun getRecipeItems() = kitchenItems

    fun setViewType(viewType: String) {
        this.VIEW_TYPE = viewType
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun setUpItemViewWidth(columeCount: Int) {
        // Width is (screen width - 16dp) / (columns - 0.5). For example, 1032 px of space with 2
        // columns gives 688 px, so one and a half cards fit; a count of 1 gives twice the
        // available width.
        itemWidth =
            (AppUtils.screenWidth * 1.0F - AppUtils.convertDpToPx(
                AndroidApplication.appContext,
                16F
            )) / (columeCount - 0.5F)
        // Rebinds the same list so that onBindViewHolder applies the new width to every visible
        // holder.
        swap(kitchenItems)
    }

    fun setCategoryId(catergoryId: Int) {
        this.catergoryId = catergoryId
    }


}
