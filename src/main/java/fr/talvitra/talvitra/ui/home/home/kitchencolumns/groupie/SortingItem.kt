/*
 * Draws the header row above the kitchen list: the current sort label and arrow, a list/grid
 * toggle and a summary of active filters. The item holds no state of its own. What it shows comes
 * from the constructor values, and taps only call the ClickListener. Groupie treats any two
 * SortingItems as the same row and rebinds only when list type, sort state or filter list differ.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import android.view.View

import com.bumptech.glide.Glide
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SortingKitchenItemBinding
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.ui.home.home.SortDirection
import fr.talvitra.talvitra.ui.home.home.SortState
import fr.talvitra.talvitra.ui.home.home.SortType
import fr.talvitra.talvitra.utils.setSafeOnClickListener

public class SortingItem(
    private val listener: ClickListener,
    private val filterList: List<ItemFilterModel>,
    private val sortState: SortState,
    private val listType: ListType
) : Item<GroupieViewHolder>() {
    override fun getLayout(): Int = R.layout.sorting_kitchen_item

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val binding = SortingKitchenItemBinding.bind(viewHolder.itemView)

        // The icon shows the layout a tap would switch to. In GRID mode it shows the list icon,
        // which matches the click handler below, where GRID switches to LIST.
        if (listType == ListType.GRID) {
            Glide.with(viewHolder.itemView.context).load(R.drawable.ic_view_list_big)
                .into(binding.collectionStyle)
        } else {
            Glide.with(viewHolder.itemView.context).load(R.drawable.ic_view_module_big)
                .into(binding.collectionStyle)
        }

        binding.sortingText.setSafeOnClickListener {
            listener.onSortingButtonClicked()
        }

        binding.sortingArrow.setSafeOnClickListener {
            listener.onSortingButtonClicked()
        }

        binding.collectionStyle.setSafeOnClickListener {
            if (listType == ListType.GRID) {
                listener.onListTypeChanged(ListType.LIST)
            } else {
                listener.onListTypeChanged(ListType.GRID)
            }
        }

        // Sort types not listed here fall into the empty branch and keep whatever text the
        // recycled view already holds.
        when (sortState.sortType) {
            SortType.NAME -> binding.sortingText.setText(R.string.sort_by_name)
            SortType.CREATED_AT -> binding.sortingText.setText(R.string.sort_by_last_added)
            SortType.EXPIRED_DATE -> binding.sortingText.setText(R.string.sort_by_expiry)
            SortType.PRIORITISATION -> binding.sortingText.setText(R.string.sort_by_prioritisation)
            else -> {}
        }

        // Only UP gets the up arrow; any other direction shows the down arrow.
        binding.sortingArrow.setImageResource(
            if (sortState.sortDirection == SortDirection.UP) R.drawable.arrow_up_big else R.drawable.arrow_down_big
        )

        binding.filterLayout.visibility = View.VISIBLE

        // All four filter views call openFilter, so whichever of them is visible in the current
        // state opens filtering.
        binding.btnFilter.setSafeOnClickListener { listener.openFilter() }
        binding.btnFiltering.setSafeOnClickListener { listener.openFilter() }
        binding.tvTypeFilter.setOnClickListener { listener.openFilter() }
        binding.tvCountTypeFilter.setOnClickListener { listener.openFilter() }

        // Example: filters [A, B, C] show the active filter button, "A" and "+2". A single filter
        // shows only its name with the count hidden. An empty list hides both labels and shows the
        // plain filter button instead.
        if (filterList.isNotEmpty()) {
            binding.btnFiltering.visibility = View.VISIBLE
            binding.btnFilter.visibility = View.GONE

            binding.tvTypeFilter.setText(filterList.first().name)
            binding.tvTypeFilter.visibility = View.VISIBLE

            if (filterList.size > 1) {
                binding.tvCountTypeFilter.setText("+" + (filterList.size - 1))
                binding.tvCountTypeFilter.visibility = View.VISIBLE
            } else {
                binding.tvCountTypeFilter.visibility = View.GONE
            }
        } else {
            binding.btnFiltering.visibility = View.GONE
            binding.btnFilter.visibility = View.VISIBLE

            binding.tvTypeFilter.visibility = View.GONE
            binding.tvCountTypeFilter.visibility = View.GONE
        }
    }

    /**
     * Any SortingItem matches any other, so a new instance replaces the old header in place rather
     * than being added as a new row.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is SortingItem
    }

    /**
     * Lists compare element by element, so an equal filter list held in a new list object still
     * counts as unchanged content.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        return if (other is SortingItem) {
            (other.listType == listType && other.sortState == sortState && other.filterList == filterList)
        } else {
            false
        }
    }

    /**
     * Callbacks for the header's taps. onListTypeChanged receives the type to switch to, not the
     * current one.
     */
    public interface ClickListener {
        public fun onListTypeChanged(listType: ListType)
        public fun onSortingButtonClicked()
        public fun openFilter()
    }
}
