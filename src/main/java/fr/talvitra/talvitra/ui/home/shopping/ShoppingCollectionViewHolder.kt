/*
 * Binds one shopping card: its name, the source it was added from, its image, a piece counter, an
 * aisle header checkbox, a Nutri-Score face and a nested list of the row's recipe histories. bind
 * runs on every (re)bind. It sets the click handlers, reconfigures the nested
 * ShoppingHistoryAdapter and then hands the visual state to configureView. Clicks report
 * adapterPosition at tap time, not the position captured at bind. todayShoppingMode turns the card
 * into a flat row with no long click, whose cover overlay takes the tap.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.databinding.ShoppingItemListBinding
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class ShoppingCollectionViewHolder(
    override val containerView: View,
    private val spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * The binding and the nested history adapter are created once per holder and live as long as
     * it does; bind only reconfigures them for the new row.
     */
    private val binding = ShoppingItemListBinding.bind(containerView)
    private val adapter = ShoppingHistoryAdapter()
    fun bind(
        kitchenItem: Kitchen,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)?,
        clickListenerOnHistoryLayout: ((ShoppingHistoryTracking) -> Unit)?,
        position: Int,
        clickOnHeaderListener: ((Int) -> Unit)?,
        todayShoppingMode: Boolean
    ) {
        // adapterPosition is read when the tap happens, so a row moved by drag since it was bound
        // still reports where it is now.
        binding.mainRow.setSafeOnClickListener {
            clickListener?.invoke(adapterPosition)
        }
        binding.mainRow.setOnLongClickListener {
            longClickListener?.invoke(adapterPosition)
            true
        }
        binding.coverSelection.setOnLongClickListener {
            longClickListener?.invoke(adapterPosition)
            true
        }

        binding.titleHeader.setOnClickListener {
            clickOnHeaderListener?.invoke(adapterPosition)
        }

        // A tap on the checkbox icon goes through the long-click listener, so it toggles selection
        // the same way a long press does.
        binding.iconSelection.setOnClickListener {
            longClickListener?.invoke(adapterPosition)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(
            binding.recyclerView.context,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The nested adapter gets the parent row's bound position, so a history click can say
        // which shopping row it belongs to. Only histories that carry a recipe are handed to it.
        adapter.setTodayShoppingMode(todayShoppingMode)
        adapter.clickListener = clickListenerOnHistory
        adapter.clickListenerHistory = clickListenerOnHistoryLayout
        adapter.parentShoppingPosition = position
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        adapter.swap(kitchenItem, getHistoryItemWhichContainRecipe(kitchenItem.history))
        configureView(kitchenItem, todayShoppingMode, clickListener)
        // The score face shows only when the row has a product and the Nutri-Score setting is on.
        // The imported score wins over the calculated one. Bands: up to 3 is happy, above 3 up to
        // 10 is neutral, above 10 is sad. So 2.5 is happy and 7 is neutral.
        if(kitchenItem.product != null && AppUtils.getShowNutriscore(itemView.context)){
            // Without any score the indicator is hidden
            if(kitchenItem.product!!.nutriscore_imported!= null || kitchenItem.product?.nutriscore_calculated!= null) {
                binding.scoreShopIndicator.visibility = View.VISIBLE
                var nutriScore = if(kitchenItem.product!!.nutriscore_imported!= null) {
                    kitchenItem.product!!.nutriscore_imported!!
                }else{
                    kitchenItem.product!!.nutriscore_calculated!!
                }
                if(nutriScore<=3F){
                    binding.scoreShopIndicator.setBackgroundResource(R.drawable.ic_nutriscore_happy)
                }else if(nutriScore>3F&&nutriScore<=10F){
                    binding.scoreShopIndicator.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
                }else if(nutriScore>10F){
                    binding.scoreShopIndicator.setBackgroundResource(R.drawable.ic_nutriscore_sad)
                }
            } else {
                binding.scoreShopIndicator.visibility = View.GONE
            }
        }else{
            binding.scoreShopIndicator.visibility = View.GONE
        }
    }


    /**
     * Returns a new list of the histories whose recipeNewSys is set. Null or empty input gives an
     * empty list, never null.
     */
    private fun getHistoryItemWhichContainRecipe(history:ArrayList<History>?): ArrayList<History>{
        val arrayList: ArrayList<History> = arrayListOf()
        if(history != null) {
            for (item in history) {
                if (item.recipeNewSys != null) {
                    arrayList.add(item)
                }
            }
        }
        return arrayList
    }

  /**
   * Scans every history and keeps the label of the last entry whose type is "added", because
   * earlier matches are overwritten. Unknown sources map to the manual label. With no "added"
   * entry the result is null, which leaves the text view empty.
   */
  private fun getSourceAdding(history:ArrayList<History>?): String? {
      var source: String? = null
      if (history != null) {
          for (item in history){
              if(item.type == "added") {
                  source = when (item.source) {
                      "expired" -> {
                          String.format(binding.typeAdding.context.getString(R.string.source_expired))
                      }
                      "running_low" -> {
                          String.format(binding.typeAdding.context.getString(R.string.source_running_low))
                      }
                      "deleted_kitchen" -> {
                          String.format(binding.typeAdding.context.getString(R.string.source_deleted_kitchen))
                      }
                      else -> {
                          String.format(binding.typeAdding.context.getString(R.string.added_manually))
                      }
                  }
              }
          }
      }
      return source
  }

    @SuppressLint("SetTextI18n")
    private fun configureView(item:Kitchen, todayShoppingMode: Boolean, clickListener: ((Int) -> Unit)? ){
        binding.itemName.text = item.name
        binding.typeAdding.text = getSourceAdding(item.history)
        binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), item.name)
        if (item.selected) {
            if (todayShoppingMode) {
                binding.coverSelection.visibility = View.VISIBLE
                binding.coverSelectionTodayShoppingMode.visibility = View.VISIBLE
            }
            else {
                binding.iconSelection.visibility = View.VISIBLE
                binding.iconSelection.isChecked = true
                binding.coverSelection.visibility = View.VISIBLE
                val anim = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
                )
                anim.start()
            }
        } else {
            if (todayShoppingMode){
                binding.coverSelection.visibility = View.GONE
                binding.coverSelectionTodayShoppingMode.visibility = View.GONE
            }
            else {
                binding.iconSelection.visibility = View.VISIBLE
                binding.iconSelection.isChecked = false
                binding.coverSelection.visibility = View.GONE
                val anim = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
                )
                anim.start()
            }
        }

        // The ingredient photo is preferred over the product image; the placeholder and the error
        // image are both the default drawable.
        val options = RequestOptions().centerCrop().placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        when {
            item.ingredient != null -> {
                Glide.with(binding.kitchenImage).load(item.ingredient!!.getImageURLForIngredientPhoto())
                    .apply(options).into(binding.kitchenImage)
            }
            item.product != null -> {
                Glide.with(binding.kitchenImage).load(item.product!!.displayImage)
                    .apply(options).into(binding.kitchenImage)
            }
            else -> {
                Glide.with(binding.kitchenImage).load("")
                    .apply(options).into(binding.kitchenImage)
            }
        }

        // The piece counter is filled from the kitchen, wired to the shared interface, sized and
        // made editable or read-only according to controllablePiece.
        binding.spiecesManagement.showDataBaseOnKitchen(item)
        binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)
        binding.spiecesManagement.setSizeForPiecies(14f)
        if (item.controllablePiece) {
            binding.spiecesManagement.setEnableControllable()
        } else {
            binding.spiecesManagement.setDisableControllable()
        }


        // A null headerState is drawn like UNCHECKED.
        when (item.headerState) {
            HeaderState.CHECKED -> {binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_checked_16)}
            HeaderState.UNCHECKED -> {binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_16)}
            HeaderState.PARTIAL -> {binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_minus_16)}
            null -> {binding.titleHeader.setButtonDrawable(R.drawable.ic_check_box_16)}
        }
        // Only header rows show the aisle title. The checkbox drawable above is set on every row,
        // but it is visible only on headers.
        if(item.isHeader){
            binding.titleHeader.visibility = View.VISIBLE
            binding.titleHeader.text = item.aisleName
        }else{
            binding.titleHeader.visibility = View.GONE
        }

        // Today mode undoes parts of what bind set: the header checkbox and its listener, the
        // selection icon and the row long click are removed. The cover overlay takes taps for the
        // normal click listener. Card corners, elevation and paddings are zeroed. Outside today
        // mode only the cover background is set, and the long click set in bind stays.
        if (todayShoppingMode) {
            binding.titleHeader.buttonDrawable = null
            binding.titleHeader.setOnClickListener(null)

            binding.iconSelection.visibility = View.GONE
            binding.mainRow.setOnLongClickListener(null)

            binding.spiecesManagement.setTodayShoppingMode()

            binding.coverSelection.setSafeOnClickListener {
                clickListener?.invoke(adapterPosition)
            }

            binding.coverSelection.setBackgroundColor(ContextCompat.getColor(
                binding.coverSelection.context, R.color.background_card_view_selected_color))

            binding.mainRow.cardElevation = 0F
            binding.mainRow.radius = 0F
            binding.mainRow.setContentPadding(0, 0, 0, 0)
            binding.itemKitchen.setPadding(0, 0, 0, 0)
            binding.mainRow.setPadding(0, 0, 0, 0)
            binding.mainRow.preventCornerOverlap = false
            binding.mainRow.useCompatPadding = false
        }
        else {
            binding.coverSelection.setBackgroundResource(R.drawable.shape_cardview_highlighted_selected)
        }
    }
}
