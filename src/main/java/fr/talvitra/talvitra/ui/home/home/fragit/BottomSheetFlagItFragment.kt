/*
 * Collects a short text and optional cropped photos in a bottom sheet, then sends one of four
 * requests: a product review, a recipe rating, a recipe flag or a product flag. The mode is fixed
 * by the fragment arguments read in onCreate, and those arguments also set the sheet's titles.
 * Photos come from the camera or gallery through BottomSheetTakePhotoFragment, go through
 * CropImage, and are added to images, which the preview grid mirrors. On submit the photos are
 * encoded to base64 data URIs and the request is built and validated on the main thread. The
 * repository call then runs on a new Thread, and each of its three callbacks posts back to the UI
 * thread to dismiss the progress dialog.
 */
package fr.talvitra.talvitra.ui.home.home.fragit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.theartofdev.edmodo.cropper.CropImage
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.FlagARecipeRequest
import fr.talvitra.talvitra.api.services.RatingRecipeRequest
import fr.talvitra.talvitra.databinding.FragmentBottomSheetFragItBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.FlagItRequest
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Implements BottomSheetTakePhotoInterface so the photo-source sheet opened by btnAddPicture can
 * call fromCamera or fromGallery on this fragment.
 */
class BottomSheetFlagItFragment : BottomSheetDialogFragment() , BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface{

    /**
     * Filled in onCreateView, so it must not be touched before the view is created, or the
     * lateinit access throws.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * The adapter keeps no state of its own here; each change to images is followed by
     * adapter.swap(images) so the grid matches the list.
     */
    var adapter = ImagePreviewAdapter()
    var images: ArrayList<ImageLocal> = arrayListOf()

    /**
     * Set by createImageFile just before the camera is launched, then read in onActivityResult to
     * crop the full-size photo the camera wrote to that file.
     */
    private var cameraFilePath: String? = null

    /**
     * These two codes tell the camera and gallery results apart in onActivityResult, where crop
     * results arrive under CropImage's own request code.
     */
    private val CAMERA_REQUEST_CODE  = 1921
    private val GALLERY_REQUEST_CODE = 1922

    var recipeId : Int? = null
    var productId : Int? = null
    var ratingMode : Boolean? = false
    /**
     * The 5f start value only survives when there are no arguments at all, because Bundle.getFloat
     * returns 0f for a missing key.
     */
    private var ratingValue : Float ? = 5f

    override fun fromCamera() {
        captureFromCamera()
    }

    override fun fromGallery() {
        pickFromGallery()
    }

    companion object {
        val FRAGMENT_TAG: String = BottomSheetFlagItFragment::class.java.simpleName
    }

    /**
     * Gets onFragIt after a successful product or recipe flag and onRatedIt after a recipe rating;
     * a product review calls neither.
     */
    var fragProductListenter: FragProductListenter? = null

    interface FragProductListenter{
        fun onFragIt()
        fun onRatedIt()
    }

    var barcode: String? = null

