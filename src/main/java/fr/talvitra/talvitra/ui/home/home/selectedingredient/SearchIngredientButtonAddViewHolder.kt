/*
 * A list row that holds one action button. Its label is chosen from the mode flags, and each tap
 * is passed to an AddToKitchenInterface. The caller sets the flags, then calls bind. bind stores
 * the listeners and the item, then sets up the button's text and click handler.
 */
package fr.talvitra.talvitra.ui.home.home.selectedingredient

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchIngredientItemAddBinding
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class SearchIngredientButtonAddViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    /**
     * The mode flags are read only inside bind, through configureView, so they must be set before
     * bind is called. Changing them afterwards leaves the label as it was.
     */
    var modeCreateSmartCookingManual: Boolean = false
    var modePlanner = false
    var modeShopping = false
    private val binding: SearchIngredientItemAddBinding = SearchIngredientItemAddBinding.bind(containerView)
    private var storage: SearchDataItem? = null
    private var clickListener: ((item: Int) -> Unit)? = null
    private var addToKitchenListener: AddToKitchenInterface? = null

    fun bind(
        defaultStorage: SearchDataItem,
        clickListener: ((storagePosition: Int) -> Unit)?,
        addToKitchenListener: AddToKitchenInterface?
    ) {
        this.clickListener = clickListener
        this.storage = defaultStorage
        this.addToKitchenListener = addToKitchenListener
        // This must run after the fields are assigned, because the click handler reads
        // addToKitchenListener when tapped.
        configureView()
    }

    interface AddToKitchenInterface {
        fun onAddToKitchenClicked(view: View)
    }

    private fun configureView() {
        // getButtonText returns a string resource id, which is then looked up using the button's
        // own context.
        binding.addToKitchen.text = binding.addToKitchen.context.getString(getButtonText())
        binding.addToKitchen.setSafeOnClickListener {
            // The tapped view is passed on. If no listener was bound, the tap does nothing.
            addToKitchenListener?.onAddToKitchenClicked(it)
        }
    }

    private fun getButtonText(): Int {
        // The first matching flag wins. For example, with both modeShopping and modePlanner true,
        // the label is add_to_shopping. With no flag set, it falls back to add_to_kitchen.
        return when {
            modeShopping -> {
                R.string.add_to_shopping
            }
            modeCreateSmartCookingManual -> {
                R.string.create_smart_cooking
            }
            modePlanner -> {
                R.string.add_product_to_planner
            }
            else -> {
                R.string.add_to_kitchen
            }
        }
    }
}
