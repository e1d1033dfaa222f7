/*
 * Displays a header row of the scan history list. bind stores the row item and the click callback,
 * then calls configureView. configureView picks the title from the item's headerType and hides the
 * subheader.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchHeaderIngredientItemBinding

import kotlinx.android.extensions.LayoutContainer

class ScanHistoryHeaderViewHolder(override val containerView: View):
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private var clickListener: ((Int) -> Unit)? = null
    /**
     * Set only in bind; configureView reads it, so bind must run first.
     */
    private lateinit var storage: ScanHistoryDataItem
    private val binding = SearchHeaderIngredientItemBinding.bind(containerView)

    fun bind(defaultStorage: ScanHistoryDataItem, clickListener: ((Int) -> Unit)?) {
        this.clickListener = clickListener
        storage = defaultStorage
        configureView()
    }

    private fun configureView() {
        // A null headerType falls to the else branch.
        if (storage.headerType == HeaderType.PRODUCT) {
            binding.headerName.text = binding.headerName.context.getString(R.string.past_products)
        } else {
            binding.headerName.text = binding.headerName.context.getString(R.string.other_ingredients)
        }

        // Hidden on every bind, so a reused view never shows a subheader.
        binding.subHeaderName.visibility = View.GONE
    }


}
