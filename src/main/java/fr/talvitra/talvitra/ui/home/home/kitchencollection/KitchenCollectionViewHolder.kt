/*
 * Shows one kitchen as a selectable card in a RecyclerView list. bind stores the three callbacks
 * and the item, then attaches listeners to the row, the selection cover and the checkbox. Each
 * listener invokes its callback with a KitchenCollectionItemTracking built from the card view, the
 * current adapter position and the item. configureView then applies the name, the checked state
 * with an elevation animation, and the species widget state.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenItemListBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

/**
 * [RecyclerView.ViewHolder] for the kitchen collection list
 *
 */
class KitchenCollectionViewHolder(
    override val containerView: View,
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Read when a click happens, not when the listener is attached, so the latest bind decides
     * which callback runs.
     */
    private var clickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    private var longClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    private var checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null

    /**
     * Set by bind before configureView reads it; calling configureView first would throw because
     * the property is still uninitialized.
     */
    private lateinit var kitchenItem : KitchenV2
    private val binding = KitchenItemListBinding.bind(containerView)


    fun bind(
        kitchenItem: KitchenV2,
        clickListener: ((KitchenCollectionItemTracking) -> Unit)?,
        longClickListener: ((KitchenCollectionItemTracking) -> Unit)?,
        checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.checkBoxClickListener = checkBoxClickListener
        this.kitchenItem = kitchenItem

        // Returning false leaves the touch unconsumed, so the card's normal touch handling still
        // runs.
        binding.itemKitchen.setOnTouchListener{ _, _-> false}

        // adapterPosition is read at click time, so it reflects the holder's current position
        // rather than the one it had when bound.
        binding.coverSelection.setOnClickListener {
            this.clickListener?.invoke(
                    KitchenCollectionItemTracking(
                        binding.itemKitchen,
                        adapterPosition,
                        kitchenItem
                    )
                )
        }


        binding.mainRow.setSafeOnClickListener {
            this.clickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    adapterPosition,
                    kitchenItem
                )
            )
        }

        binding.mainRow.setOnLongClickListener {
            this.longClickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    adapterPosition,
                    kitchenItem
                )
            )
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }

        binding.coverSelection.setOnLongClickListener {
            this.longClickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    adapterPosition,
                    kitchenItem
                )
            )
            true
        }

        binding.iconSelection.setOnClickListener {
            this.checkBoxClickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    adapterPosition,
                    kitchenItem
                )
            )
        }

        // Must stay after the assignment of kitchenItem above, since configureView reads that
        // field.
        configureView()
    }


    private fun configureView(){
        binding.itemName.setText(kitchenItem.kitchen_record_name)
        val contentDescriptionTemplate = binding.iconSelection.context.getString(R.string.checkbox_on_a_card)
        binding.iconSelection.contentDescription = String.format(contentDescriptionTemplate, kitchenItem.kitchen_record_name)

        // Both branches set every value they touch because recycled holders keep the previous
        // item's checkbox, cover and elevation.
        if(kitchenItem.selected){
            // ObjectAnimator drives the card's cardElevation setter by name; the animation
            // restarts on every bind, even when the selection did not change.
            ObjectAnimator.ofFloat(
                binding.mainRow,
                "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            ).start()
            binding.iconSelection.isChecked = true
            // The cover is gone when the item is unselected, so its click and long-click listeners
            // can only fire while the item is selected.
            binding.coverSelection.visibility = View.VISIBLE
        }else{
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE
            ObjectAnimator.ofFloat(
                binding.mainRow,
                "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()
        }

        binding.spiecesManagement.allowShowSpeacesInText()
        // Passes the listener given to the constructor, which may be null.
        binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)
        binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)

        // The explicit else branch undoes any enabled state left over from an earlier item.
        if(kitchenItem.controllablePiece){
            binding.spiecesManagement.setEnableControllable()
        }else{
            binding.spiecesManagement.setDisableControllable()
        }
    }

}
