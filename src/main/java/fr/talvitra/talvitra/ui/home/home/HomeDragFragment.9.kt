package fr.talvitra.talvitra.ui.home.home

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.utils.AppUtils

// Excerpt: this file shows part of the HomeDragFragment class. It deals with
// showing delete and update results, kitchen updates, speech input, activity
// results and connecting to a shared kitchen. Members declared in other parts
// that this part uses:
//   companion object { REQ_CODE_SPEECH_INPUT: Int; kitchensToRemove: ArrayList<KitchenV2> }
//   val repository: FeedRepository
//   val progressBarDialog: ProgressBarDialog
//   private fun subscribeToShelves()
//   private fun callDeleteCurrentSelectedItems(reasonId: Int, kitchensToRemove: List<KitchenV2>)
//   private fun showGeneralNetworkError(it: ErrorCodeManagement)
//   private fun callConnectToKitchenLambda(fragment: HomeDragFragment, invitedUserId: Int, request: ConnectSharedKitchenRequest, status: Boolean, referrerUid: String?, referrerName: String?, shouldCallRefreshedConnectingKitchens: Boolean?)
//   class ObservebleMultiSelectionModeObject
class HomeDragFragment :
        BaseFragment(),
        KitchenCollectionsFragment.ItemSelectedInterface,
        BottomSheetFragment.BottomSheetOptionInterface,
        SpiecesManagementView.SpiecesManagementViewInterface,
        BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    private lateinit var viewModel: HomeDragViewModel
    private lateinit var homeActivity: HomeActivity

    private var fromFabKitchenCategoryForVoice: Int? = null

    private var lastKitchenOnView: KitchenV2? = null

    private val columnViewFragment = KitchenColumnFragment()
    private var searchFragment: SearchFragment? = null

    private var multiSelectionModeInternal = ObservebleMultiSelectionModeObject()

    private fun showDeleteMultiIngredientsSuccess(
            itemSize: Int,
            reasonId: Int,
            kitchensToLocalRemove: ArrayList<KitchenV2>
    ) {
        // With no attached activity nothing here runs, so the cache, the shared list and the
        // selection mode stay unchanged.
        activity?.apply {
            runOnUiThread {
                // When `emptyKitchenData()` returns true, both the per-kitchen cache removal and
                // the index cleanup are skipped.
                val mappingRemoved = cacheRepository.emptyKitchenData()
                if (!mappingRemoved) {
                    // This reads the shared companion list, not the `kitchensToLocalRemove`
                    // parameter. It must run before that list is cleared further down.
                    cacheRepository.removeKitchen(kitchensToRemove.toList())
                    KitchenMappingIndex
                            .removeCorespondingKitchenIndexsBaseOnKitchenRemovedAndSave(
                                    kitchensToLocalRemove,
                                    homeActivity.sharedPreferenceUtils
                            )
                }

                // Without a view, only the snackbar is skipped. Cache cleanup, list clearing and
                // leaving multi-selection still happen.
                if (view != null) {
                    val autoAddShoppingListValue =
                            AppUtils.getAutoAddShoppingListValue(requireContext())
                    // Reason 2 always uses the `message_remove_*` texts. Other reasons use the
                    // `sms_remove_*` texts only when auto-add to the shopping list is on. For
                    // example, 3 items, reason 1 and auto-add on give `sms_remove_multi` formatted
                    // with 3.
                    val msgForDeletion =
                            if (reasonId == 2) {
                                if (itemSize > 1) {
                                    String.format(
                                            getString(R.string.message_remove_multi),
                                            itemSize
                                    )
                                } else {
                                    String.format(
                                            getString(R.string.message_remove_single),
                                            itemSize
                                    )
                                }
                            } else {
                                if (autoAddShoppingListValue) {
                                    if (itemSize > 1) {
                                        String.format(
                                                getString(R.string.sms_remove_multi),
                                                itemSize
                                        )
                                    } else {
                                        String.format(
                                                getString(R.string.sms_remove_single),
                                                itemSize
                                        )
                                    }
                                } else {
                                    if (itemSize > 1) {
                                        String.format(
                                                getString(R.string.message_remove_multi),
                                                itemSize
                                        )
                                    } else {
                                        String.format(
                                                getString(R.string.message_remove_single),
                                                itemSize
                                        )
                                    }
                                }
                            }

                    homeActivity.showFastSnackMessage(homeActivity.snackbarPosition, msgForDeletion)
                }

                // The clear comes after the cache removal above, which still reads this list.
                kitchensToRemove.clear()

                multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
            }
        }
    }

    private fun updateKitchen(
            editKitchenRequest: EditKitchenRequest,
            kitchen: KitchenV2,
            dontUpdateUI: Boolean? = false
    ) {
        // This is stored before the request, so the callback compares its response against the
        // kitchen most recently sent here, which may belong to a later call.
        lastKitchenOnView = kitchen
        // A kitchen without an id throws here, before any request is sent.
        repository.updateKitchenIngredientV2(
                kitchenId = kitchen.id!!,
                kitchenRequest = editKitchenRequest,
                callback = {
                    activity?.apply {
                        runOnUiThread {
                            // Every callback dismisses the dialog, so it closes whatever the
                            // outcome. If the fragment is detached by then, the dismissal does not
                            // run.
                            progressBarDialog.dismiss()
                            // A null value takes the else branch, like false. With true, the cache
                            // is replaced only in uni-column mode.
                            if (dontUpdateUI != null && dontUpdateUI == true) {
                                if (viewModel.isUniColumn) {
                                    cacheRepository.replaceKitchen(it.data)
                                }
                            } else {
                                // Skip the cache update when only the pieces of the same kitchen changed
                                if (lastKitchenOnView?.pieces == it.data.pieces ||
                                                (lastKitchenOnView?.id) != (it.data.id)
                                ) {
                                    // The cache is replaced when the pieces match, or when the
                                    // response belongs to a kitchen other than the last one sent.
                                    cacheRepository.replaceKitchen(it.data)
                                }
                            }
                        }
                    }
                },
                errorCallback = {
                    activity?.apply {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            homeActivity.showErrors(it)
                        }
                    }
                },
                networkErrorCallback = {
                    activity?.apply {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            showGeneralNetworkError(it)
                        }
                    }
                }
        )
    }

    private fun getIngredientIdsFromListIngredient(
            kitchensToRemove: List<KitchenV2>
    ): java.util.ArrayList<Int> {
        val idsIngredient = java.util.ArrayList<Int>()
        // Kitchens without an id are skipped. Duplicate ids are kept in order.
        kitchensToRemove.filter { it.id != null }.forEach { kitchen -> idsIngredient.add(kitchen.id!!) }
        return idsIngredient
    }

    // region MIC INPUT
    private fun askSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.getAppContext()))
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))
        try {
            // Without a speech recognizer on the device, the exception is only logged and no
            // result ever arrives.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                // The `!!` throws if a successful result carries no EXTRA_RESULTS, and an empty
                // list would throw at `results[0]`. Recognizer results are ordered by confidence,
                // so index 0 is the best match.
                val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                results.let { results ->
                    searchFragment =
                            SearchFragment.newInstance(
                                    tabSelected = 0,
                                    searchingText = results[0],
                                    pushSearchKeywordEvent = true
                            )
                    searchFragment?.clearData(results[0])
                    searchFragment?.speakSearching = true
                    val bundle = Bundle()
                    // The text is passed both through `clearData` and the arguments bundle, and
                    // this bundle replaces any arguments set by `newInstance`.
                    bundle.putString("textSearching", results[0])
                    bundle.putBoolean("speakSearching", true)
                    bundle.putInt(
                            "fromFabKitchenCategory",
                            fromFabKitchenCategoryForVoice ?: -1
                    )
                    searchFragment?.arguments = bundle
                    if (!(searchFragment)!!.isAdded)
                        (homeActivity).pushFragment(
                                searchFragment as
                                        Fragment
                        )
                }
            } else {
                // Both branches append the raw result code. For example, resultCode 0 with no data
                // ends the message with "Error code X0".
                if (data == null) {
                    val dialog = MaterialDialog(context = requireContext())
                    dialog.title(text = "Error Voice")
                    dialog.message(
                            text =
                                    "Something went wrong with the voice recognition. " +
                                            "Please send us an email mentioning this message and the error code: Error code X" +
                                            resultCode
                    )
                    dialog.positiveButton(R.string.ok) { it.dismiss() }
                    dialog.show()
                } else {
                    val dialog = MaterialDialog(context = requireContext())
                    dialog.title(text = "Error Voice")
                    dialog.message(
                            text =
                                    "Something went wrong with the voice recognition. " +
                                            "Please send us an email with the error code - Error code:" +
                                            resultCode
                    )
                    dialog.positiveButton(R.string.ok) { it.dismiss() }
                    dialog.show()
                }
            }
        } else if (requestCode == 2388) {
            // The column view reloads only on an OK result. Other results are ignored.
            if (resultCode == RESULT_OK) {
                columnViewFragment.reloadUI()
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            (activity as? BaseActivity)?.showFastSnackMessage(
                    homeActivity.snackbarPosition,
                    getString(R.string.shelves_saved_successfully)
            )
            // The snackbar is shown first, then the shelves are fetched again.
            updateStorages()
        }
    }
    // endregion

    internal fun updateStorages() {
        subscribeToShelves()
    }

    fun callDeleteKitchen(kitchen: KitchenV2) {
        val onlyOneItemToDelete = listOf(kitchen)
        // Reason 2 selects the single or multi `message_remove` text, whatever the shopping-list
        // setting.
        callDeleteCurrentSelectedItems(2, onlyOneItemToDelete)
    }

    fun callConnectToKitchen(
            invitedUserId: Int,
            referrerUid: String?,
            referrerName: String?,
            status: Boolean,
            deeplink: String?,
            shouldCallRefreshedConnectingKitchens: Boolean? = null,
            isSilentlyCalled:Boolean?=false
    ) {
        // A null value behaves like false, so the progress dialog is shown only when this is
        // exactly true.
        if (isSilentlyCalled != null){
            if (isSilentlyCalled==true){
                progressBarDialog.show()
            }
        }
        val connectSharedKitchenRequest =
                ConnectSharedKitchenRequest().apply {
                    link = deeplink
                    this.status = status
                    // A null or non-numeric `referrerUid` leaves `user_invite_id` null.
                    this.user_invite_id = referrerUid?.toIntOrNull()
                }
        // The connect call runs on a new background thread, so this method returns before the
        // request finishes.
        Thread {
                    callConnectToKitchenLambda(
                            this,
                            invitedUserId,
                            connectSharedKitchenRequest,
                            status,
                            referrerUid,
                            referrerName,
                            shouldCallRefreshedConnectingKitchens
                    )
                }
                .start()
    }
}
