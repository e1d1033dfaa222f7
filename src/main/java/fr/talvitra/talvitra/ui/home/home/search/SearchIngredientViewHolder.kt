/*
 * Shows one product or ingredient row in the search results and sends taps to the adapter's
 * position-based callbacks. bind stores the item and callbacks and wires the row, long press and
 * info button, then configureView redraws the row. configureView first resets visibilities because
 * holders are reused. It then applies selection, add-to-kitchen mode, the product or ingredient
 * fields and finally the shouldNotShowTheCheckBox override, so later steps win over earlier ones.
 * shouldNotShowTheCheckBox must be set before bind, since both bind and configureView read it.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchIngredientItemBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

/**
 * The interface is handed to the quantity widgets on each bind; a null value is passed through
 * unchanged.
 */
class SearchIngredientViewHolder(override val containerView: View, var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementSearchInterface?) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private val binding = SearchIngredientItemBinding.bind(containerView)
    /**
     * When true, row taps go to clickListener through setSafeOnClickListener, and the info button
     * and score badge are hidden.
     */
    var shouldNotShowTheCheckBox: Boolean = false
    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var storage: SearchDataItem

    fun bind(
        defaultStorage: SearchDataItem,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.storage = defaultStorage

        // Callbacks read adapterPosition when the gesture happens, not at bind, so they report the
        // row's current position. Headers and items with no headerType never fire a callback.
        // Returning true consumes the long press.
        binding.mainRow.setOnLongClickListener {
            if (!storage.isHeader && storage.headerType != null) {
                this.longClickListener?.invoke(adapterPosition)
            }
            Log.i("This is here", "Clicked 2 on this")
            return@setOnLongClickListener true
        }
        if (shouldNotShowTheCheckBox) {
            binding.mainRow.setSafeOnClickListener {
                if (!storage.isHeader && storage.headerType != null) {
                    this.clickListener?.invoke(adapterPosition)
                }
            }
        } else {
            binding.mainRow.setOnClickListener {
                if (!storage.isHeader && storage.headerType != null) {
                    this.longClickListener?.invoke(adapterPosition)
                }
                Log.i("This is here", "Clicked on this")
            }
        }
        // The info button uses clickListener in both checkbox modes.
        binding.itemInfo.setSafeOnClickListener {
            if (!storage.isHeader && storage.headerType != null) {
                this.clickListener?.invoke(adapterPosition)
            }
        }
        configureView()
    }

    private fun searchNutriScore() {
        // The badge needs a product, the show-nutriscore setting and at least one score. The
        // imported score takes precedence over the calculated one.
        if (storage.product != null && AppUtils.getShowNutriscore(itemView.context) && (storage.product!!.nutriscore_imported != null || storage.product!!.nutriscore_calculated != null)) {
            binding.scoreSearchIndicator.visibility = View.VISIBLE
            val score =
                if (storage.product!!.nutriscore_imported != null) storage.product!!.nutriscore_imported!! else storage.product!!.nutriscore_calculated!!

            // At most 3.0 is happy, above 3.0 up to 10.0 is neutral and above 10.0 is sad; for
            // example, 5.0 gives neutral and 10.5 gives sad.
            if (score <= 3.0) {
                binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_happy)
            } else if (score > 3.0 && score <= 10.0) {
                binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
            } else if (score > 10.0) {
                binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_sad)
            }
        } else {
            binding.scoreSearchIndicator.visibility = View.GONE
        }
    }

    private fun configureView() {
        // Reset first because the holder may still show the previous item's state.
        binding.scoreSearchIndicator.visibility = View.GONE
        binding.itemInfo.visibility = View.VISIBLE
        binding.spiecesManagement.visibility = View.GONE
        binding.kitchenImageSelected.visibility = View.GONE

        // A selected item animates from normal to checked elevation. An unselected item animates
        // from normal to normal, which also drops any raised elevation left by a previous bind.
        val elevationAnimator = ObjectAnimator.ofFloat(
            binding.mainRow, "cardElevation",
            binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
            binding.mainRow.context.resources.getDimension(if (storage.selected) R.dimen.card_elevation_checked else R.dimen.card_elevation_normal)
        )
        elevationAnimator.start()

        if (storage.selected) {
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.coverSelection.visibility = View.GONE
        }

        // Add-to-kitchen mode swaps the info button for the selected quantity widget.
        if (storage.modeAddToKitchen) {
            binding.spiecesManagementSelected.visibility = View.VISIBLE
            binding.itemInfo.visibility = View.GONE
        } else {
            binding.spiecesManagementSelected.visibility = View.GONE
            binding.itemInfo.visibility = View.VISIBLE
        }

        // PRODUCT items need a non-null product and INGREDIENT items a non-null ingredient,
        // because both are dereferenced with !!. A null headerType fills neither the name nor the
        // brand.
        if (storage.headerType == HeaderType.PRODUCT) {
            searchNutriScore()
            binding.itemName.text = storage.product?.productName
            binding.itemInfo.contentDescription =
                java.lang.String.format(
                    binding.itemInfo.context.getString(R.string.label_information_ingredient),
                    storage.product?.productName
                )
            binding.spiecesManagementSelected.showProduct(storage.product!!)
            // Only the first brand is shown, and only when its name is not blank.
            if (!storage.product?.brands.isNullOrEmpty()) {
                if (!storage.product?.brands!![0].brandName.isNullOrBlank()) {
                    binding.brandName.text = storage.product?.brands!![0].brandName
                    binding.brandName.visibility = View.VISIBLE
                } else {
                    binding.brandName.visibility = View.GONE
                }
            } else {
                binding.brandName.visibility = View.GONE
            }
        } else if (storage.headerType == HeaderType.INGREDIENT) {
            if (storage.ingredient != null) {
                binding.itemName.text = storage.ingredient!!.nameToDisplay
            }
            binding.itemInfo.contentDescription =
                java.lang.String.format(
                    binding.itemInfo.context.getString(R.string.label_information_ingredient),
                    storage.ingredient!!.nameToDisplay
                )
            binding.spiecesManagementSelected.showIngredient(storage.ingredient!!)
            // For ingredients, the brand line shows the default storage name instead.
            if (!storage.ingredient?.defaultStorage?.name.isNullOrEmpty()) {
                binding.brandName.text = storage.ingredient!!.defaultStorage!!.name
                binding.brandName.visibility = View.VISIBLE
            } else {
                binding.brandName.visibility = View.GONE
            }
        }

        // Applied last so it overrides the itemInfo visibility set by add-to-kitchen mode and any
        // score badge that searchNutriScore showed.
        if (shouldNotShowTheCheckBox) {
            binding.itemInfo.visibility = View.GONE
            binding.scoreSearchIndicator.visibility = View.GONE
        }

        // The default image serves both as the placeholder while loading and as the fallback on
        // error.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        Glide.with(binding.kitchenImage)
            .load(storage.getUrlImage())
            .apply(options).into(binding.kitchenImage)

        // The hidden spiecesManagement widget still gets the interface, default quantity, position
        // and item on every bind, while the selected widget gets them only in add-to-kitchen mode.
        // Here position is captured at bind time, unlike the click callbacks.
        binding.spiecesManagement.setSearchingState(spiecesManagementViewInterface)
        binding.spiecesManagement.showDefaultSearchValue(storage.defaultSearchingQuantity)
        binding.spiecesManagement.position = adapterPosition
        binding.spiecesManagement.storage = storage!!
        if (storage.modeAddToKitchen) {
            binding.spiecesManagementSelected.setSearchingState(spiecesManagementViewInterface)
            binding.spiecesManagementSelected.showDefaultSearchValue(storage.defaultSearchingQuantity)
            binding.spiecesManagementSelected.position = adapterPosition
            binding.spiecesManagementSelected.storage = storage!!
        }
    }
}
