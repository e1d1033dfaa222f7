/*
 * Binds one scan history entry to a row. bind stores the entry and the listeners, resets the row's
 * layout params, then calls configureView, which wires the row click and loads the entry's first
 * image with Glide.
 */
package fr.talvitra.talvitra.ui.home.home.ml.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ScanHistoryResponse
import fr.talvitra.talvitra.databinding.HistoryLifeScanItemBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class ProductScanHistoryViewHolder(
    override val containerView: View,
    var gridType: Boolean
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = HistoryLifeScanItemBinding.bind(containerView)
    private var clickListener: ((ScanHistoryResponse) -> Unit)? = null
    private var checkBoxClickListener: ((Int) -> Unit)? = null

    /**
     * Set only by bind, so the click handler must not run before the first bind.
     */
    private lateinit var kitchenItem: ScanHistoryResponse

    fun bind(
        kitchenItem: ScanHistoryResponse,
        clickListener: ((ScanHistoryResponse) -> Unit)?,
        checkBoxClickListener: ((Int) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.checkBoxClickListener = checkBoxClickListener
        this.kitchenItem = kitchenItem
        // Replaces any params the parent gave the row on each bind, so every row wraps its
        // content.
        itemView.layoutParams = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        configureView()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun configureView() {

        // The handler reads the fields when the click happens, so rebinding a recycled holder
        // redirects clicks to the new entry.
        binding.itemKitchen.setSafeOnClickListener {
            clickListener?.invoke(kitchenItem)
        }

        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)

        Glide.with(binding.kitchenImage)
            .load(kitchenItem.images?.getOrNull(0) ?: "")
            .apply(options)
            .into(binding.kitchenImage)
    }
}
