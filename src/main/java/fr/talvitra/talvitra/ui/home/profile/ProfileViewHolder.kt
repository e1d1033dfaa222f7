/*
 * Shows one transaction as a row. bind stores the item and a click callback, then configureView
 * copies the date, time, name and amount text into the layout and colours the amount.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.Transaction
import fr.talvitra.talvitra.api.model.TransactionType
import fr.talvitra.talvitra.databinding.TransactionLineBinding

import kotlinx.android.extensions.LayoutContainer

class ProfileViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = TransactionLineBinding.bind(containerView)
    private lateinit var item: Transaction
    private var clickListener: ((Int) -> Unit)? = null


    fun bind(item: Transaction, clickListener: ((Int) -> Unit)?) {
        this.item = item
        this.clickListener = clickListener
        // Configure the view
        configureView()
    }

    private fun configureView() {
        binding.transactionDate.text = item.transactionDate
        binding.transactionTime.text = item.transactionTime
        binding.transactionName.text = item.transactionName
        binding.transactionAmount.text = item.transactionAmount

        // RELOAD transactions get colorPrimary and every other type gets text_black. The colour is
        // set on each bind, so a reused row never keeps the colour of its previous transaction.
        var color = if (item.transactionType == TransactionType.RELOAD) {
            ContextCompat.getColor(binding.transactionAmount.context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(binding.transactionAmount.context, R.color.text_black)
        }
        binding.transactionAmount.setTextColor(color)

    }

}
