/*
 * Renders one shopping-list row of a RecyclerView, in either the open section or the past (closed)
 * section, with the owner label, avatar, optional section header, status icon, close date and
 * edit/delete buttons. The adapter calls bind with an OpenCloseShared item and four optional
 * callbacks, and bind stores them in fields before configureView fills every view and installs
 * click handlers. The visibility of the buttons, header, status icon and close date is set on each
 * bind, so a recycled holder does not keep its previous item's state. Row clicks report the
 * adapter position as a ParentChildTracking, while edit and delete clicks pass the item itself.
 */
package fr.talvitra.talvitra.ui.home.shopping.closeopenshared

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.OpenCloseShared
import fr.talvitra.talvitra.databinding.ShoppingOpenCloseSharedItemBinding
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.substitute.ParentChildTracking
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

import kotlinx.android.extensions.LayoutContainer

class OpenCloseSharedViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The click lambdas set in configureView read these fields, so they always call the callbacks
     * from the latest bind.
     */
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null
    private var editClickListener: ((OpenCloseShared) -> Unit)? = null
    private var deleteClickListener: ((OpenCloseShared) -> Unit)? = null

    /**
     * This must be assigned before configureView runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var kitchenItem: OpenCloseShared

    private val binding: ShoppingOpenCloseSharedItemBinding = ShoppingOpenCloseSharedItemBinding.bind(containerView)

    /**
     * Binds the given [OpenCloseShared] to this holder
     * @param kitchenItem the [OpenCloseShared] to display
     * @param clickListener the click listener used for open lists
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        kitchenItem: OpenCloseShared,
        clickListener: ((ParentChildTracking) -> Unit)?,
        longClickListener: ((ParentChildTracking) -> Unit)?,
        editClickListener: ((OpenCloseShared) -> Unit)?,
        deleteClickListener: ((OpenCloseShared) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        // The item is assigned before configureView at the end of bind because every view reads
        // it.
        this.kitchenItem = kitchenItem
        this.editClickListener = editClickListener
        this.deleteClickListener = deleteClickListener
        configureView()
    }

    /**
     * Configure the view displaying the received [OpenCloseShared]
     */
    @SuppressLint("SetTextI18n")
    private fun configureView() {
        // A non-null name is shown as is, and only a null name falls back to the owner-based
        // label.
        kitchenItem.name?.let {
            binding.ownerBy.text = it
        } ?: run {
            val makeGone = false
            when {
                (kitchenItem.user_id == ProfileFragment.user!!.id)        -> binding.ownerBy.text = binding.ownerBy.resources.getString(R.string.my_list)
                // ignoreCase receives makeGone, which is false, so only the exact text "user
                // deleted" matches. It then shows the localized deleted_user string inside the
                // own_by format.
                kitchenItem.owner.equals("user deleted", ignoreCase = makeGone) -> binding.ownerBy.text = String.format(binding.ownerBy.resources.getString(R.string.own_by), binding.ownerBy.resources.getString(R.string.deleted_user))
                else                                                           -> binding.ownerBy.text = String.format(binding.ownerBy.resources.getString(R.string.own_by), kitchenItem.owner)
            }
        }
        if(kitchenItem.isOpenSection){
            // Edit and delete appear only for an open list whose non-null user_id equals the
            // signed-in user's id. Every other case hides both buttons.
            if(kitchenItem.user_id != null && kitchenItem.user_id == ProfileFragment.user!!.id){
                binding.editShoppingList.visibility = View.VISIBLE
                binding.deleteShoppingList.visibility = View.VISIBLE
            }else{
                binding.editShoppingList.visibility = View.GONE
                binding.deleteShoppingList.visibility = View.GONE
            }
        }else{
            binding.editShoppingList.visibility = View.GONE
            binding.deleteShoppingList.visibility = View.GONE
        }

        Glide.with(binding.ownerAvatar)
            .load(kitchenItem.profile_image_url)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image))
            .into(binding.ownerAvatar)

        // depending on the situation, manages the active owner view
        when {
            kitchenItem.isOwnerActive -> binding.ownerActive.visibility =
                View.VISIBLE

            // A closed item whose owner is not active matches neither branch. Its icon is still
            // made visible further down.
            kitchenItem.isOpenSection -> binding.ownerActive.visibility =
                View.INVISIBLE
        }

        // The header is made visible first because a recycled holder may have hidden it. The else
        // branch then hides it again for non-header items.
        binding.openHeader.visibility = View.VISIBLE
        when {
            kitchenItem.isHeader && kitchenItem.isOpenSection -> binding.openHeader.text =
                binding.openHeader.context.getString(R.string.all_my_lists)

            kitchenItem.isHeader && !kitchenItem.isOpenSection -> binding.openHeader.text =
                binding.openHeader.context.getString(R.string.my_past_lists)

            else                                               -> binding.openHeader.visibility =
                View.GONE
        }

        // Open lists hide the date and show the done icon. Closed lists show the arrow icon and
        // the close date, which is null text when date is null.
        if (kitchenItem.isOpenSection) {
            binding.dateClosed.visibility = View.GONE
            Glide.with(binding.ownerActive.context)
                .load(R.drawable.ic_done_big)
                .into(binding.ownerActive)
        } else {
            binding.ownerActive.visibility = View.VISIBLE
            Glide.with(binding.ownerActive.context)
                .load(R.drawable.ic_arrow_next)
                .into(binding.ownerActive)
            binding.dateClosed.visibility = View.VISIBLE
            binding.dateClosed.text = kitchenItem.date?.valueToDisplayDDMMYY()
        }

        // defines click events on the kitchen item views
        binding.mainRow.setSafeOnClickListener {
            // adapterPosition is read at click time. For example, an open row at position 3 calls
            // clickListener with ParentChildTracking(3, 3), and a closed row calls
            // longClickListener instead.
            if (kitchenItem.isOpenSection) {
                clickListener?.invoke(ParentChildTracking(adapterPosition, adapterPosition))
            } else {
                longClickListener?.invoke(ParentChildTracking(adapterPosition, adapterPosition))
            }
        }
        binding.ownerActive.setSafeOnClickListener {
            if (kitchenItem.isOpenSection) {
                clickListener?.invoke(ParentChildTracking(adapterPosition, adapterPosition))
            } else {
                longClickListener?.invoke(ParentChildTracking(adapterPosition, adapterPosition))
            }
        }
        binding.editShoppingList.setSafeOnClickListener{
            // This passes the kitchenItem field, which holds the item from the latest bind.
            editClickListener?.invoke(kitchenItem)
        }
        binding.deleteShoppingList.setSafeOnClickListener{
            deleteClickListener?.invoke(kitchenItem)
        }
    }
}
