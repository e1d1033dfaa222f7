/*
 * Fills one connect-to-kitchen row. bind stores the item and the adapter's listeners, then
 * configureView sets the owner text, loads the avatar and wires the connect button. The text
 * template depends on whether the user is already connected, and a tap on the button reports the
 * row's position through clickListener.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ConnectingToKitchen
import fr.talvitra.talvitra.databinding.ConnectingToKitchenItemBinding
import fr.talvitra.talvitra.ui.home.shopping.substitute.ParentChildTracking
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class ConnectingKitchenViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    /*Set up Binding view*/
    private val binding = ConnectingToKitchenItemBinding.bind(containerView)

    /*ViewHolder Item*/
    private lateinit var kitchenItem: ConnectingToKitchen

    /*Listener Implementation*/
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null


    /*UI View Configurator*/
    fun bind(
        kitchenItem: ConnectingToKitchen,
        clickListener: ((ParentChildTracking) -> Unit)?,
        longClickListener: ((ParentChildTracking) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        // Must be assigned before configureView runs, because configureView reads this lateinit
        // item and would throw if no bind had happened yet.
        this.kitchenItem = kitchenItem

        configureView()
    }

    private fun configureView() {

        val owner_by = binding.ownerBy
        // Chooses the template by connection state; in both branches display_name is passed to
        // String.format as the argument for the template's placeholder.
        if (kitchenItem.isConnectingToKitchen) {
            val final = binding.ownerBy.resources.getString(R.string.you_already_connected)
            val formattedString = String.format(final, kitchenItem.display_name)
            owner_by.text = formattedString
        } else {
            val final = binding.ownerBy.resources.getString(R.string.connecting_to_format)
            val formattedString = String.format(final, kitchenItem.display_name)
            owner_by.text = formattedString
        }


        /*Load Image*/
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        // The default image is shown while the photo loads and stays if loading fails.
        Glide.with(binding.ownerAvatar)
            .load(kitchenItem.photo_url)
            .apply(options)
            .into(binding.ownerAvatar)

        binding.mainRow.setOnClickListener {
            /*nothing to do*/
        }
        binding.connDiscKitchen.setSafeOnClickListener {
            // The lambda reads the holder's clickListener field at tap time, so the callback from
            // the most recent bind is used. adapterPosition is also read then, and both fields get
            // the same value: a tap on the third row sends parent 2 and child 2.
            clickListener?.invoke(
                ParentChildTracking(
                    parentPosition = adapterPosition,
                    childPosition = adapterPosition
                )
            )
        }
    }
}
