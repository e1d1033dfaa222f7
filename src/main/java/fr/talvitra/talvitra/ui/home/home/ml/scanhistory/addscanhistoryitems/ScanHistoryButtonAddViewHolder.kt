/*
 * Binds the action button shown in the scan-history list. Its label and click target follow the
 * item's isAddToKitchen flag, and clicks are forwarded to the listener given in bind. A null or
 * false flag selects the shopping-list action.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchIngredientItemAddBinding
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryDataItem
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

/**
 * A view holder for the button that adds the scanned items to the kitchen or to the shopping list.
 */
class ScanHistoryButtonAddViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val binding = SearchIngredientItemAddBinding.bind(containerView)
    /**
     * Stored so that the click lambdas use the listener from the latest bind. A null listener
     * makes clicks do nothing.
     */
    private var addToKitchenListener: AddToKitchenInterface? = null
    fun bind(
        item: ScanHistoryDataItem,
        addToKitchenListener: AddToKitchenInterface?,
    ) {
        this.addToKitchenListener = addToKitchenListener
        configureView(item.isAddToKitchen == true)
    }

    private fun configureView(isAddToKitchen: Boolean) {
        if (isAddToKitchen) {
            binding.addToKitchen.text = binding.addToKitchen.context.getString(R.string.add_to_kitchen)

            // Each bind replaces the button's click listener, so a recycled button does not keep
            // the other action.
            binding.addToKitchen.setSafeOnClickListener {
                addToKitchenListener?.onAddToKitchenClicked(it)
            }
        } else {
            binding.addToKitchen.text = binding.addToKitchen.context.getString(R.string.add_to_shopping)
            binding.addToKitchen.setSafeOnClickListener {
                addToKitchenListener?.onAddToSlClicked(it)
            }
        }
    }

    /**
     * Each method receives the clicked button view.
     */
    interface AddToKitchenInterface {
        fun onAddToKitchenClicked(view: View)
        fun onAddToSlClicked(view: View)
    }
}
