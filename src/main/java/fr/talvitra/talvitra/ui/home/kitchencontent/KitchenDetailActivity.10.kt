package fr.talvitra.talvitra.ui.home.kitchencontent

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.models.AssociatedIngredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.utils.LogUtils

@Suppress("PrivatePropertyName")
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {


    private var kitchenSeached: SearchDataItem? = null


    //region Variables
    private var kitchen: Kitchen? = null

    /* Pour indiquer que la liste de shopping a ete fermee */
    private var shoppingListClosed: Boolean? = null

    /* Pour indiquer qu'on a modifier ces donnes dans les items de shopping liste */
    private var hadAddedItemToShopping: Boolean? = null
    /* Pour indiquer qu'on a ajout des items dans les items de Kitchen */
    private var hadAddedItemToKitchen: Boolean? = null
    /* Pour indiquer qu'on a consomm les items de la Kitchen Liste */
    private var hadUseNowKitchen: Boolean? = null

    /* Pour indiquer qu'on a suppri cette donnes dans les items de shopping liste */
    private var isDeleted: Boolean = false

    private var ingredientToAddToShopping: AddIngredientRequest? = null
    private var ingredientToAddToKitchen: AddIngredientRequest? = null

    private var kitchenCached: Kitchen? = null
    private var searchedItem: SearchDataItem? = null
    private var selectedSlId: Int = 0


    private var kitchenV2: KitchenV2? = null
    private var isSearchManualCalledRequireAssociation: Boolean? = null
    private var hasBeenUpdatedProduct: Boolean? = null

    /**
     * Requires kitchen and its id to be non-null. Only with isProgressDialog does success show a
     * message and close the screen.
     */
    private fun updateShopping(isProgressDialog: Boolean, editKitchenRequest: EditKitchenRequest) {
        if (isProgressDialog) {
            progressBarDialog.show()
        }



        repository.updateShoppingIngredient(
            kitchen!!.id!!,
            editKitchenRequest,
            {

                runOnUiThread {
                    // kitchen is replaced by the server copy before the result is built, so the
                    // caller gets the saved values.
                    kitchen = it.data
                    /* Update data that was modified */
                    returnResultToHome()
                    if (isProgressDialog) {
                        progressBarDialog.dismiss()
                        val rootView = getRootView(this@KitchenDetailActivity) as View
                        showFastSnackMessageNoCallBack(
                            rootView = rootView,
                            message = getString(R.string.update_product_name_success_message)
                        )

                        // Waits 500 ms so the success message is briefly visible before the screen
                        // closes.
                        Handler().postDelayed({ finish() }, 500)


                    }

                }
            },
            {
                runOnUiThread {
                    if (isProgressDialog) {
                        progressBarDialog.dismiss()
                    }

                    showErrors(it)
                }
            },
            {
                runOnUiThread {
                    if (isProgressDialog) {
                        progressBarDialog.dismiss()
                    }

                    showGeneralNetworkError(it)
                    // Error 205 marks the shopping list as closed and leaves the screen, which
                    // sends that flag back through the result.
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
    }

    private fun updateKitchen(
        editKitchenRequest: EditKitchenRequest,
        withUpdateKitchenV2: Boolean
    ) {
        // Tries the ids in this order and returns without sending any request when all three are
        // null.
        val id = kitchenV2?.id ?: kitchen?.id ?: kitchenCached?.id ?: return
        repository.updateKitchenIngredientV2(
            id,
            editKitchenRequest,
            {

                runOnUiThread {
                    // Mirrors the saved fields into kitchenV2 before the result is built.
                    updateKitchenV2Local(editKitchenRequest)
                    val rootView = getRootView(this@KitchenDetailActivity) as View
                    showFastSnackMessageNoCallBack(
                        rootView = rootView,
                        message = getString(R.string.update_kitchen_success_message)
                    )
                    progressBarDialog.dismiss()
                    if (withUpdateKitchenV2) {
                        // Reloads the detail using the id returned by the server.
                        it.data.id?.let { kitchenId -> getKitchenDetail(kitchenId) }
                    }
                    returnResultToHome()
                }
            },
            {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showErrors(it)

                }
            },
            {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showGeneralNetworkError(it)
                    // Same 205 handling as in updateShopping.
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
    }

    /**
     * Copies only the non-null request fields. It does nothing when kitchenV2 is null.
     */
    private fun updateKitchenV2Local(request: EditKitchenRequest) {
        if (request.name != null) {
            kitchenV2 = kitchenV2?.copy(
                name = request.name
            )
        }
        if (request.default_weight != null) {
            kitchenV2 = kitchenV2?.copy(
                default_weight = request.default_weight,
                weight = request.default_weight
            )
        }
        if (request.unit != null) {
            kitchenV2 = kitchenV2?.copy(
                default_unit = request.unit,
                unit = request.unit
            )
        }
        if (request.pieces != null) {
            kitchenV2 = kitchenV2?.copy(
                pieces = request.pieces
            )
        }
        // Pieces unit is also taken from request.unit, so one non-null unit sets unit,
        // default_unit and pieces_unit together.
        if (request.unit != null) {
            kitchenV2 = kitchenV2?.copy(
                pieces_unit = request.unit
            )
        }
        if (request.expiry_date != null) {
            kitchenV2 = kitchenV2?.copy(
                expiry_date = request.expiry_date
            )
        }
        if (request.filling != null) {
            kitchenV2 = kitchenV2?.copy(
                filling = request.filling
            )
        }

        if (request.default_storage_id != null) {
            kitchenV2 = kitchenV2?.copy(
                defaultStorage = kitchenV2?.let {
                    // Picks the storage from the last known default storages. If no id matches,
                    // defaultStorage becomes null rather than keeping its old value.
                    shelveRepository.latestDefaultStorages.find { defaultStorage ->
                        defaultStorage.id == request.default_storage_id
                    }
                }
            )
        }

        if (request.prioritizationCookingId != null) {
            kitchenV2 = kitchenV2?.copy(
                prioritizationCookingId = request.prioritizationCookingId
            )
        }

    }

    /**
     * Shows the error code in the title and passes the message to the callback when OK is pressed.
     */
    override fun showGeneralNetworkError(
        it: ErrorCodeManagement,
        callback: ((message: String) -> Unit?)?
    ) {
        // Skips the dialog when the window is closing, where showing it can fail.
        if (isFinishing) {
            return
        }
        MaterialDialog(this).apply {
            title(text = getString(R.string.message_title_error_prefix) + it.errorCode)
            message(text = it.errorMessage)
            positiveButton(R.string.gen_ok_txt) { dialog ->
                callback?.invoke(it.errorMessage)
            }
            show()
        }
    }

    override fun onBackPressed() {

        // Any exception from building the result or from super is swallowed, so in that case the
        // screen stays open.
        try {
            returnResultToHome()
            super.onBackPressed()
        } catch (e: Exception) {
        }
    }

    /**
     * Packs the current state and all change flags into the result intent for the home screen.
     */
    private fun returnResultToHome() {
        val intent = Intent()
        Log.d("staging", "returnResultToHome-kitchenDetailActivity")

        LogUtils.d("Quantity " + kitchenV2?.pieces)

        LogUtils.d("Quantity " + kitchen?.pieces)



        LogUtils.d("ProductName " + kitchen?.product?.productName)
        LogUtils.d("Name " + kitchen?.name)
        // Copies kitchen's pieces into kitchenV2 so both extras carry the same quantity. A null
        // kitchen quantity never clears the kitchenV2 one.
        if (kitchen?.pieces != null && kitchenV2?.pieces != kitchen?.pieces) {
            kitchenV2?.pieces = kitchen?.pieces
        }
        intent.putExtra("detail:kitchenV2", kitchenV2)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:EXTRA_ITEM_TO_ADD_TO_SHOPPING", ingredientToAddToShopping)
        intent.putExtra("detail:SELECTED_SL_ID", selectedSlId)
        intent.putExtra("detail:EXTRA_ITEM_TO_ADD_TO_KITCHEN", ingredientToAddToKitchen)
        intent.putExtra("detail:isDeleted", isDeleted)
        intent.putExtra("detail:hadAddKitchenItemToShopping", hadAddedItemToShopping)
        /* On n'a pas modifier cet item en shopping alors on envoi false */
        intent.putExtra("detail:HAD_UPDATED_ITEM_IN_SHOPPING", false)


        // The updated flag becomes true only when both objects exist and their Gson JSON differs.
        // If either is null, the false written just above stays.
        if (kitchen != null && kitchenCached != null) {
            /* On a modifier cet item d'kitchen List alors on envoi true */
            if (Gson().toJson(kitchen) != Gson().toJson(kitchenCached)) {
                intent.putExtra("detail:HAD_UPDATED_ITEM_IN_SHOPPING", true)
            } else {
                intent.putExtra("detail:HAD_UPDATED_ITEM_IN_SHOPPING", false)
            }
        }


        intent.putExtra("detail:hadAddIngredientItemToKitchen", hadAddedItemToKitchen)
        intent.putExtra("detail:hadClickUseNowKitchen", hadUseNowKitchen)


        intent.putExtra("detail:HAD_BEEN_CLOSED_SHOPPING_LIST", shoppingListClosed)
        intent.putExtra("detail:HAD_BEEN_UPDATED_PRODUCT", hasBeenUpdatedProduct)
        // The association is attached only when a product exists and both flags are exactly true.
        // It is written into kitchenSeached.product itself, so the change stays on that object.
        if (kitchenSeached?.product != null) {
            if (hasBeenUpdatedProduct != null && hasBeenUpdatedProduct == true) {
                if (isSearchManualCalledRequireAssociation != null && isSearchManualCalledRequireAssociation == true) {
                    kitchenSeached?.product?.associatedIngredient = AssociatedIngredient(
                        id = searchedItem?.ingredient?.id,
                        displayName = searchedItem?.displayName,
                        photo = searchedItem?.ingredient?.photo
                    )

                    intent.putExtra(
                        "detail:HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION",
                        kitchenSeached?.product
                    )
                }
            }
        }
        // Called after each successful update as well as on back, so the result always holds the
        // latest state, however the screen ends.
        setResult(Activity.RESULT_OK, intent)
    }

}
