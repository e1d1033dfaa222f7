/*
 * Renders one image preview row and wires its three tap targets to the adapter's callback. It
 * loads the item's picture with Glide and shows or hides the delete layout, the add-image layout
 * and the selection overlay. bind must run before any tap, because it stores the callback and the
 * lateinit item that the rest of the code reads.
 */
package fr.talvitra.talvitra.ui.home.home.fragit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.databinding.ImagePreviewItemBinding
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

/**
 * Preview image view holder class
 *
 * -Content : Render and processing of the image preview selecting
*/
class ImagePreviewViewHolder(override val containerView: View, val createProduct: Boolean) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var clickListener: ((ShoppingHistoryTracking) -> Unit)? = null
    private val binding = ImagePreviewItemBinding.bind(containerView)
    private lateinit var history: ImageLocal

    fun bind(
        kitchenItem: ImageLocal,
        clickListener: ((ShoppingHistoryTracking) -> Unit)?,
        parentShoppingPosition: Int,
        position: Int,
        lastPosition: Boolean
    ) {

        this.clickListener = clickListener

        this.history = kitchenItem

        // All three tap targets send the same ShoppingHistoryTracking, so the callback gets no
        // data telling delete, add-image and image taps apart. adapterPosition is read at tap
        // time, so it follows the row after it moves.
        binding.delete.setSafeOnClickListener {
            this.clickListener?.invoke(
                ShoppingHistoryTracking(
                    parentShoppingPosition,
                    adapterPosition
                )
            )
        }
        configureView()

        binding.layoutAddImage.setSafeOnClickListener {
            this.clickListener?.invoke(
                fr.talvitra.talvitra.api.model.ShoppingHistoryTracking(
                    parentShoppingPosition,
                    adapterPosition
                )
            )
        }

        binding.productImage.setSafeOnClickListener {
            this.clickListener?.invoke(
                fr.talvitra.talvitra.api.model.ShoppingHistoryTracking(
                    parentShoppingPosition,
                    adapterPosition
                )
            )
        }

        // In create-product mode the delete layout is hidden, and the add-image layout shows only
        // on the item flagged lastPosition. Otherwise delete shows and add-image is hidden. Both
        // branches set both views because a recycled holder keeps its old visibility.
        if (createProduct){
            binding.deleteLayout.visibility = View.GONE
            if (history.lastPosition) {
                binding.layoutAddImage.visibility = View.VISIBLE
            }else{
                binding.layoutAddImage.visibility = View.GONE
            }
        }else{
            binding.deleteLayout.visibility = View.VISIBLE
            binding.layoutAddImage.visibility = View.GONE
        }

        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)

        // A non-null local uri wins over urlPath. The image is center-cropped, and default_image
        // is shown while loading and on failure.
        Glide.with(binding.productImage).load(if (history.uri != null) {
            history.uri
        } else {
            history.urlPath
        }).apply(options)
            .into(binding.productImage)

        // Both overlay views are set on every bind so that a recycled row does not keep a stale
        // selection.
        if (history.selected){
            binding.coverSelection.visibility = View.VISIBLE
            binding.iconSelection.visibility = View.VISIBLE
        }else{
            binding.coverSelection.visibility = View.GONE
            binding.iconSelection.visibility = View.GONE
        }

    }

    private fun configureView() {

    }
}
