/*
 * Renders one shopping row: a label naming the item, a horizontal list of its substitute cards, a
 * no-substitutes message and an optional first-time hint. bind stores the row and the callbacks,
 * then sets up the inner RecyclerView with this holder's SubstituteItemAdapter. It passes this
 * row's adapter position to that adapter as the parent position and forwards both callbacks.
 * configureView then reads the stored row to set the label and the visibilities, so it depends on
 * bind having set kitchenItem first.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.SubstitutesResponse
import fr.talvitra.talvitra.databinding.ShoppingSubstitutesItemBinding
import fr.talvitra.talvitra.utils.AppUtils

import kotlinx.android.extensions.LayoutContainer

class ShoppingSubstitutesViewHolder(
    override val containerView: View,
    var positionItemHaveData: Int?
) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {


    private val binding = ShoppingSubstitutesItemBinding.bind(containerView)
    private lateinit var kitchenItem: SubstitutesResponse
    /**
     * One inner adapter per holder, reused across binds; each bind refreshes its data, its parent
     * position and its callbacks.
     */
    var adapter: SubstituteItemAdapter = SubstituteItemAdapter()
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null

    fun bind(
        kitchenItem: SubstitutesResponse,
        clickListener: ((ParentChildTracking) -> Unit)?,
        longClickListener: ((ParentChildTracking) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem

        val layoutManager = LinearLayoutManager(
            binding.recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Gives the inner cards this row's index, which they put in every ParentChildTracking they
        // send.
        adapter.parentPosition = adapterPosition
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        // A null substitutes list leaves the previous cards in the adapter, so the list is hidden
        // while the label below reports no substitutes.
        adapter.swap(kitchenItem.substitutes)
        binding.recyclerView.visibility =
            if (kitchenItem.substitutes == null) View.GONE else View.VISIBLE
        adapter.setClickListener(this@ShoppingSubstitutesViewHolder.clickListener)
        adapter.setLongClickListener(this@ShoppingSubstitutesViewHolder.longClickListener)

        configureView()

    }

    private fun configureView() {

        binding.itemName.text =
            String.format(
                itemView.context.getString(R.string.item_suggested_for),
                kitchenItem.itemName
            )


        // The hint appears only on the first row with substitutes, and only while AppUtils reports
        // a first visit; for example, with positionItemHaveData 2, only the holder at position 2
        // can show it.
        if (positionItemHaveData != null) {
            if (adapterPosition == positionItemHaveData && isTheFirstTimeOpenApp())
                binding.layoutFirstTime.visibility = View.VISIBLE
            else
                binding.layoutFirstTime.visibility = View.GONE
        } else
            binding.layoutFirstTime.visibility = View.GONE


        // Both null and empty lists show the message, so an empty list shows it next to a visible
        // list that has no cards.
        if (kitchenItem.substitutes != null && kitchenItem.substitutes!!.size > 0)
            binding.noSubstituteAvailable.visibility = View.GONE
        else
            binding.noSubstituteAvailable.visibility = View.VISIBLE


    }

    private fun isTheFirstTimeOpenApp(): Boolean {
        return AppUtils.isTheFirstTimeOpenShoppingSubstitute(containerView.context)
    }
}
