/*
 * Holds the stub row's view inflated from the empty-stub layout; the binding is made once when the
 * holder is built, and bind leaves the view as inflated.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.databinding.KitchenItemExpiredEmptyStubBinding

import kotlinx.android.extensions.LayoutContainer

class KitchenExpiredEmptyStubViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = KitchenItemExpiredEmptyStubBinding.bind(containerView)

    fun bind(item: ExpiredAlertEmptyStub) {

    }
}
