/*
 * Drives the kitchen list, where adapter position 0 is a sorting header and each later position is
 * a kitchen row. A row is drawn as a grid card or a list line depending on the view-type string.
 * The header and rows share the kitchenItems list, so index 0 of that list sits under the header.
 * Move, insert and remove helpers edit the list in place and then notify the RecyclerView. Binding
 * hides the row whose id matches HomeDragFragment.kitchenToMove, leaving a gap where it was.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.KitchenSortingHeaderViewHolder
import fr.talvitra.talvitra.ui.home.home.SortState
import java.util.Collections

/**
 * Adapter class for the Kitchen List View
 *
 * -Content : Some of some click listener, drag & drop management, sorting option, adpater method override
 */
class KitchenCollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These stay null until set and are handed to holders at bind time, so setting them later only
     * affects rows bound afterwards.
     */
    private var clickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    private var checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null
    private var longClickListener: ((KitchenCollectionItemTracking) -> Unit)? = null

    private var defaultSortState = SortState.defaultTabSort
    private var VIEW_TYPE = "GRID"
    private var showNutritionScore = false

    /**
     * Both are read when holders are created, so they must be set before the first layout to reach
     * every holder.
     */
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null
    var kitchenSortingHeaderViewHolderInterface: KitchenSortingHeaderViewHolder.KitchenSortingHeaderViewHolderInterface? = null

    var kitchenItems: ArrayList<KitchenV2> = ArrayList()

    /**
     * Shifts one element by adjacent swaps. Moving from 1 to 4 swaps (1,2), (2,3) and (3,4), so
     * the item lands at 4 and the three items in between move up by one. An out-of-range index
     * throws inside the loop and is only logged, which leaves notifyItemMoved uncalled and any
     * swaps already done in place.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {

        try {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(kitchenItems, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(kitchenItems, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        } catch (e: Exception) {
            Log.e(TAG, "onItemMove Exception" + e.localizedMessage)
        }
    }

    companion object {
        /**
         * These ids are the values getItemViewType returns and that onCreateViewHolder and
         * onBindViewHolder branch on.
         */
        private var GRID_TYPE = 0

        private var LIST_TYPE = 1

        private var HEADER_TYPE = 2

        private val TAG = "KitchenCollectionAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == GRID_TYPE) {
            val inflater = LayoutInflater.from(parent.context).inflate(
                R.layout.kitchen_item,
                parent,
                false
            ) as ViewGroup
            return KitchenGridCollectionViewHolder(inflater, spiecesManagementViewInterface)

        } else if (viewType == LIST_TYPE) {

            val inflater = LayoutInflater.from(parent.context).inflate(
                R.layout.kitchen_item_list,
                parent,
                false
            ) as ViewGroup

            return KitchenCollectionViewHolder(inflater, spiecesManagementViewInterface)

        } else {
            val inflater = LayoutInflater.from(parent.context).inflate(
                R.layout.sorting_kitchen_item,
                parent,
                false
            ) as ViewGroup

            return KitchenSortingHeaderViewHolder(inflater, kitchenSortingHeaderViewHolderInterface)
        }
    }

    /**
     * Any string other than "GRID" gives the list layout.
     */
    override fun getItemViewType(position: Int): Int {

        return if (position == 0) {
            HEADER_TYPE
        } else {
            if (VIEW_TYPE == "GRID") {
                GRID_TYPE
            } else {
                LIST_TYPE
            }
        }
    }

    override fun getItemCount(): Int = kitchenItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The header position still reads kitchenItems[0], which feeds the visibility check and
        // the tag below.
        val v = kitchenItems[position]

        if (holder.itemViewType == GRID_TYPE) {
            (holder as KitchenGridCollectionViewHolder).bind(
                v,
                clickListener,
                longClickListener,
                checkBoxClickListener,
                showNutritionScore
            )
        } else if (holder.itemViewType == LIST_TYPE) {
            (holder as KitchenCollectionViewHolder).bind(
                v,
                clickListener,
                longClickListener,
                checkBoxClickListener
            )
        } else if (holder.itemViewType == HEADER_TYPE) {

            (holder as KitchenSortingHeaderViewHolder).bind(
                defaultSortState
            )

        }
        // Both branches reset visibility because a recycled holder may still be invisible from an
        // earlier bind. Items are compared by id, not by instance.
        if (HomeDragFragment.kitchenToMove != null) {

            val kitchenToMove = HomeDragFragment.kitchenToMove
            if (kitchenToMove?.id == v.id) {
                holder.itemView.visibility = View.INVISIBLE
            } else {
                holder.itemView.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.visibility = View.VISIBLE
        }


        // Keeps the bound item on the view so that code holding only the view can get it back.
        holder.itemView.tag = v

    }

    fun setClickListener(clickListener: ((KitchenCollectionItemTracking) -> Unit)) {
        this.clickListener = clickListener
    }

    fun setCheckBoxClickListener(clickListener: ((KitchenCollectionItemTracking) -> Unit)) {
        this.checkBoxClickListener = clickListener
    }

    fun setLongClickListener(longClickListener: ((KitchenCollectionItemTracking) -> Unit)) {
        this.longClickListener = longClickListener
    }


    /**
     * Copies into the existing list instead of keeping the caller's list.
     */
    fun swap(channels: List<KitchenV2>) {
        kitchenItems.clear()
        kitchenItems.addAll(channels)
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so rows already shown keep their layout until the adapter is refreshed.
     */
    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }


    /**
     * With newPosition -1 the place depends on size. An empty list gives 0 and one item gives 1.
     * Two items give 1 when currentPosition is 1 and 2 otherwise. Three or more give 1, just after
     * the header slot. A given position inside the list inserts there, one equal to the size
     * appends, and a larger one falls back to 0. For example, size 3 with newPosition 5 inserts at
     * 0.
     */
    fun addTempItem(newPosition: Int, currentPosition: Int, kitchen: KitchenV2) {
        var newContactPosition = newPosition
        if (newContactPosition == -1) {
            if (kitchenItems.size == 0) {
                kitchenItems.add(0, kitchen)
                newContactPosition = 0
            } else {
                if (kitchenItems.size == 1) {
                    kitchenItems.add(1, kitchen)
                    newContactPosition = 1
                } else {
                    if (kitchenItems.size == 2) {
                        if (currentPosition == 1) {
                            kitchenItems.add(1, kitchen)
                            newContactPosition = 1
                        } else {
                            kitchenItems.add(2, kitchen)
                            newContactPosition = 2
                        }
                    } else {
                        kitchenItems.add(1, kitchen)
                        newContactPosition = 1

                    }
                }
            }
        } else {
            if (kitchenItems.size > newContactPosition) {
                kitchenItems.add(newContactPosition, kitchen)
            } else if (kitchenItems.size == newContactPosition) {
                kitchenItems.add(kitchen)
            } else {
                kitchenItems.add(0, kitchen)
                newContactPosition = 0

            }

        }

        // Errors from these notifications are only printed, and the full refresh below runs either
        // way.
        try {
            notifyItemInserted(newContactPosition)
            notifyItemRangeChanged(newContactPosition, itemCount)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        notifyDataSetChanged()

    }


    fun addItem(position: Int, kitchen: KitchenV2) {

        // position must lie in 0..size, or the list add throws before any notification is sent.
        kitchenItems.add(position, kitchen)
        notifyItemInserted(position)
        notifyItemRangeChanged(0, itemCount)

        notifyDataSetChanged()

    }

    fun updateSortState(defaultSortState: SortState) {
        this.defaultSortState = defaultSortState
        // Only the header row depends on the sort state, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    fun removeTempItem(kitchensToRemove: KitchenV2?) {

        // indexOf matches by equality, and only the first match is removed. A null or absent item
        // removes nothing but still triggers a full refresh.
        val indexOf = kitchenItems.indexOf(kitchensToRemove)
        if (kitchensToRemove != null && indexOf != -1) {

            val removeSccess = kitchenItems.removeAt(indexOf)
            Log.d("removeTempItem", "removeSccess $removeSccess")

        }

        notifyDataSetChanged()

    }

    fun indexOf(kitchenToMove: KitchenV2?): Int {

        // Returns -1 when the item is not in the list.
        return kitchenItems.indexOf(kitchenToMove)
    }

    fun showNutriScore(isShow: Boolean) {
        // Skips the full rebind when the flag is unchanged. Only grid holders receive this flag.
        if (isShow == showNutritionScore) return
        showNutritionScore = isShow
        notifyDataSetChanged()
    }
}