    /**
     * With no arguments the Int and Boolean fields become null; with arguments but a missing key,
     * recipeId and productId become -1, ratingMode false and ratingValue 0f. That is why every
     * later check tests both null and -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcode = arguments?.getString("barcode")
        recipeId = arguments?.getInt("recipeId",-1)
        ratingMode = arguments?.getBoolean("ratingMode")
        ratingValue = arguments?.getFloat("ratingValue")
        productId = arguments?.getInt("productId",-1)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The host activity must be a BaseActivity, and the injection must happen before the
        // fields marked @Inject are used.
        val activityComponent = (activity as BaseActivity).activityComponent
        activityComponent?.let {
            it.inject(this)
        }

        return inflater.inflate(R.layout.fragment_bottom_sheet_frag_it, container, false)
    }


    /**
     * The delegate binds to the view that onCreateView returns, so it is only usable from
     * onViewCreated onwards.
     */
    private val binding: FragmentBottomSheetFragItBinding by viewBinding(FragmentBottomSheetFragItBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The previews are shown in a grid four columns wide.
        val layoutManager = GridLayoutManager(requireContext(), 4)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator  = DefaultItemAnimator()
        binding.recyclerView.adapter       = adapter
        adapter.swap(images)
        // The clicked item's positionHistory is used as the index into images, so it has to match
        // the item's current position in the list.
        adapter.setClickListener {
            images.removeAt(it.positionHistory)
            adapter.swap(images)
        }
        binding.recyclerView.setHasFixedSize(false)
        // Only clears an error shown by validateData, and only once the field loses focus holding
        // non-blank text.
        binding.flagText.setOnFocusChangeListener { view, b ->
            if (!b && binding.flagText.text.toString().trim().isNotEmpty()) {
                binding.flagTextInputLayout.error = null
            }
        }
        // Same precedence as the submit handler: a valid productId wins over ratingMode, which
        // wins over recipeId. The review mode hides btnAddPicture because sendReview sends no
        // photos.
        if(productId != null && productId != -1){
            binding.btnFragIt.text = getString(R.string.submit)
            binding.titlePage.text = getString(R.string.write_a_review)
            binding.titleDesBox.text = getString(R.string.tell_us_about_your_feeling_product)
            binding.flagTextInputLayout.hint = getString(R.string.write_something)
            binding.btnAddPicture.visibility = View.GONE
        }else if (ratingMode == true) {
            binding.btnFragIt.text = getString(R.string.submit)
            binding.titlePage.text = getString(R.string.write_a_review)
            binding.titleDesBox.text = getString(R.string.tell_us_about_your_feeling)
            binding.flagTextInputLayout.hint = getString(R.string.write_something)
        } else if (recipeId != null && recipeId != -1) {
            binding.titlePage.text = getString(R.string.flag_recipe)
            binding.titleDesBox.text = getString(R.string.recipe_flag_description)
        }
        // Dispatch order: productId gives sendReview, then a valid recipeId gives a rating or a
        // flag depending on ratingMode, and anything else flags the product by barcode.
        binding.btnFragIt.setSafeOnClickListener {
            if(productId != null && productId != -1) {
                sendReview(productId?:-1)
            }else{
                if (recipeId != null && recipeId != -1) {
                    if (ratingMode == true) {
                        ratingRecipe(recipeId!!)
                    } else {
                        flagARecipe(recipeId!!)
                    }
                } else {
                    flagTheProduct()
                }
            }
        }

        // Registers this fragment as the callback, so the sheet's choice ends in captureFromCamera
        // or pickFromGallery.
        binding.btnAddPicture.setSafeOnClickListener {
            BottomSheetTakePhotoFragment().apply {
                bottomSheetDeleteReasonInterface = this@BottomSheetFlagItFragment
            }.show(
                    requireFragmentManager(),
                    BottomSheetTakePhotoFragment.FRAGMENT_TAG
            )
        }
    }

