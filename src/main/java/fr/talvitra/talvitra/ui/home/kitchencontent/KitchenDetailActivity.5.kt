package fr.talvitra.talvitra.ui.home.kitchencontent

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.ShoppingListItem
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment

class KitchenDetailActivity
    : BaseActivity()
    , DatePickerFragment.DatePickerDialogListener
    , SpiecesManagementView.SpiecesManagementViewInterface
    , BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface
    , BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface
    , SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface
    , BottomSheetFlagItFragment.FragProductListenter
    , SupportDarkTheme
{

    private var isKitchenSuggestionCalled : Boolean? = null
    private var isShoppingSuggestionCalled : Boolean? = null
    private var isShoppingCalled : Boolean? = null
    private var isKitchenCalled : Boolean? = null
    private var isSearchManualCalled : Boolean? = null
    private var isSearchManualCalledRequireAssociation : Boolean? = null
    private var kitchen : Kitchen? = null
    private var kitchenSeached : SearchDataItem? = null
    private var googleImageNameSelected : String? = null

    private lateinit var imagePreviewAdapter : ImagePreviewAdapter

    private lateinit var images : ArrayList<ImageLocal>

    companion object {}

    enum class ImageResourceType { GOOGLE, OTHER }

    // Shows a single-choice dialog of the user's shopping lists and passes the chosen list id to
    // callback. If no list is left after exclusion, callback gets -1 and no dialog appears.
    fun processSelectShoppingList( showNewListAtTop : Boolean = false, excludeId : Int? = null, callback : (shoppingListId : Int?) -> Unit) {
        var lists : MutableList<ShoppingListItem> = ProfileFragment.shoppingLists.map { ShoppingListItem(null, it.shopping_list_id, 0, it.name, it.user_id, it.viewing == 1) }.toMutableList()

        // Remove excluded shopping list if specified
        if(excludeId != null) {
            // Only the first list with excludeId is removed.
            lists.firstOrNull { it.shopping_list_id == excludeId }?.let { lists.remove(it) }
        }

        // The emptiness check runs before the "create new list" entry is added, so that entry
        // alone never opens the dialog.
        if(lists.size < 1) {
            callback(-1)
            return
        }
        if(showNewListAtTop) {
            val newList = lists.toMutableList()
            // Id 777 marks the "create new list" entry
            newList.add(
                0, ShoppingListItem(null, 777, 0,
                getString(R.string.create_new_list), ProfileFragment.user!!.id, false)
            )
            lists = newList
        }

        // Throws if no current shopping list is set, even though only the initial selection
        // depends on it.
        val selectedShoppingIndex = KitchenUsecase.currentShoppingListId!!

        var choiceShopping = lists.indexOfFirst { it.shopping_list_id ==  selectedShoppingIndex }
        // When the "create new list" entry is shown, it is preselected at index 0 instead of the
        // current list.
        if(showNewListAtTop)
            choiceShopping = 0

        MaterialDialog(this).apply {
            // With waitForPositiveButton = false, each tap updates choiceShopping at once. The
            // positive button then reads that index.
            listItemsSingleChoice(items = lists.map {
                val listName = if(!it.name.isNullOrEmpty()) it.name!! else getString(R.string.my_list)
                // Lists whose owner differs from the current user get the "shared" suffix.
                val shared =
                    if(it.user_id != ProfileFragment.user!!.id)
                        "$listName ${getString(R.string.shared)}"
                    else listName
                shared
            }, initialSelection = choiceShopping, waitForPositiveButton = false) { dialog: MaterialDialog, index: Int, text: CharSequence ->
                choiceShopping = index
            }
            title(R.string.title_choose_shopping_list)
            negativeButton(R.string.back) {
            }
            positiveButton(R.string.add_to_cart) {
                // The id can be 777 when the "create new list" entry is chosen, so callers must
                // handle that value.
                callback(lists[choiceShopping].shopping_list_id!!)
            }
        }.show()
    }

    private fun saveProductDetails() {
        val quantity = binding.editProductPrice2.formatedText()
        val optional = binding.editProductNote2.text.toString()
        val location = binding.editProductStore2.text.toString()

        val editKitchenRequest = EditKitchenRequest()

        editKitchenRequest.store = location
        editKitchenRequest.note = optional
        // Price becomes null when the text is not a number.
        editKitchenRequest.price = quantity.toDoubleOrNull()

        // Nothing is saved while kitchen or its id is null. A set isShoppingCalled sends the edit
        // to the shopping update instead of the kitchen one.
        kitchen?.let {
            if(it.id != null) {
                if(isShoppingCalled != null)
                    updateShopping(true, editKitchenRequest)
                else updateKitchen(editKitchenRequest)
            }
        }
    }

    fun showSearchAssociation() {
        val bottomSheetFragment = SearchAssociatedIngredientFragment.newInstance(0)
        bottomSheetFragment.clearData()
        val bundle = Bundle()
        bottomSheetFragment.apply {
            setSetItemSearchedClickedListener(this@KitchenDetailActivity)
            arguments = bundle
        }
        bottomSheetFragment.show(supportFragmentManager, SearchAssociatedIngredientFragment.FRAGMENT_TAG)
    }

    private fun setUpImagePreview() {
        val layoutManager = GridLayoutManager(this, 3)

        binding.recyclerViewImages.layoutManager = layoutManager
        binding.recyclerViewImages.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewImages.adapter = imagePreviewAdapter
        imagePreviewAdapter.stateCreateProduct = true
        imagePreviewAdapter.swap(images)
        // The last image acts as the "take photo" tile. Tapping it opens the photo sheet, and any
        // other position becomes the selected image.
        imagePreviewAdapter.clickListener = {
            if(it.positionHistory != images.size.minus(1))
                setNewImageSelectedAt(it.positionHistory)
            else {
                val bottomSheetFragment = BottomSheetTakePhotoFragment()
                bottomSheetFragment.setBottomSheetDeleteReasonInterface(this)
                bottomSheetFragment.show(supportFragmentManager, BottomSheetTakePhotoFragment.FRAGMENT_TAG)
            }
        }
        binding.recyclerViewImages.setHasFixedSize(false)
    }

    // Keeps exactly one image selected: every other entry is cleared, and the chosen one is
    // replaced by a selected copy.
    private fun setNewImageSelectedAt(positionHistory: Int) {
        images.forEachIndexed { index, imageLocal ->
            if(positionHistory != index)
                imageLocal.selected = false
        }
        val imageSelected = images[positionHistory]

        // The selected entry is replaced with a copy instead of being changed in place.
        val imageCopy = imageSelected.copy()
        imageCopy.selected = true
        images[positionHistory] = imageCopy

        // Only images of type GOOGLE record a name; choosing any other image clears it.
        googleImageNameSelected = if(imageCopy.fromGoogleResource == ImageResourceType.GOOGLE) imageCopy.urlPath  else null

        imagePreviewAdapter.swap(images)
    }

    // The first four flags act on being non-null, so even a stored false enables that mode. The
    // later checks require true. Blocks run in order, and later ones can hide views that earlier
    // ones left visible.
    private fun showDetailViewsBaseOnConditions() {
        var spiecesManagementVisible = true

        isKitchenCalled?.let { firstIt ->
            binding.btnAddToKitchen.text = getString(R.string.use_now)
            binding.layoutQuantitySection.visibility = GONE
            spiecesManagementVisible = false
        }

        isShoppingCalled?.let { firstIt ->
            binding.layoutSectionContent.visibility = GONE
            binding.btnAddToCart.visibility = GONE
            binding.productNoteInput.visibility =  GONE
            binding.productStoreInput.visibility =  GONE
            binding.productPriceInput.visibility =  GONE

            binding.productNoteInput2.visibility =  GONE
            binding.productStoreInput2.visibility =  GONE
            binding.productPriceInput2.visibility =  GONE

            binding.btnAddToKitchen.text = getString(R.string.add_to_kitchen)
            binding.kitchenSectionState.visibility = GONE
            binding.vFlShadowView.visibility = GONE

            binding.layoutStorageSection.visibility = GONE

            binding.layoutTips.visibility = GONE

            binding.layoutHistory.visibility = GONE
        }

        isShoppingSuggestionCalled?.let { firstIt ->
            binding.layoutSectionContent.visibility = GONE
            binding.spiecesManagement.visibility = GONE

            binding.btnDelete.visibility = GONE
            binding.btnAddToKitchen.text = getString(R.string.add_to_kitchen)
            binding.layoutQuantitySection.visibility = GONE
            binding.kitchenSectionState.visibility = GONE
            binding.vFlShadowView.visibility = GONE

            binding.layoutStorageSection.visibility = GONE
            binding.layoutTips.visibility = GONE

            binding.layoutHistory.visibility = GONE
            spiecesManagementVisible = false
        }

        isKitchenSuggestionCalled?.let { firstIt ->
            binding.layoutSectionContent.visibility =  GONE
            binding.spiecesManagement.visibility =  GONE

            binding.btnDelete.visibility = GONE
            binding.btnAddToKitchen.text = getString(R.string.add_to_kitchen)
            binding.layoutQuantitySection.visibility = GONE
            binding.kitchenSectionState.visibility = GONE
            binding.vFlShadowView.visibility = GONE

            binding.layoutStorageSection.visibility = GONE
            binding.layoutTips.visibility = GONE

            binding.layoutHistory.visibility = GONE
            spiecesManagementVisible = false
        }

        // Manual search without association also hides the nutrition and details actions. With
        // association they stay visible.
        if(isSearchManualCalled == true) {
            if(isSearchManualCalledRequireAssociation == true) {
                binding.spiecesManagementTop.visibility = GONE
                binding.kitchenSectionState.visibility = GONE
                binding.vFlShadowView.visibility = GONE
                binding.buttonsLayout.visibility = GONE
                binding.topLayoutKindKitchen.visibility = GONE
                binding.layoutHistory.visibility = GONE
                showContentBaseOnSearchData(kitchenSeached)
            } else {
                binding.spiecesManagementTop.visibility = GONE
                binding.kitchenSectionState.visibility = GONE
                binding.vFlShadowView.visibility = GONE
                binding.buttonsLayout.visibility = GONE
                binding.topLayoutKindKitchen.visibility = GONE
                binding.layoutHistory.visibility = GONE
                binding.productActionsNutrition.visibility = GONE
                binding.productActionsDetails.visibility = GONE
                showContentBaseOnSearchData(kitchenSeached)
            }
        }

        if(isKitchenSuggestionCalled == true || isShoppingSuggestionCalled == true) {
            binding.layoutProductDetails.visibility = GONE
            binding.layoutProductDetailsContent.visibility = View.GONE
        }

        // A kitchen with a product always shows the product layout and hides the details layouts,
        // whatever mode is set.
        if(kitchen?.product != null) {
            binding.layoutProductDetails.visibility = GONE
            binding.layoutProductDetailsContent.visibility = View.GONE
            binding.layoutProduct.visibility = VISIBLE
        }  else {
            if(kitchen?.product == null && (isKitchenSuggestionCalled == true || isShoppingSuggestionCalled == true)) {
                binding.layoutProductDetails.visibility = GONE
                binding.layoutProductDetailsContent.visibility = View.GONE
            } else {
                binding.layoutProduct.visibility = GONE
                binding.layoutProductDetails.visibility = VISIBLE
            }
        }
        // The quantity section is shown again unless kitchen or suggestion mode turned it off.
        // This can override a GONE set earlier.
        if(spiecesManagementVisible)
            binding.layoutQuantitySection.visibility = VISIBLE
    }
}
