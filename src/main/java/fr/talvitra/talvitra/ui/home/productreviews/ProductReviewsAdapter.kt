/*
 * Binds product reviews to rows of a RecyclerView. The activity passes its list through swap,
 * which stores that list and redraws every row. Each view holder loads the reviewer's avatar with
 * Glide and fills in the owner, the star rating, the formatted date and the review text.
 */
package fr.talvitra.talvitra.ui.home.productreviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ProductReviewsResponse
import fr.talvitra.talvitra.databinding.ReviewAndRatingRecipeItemBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Pattern
import fr.talvitra.talvitra.utils.toDate
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

class ProductReviewsAdapter : RecyclerView.Adapter<ProductReviewsAdapter.RecipeViewHolder>() {

    private var reviews = arrayListOf<ProductReviewsResponse>()
    /**
     * Computed once per adapter by converting 196 dp to pixels with the application context.
     */
    var itemWidth: Float =
        AppUtils.convertDpToPx(AndroidApplication.appContext, 196f)

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.review_and_rating_recipe_item,
            parent, false
        )
        return RecipeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return reviews.count()
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        val response = reviews[position]
        viewHolder.bind(response)
    }

    /**
     * A null list is ignored, so the rows already shown stay. Otherwise the given list itself
     * becomes the data and all rows are refreshed.
     */
    fun swap(channels: ArrayList<ProductReviewsResponse>?) {
        channels?.let { items ->
            this.reviews = items
            notifyDataSetChanged()
        }
    }

    class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ReviewAndRatingRecipeItemBinding.bind(itemView)

        fun bind(productReview: ProductReviewsResponse) {
            itemView.setOnClickListener {

            }
            // Returning true marks the long press as handled.
            itemView.setOnLongClickListener {
                true
            }

            // The default image is shown while the avatar loads and also when loading fails.
            val options = RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerInside()
            Glide
                .with(binding.kitchenImage)
                .load(productReview.user_avatar)
                .apply(options)
                .centerCrop()
                .into(binding.kitchenImage)

            binding.itemName.text = productReview.owner ?: ""
            // A missing rating shows as zero stars.
            binding.rating.rating = productReview.review_rating?.toFloat() ?: 0f

            // created_at is parsed with the yyyyMMddThhmmss pattern and shown in the display
            // format. If any step yields null, the raw string is shown instead.
            binding.date.text =
                productReview.created_at?.toDate(Pattern.yyyyMMddThhmmss)?.time?.valueToDisplayDDMMYY()
                    ?: productReview.created_at
            binding.reviews.text = productReview.review?: ""

            // The nested list in the row layout is hidden for every review.
            binding.recyclerView.visibility = View.GONE
        }
    }
}
