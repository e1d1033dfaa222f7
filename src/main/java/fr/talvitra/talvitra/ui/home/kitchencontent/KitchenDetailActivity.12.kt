package fr.talvitra.talvitra.ui.home.kitchencontent

import android.text.InputType
import android.widget.ImageView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.utils.AppUtils

class KitchenDetailActivity : BaseActivity(),
    DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    private var kitchenSeached: SearchDataItem? = null
    private var kitchen: Kitchen? = null
    private var googleImageNameSelected: String? = null
    private lateinit var images: ArrayList<ImageLocal>
    private var hasBeenUpdatedProduct: Boolean? = null

    private var hadAddedItemToShopping: Boolean? = null
    private var hadAddedItemToKitchen: Boolean? = null
    private var ingredientToAddToShopping: AddIngredientRequest? = null
    private var selectedSlId: Int = 0
    private var searchedItem: SearchDataItem? = null


    private var isKitchenSuggestionCalled: Boolean? = null;
    private var isShoppingSuggestionCalled: Boolean? = null;
    private var isShoppingCalled: Boolean? = null;

    /**
     * Builds one request entry per kitchen item. An empty list yields an empty request list, and
     * source stays unset when no flow flag is set.
     */
    fun getAddIngredientRequest(from: ArrayList<Kitchen>): AddIngredientRequest {
        android.util.Log.d("staging", "getAddIngredientRequest-kitchenDetailActivity");
        return AddIngredientRequest().apply {
            list = ArrayList<IngredientRequest>().apply {
                from.forEach { e ->
                    add(IngredientRequest().apply {
                        user_id = KitchenUsecase.getCurrentUserId()
                        // The ingredient id takes precedence. The product id is used only when the
                        // item has no ingredient, and neither is set when both are null.
                        e.ingredient?.let {
                            ingredient_id  = it.id.toString()
                        } ?: run {
                            e.product?.let {
                                product_id  = it.id.toString()
                            }
                        }
                        // Pieces come from the screen's kitchen item, not from each entry, and
                        // default to 1 when unset. This needs kitchen to be non-null.
                        if (kitchen!!.pieces != null) {
                            pieces = kitchen!!.pieces
                        } else {
                            pieces = 1
                        }

                        // The shopping flow is checked before the suggestion flags, so it wins
                        // when several are set.
                        if ((isShoppingCalled != null || isShoppingCalled == true)) {
                            source = AddingSourceType.TO_KITCHEN_FROM_SHOPPING.sourceType
                        } else if ((isShoppingSuggestionCalled != null || isShoppingSuggestionCalled == true) ||
                            (isKitchenSuggestionCalled != null || isKitchenSuggestionCalled == true)
                        ) {
                            source = AddingSourceType.SUGGESTED_LIST.sourceType
                        }
                    })
                }
            }
        }
    }

    /**
     * Every outcome dismisses the progress dialog first. On success the returned items are merged
     * into the cache and the flag is set before navigating back.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            outcome = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    cacheRepository.replaceKitchenIfExistedAndAddForNew(it)
                    hadAddedItemToKitchen = true
                    onBackPressed()
                }
            },
            onError = { err ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    this.showErrors(err)
                }
            },
            onFailure = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    this.showGeneralNetworkError(it)
                }
            })
    }

    /**
     * Only stores the request and the chosen list id; no network call is made here. When kitchen
     * is null, nothing is stored but the screen still goes back.
     */
    private fun callAddIngredientsToShoping(listId: Int) {
        android.util.Log.d("staging", "callAddIngredientsToShoping-kitchenDetailActivity");
        kitchen?.let {
            var from: ArrayList<Kitchen> = ArrayList<Kitchen>()
            from.add(it)
            ingredientToAddToShopping = getAddIngredientRequestForAddingToShopping(from)
            hadAddedItemToShopping = true
            selectedSlId = listId
            android.util.Log.d("staging", "hadAddedItemToShopping-kitchenDetailActivity");
        }
        onBackPressed()
    }

    private fun getAddIngredientRequestForAddingToShopping(from: ArrayList<Kitchen>): AddIngredientRequest {
        android.util.Log.d(
            "staging",
            "getAddIngredientRequestForAddingToShopping-kitchenDetailActivity"
        );
        return AddIngredientRequest().apply {
            list = ArrayList<IngredientRequest>().apply {
                from.forEach { e ->
                    add(IngredientRequest().apply {
                        // Adding to shopping always asks for a single piece, whatever the kitchen
                        // item holds.
                        pieces = 1
                        if (e.ingredient != null) {
                            ingredient_id  = e.ingredient?.id.toString()
                        } else {
                            product_id  = e.product?.id.toString()
                        }
                        if ((isShoppingSuggestionCalled != null || isShoppingSuggestionCalled == true)
                        ) {
                            source = AddingSourceType.SUGGESTED_LIST.sourceType
                        } else {
                            source = AddingSourceType.KITCHEN.sourceType
                        }
                    })
                }
            }
        }
    }

    /**
     * Weight and unit must be given together or both left blank. Returns false on a validation
     * error or when the product has no id. True means the update was started, not that it
     * succeeded.
     */
    private fun createProductWithInput(): Boolean {

        val weightVolume =
            binding.weightVolume2.formatedText().toDoubleOrNull()
        // Weight text that does not parse as a number, such as "abc", counts as missing.
        if (weightVolume == null &&
            !binding.unit2.text.toString().isBlank()
        ) {
            binding.weightVolumeInputLayout2.error =
                getString(R.string.please_enter_weight_volume)
            // A locked field is made editable so the user can correct it.
            if (!binding.weightVolume2.isFocusable) {
                AppUtils.enableEditable(binding.weightVolume2)
                binding.weightVolume2.inputType = InputType.TYPE_CLASS_NUMBER
            }
            // Expands the product detail section so the flagged field is visible.
            if (binding.btnGroupProductDetail.tag != "open") {
                checkToShowHideProductDetailContent()
            }
            // Focus is cleared first so that requestFocus lands on the field afresh.
            binding.weightVolume2.clearFocus()
            binding.weightVolume2.requestFocus()

            return false
        }

        if (binding.weightVolume2.formatedText().toDoubleOrNull() != null &&
            binding.unit2.text.toString().isBlank()
        ) {
            binding.unitInputLayout2.error = getString(R.string.please_enter_unit)
            if (!binding.unit2.isFocusable) {
                AppUtils.enableEditable(binding.unit2)
                binding.unit2.inputType = InputType.TYPE_CLASS_TEXT
            }
            if (binding.btnGroupProductDetail.tag != "open") {
                checkToShowHideProductDetailContent()
            }
            binding.unit2.clearFocus()
            binding.unit2.requestFocus()
            return false
        }

        // Both checks passed, so earlier error messages are removed.
        binding.weightVolumeInputLayout2.error = null
        binding.unitInputLayout2.error = null
        val product = kitchen?.product
        val createProductRequest = CreateProductRequest()

        if (kitchenSeached?.product != null) {
            createProductRequest.id = kitchenSeached?.product?.id
        }

        createProductRequest.product_name = binding.productName.text.toString()
        // The local product name changes before the server confirms the update.
        product?.productName = createProductRequest.product_name
        val brandCache = binding.brandName.text.toString()
        // A blank brand is never sent, so this path cannot clear an existing brand.
        if (brandCache.trim().isNotEmpty() && isChanged(brandCache, product?.brandsName)) {
            createProductRequest.brand_name = brandCache
        }

        // Only values that differ from the cached product are sent.
        doIfChanged(binding.sodium.formatedText(), product?.sodium) {
            createProductRequest.sodium = it
        }
        doIfChanged(binding.sugar.formatedText(), product?.sugar) {
            createProductRequest.sugar = it
        }
        doIfChanged(binding.fibers.formatedText(), product?.fibers) {
            createProductRequest.fibers = it
        }
        doIfChanged(binding.calories.formatedText(), product?.calories) {
            createProductRequest.calories = it
        }
        doIfChanged(binding.fat.formatedText(), product?.fat) {
            createProductRequest.fat = it
        }
        doIfChanged(binding.carbs.formatedText(), product?.carbs) {
            createProductRequest.carbs = it
        }
        doIfChanged(binding.protein.formatedText(), product?.proteins) {
            createProductRequest.proteins = it
        }
        doIfChanged(binding.saturated.formatedText(), product?.saturated_fat) {
            createProductRequest.saturated_fat = it
        }
        doIfChanged(binding.servingSize.formatedText(), product?.servingSize) {
            createProductRequest.serving_size = it
        }
        doIfChanged(
            binding.weightVolume2.formatedText(),
            product?.quantity
        ) {
            // An unparsable quantity is sent as null.
            createProductRequest.quantity = it.toDoubleOrNull()
        }
        doIfChanged(
            binding.unit2.text.toString(),
            product?.unit
        ) {
            createProductRequest.unit = it
        }

        val ingredientCache = binding.ingredientName.text.toString()
        if (ingredientCache.trim()
                .isNotEmpty() && isChanged(
                ingredientCache, product?.associatedIngredient?.ingredientName
            )
        ) {
            createProductRequest.ingredient = ingredientCache
        }

        // The association is sent only when an ingredient was picked from search and the name
        // field is not blank.
        if (ingredientCache.trim()
                .isNotEmpty() && searchedItem?.ingredient?.id != null
        ) {
            createProductRequest.associated_ingredient = searchedItem?.ingredient?.id
        }

        val productNoteCache = binding.editProductNote2.text.toString()
        // An empty note is never sent, but a whitespace-only note is, since this checks length
        // rather than trimmed text.
        if (productNoteCache.length > 0 && isChanged(productNoteCache, kitchen?.note)) {
            createProductRequest.note_record = productNoteCache
        }

        doIfChanged(
            binding.editProductPrice2.formatedText(),
            kitchen?.price
        ) {
            createProductRequest.price = it
        }

        val storeCache = binding.editProductStore2.text.toString()
        if (storeCache.trim()
                .isNotEmpty() && isChanged(storeCache, kitchen?.store)
        ) {
            createProductRequest.store = storeCache
        }

        // Picture selection google search first
        if (googleImageNameSelected == null) {
            // -1 means no image is selected. The bitmap is read from the on-screen view, so a row
            // that is not laid out yields no view and no image is sent.
            if (selectedImagePosition != -1
                && images[selectedImagePosition].urlPath != product?.displayImage
            ) {
                binding.recyclerViewImages.layoutManager?.findViewByPosition(
                    selectedImagePosition
                )
                    ?.let { view ->
                        val picBase64 = AppUtils.getBase64FromBitmapJPEG(
                            AppUtils.imageView2Bitmap(view.findViewById<ImageView>(R.id.productImage))
                        )
                        createProductRequest.image_selected =
                            "data:image/jpeg;base64,$picBase64"
                    }
            }
        } else {
            // The search image is sent only when the product already has a display image that
            // differs, ignoring case.
            if (product?.displayImage != null && !product.displayImage.equals(
                    googleImageNameSelected, true
                )
            ) {
                createProductRequest.image_selected = googleImageNameSelected
            }
        }

        // Validation runs before the progress dialog is shown.
        if (!validateData(createProductRequest)) return false

        product?.id?.let { producteIde ->
            progressBarDialog.show()
            viewModel.updateProduct(producteIde, createProductRequest, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    // The flag and the updated product are set before navigating back.
                    hasBeenUpdatedProduct = true
                    kitchen?.product = it
                    onBackPressed()
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(
                        getRootView(this),
                        getString(R.string.kitchen_ms_fail_update_item)
                    )
                }
            })
        } ?: kotlin.run {
            // Without a product id nothing is sent.
            return false
        }
        return true
    }

}
