/*
 * Binds one History row of the shopping list grouped by recipe: the item name and image, an
 * optional recipe header with a three-state checkbox, the quantity, and the selected or unselected
 * look. bind first wires the row, header and selection-icon listeners, then configureView fills
 * the views. The last block of configureView, for today-shopping mode, runs after those listeners
 * are set and replaces some of them. Callbacks receive adapterPosition read at click time.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.databinding.ShoppingGroupByRecipeItemListBinding
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class ShoppingGroupByRecipeViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    private val binding = ShoppingGroupByRecipeItemListBinding.bind(containerView)

    fun bind(kitchenItem: History,
             clickListener: ((position: Int) -> Unit)?,
             longClickListener: ((position: Int) -> Unit)?,
             clickOnHeaderListener: ((position: Int) -> Unit)?,
             todayShoppingMode: Boolean
    ) {
        // Positions are read when the user taps, not when the row is bound, so callbacks get the
        // current position even after the list shifts.
        binding.mainRow.setOnClickListener {
            clickListener?.invoke(adapterPosition)
        }
        binding.mainRow.setOnLongClickListener {
            longClickListener?.invoke(adapterPosition)
            // Returning true consumes the long press so the normal click does not also fire.
            true
        }

        binding.titleHeader.setOnClickListener {
            clickOnHeaderListener?.invoke(adapterPosition)
        }
        // Tapping the selection icon goes to the long-click callback, so the icon and a long press
        // on the row act the same.
        binding.iconSelection.setOnClickListener {
            longClickListener?.invoke(adapterPosition)
        }

        configureView(kitchenItem, clickListener, todayShoppingMode)
    }

    @SuppressLint("SetTextI18n")
    private fun configureView(item: History,
                              clickListener: ((position: Int) -> Unit)?,
                              todayShoppingMode: Boolean) {
        binding.itemName.text = item.name
        binding.iconSelection.contentDescription = String.format( binding.iconSelection.context.getString(
            R.string.checkbox_on_a_card), item.name)
        binding.itemNameReplace.visibility = View.GONE


            // when (true) takes the first branch whose condition holds. Selected items get the
            // covered look and others the plain one, and each case is split again by
            // today-shopping mode.
            when (true) {
                item.selected -> {

                    when (true) {
                        todayShoppingMode -> {
                            binding.coverSelection.visibility = View.VISIBLE
                            binding.coverSelectionTodayShoppingMode.visibility = View.VISIBLE
                            binding.kitchenImageSelected.visibility = View.GONE
                        }
                        else -> {
                            // Animates the card's cardElevation property up from the normal
                            // dimension to the checked one.
                            ObjectAnimator.ofFloat(
                                binding.mainRow,
                                "cardElevation",
                                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
                            ).start()
                            binding.coverSelection.visibility = View.VISIBLE
                            binding.iconSelection.visibility = View.VISIBLE
                            binding.iconSelection.isChecked = true
                            binding.coverSelectionTodayShoppingMode.visibility = View.GONE
                            binding.kitchenImageSelected.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    when (true) {
                        todayShoppingMode -> {
                            binding.coverSelection.visibility = View.GONE
                            binding.coverSelectionTodayShoppingMode.visibility = View.GONE
                            binding.kitchenImageSelected.visibility = View.GONE
                        }
                        else -> {
                            binding.coverSelection.visibility = View.GONE
                            binding.iconSelection.visibility = View.VISIBLE
                            binding.iconSelection.isChecked = false
                            binding.coverSelectionTodayShoppingMode.visibility = View.GONE
                            binding.kitchenImageSelected.visibility = View.GONE
                            // Animates the elevation back down from the checked dimension to the
                            // normal one.
                            ObjectAnimator.ofFloat(
                                binding.mainRow,
                                "cardElevation",
                                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
                            ).start()
                        }
                    }

                }
            }

            // The header checkbox shows checked, partial (minus) or empty; any other HeaderState
            // gets the empty box.
            when(item.headerState){
                HeaderState.CHECKED ->{
                    binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_checked_16)
                }
                HeaderState.PARTIAL ->{
                    binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_minus_16)
                }
                else ->{
                    binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_16)
                }
            }

        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)

        // The ingredient photo takes priority over the product image. The last branch still goes
        // through Glide with the same placeholder and error options.
        if (item.shoppingRecord?.ingredient != null) {
            Glide
                .with(binding.kitchenImage)
                .load(item.shoppingRecord!!.ingredient!!.getImageURLForIngredientPhoto())
                .apply(options)
                .into(binding.kitchenImage)
        }
        else if (item.shoppingRecord?.product != null) {
            Glide
                .with(binding.kitchenImage)
                .load(item.shoppingRecord!!.product!!.displayImage)
                .apply(options)
                .into(binding.kitchenImage)
        }
        else {
            Glide
                .with(binding.kitchenImage)
                .load("")
                .apply(options)
                .into(binding.kitchenImage)
        }

        if(item.isHeader){
            binding.titleHeader.visibility = View.VISIBLE

            // Manually added items get a fixed localized title instead of a recipe name.
            binding.titleHeader.text = if(item.isOtherHeader)
                binding.titleHeader.context.getString(R.string.added_manually)
            else
                item.recipeNewSys?.name
        }
        else{
            binding.titleHeader.visibility = View.GONE
        }

        // Quantity is shown only for recipe rows outside the other section, and only when both
        // quantity and unit are set. ConvertWeight then formats it as an ingredient value, so
        // quantity 200.0 with a unit gets text while a null unit hides the view.
        if(item.recipeNewSys != null && !item.isOtherSection) {

            binding.quantity.visibility = View.VISIBLE

            if(item.quantity!= null && item.unit != null) {
                binding.quantity.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                    KitchenType.INGREDIENT,
                    item.quantity!!,
                    item.unit!!,
                    binding.quantity.context
                )
            } else {
                binding.quantity.visibility = View.GONE
            }

        }
        else{
            binding.quantity.visibility = View.GONE
        }

        // Runs last so it overrides what bind set up. The header checkbox loses its drawable and
        // click handler, the selection icon is hidden and long press is removed. Taps on the
        // selection cover go to the click callback instead.
        if(todayShoppingMode){
            binding.titleHeader.buttonDrawable = null
            binding.titleHeader.setOnClickListener(null)
            binding.iconSelection.visibility = View.GONE
            binding.mainRow.setOnLongClickListener(null)
            binding.coverSelection.setSafeOnClickListener {
                clickListener?.invoke(adapterPosition)
            }
        }

    }

}
