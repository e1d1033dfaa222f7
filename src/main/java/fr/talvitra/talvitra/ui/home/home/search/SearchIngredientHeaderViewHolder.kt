/*
 * Fills the header row of the search results list, choosing its title and optional subtitle from
 * the search mode and the item's header flags. bind stores the item and listener, then
 * configureView chooses the text in layers. It starts with a default title from headerType. It
 * then applies a speak-search override, or else a smart-list override, or else plain search, which
 * hides the subtitle. Speak searching is checked first, so when both mode flags are true the
 * smart-list titles never appear.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchHeaderIngredientItemBinding

import kotlinx.android.extensions.LayoutContainer

/**
 * Both mode flags are nullable, and only an exact true enables a mode, so null behaves like false.
 */
class SearchIngredientHeaderViewHolder(override val containerView: View, var isSpeakSearching: Boolean? = false, var generateSmartList: Boolean?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var clickListener: ((Int) -> Unit)? = null
    private val binding = SearchHeaderIngredientItemBinding.bind(containerView)
    private lateinit var storage: SearchDataItem

    fun bind(defaultStorage: SearchDataItem, clickListener: ((Int) -> Unit)?) {
        this.clickListener = clickListener
        this.storage = defaultStorage
        configureView(storage)
    }

    private fun configureView(defaultStorage: SearchDataItem) {
        // The default title is written first so the mode branches below only need to override it.
        // Any headerType other than PRODUCT, including null, gets the other-ingredients title.
        if (storage.headerType == HeaderType.PRODUCT) {
            binding.headerName.text =
                binding.headerName.context.getString(R.string.past_products)
        } else {
            binding.headerName.text =
                binding.headerName.context.getString(R.string.other_ingredients)
        }

        // Speak Searching
        if (isSpeakSearching == true) {
            if (defaultStorage.isHeader && defaultStorage.isHeaderFirstSpeakFullyRecognize) {
                // Visibility is set again in each branch because a reused holder may still have
                // the subtitle hidden from an earlier item.
                binding.subHeaderName.visibility = View.VISIBLE
                binding.headerName.text =
                    binding.headerName.context.getString(R.string.ingredients_fully_recognised)
                binding.subHeaderName.text =
                    binding.subHeaderName.context.getString(R.string.select_the_ones_you_want_to_add)

            } else if (defaultStorage.isHeader && !defaultStorage.isHeaderFirstSpeakFullyRecognize) {
                binding.subHeaderName.visibility = View.VISIBLE
                // The item's str fills the placeholder of the to-confirm title string.
                binding.headerName.text =
                    String.format(
                        binding.headerName.context.getString(R.string.ingredients_to_confirm),
                        defaultStorage.str
                    )
                binding.subHeaderName.text =
                    binding.subHeaderName.context.getString(R.string.select_the_ones_you_want_to_add)
            } else {
                binding.subHeaderName.visibility = View.GONE
            }

        } // Smart List Search
        else if (generateSmartList == true) {
            // For a non-header item in this mode neither branch runs, so the default title from
            // headerType stays.
            if (defaultStorage.isHeader && defaultStorage.isHeaderGenerateSmartShopping) {
                binding.headerName.text =
                    binding.headerName.context.getString(R.string.frequently_bought_ingredients)
            } else if (defaultStorage.isHeader && !defaultStorage.isHeaderGenerateSmartShopping) {
                binding.headerName.text =
                    binding.headerName.context.getString(R.string.running_low_ingredients)
            }
            binding.subHeaderName.visibility = View.GONE
        } // Normal Search
        else {
            binding.subHeaderName.visibility = View.GONE
        }
    }
}
