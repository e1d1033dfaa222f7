/*
 * Renders one kitchen item as a selectable card in a Groupie list and tells Groupie how to diff
 * it. bind fills the name, checkbox state, accessibility text and piece-management view from
 * kitchenItem. It also wires card and checkbox taps to the two optional callbacks, each of which
 * receives a tracking object holding the card view, the bound position and the item. isSameAs
 * matches rows by id, and hasSameContentAs then decides whether a matched row has to be rebound.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import android.animation.ObjectAnimator
import android.view.View

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenItemListBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionItemTracking
import fr.talvitra.talvitra.utils.setSafeOnClickListener

public class PrioritisationListItem(
    public val kitchenItem: KitchenV2,
    public val clickListener: ((KitchenCollectionItemTracking) -> Unit)?,
    public val spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface,
    public val checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
) : Item<GroupieViewHolder>() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val binding = KitchenItemListBinding.bind(viewHolder.itemView)

        // A touch listener that returns false never consumes the event, so the view's own touch
        // and click handling still runs. Setting it on each bind also replaces any listener left
        // from an earlier use of the recycled view.
        binding.itemKitchen.setOnTouchListener { _, _ -> false }

        // Both callbacks are nullable, so a tap does nothing when no callback was given. The
        // reported position is the one passed to this bind call, captured in the lambda.
        binding.mainRow.setSafeOnClickListener {
            clickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    position,
                    kitchenItem
                )
            )
        }

        binding.iconSelection.setOnClickListener {
            checkBoxClickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    position,
                    kitchenItem
                )
            )
        }

        // Update ui for a given item
        binding.itemName.text = kitchenItem.kitchen_record_name

        // The string resource is used as a format pattern and the item name fills its placeholder,
        // so accessibility services announce which card the checkbox belongs to.
        binding.iconSelection.contentDescription =
            binding.iconSelection.context.getString(R.string.checkbox_on_a_card).format(kitchenItem.kitchen_record_name)

        // The elevation animation runs on every bind, not only when selection changes. A selected
        // item animates from normal to checked elevation and an unselected one from checked back
        // to normal, so each rebind replays it. ObjectAnimator drives the property by name through
        // the view's cardElevation setter.
        if (kitchenItem.selected) {
            val anim =
                ObjectAnimator.ofFloat(
                    binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
                )
            anim.start()
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE
            val anim =
                ObjectAnimator.ofFloat(
                    binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
                )
            anim.start()
        }

        binding.spiecesManagement.allowShowSpeacesInText()
        binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)
        binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)
        // The controllable state is applied last, after the view has been filled from the item and
        // reset to its default state.
        if (kitchenItem.controllablePiece)
            binding.spiecesManagement.setEnableControllable()
        else
            binding.spiecesManagement.setDisableControllable()
    }

    /**
     * Ignores spanCount and always asks for 3 spans in a grid layout.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 3
    }

    override fun getLayout(): Int {
        return R.layout.kitchen_item_list
    }

    /**
     * Identity is the item id only, so the same kitchen entry with changed fields is treated as
     * the same row and goes on to hasSameContentAs.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return if (other is PrioritisationListItem) {
            other.kitchenItem.id == kitchenItem.id
        } else {
            false
        }
    }

    /**
     * Only the fields listed here are compared. A change limited to other fields, such as
     * kitchen_record_name or controllablePiece, counts as same content, and the row is not
     * rebound.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        return if (other is PrioritisationListItem) {
            other.kitchenItem.id == kitchenItem.id &&
                    other.kitchenItem.pieces == kitchenItem.pieces &&
                    other.kitchenItem.filling == kitchenItem.filling &&
                    other.kitchenItem.selected == kitchenItem.selected &&
                    other.kitchenItem.imageUrl == kitchenItem.imageUrl &&
                    other.kitchenItem.expiryDate == kitchenItem.expiryDate &&
                    other.kitchenItem.ingredient_default_weight == kitchenItem.ingredient_default_weight &&
                    other.kitchenItem.ingredient_default_weight_us == kitchenItem.ingredient_default_weight_us &&
                    other.kitchenItem.unit == kitchenItem.unit &&
                    other.kitchenItem.ingredient_base_unit_us == kitchenItem.ingredient_base_unit_us &&
                    other.kitchenItem.ingredient_base_unit == kitchenItem.ingredient_base_unit &&
                    other.kitchenItem.nutriscore_imported == kitchenItem.nutriscore_imported &&
                    other.kitchenItem.nutriscore_calculated == kitchenItem.nutriscore_calculated &&
                    other.kitchenItem.quantity == kitchenItem.quantity
        } else {
            false
        }
    }
}
