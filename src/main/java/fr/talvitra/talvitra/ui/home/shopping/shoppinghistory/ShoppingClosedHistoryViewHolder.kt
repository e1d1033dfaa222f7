/*
 * Shows one Kitchen entry of the closed shopping history in a card and turns taps into position
 * callbacks. bind must run before any tap is handled: it stores the item and the three callbacks,
 * attaches listeners to the card, the header and the checkbox, and then calls configureView.
 * configureView fills in the name, quantity, image, selection state and optional header. Each
 * callback receives adapterPosition as read at click time.
 */
package fr.talvitra.talvitra.ui.home.shopping.shoppinghistory

import android.animation.ObjectAnimator
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ShoppingHistoryItemListBinding
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

import kotlinx.android.extensions.LayoutContainer

class ShoppingClosedHistoryViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private lateinit var kitchenItem: Kitchen
    private var clickListener: ((id: Int) -> Unit)? = null
    private var longClickListener: ((id: Int) -> Unit)? = null
    private var clickOnHeaderListener: ((id: Int) -> Unit)? = null
    private val binding = ShoppingHistoryItemListBinding.bind(containerView)
    /**
     * Read once when the holder is created, before any bind changes the card.
     */
    var originMainRowColor: Int = binding.mainRow.cardBackgroundColor.defaultColor

    fun bind(kitchenItem: Kitchen, clickListener: ((id: Int) -> Unit)?, longClickListener: ((id: Int) -> Unit)?, clickOnHeaderListener: ((id: Int) -> Unit)?) {
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem


        binding.mainRow.setOnClickListener {
            clickListener?.invoke(this.adapterPosition)
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        binding.mainRow.setOnLongClickListener {
            longClickListener?.invoke(this.adapterPosition)
            true
        }
        binding.titleHeader.setOnClickListener {
            clickOnHeaderListener?.invoke(this.adapterPosition)
        }
        configureView()

    }

    private fun configureView(){

        binding.itemName.text = kitchenItem.name


        // On every bind, elevation is animated between the two dimens. Selected rows rise from
        // normal to checked and other rows drop back, even when the state is unchanged.
        if(kitchenItem.selected){
            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)).start()
            binding.coverSelection.visibility = View.VISIBLE
        }
        else{
            binding.coverSelection.visibility = View.GONE
            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)).start()
        }

        // Clearing the button drawable leaves the header as text only, without its compound-button
        // indicator.
        binding.titleHeader.buttonDrawable = null

        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        // The ingredient image wins when both ingredient and product are set. A pending or failed
        // load shows default_image.
        if(kitchenItem.ingredient!=null)
            Glide.with(binding.kitchenImage).load(kitchenItem.ingredient!!.getImageURLForIngredientPhoto()).apply(options).into(binding.kitchenImage)
        else if(kitchenItem.product!=null)
            Glide.with(binding.kitchenImage).load(kitchenItem.product!!.displayImage).apply(options).into(binding.kitchenImage)
        else
            Glide.with(binding.kitchenImage).load("").apply(options).into(binding.kitchenImage)


        // Only items flagged isHeader show the title: a localized label followed by closedDate
        // formatted with valueToDisplayDDMMYY.
        if(kitchenItem.isHeader){

            binding.titleHeader.visibility = View.VISIBLE
            binding.titleHeader.text = binding.titleHeader.context.getString(R.string.the_shopping_list_of_the) + " " +kitchenItem.closedDate?.valueToDisplayDDMMYY()
        }else {
            binding.titleHeader.visibility = View.GONE
        }

        binding.quantity.text = kitchenItem.getNetWeightString(binding.quantity.context)

        binding.iconSelection.visibility =  View.VISIBLE

        // The checkbox mirrors selected. Tapping it calls the long-click callback, the same one a
        // long press on the row calls.
        binding.iconSelection.isChecked = kitchenItem.selected

        // Like the row listeners, this passes the adapter position read at click time.
        binding.iconSelection.setOnClickListener {
            this.longClickListener?.invoke(this.adapterPosition)
        }

    }


}
