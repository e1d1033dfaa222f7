/*
 * Header row of a sortable list that shows the current sort type as a label and its direction as
 * an arrow. bind stores the interface given to the constructor as the listener, hooks up the
 * clicks, then sets the label and arrow from the SortState. Clicks on the label or the arrow both
 * go to onSortingButtonClicked, and the collection style button passes itself to
 * onCollectionStyleClicked.
 */
package fr.talvitra.talvitra.ui.home.home

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SortingKitchenItemBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class KitchenSortingHeaderViewHolder(override val containerView: View, private val kitchenSortingHeaderViewHolderInterface: KitchenSortingHeaderViewHolderInterface?) : RecyclerView.ViewHolder(containerView), LayoutContainer
{
    // Bound once per holder, from the item view it was created with.
    val binding = SortingKitchenItemBinding.bind(containerView)
    var listener: KitchenSortingHeaderViewHolderInterface? = null


    fun bind(sortState: SortState)
    {
        // assign head template listener
        listener = kitchenSortingHeaderViewHolderInterface

        // configure all the interactions
        configureView()

        // set dynamic UI state
        with(binding) {

            when (sortState.sortType)
            {
                SortType.NAME -> sortingText.setText(R.string.name)
                SortType.CREATED_AT -> sortingText.setText(R.string.sort_by_last_added)
                SortType.EXPIRED_DATE -> sortingText.setText(R.string.sort_by_expiry)
                SortType.CUSTOM -> sortingText.setText(R.string.custom)
                SortType.PRIORITISATION -> sortingText.setText(R.string.sort_by_prioritisation)
            }

            // change image at the end depending on the current sorting status
            sortingArrow.setImageResource(if (sortState.sortDirection == SortDirection.UP) R.drawable.arrow_up_big else R.drawable.arrow_down_big)
        }
    }

    // The handlers read listener only when clicked, so with a null interface the clicks do
    // nothing.
    private fun configureView()
    {
        // configure sorting interactions
        binding.sortingText.setSafeOnClickListener { listener?.onSortingButtonClicked() }
        binding.sortingArrow.setSafeOnClickListener { listener?.onSortingButtonClicked() }

        // collection style button
        binding.collectionStyle.setSafeOnClickListener { listener?.onCollectionStyleClicked(binding.collectionStyle) }
    }

    interface KitchenSortingHeaderViewHolderInterface
    {
        fun onSortingButtonClicked();
        fun onCollectionStyleClicked(collectionStyle: AppCompatImageButton)
    }
}
