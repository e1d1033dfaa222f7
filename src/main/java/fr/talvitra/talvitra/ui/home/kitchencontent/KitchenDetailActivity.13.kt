package fr.talvitra.talvitra.ui.home.kitchencontent

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.theartofdev.edmodo.cropper.CropImage
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.shopping.ShoppingHistoryAdapter
import fr.talvitra.talvitra.utils.AppUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener, SpiecesManagementView.SpiecesManagementViewInterface,
                              BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface, BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
                              SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface, BottomSheetFlagItFragment.FragProductListenter,
                              SupportDarkTheme {
    private lateinit var chips: List<BlackChip>
    var googleImageNameSelected: String? = null

    private var cameraFilePath: String? = null

    private var kitchen: Kitchen? = null
    private var kitchenCached: Kitchen? = null
    private var kitchenV2:KitchenV2? = null

    var shoppingListClosed: Boolean? = null
    var hadAddedItemToShopping: Boolean? = null
    private var settingUp = false

    private lateinit var shoppingHistoryAdapter: ShoppingHistoryAdapter
    private lateinit var imagePreviewAdapter: ImagePreviewAdapter
    private lateinit var lastImagePosition: ImageLocal
    private lateinit var images: ArrayList<ImageLocal>

    /**
     * Blank text never calls the block. Otherwise the text is parsed as a number and compared with
     * newValue, so "12.5" against 12.5 does nothing, but "abc" against 3.0 calls the block with
     * null because the parse fails.
     */
    private fun doIfChanged(oldValue: String, newValue: Double?, block: (Double?) -> Unit) {
        if (oldValue.trim().isNotEmpty()) {
            val newValueGram = oldValue.toDoubleOrNull()
            if (newValueGram.isChanged(newValue)) block(newValueGram)
        }
    }

    /**
     * Blank text never calls the block, and the comparison ignores case, so "Salt" against "salt"
     * does nothing.
     */
    private fun doIfChanged(value: String, compareTo: String, block: (String) -> Unit) {
        if (value.trim().isNotEmpty() && value.isChanged(compareTo)) block(value)
    }


    private inline fun String.isChanged(oldValue:String):Boolean{
        return !this.equals(oldValue, true)
    }
    /**
     * Plain equality, so null against null counts as unchanged.
     */
    private inline fun Double?.isChanged(oldValue:Double?):Boolean{
        return this != oldValue
    }


    /**
     * The request runs on a worker thread. Every callback hops back to the UI thread before
     * touching views or dismissing the progress dialog.
     */
    private fun getKitchenDetail(kitchenId: Int) {
        progressBarDialog.show()
        Thread(Runnable {
            repository.getKitchenDetail(kitchenId, { response ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    kitchen = response.data
                    kitchenCached = response.data
                    kitchenV2?.pieces = kitchen?.pieces
                    loadItem()
                    // A chip is clicked only when its tag equals the default storage id. settingUp
                    // is cleared only after that click, and only when a default storage exists.
                    kitchen?.defaultStorage?.let {
                        val chip = chips.firstOrNull { chip -> chip.tag == it.id }
                        chip?.performClick()
                        settingUp = false
                    }
                    showContentKitchenDetail()
                    shoppingHistoryAdapter.swap(kitchen, getHistoryItemWhichContainRecipe(kitchen?.history))
                    showDetailViewsBaseOnConditions()
                    returnResultToHome()
                }
            }, { errorCode ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(this), getString(R.string.kitchen_ms_fail_update_item))
                }
            }, { networkError ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(this), getString(R.string.kitchen_ms_fail_update_item))
                }
            })
        }).start()
    }

    /**
     * A serving size is required once any nutrition value is set and the request carries none. On
     * failure the nutrition group is opened if its tag is not "open", and the field is made
     * editable and focused. Callers must stop when this returns false.
     */
    private fun validateData(createProductRequest: CreateProductRequest): Boolean {
        if ((createProductRequest.calories != null ||
                createProductRequest.fat != null ||
                createProductRequest.carbs != null ||
                createProductRequest.fibers != null ||
                createProductRequest.proteins != null ||
                createProductRequest.saturated_fat != null ||
                createProductRequest.sodium != null ||
                createProductRequest.sugar != null) && createProductRequest.serving_size == null) {
            if (binding.servingSize.formatedText().trim().isEmpty()) {
                binding.servingSizeInputLayout.error = getString(R.string.please_enter_serving_size)
                if (binding.btnGroupNutrition.tag != "open") checkToShowHideNutritionContent()
                AppUtils.enableEditable(binding.servingSize)
                // Clearing focus first makes requestFocus move the cursor even if the field
                // already had focus.
                binding.servingSize.clearFocus()
                binding.servingSize.requestFocus()
                return false
            } else {
                binding.servingSizeInputLayout.error = null
            }
        } else {
            binding.servingSizeInputLayout.error = null
        }
        return true
    }

    /**
     * Returns -1 when no image is selected.
     */
    fun getSelectedImagePosition(): Int = images.indexOfFirst { it.selected }

    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest, { success ->
            runOnUiThread {
                progressBarDialog.dismiss()
                hadAddedItemToShopping = true
                onBackPressed()
            }
        }, { error ->
            runOnUiThread {
                progressBarDialog.dismiss()
                showErrors(error)
            }
        }, { error ->
            runOnUiThread {
                progressBarDialog.dismiss()
                showGeneralNetworkError(error)
                // This code also marks the shopping list as closed and leaves the screen, so the
                // caller can read shoppingListClosed.
                if (error.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                    shoppingListClosed = true
                    onBackPressed()
                }
            }
        })
    }

    override fun onPermissionGranted(permissionRequestCode: Int) {
        super.onPermissionGranted(permissionRequestCode)
        if (permissionRequestCode == PermissionTypeCodeRequest.CAMERA.requestCode) {
            fromCamera()
        } else if (permissionRequestCode == PermissionTypeCodeRequest.GALARY.requestCode) {
            fromGallery()
        } else if (permissionRequestCode == PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode) {
            fromCamera()
        }
    }


    /**
     * Android 13 and later check READ_MEDIA_IMAGES, older versions check WRITE_EXTERNAL_STORAGE.
     * Unlike the camera path, a missing grant only shows a message and requests nothing. The
     * result arrives under request code 1922.
     */
    private fun pickFromGallery() {
        if (ContextCompat.checkSelfPermission(
                this@KitchenDetailActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showFastSnackMessage(getRootView(this@KitchenDetailActivity), getString(R.string.permission_not_granted))
            return
        }
        //Create an Intent with action as ACTION_PICK
        val intent = Intent(Intent.ACTION_PICK)
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.type = "image/*"
        //We pass an extra array with the accepted mime types. This will ensure only components with these MIME types as targeted.
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        // Launching the Intent
        startActivityForResult(intent, 1922)
    }

    private fun captureFromCamera() {
        if (ContextCompat.checkSelfPermission(
                this@KitchenDetailActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showFastSnackMessage(getRootView(this@KitchenDetailActivity), getString(R.string.permission_not_granted))
            // Re-entry happens through onPermissionGranted, which calls fromCamera.
            requestAPermissing( PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode, this)
            return
        }
        //Create an Intent with action as ACTION_IMAGE_CAPTURE
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // An IOException from createImageFile is only logged, so the camera is not started. The
        // FileProvider authority must match the provider declared for this app. The result arrives
        // under request code 1921.
        try {
            // Set a captured image path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@KitchenDetailActivity,"fr.talvitra.talvitra.provider",createImageFile()))
            startActivityForResult(intent, 1921)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds random digits after the prefix, so two shots in the same second
        // still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        cameraFilePath = "file://" + image.absolutePath
        return image
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1922) { // gallery response
            CropImage.activity(data!!.data).start(this)
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1921) { // camera response
            // If no capture file was created, the camera result is ignored.
            cameraFilePath?.let {
                CropImage.activity(Uri.parse(it)).start(this)
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val pathReceiptUrl: Uri?
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    pathReceiptUrl = result.uri
                    addImageAndSelectItFromCamera(pathReceiptUrl.path, pathReceiptUrl)
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> result.error
            }
        }
    }

    override fun takeFromGalary() {
        super.takeFromGalary()
        pickFromGallery()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun takeFromCamera() {
        super.takeFromCamera()
        captureFromCamera()

    }

    /**
     * The lastPosition entry is taken out and appended again so it always stays last. The new
     * image becomes the only selected one, and the Google image name is cleared because the
     * selection is now local.
     */
    private fun addImageAndSelectItFromCamera(path: String?, resultUri: Uri?) {
        images.removeIf { it.lastPosition }
        for (image in images){
            image.selected = false
        }

        images.add(ImageLocal(null, path, resultUri, selected = true, lastPosition = false))
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)
        googleImageNameSelected = null
    }

    private fun clearTextAndSave(){
        binding.expiredDate.text?.clear()
        // The expiry text and kitchenV2 expiry are cleared before the request is sent, and home is
        // notified right after.
        val request = EditKitchenRequest(null, null, null, null)
        kitchenV2?.expiryDate = null
        updateKitchen(request)
        returnResultToHome()
    }

    /**
     * The current selection is kept, and the new image is added unselected before the lastPosition
     * entry.
     */
    private fun addImageAndKeepPreviousSelect(path: String?, resultUri: Uri?) {
        images.removeIf { it.lastPosition }
        images.add(ImageLocal(img = null, localPath = path, localUri = resultUri, selected = false, lastPosition = false))
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)
    }

    /**
     * Every image is deselected and the new one is not selected, so getSelectedImagePosition
     * returns -1 afterwards.
     */
    private fun addImageAndNotSelectIt(path: String?, resultUri: Uri?, imageResourceType: ImageResourceType=ImageResourceType.OTHER) {
        images.removeIf { it.lastPosition }
        for (image in images){
            image.selected = false
        }
        images.add(ImageLocal(img = null, localPath = path, localUri = resultUri, selected = false, lastPosition = false, resourceType = imageResourceType))
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)
    }

    fun getAdapterItemLayout(): Int = R.layout.cat_exposed_dropdown_popup_item

    companion object

    override fun onRatedIt() {

    }

    enum class ImageResourceType{
        GOOGLE,
        OTHER
    }
}