    /**
     * Builds a FlagItRequest from the barcode argument, the trimmed text, the current user and the
     * photos, then sends it if the text is not empty.
     */
    fun flagTheProduct() {
        var request = FlagItRequest()

        // Every added image is encoded from its file, shown or not
        val photoList = arrayListOf<String>()
        // Each bitmap is decoded and encoded on the main thread, before validation runs, so a
        // large photo set delays even a submit that is rejected.
        images.forEach {
            photoList.add("data:image/png;base64," + AppUtils.getBase64FromBitmap(MediaStore.Images.Media.getBitmap(requireContext().contentResolver, it.uri)))
        }
        request.new_photo_b64 = photoList

        request.barcode = barcode
        request.flag_text = binding.flagText.text.toString().trim()
        // Null when ProfileFragment.user is not set.
        request.member_id = ProfileFragment.user?.id?.toString()

        // On failure the error and focus are already set by validateData, and nothing is sent.
        if (!validateData(request)) return

        progressBarDialog.show()

        // The repository call runs off the main thread, and its callbacks are passed in the order
        // success, error list, network error.
        Thread {
            repository.flagIt(request,
                    {
                        // If the fragment is no longer attached, activity is null and the callback
                        // body is skipped.
                        activity?.runOnUiThread {
                            fragProductListenter?.onFragIt()
                            progressBarDialog.dismiss()
                            this@BottomSheetFlagItFragment.dismiss()
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    })
        }.start()
    }

    /**
     * Same flow as flagTheProduct, but the recipe id goes to the repository call and the request
     * holds only photos and text.
     */
    fun flagARecipe(recipeId: Int) {
        var request = FlagARecipeRequest()

        val photoList = arrayListOf<String>()
        // As for product flags, every added image is encoded. Recipe flags send JPEG data URIs,
        // not PNG.
        images.forEach {
            photoList.add("data:image/jpeg;base64," + AppUtils.getBase64FromBitmapJPEG(MediaStore.Images.Media.getBitmap(requireContext().contentResolver, it.uri)))
        }

        request.photos = photoList
        request.text = binding.flagText.text.toString().trim()

        // The FlagARecipeRequest overload of validateData is chosen here.
        if (!validateData(request)) return

        progressBarDialog.show()

        Thread {
            repository.flagARecipe(recipeId, request,
                    {
                        activity?.runOnUiThread {
                            fragProductListenter?.onFragIt()
                            progressBarDialog.dismiss()
                            this@BottomSheetFlagItFragment.dismiss()
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    })
        }.start()
    }

    /**
     * Sends text, photos and the rating value for a recipe; unlike the flag paths, an empty text
     * is not checked.
     */
    fun ratingRecipe(recipeId: Int) {
        var request = RatingRecipeRequest()

        val photoList = arrayListOf<String>()
        images.forEach {
            photoList.add("data:image/jpeg;base64," + AppUtils.getBase64FromBitmapJPEG(MediaStore.Images.Media.getBitmap(requireContext().contentResolver, it.uri)))
        }
        // With no photos the field is set to null rather than to an empty list.
        if (photoList.size == 0) {
            request.photos = null
        } else {
            request.photos = photoList
        }
        request.text = binding.flagText.text.toString().trim()
        // Sent as the raw Float from the arguments, so a missing "ratingValue" key sends 0f.
        request.votes = ratingValue

        progressBarDialog.show()

        Thread {
            repository.ratingRecipe(recipeId, request,
                    {
                        activity?.runOnUiThread {
                            fragProductListenter?.onRatedIt()
                            progressBarDialog.dismiss()
                            this@BottomSheetFlagItFragment.dismiss()
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                    )
        }.start()
    }

    /**
     * Sends only the text and an Int rating for a product; the sheet's photos are ignored, and a
     * successful send shows a snackbar instead of notifying fragProductListenter.
     */
    private fun sendReview(productId: Int) {

        progressBarDialog.show()
        val reviewText = binding.flagText.text.toString().trim()
        Thread {
            // toInt truncates, so 4.7f is sent as 4; only a null ratingValue falls back to 5.
            repository.ratingProduct(productId,
                    reviewText,
                    ratingValue?.toInt()?:5,
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as? BaseActivity)?.showFastSnackMessage(getRootView(activity as BaseActivity), getString(R.string.rating_sent))
                            this@BottomSheetFlagItFragment.dismiss()
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            // A network error that carries a message is shown as a snackbar and
                            // closes the sheet as a success would; without a message the generic
                            // network error is shown and the sheet stays open.
                            if(it.errorMessage.isNotEmpty()) {
                                (activity as? BaseActivity)?.showFastSnackMessage(getRootView(activity as BaseActivity), it.errorMessage)
                                this@BottomSheetFlagItFragment.dismiss()
                            }else {
                                (activity as BaseActivity).showGeneralNetworkError(it)
                            }
                        }
                    })
        }.start()
    }

    /**
     * Returns the first child of the activity's content frame, the root of its layout; the casts
     * throw if either view is not a ViewGroup.
     */
    fun getRootView(activity: Activity): ViewGroup {
        return (activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(
            0
        ) as ViewGroup
    }

    /**
     * The text is trimmed before it gets here, so text made only of spaces fails as well.
     */
    private fun validateData(flagItRequest: FlagItRequest): Boolean {
        return when (true) {
            flagItRequest.flag_text.isNullOrEmpty() -> {
                binding.flagTextInputLayout.error = getString(R.string.please_describle_the_issue)
                binding.flagText.requestFocus()
                false
            }
            else -> {
                binding.flagTextInputLayout.error = null
                true
            }
        }
    }

    /**
     * Same rule as above for recipe flags, reading the request's text field.
     */
    private fun validateData(flagItRequest: FlagARecipeRequest): Boolean {
        return when (true) {
            flagItRequest.text.isNullOrEmpty() -> {
                binding.flagTextInputLayout.error = getString(R.string.please_describle_the_issue)
                binding.flagText.requestFocus()
                false
            }
            else -> {
                binding.flagTextInputLayout.error = null
                true
            }
        }
    }

    private fun pickFromGallery() {
        // From API 33 the media-images permission is checked, and below that the external storage
        // write permission.
        val readmedia = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Manifest.permission.READ_MEDIA_IMAGES
        }else{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        val permissionCheck: Int = ContextCompat.checkSelfPermission(requireContext(),
                readmedia)
        // Unlike captureFromCamera, the gallery path only shows a message and does not request the
        // permission.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            val rootView = requireView()
            (activity as BaseActivity).showFastSnackMessage(rootView, getString(R.string.permission_not_granted))
            return
        }
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    private fun captureFromCamera() {
        val accessCamera: String
        // The same storage permission is checked as for the gallery; the camera permission itself
        // is not checked here.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            accessCamera = Manifest.permission.READ_MEDIA_IMAGES
        } else {
            accessCamera = Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        val permissionCheck: Int = ContextCompat.checkSelfPermission(requireContext(), accessCamera)
        // On denial the permission is requested through BaseActivity, and the user has to tap
        // again once it is granted.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            val rootView = requireView()
            (activity as BaseActivity).showFastSnackMessage(rootView, getString(R.string.permission_not_granted))
            (activity as BaseActivity).requestAPermissing(BaseActivity.PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode, this)
            return
        }
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT set, the photo is written to the file behind this content URI, so
            // the result is read back through cameraFilePath and not through the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), "fr.talvitra.talvitra.provider", createImageFile()))
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE)
        } catch (e: IOException) {
            e.printStackTrace()
            (activity as? BaseActivity)?.showFastSnackMessage(requireView(), getString(R.string.something_went_wrong))
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The file name is "JPEG_" plus the local timestamp plus "_", followed by createTempFile's
        // own unique part and ".jpg".
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir can return null, and createTempFile then uses the default temporary
        // directory.
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                storageDir
        ).apply {
            cameraFilePath = "file://" + absolutePath
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Gallery and camera results only start the cropper; an image is added only when the crop
        // itself returns.
        if(resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE){
            CropImage.activity(data!!.data).start(requireContext(), this)
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            CropImage.activity(Uri.parse(cameraFilePath)).start(requireContext(), this)
        }
        // This is a separate check, not an else branch, because crop results come back with
        // CropImage's request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val resultUri: Uri = result.uri
                    addImageAndSelectIt(resultUri)
                }
                // Any other result code, such as a cancelled crop, leaves images unchanged.
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    (activity as? BaseActivity)?.showFastSnackMessage(requireView(), getString(R.string.something_went_wrong))
                }
            }
        }
    }

    /**
     * The selected flag is cleared on every existing image before the cropped one is appended at
     * the end, and the grid is then refreshed.
     */
    private fun addImageAndSelectIt(resultUri: Uri) {
        images.forEach {
            it.selected = false
        }
        images.add(ImageLocal(null, null, resultUri, false, false))
        adapter.swap(images)
    }

}
