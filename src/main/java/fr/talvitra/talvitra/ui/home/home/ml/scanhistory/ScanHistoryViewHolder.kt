/*
 * Displays one scan-history row in a RecyclerView. bind stores the item and its callbacks and
 * wires the row and the info button, then configureView sets every visible state from the stored
 * item. Clicks are sent back as the current adapterPosition and are dropped for header rows and
 * for rows whose headerType is null. shouldNotShowTheCheckBox must be set before bind: bind reads
 * it to decide whether a plain tap calls clickListener or longClickListener, and configureView
 * reads it to hide the info button and the score.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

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
 * spiecesManagementViewInterface is passed to the SpiecesManagementView instances during
 * configureView, so a new value takes effect only at the next bind.
 */
class ScanHistoryViewHolder(override val containerView: View, var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementScanInterface?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private val binding = SearchIngredientItemBinding.bind(containerView)
    /**
     * Read only during bind, so changing it after bind leaves the row's listeners and visibility
     * unchanged until the next bind.
     */
    var shouldNotShowTheCheckBox = false
    /**
     * Set by bind; the row lambdas read this field at click time rather than the bind argument.
     */
    lateinit var storage: ScanHistoryDataItem

    fun bind(
        defaultStorage: ScanHistoryDataItem,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        onInfoClickListener: ((ScanHistoryDataItem) -> Unit)?,
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.storage = defaultStorage
        // The info callback captures the bind argument, so it receives the item given in this
        // bind.
        binding.itemInfo.setSafeOnClickListener {
            if (onInfoClickListener != null) {
                onInfoClickListener(defaultStorage)
            }
        }
        // Returns true to consume the long press in every case, including header rows where no
        // callback runs.
        binding.mainRow.setOnLongClickListener {
            if (!this.storage.isHeader) {
                if (this.storage.headerType != null) {
                    // adapterPosition is read when the press happens, so it reflects moves made
                    // after bind.
                    this.longClickListener?.invoke(adapterPosition)
                }
            }

            Log.i("This is here", "Clicked 2 on this")
            true
        }

        //MainRow clicked
        if (shouldNotShowTheCheckBox) {
            // With the checkbox hidden, a tap goes to clickListener instead of toggling selection
            // through longClickListener.
            binding.mainRow.setSafeOnClickListener {
                if (!this.storage.isHeader) {
                    if (this.storage.headerType != null) {
                        this.clickListener?.invoke(adapterPosition)
                    }
                }
            }
        } else {
            // A plain click toggles the selection, like a long click
            binding.mainRow.setOnClickListener {
                if (!this.storage.isHeader) {
                    if (this.storage.headerType != null) {
                        this.longClickListener?.invoke(adapterPosition)
                    }
                }
                Log.i("This is here", "Clicked on this")
            }
        }

        configureView()

    }

    private fun setupNutriScore(){
        // A score of 3 or less shows the happy icon, 4 through 10 the neutral icon, and 11 or more
        // the sad icon. A null score, or the user setting turned off, hides the indicator.
        if(storage.nutriscore != null && AppUtils.getShowNutriscore(itemView.context)) {
            binding.scoreSearchIndicator.visibility = View.VISIBLE
            when {
                storage.nutriscore!! <= 3 -> {
                    binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_happy)
                }
                storage.nutriscore!! > 3 && storage.nutriscore!! <= 10 -> {
                    binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
                }
                storage.nutriscore!! > 10 -> {
                    binding.scoreSearchIndicator.setBackgroundResource(R.drawable.ic_nutriscore_sad)
                }
            }
        }
        else
            binding.scoreSearchIndicator.visibility = View.GONE
    }

    private fun configureView() {
        // Hidden first so that a recycled row which showed a product score loses it unless
        // setupNutriScore shows it again below.
        binding.scoreSearchIndicator.visibility = View.GONE
        if (storage.selected) {
            // The animation always starts from the normal elevation, so rebinding an item that is
            // already selected replays the rise to the checked elevation.
            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation", binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal), binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked))
                .start()
            binding.itemInfo.visibility = View.VISIBLE
            binding.coverSelection.visibility = View.VISIBLE
            binding.spiecesManagement.visibility = View.GONE
            binding.kitchenImageSelected.visibility = View.GONE
        } else {
            binding.itemInfo.visibility = View.VISIBLE
            binding.coverSelection.visibility = View.GONE
            binding.spiecesManagement.visibility = View.GONE
            binding.kitchenImageSelected.visibility = View.GONE
            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation", binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked), binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal))
                .start()
        }

        // Runs after the selection block and overrides its itemInfo visibility. In add-to-kitchen
        // mode, the inline quantity view takes the place of the info button.
        if (storage.modeAddToKitchen) {
            binding.spiecesManagementSelected.visibility = View.VISIBLE
            binding.itemInfo.visibility = View.GONE
        } else {
            binding.spiecesManagementSelected.visibility = View.GONE
            binding.itemInfo.visibility = View.VISIBLE
        }


        // PRODUCT rows differ from INGREDIENT rows only in also setting up the nutriscore.
        if (storage.headerType == HeaderType.PRODUCT) {
            setupNutriScore()
            binding.itemName.text = storage.name
            // The format string is filled with the item name, which gives each info button its own
            // spoken description.
            binding.itemInfo.contentDescription = String.format(binding.itemInfo.context.getString(R.string.label_information_ingredient),storage.name)
            if (storage.brand.isNullOrBlank()) {
                binding.brandName.visibility = View.GONE
            } else {
                binding.brandName.text = storage.brand
                binding.brandName.visibility = View.VISIBLE
            }
        } else if (storage.headerType == HeaderType.INGREDIENT) {
            binding.itemName.text = storage.name
            binding.itemInfo.contentDescription = String.format(binding.itemInfo.context.getString(R.string.label_information_ingredient),storage.name)
            if (storage.brand.isNullOrBlank()) {
                binding.brandName.visibility = View.GONE
            } else {
                binding.brandName.text = storage.brand
                binding.brandName.visibility = View.VISIBLE
            }
        }
        // Applied last so it overrides the visibility set above, including a score shown by
        // setupNutriScore.
        if (shouldNotShowTheCheckBox) {
            binding.itemInfo.visibility = View.GONE
            binding.scoreSearchIndicator.visibility = View.GONE
        }

        // The default image is shown while storage.photo loads and also if the load fails.
        val requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)

        Glide.with(binding.kitchenImage)
            .load(storage.photo)
            .apply(requestOptions)
            .into(binding.kitchenImage)
        // The spiecesManagement view is configured on every bind even though the code above always
        // hides it. The selected view is configured only in add-to-kitchen mode.
        setUpSpiecesManagement(binding.spiecesManagement, adapterPosition, storage, spiecesManagementViewInterface)
        if (storage.modeAddToKitchen) {
            setUpSpiecesManagement(binding.spiecesManagementSelected, adapterPosition, storage, spiecesManagementViewInterface)

        }
    }


    /**
     * Gives the view the item state and the callback, shows the item's defaultQuantity, then
     * stores the adapter position on the view.
     */
    private fun setUpSpiecesManagement(spiecesManagementView: SpiecesManagementView, position: Int, storage: ScanHistoryDataItem, spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementScanInterface?) {
        spiecesManagementView.setScanHistoryState(storage, spiecesManagementViewInterface)

        spiecesManagementView.showDefaultSearchValue(storage.defaultQuantity)
        spiecesManagementView.position = position
    }
}
