/*
 * Shows a full-screen dialog for creating or editing a product: name, brand, barcode, weight and
 * unit, nutrition values, an associated ingredient and one chosen photo. The newInstance factories
 * put arguments that onCreate reads, and onViewCreated fills the form from an existing Product,
 * builds a photo grid that always ends with an "add" tile, and wires every listener. Saving runs
 * createProductWithInput, which builds a CreateProductRequest holding only the values that differ
 * from the loaded product, validates it, and sends it through ProductViewModel; on success the
 * OnProductReatedInterface is told whether a product was created or updated. Photos come from the
 * camera or gallery through a bottom sheet, pass through the crop activity and are appended as the
 * selected tile. Ingredient suggestions are fetched on a background thread when the product name
 * loses focus and are shown as single-choice chips.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.chip.Chip
import com.theartofdev.edmodo.cropper.CropImage
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AssociatedIngredientRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.response.AssociatedIngredientResponse
import fr.talvitra.talvitra.databinding.FragmentCreateProductBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.repository.models.addCustomTextWatcher
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Implements both listener interfaces so the ingredient search dialog and the photo bottom sheet
 * can report their results back to this fragment.
 */
class CreateProductFragment : AppCompatDialogFragment(),
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface {

    companion object {
        /**
         * These codes tell gallery results from camera results in onActivityResult; the crop step
         * arrives with the crop library's own request code instead.
         */
        private const val GALLERY_REQUEST_CODE = 1922
        private const val CAMERA_REQUEST_CODE = 1921

        /**
         * Factory for creating a new product. Barcode and name are stored only when non-null, so
         * onCreate reads null for a missing value and the barcode field is then hidden.
         */
        fun newInstance(
            instance: Int,
            barcode: String? = null,
            productName: String? = null
        ): CreateProductFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            barcode?.let { args.putString("barcode", it) }
            productName?.let { args.putString("productName", it) }
            val fragment = CreateProductFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Factory for a known id with no Product object. The request then carries this id, and
         * because product stays null the success callback still reports an update, since id is not
         * -1.
         */
        fun newInstance(instance: Int, id: Int, barcode: String): CreateProductFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            barcode.let { args.putString("barcode", it) }
            id.let { args.putInt("id", it) }
            val fragment = CreateProductFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Factory for editing an existing product. The product must have a non-null barcode and
         * id, or the `!!` calls throw before the fragment is created.
         */
        fun newInstance(instance: Int, product: Product): CreateProductFragment {
            val args = Bundle()
            args.putSerializable("product", product)
            args.putString("barcode", product.barcode!!)
            args.putInt("id", product.id!!)
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = CreateProductFragment()
            fragment.arguments = args
            return fragment
        }

        val FRAGMENT_TAG: String = CreateProductFragment::class.java.simpleName
    }

    /**
     * Last item picked in the ingredient search dialog; its ingredient id is sent as
     * associated_ingredient when the request is built.
     */
    private var searchedItem: SearchDataItem? = null

    /**
     * Copy of the tile selected by the most recent tap in the grid, or null after that tile is
     * tapped again to deselect it.
     */
    private var imageSelected: ImageLocal? = null

    /**
     * Holds -1 when no "id" argument was given, because onCreate reads it with that default.
     */
    private var id: Int? = null
    private var barcode: String? = null
    private var productNamePreFill: String? = null
    private var product: Product? = null
    private val adapter = ImagePreviewAdapter()
    /**
     * Backing list for the photo grid. Its last entry is always lastImagePosition, and the click
     * handler and addImageAndSelectIt both rely on that.
     */
    private val images: ArrayList<ImageLocal> = ArrayList()
    /**
     * The shared "add photo" tile that is kept at the end of images; tapping it opens the camera
     * or gallery chooser.
     */
    private val lastImagePosition = ImageLocal(null, lastPosition = true, selected = false)
    private val viewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }
    /**
     * Written by createImageFile just before the camera starts, and read back in onActivityResult
     * to locate the captured photo.
     */
    private var cameraFilePath: String? = null
    /**
     * Suggestion data for the ingredient chips. It comes from the server lookup, or is created
     * locally when an item is picked in the search dialog.
     */
    private var associatedIngredientResponse: AssociatedIngredientResponse? = null

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    internal var onProductReatedInterface: OnProductReatedInterface? = null

    /**
     * Every newInstance factory sets arguments, so requireArguments does not throw for fragments
     * built through them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog frame and applies the app theme, which makes the dialog fill the
        // screen.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)
        barcode = arguments?.getString("barcode")
        productNamePreFill = arguments?.getString("productName")
        id = requireArguments().getInt("id", -1)
        product = requireArguments().getSerializable("product") as? Product
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? BaseActivity)?.activityComponent?.inject(this)
        return inflater.inflate(R.layout.fragment_create_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()

        // The photo grid shows three tiles per row.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapter

        // The product's main photo goes first and starts selected. Newline characters are removed
        // from the URL.
        product?.photo?.let {
            images.add(ImageLocal(urlPath = it.replace("\n", ""), selected = true))
        }
        product?.images?.let {
            // Turning the list into a set removes duplicate URLs, and the main photo is filtered
            // out so it is not listed twice. Example: photo "a" and images ["a\n", "b"] give the
            // set {"a", "b"}, and the grid becomes [a (selected), b, add].
            val list = it.map { item -> item.replace("\n", "") }.toSet()
            product?.photo?.let { _ ->
                images.addAll(
                    list.filter { item -> item != product?.photo }
                        .map { item -> ImageLocal(urlPath = item.replace("\n", "")) }
                )
            } ?: run {
                images.addAll(list.map { item -> ImageLocal(urlPath = item.replace("\n", "")) })
            }

        }
        // The add tile must stay last, because any tap on the last position opens the photo
        // chooser.
        images.add(lastImagePosition)
        product?.brandsName?.let {
            binding.brandName.setText(it)
        }
        product?.associatedIngredient?.ingredientName?.let {
            binding.ingredientName.setText(it)
        }
        // In edit mode the button reads "save", and the product's own name replaces any
        // productName argument.
        product?.let {
            binding.btnCreate.setText(R.string.save)
            productNamePreFill = it.productName
        }

        adapter.setStateCreateProduct(true)
        adapter.swap(images)
        adapter.setClickListener {
            // Tapping a photo tile deselects every other tile and toggles the tapped one, so at
            // most one tile is selected at a time. Example: with [A*, B, add], tapping B gives [A,
            // B*, add] and sets imageSelected; tapping B again deselects it and sets imageSelected
            // to null.
            if(it.positionHistory != images.size -1) {
                for((index, pair) in images.withIndex()) {
                    if(it.positionHistory != index) {
                        pair.selected = false
                    }
                }
                // The toggle is applied to a data-class copy, and the copy then replaces the entry
                // in the list before the adapter is refreshed.
                val imageLocal = images[it.positionHistory].copy()
                imageLocal.selected = !imageLocal.selected
                imageSelected = if(imageLocal.selected) {
                    imageLocal

                } else {
                    null
                }

                images[it.positionHistory] = imageLocal
                adapter.swap(images)
            } else {
                // A tap on the add tile opens the bottom sheet. Its choice returns through
                // fromCamera or fromGallery.
                val bottomSheetTakePhotoFragment = BottomSheetTakePhotoFragment()
                bottomSheetTakePhotoFragment.bottomSheetDeleteReasonInterface = this
                bottomSheetTakePhotoFragment.show(requireFragmentManager(), BottomSheetTakePhotoFragment.FRAGMENT_TAG)
            }
        }
        binding.recyclerView.setHasFixedSize(false)

        setUpProductDetail()
        setUpNutrition()
        // A known barcode is shown trimmed and cannot be edited; without one, the whole barcode
        // input is hidden.
        barcode?.let {
            binding.barcodeField.isEnabled = false
            binding.barcodeField.setText(it.trim())
        } ?: kotlin.run {
            binding.barcodeInputLayout.visibility = View.GONE
        }

        // Each call flips a section between open and closed, so these two calls set the starting
        // state from whatever tag the layout gives the buttons.
        checkToShowHideNutritionContent()
        checkToShowHideProductDetailContent()
        binding.btnCreate.setSafeOnClickListener {
            // An anonymous user gets a sign-up prompt instead of a save. When no user is loaded at
            // all, the save goes ahead.
            ProfileFragment.user?.let {
                if(it.isAnonyMousUser) {
                    (activity as BaseActivity).showAnonymousSignUpRequired { _ ->
                    }
                } else {
                    createProductWithInput()
                }
            } ?: kotlin.run {
                createProductWithInput()
            }
        }
        binding.btnCancel.setSafeOnClickListener {
            dismiss()
        }

        // The field opens the search dialog on finger-up. Returning true consumes every touch, so
        // the text is not typed but comes from the dialog, the chips or the suggestion lookup.
        binding.ingredientName.setOnTouchListener {_, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    val searchAssociatedIngredientFragment =
                        SearchAssociatedIngredientFragment.newInstance(0)
                    searchAssociatedIngredientFragment.clearData()
                    val args = Bundle()
                    searchAssociatedIngredientFragment.setItemSearchedClickedListener = this
                    searchAssociatedIngredientFragment.arguments = args
                    searchAssociatedIngredientFragment.show(
                        requireFragmentManager(),
                        SearchAssociatedIngredientFragment.FRAGMENT_TAG
                    )
                }
            }
            true
        }
        // When the name field loses focus with text in it, its error is cleared, and suggestions
        // are fetched if no ingredient has been chosen yet.
        binding.productName.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                if(binding.productName.text.toString().trim().isNotEmpty()) {
                    binding.productNameInputLayout.error = null
                }
                if(binding.ingredientName.text.isNullOrBlank()) {
                    getAssociatedIngredient()
                }
            }
        }
        // A prefilled name triggers the same suggestion lookup right away, as long as the
        // ingredient field is empty.
        productNamePreFill?.let {
            binding.productName.setText(it)
            if(binding.ingredientName.text.isNullOrBlank()) {
                getAssociatedIngredient()
            }
        }
        // The unit dropdown offers the entries of the unitWeight string array.
        val items = resources.getStringArray(R.array.unitWeight)
        val adapter = ArrayAdapter(requireContext(), R.layout.cat_exposed_dropdown_popup_item, items)
        binding.unit.setAdapter(adapter)

        // Clearing focus when the popup closes fires the focus listener below, which removes the
        // unit error once a unit has been chosen.
        binding.unit.setOnDismissListener {
            binding.unit.clearFocus()
        }
        binding.unit.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus && binding.unit.text.toString().trim().isNotEmpty()) {
                binding.unitInputLayout.error = null
            }
        }
        binding.servingSize.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus && binding.servingSize.formatedText().trim().isNotEmpty()) {
                binding.servingSizeInputLayout.error = null
            }
        }
        binding.weightVolume.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus && binding.weightVolume.formatedText().trim().isNotEmpty()) {
                binding.weightVolumeInputLayout.error = null
            }
        }

        // These fields are read back with formatedText, both when the request is built and during
        // validation.
        binding.sodium.addCustomTextWatcher()
        binding.calories.addCustomTextWatcher()
        binding.fat.addCustomTextWatcher()
        binding.carbs.addCustomTextWatcher()
        binding.sugar.addCustomTextWatcher()
        binding.fibers.addCustomTextWatcher()
        binding.Protein.addCustomTextWatcher()
        binding.Saturated.addCustomTextWatcher()
        binding.servingSize.addCustomTextWatcher()
    }

    /**
     * clearCheck runs first because unchecking a chip clears ingredientName and selectedIndex. The
     * chosen name and index written afterwards are therefore not wiped out.
     */
    override fun onAssociatedItemSelected(searchedItem: SearchDataItem?, ingredientNameSelected: String?, position: Int) {
        binding.ingredientsChipGroup.clearCheck()
        this.searchedItem = searchedItem
        searchedItem?.let {
            binding.ingredientName.setText("${searchedItem.ingredient?.nameToDisplay}")
            // A response object is created when no suggestions were loaded, so the picked index
            // has somewhere to be stored.
            if(associatedIngredientResponse == null) {
                associatedIngredientResponse = AssociatedIngredientResponse()
            }
            associatedIngredientResponse!!.selectedIndex = position
            searchedItem.ingredient?.id?.let {
                // The response stores the ingredient id as a String.
                associatedIngredientResponse!!.associated_ingredient = searchedItem.ingredient?.id?.toString()
            }
            val photo = searchedItem.ingredient?.getImageURLForIngredientPhoto()
            // The ingredient's photo, when it has one, is added to the grid as a new tile and
            // becomes the selected one.
            if (photo != null) addImageAndSelectIt(Uri.parse(photo))
        } ?: kotlin.run {
            binding.ingredientName.setText("$ingredientNameSelected")
        }
    }


    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable type makes the cast throw.
     */
    private fun imageView2Bitmap(view : ImageView) : Bitmap {
        return (view.drawable as BitmapDrawable).bitmap
    }

    /**
     * Returns -1 when no tile is selected.
     */
    private fun getSelectedImagePosition(): Int {
        return images.indexOfFirst { it.selected }
    }

    override fun fromCamera() {
        captureFromCamera()
    }

    override fun fromGallery() {
        pickFromGallery()
    }

    private fun createProductWithInput() {
        val request = CreateProductRequest()

        // id is never null here, because onCreate reads it with a -1 default. It is sent only when
        // a real id was passed in.
        if(id == null || id != -1) {
            request.id = id
        }
        request.barcode = barcode

        // The product name is always sent, even when it is unchanged, because validateData
        // requires it.
        request.product_name = binding.productName.text.toString()
        val inputBrandName = binding.brandName.text.toString()
        // The brand is sent only when it is not blank and differs from the stored brand, ignoring
        // case.
        if(inputBrandName.trim().isNotEmpty() && isChanged(inputBrandName, product?.brandsName)) {
            request.brand_name = inputBrandName
        }

        // Each nutrient is sent only when the field is not blank and its parsed value differs from
        // the stored one. Example: stored sodium 1.2 and field "1.2" sends nothing, while field
        // "2" sends 2.0. For a new product the stored value is null, so any filled field is sent.
        doIfChanged(binding.sodium.formatedText(), product?.sodium) {
            request.sodium = it
        }
        doIfChanged(binding.sugar.formatedText(), product?.sugar) {
            request.sugar = it
        }
        doIfChanged(binding.fibers.formatedText(), product?.fibers) {
            request.fibers = it
        }

        doIfChanged(binding.calories.formatedText(), product?.calories) {
            request.calories = it
        }

        doIfChanged(binding.fat.formatedText(), product?.fat) {
            request.fat = it
        }
        doIfChanged(binding.carbs.formatedText(), product?.carbs) {
            request.carbs = it
        }
        doIfChanged(binding.Protein.formatedText(), product?.proteins) {
            request.proteins = it
        }
        doIfChanged(binding.Saturated.formatedText(), product?.saturated_fat) {
            request.saturated_fat = it
        }
        doIfChanged(binding.servingSize.formatedText(), product?.servingSize) {
            request.serving_size = it
        }

        // Quantity is compared as text against the stored quantity string, and only then parsed to
        // a Double for the request.
        doIfChanged(binding.weightVolume.formatedText(), product?.quantity) {
            request.quantity = it.toDoubleOrNull()
        }
        doIfChanged(binding.unit.text.toString(), product?.unit) {
            request.unit = it
        }


        val inputIngredientName = binding.ingredientName.text.toString()
        // The ingredient name is sent only when it changed, ignoring case. The searched ingredient
        // id is sent whenever the name is not blank and an item was picked in the search dialog.
        if(inputIngredientName.trim().isNotEmpty() && isChanged(inputIngredientName, product?.associatedIngredient?.ingredientName)) {
            request.ingredient = inputIngredientName
        }
        if(inputIngredientName.trim().isNotEmpty())
            searchedItem?.ingredient?.id?.let {
                request.associated_ingredient = it
            }

        // The image is read from the selected tile's view on screen. findViewByPosition returns
        // null for a tile that is not laid out, and in that case no image is sent.
        if(getSelectedImagePosition() != -1){
            val viewHolder = binding.recyclerView.layoutManager!!.findViewByPosition(
                getSelectedImagePosition()
            )
            viewHolder?.let {
                val thumbnail = imageView2Bitmap(viewHolder.findViewById(R.id.productImage))
                // The bitmap is sent as a base64 JPEG data URI.
                request.image_selected = "data:image/jpeg;base64," + AppUtils.getBase64FromBitmapJPEG(thumbnail)
            }

        }
        // Validation runs after the request is built, because it checks which values ended up in
        // the request.
        if(!validateData(request)) {
            return
        }

        progressBarDialog.show()
        viewModel.saveProduct(
            request,
            {
                // The result counts as a creation only when there was neither a product nor an id;
                // every other case is reported as an update.
                if(product == null && id != null && id == -1)
                    onProductReatedInterface?.onProductCreated(it)
                else
                    onProductReatedInterface?.onProductUpdated(it)
                progressBarDialog.dismiss()
                // Allowing state loss lets the dialog close even when the result arrives after the
                // activity has saved its state.
                dismissAllowingStateLoss()

            }, {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showErrors(it)
            }
        )

    }

    /**
     * The repository call runs on a new thread. All three callbacks, for success, server errors
     * and network errors, switch to the UI thread and check isAdded, because the dialog may have
     * been closed in the meantime.
     */
    private fun getAssociatedIngredient() {
        val productName = binding.productName.text.toString().trim()

        if(productName.isEmpty()) {
            return
        }
        val data = AssociatedIngredientRequest()
        data.product_name = productName
        Thread {
            repository.getAssociatedIngredient(
                data,
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            associatedIngredientResponse = it.data
                            it.data?.let {

                                // Suggestions are prepared before the chips are built from
                                // suggestionsSelected.
                                associatedIngredientResponse?.setSelectedSuggestions()
                                setUpAssociatedIngredientAssimilate(associatedIngredientResponse!!)
                            }


                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                })
        }.start()

    }

    /**
     * Open gallery
     */
    private fun pickFromGallery() {
        // Asks for READ_MEDIA_IMAGES on Android 13 and later and for WRITE_EXTERNAL_STORAGE before
        // that. Unlike the camera path, a missing permission here only shows a message and
        // requests nothing.
        if(ContextCompat.checkSelfPermission(
                requireContext(),
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED) {
            (activity as BaseActivity).showFastSnackMessage(
                requireView(),
                getString(R.string.permission_not_granted)
            )
        } else {
            // The picker is limited to JPEG and PNG images.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
            startActivityForResult(intent, GALLERY_REQUEST_CODE)
        }
    }

    /**
     * Open camera
     */
    private fun captureFromCamera() {
        if(ContextCompat.checkSelfPermission(
                requireContext(),
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED) {
            (activity as BaseActivity).showFastSnackMessage(
                requireView(),
                getString(R.string.permission_not_granted)
            )
            (activity as BaseActivity).requestAPermissing(
                BaseActivity.PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode,
                this
            )
        } else {
            // The camera writes the full-size photo to a temp file shared through the FileProvider
            // authority. If the file cannot be created, the IOException is caught and no camera is
            // launched.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
                val photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    "fr.talvitra.talvitra.provider",
                    photoFile!!
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(intent, CAMERA_REQUEST_CODE)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /***
     * camera capture image
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile: File = File.createTempFile(imageFileName, ".jpg", storageDir)

        cameraFilePath = "file://" + imageFile.absolutePath

        return imageFile
    }

    /**
     * Gallery and camera results are both sent to the crop activity first; only a successful crop
     * adds an image to the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var uri: Uri? = null
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            uri = data!!.data
            CropImage.activity(uri)
                .start(requireContext(), this)

        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // Without a recorded file path there is nothing to crop, so a toast is shown instead.
            if (cameraFilePath == null || cameraFilePath!!.isEmpty()) {
                Toast.makeText(context, "Invalid file path", Toast.LENGTH_SHORT).show()
                return
            }
            uri = Uri.parse(cameraFilePath)
            CropImage.activity(uri)
                .start(requireContext(), this)
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                addImageAndSelectIt(result.uri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                (activity as? BaseActivity)?.showFastSnackMessage(requireView(), getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Removes the add tile, deselects everything, appends the new selected image and puts the add
     * tile back, keeping it last. Example: [A*, B, add] becomes [A, B, new*, add].
     */
    private fun addImageAndSelectIt(resultUri: Uri?) {
        images.removeAt(images.size -1)
        for(p in images) {
            p.selected = false
        }
        images.add(ImageLocal(null, null, uri = resultUri, lastPosition = false, selected = true))
        images.add(lastImagePosition)
        adapter.swap(images)
    }

    /**
     * Rebuilds the chip group from scratch on each response. The ingredient field is filled only
     * when the response names an associated ingredient.
     */
    private fun setUpAssociatedIngredientAssimilate(data: AssociatedIngredientResponse) {

        binding.ingredientsChipGroup.isSingleSelection = true
        binding.ingredientsChipGroup.removeAllViews()
        val chipAll = mutableListOf<Chip>()
        data.let {
            if(it.associated_ingredient != null) {
                binding.ingredientName.setText(it.ingredient_name)
            }

            if(it.suggestionsSelected != null && it.suggestionsSelected!!.size > 0) {
                val size = it.suggestionsSelected?.size
                size?.let { _ ->
                    for (index in 0 until size) {
                        val chip =
                            ViewChipBinding.inflate(layoutInflater, null, false).chip
                        // The chip tag holds the suggestion id, or 0 when there is none.
                        chip.tag = it.suggestionsSelected?.get(index)?.id ?: 0
                        chip.text = it.suggestionsSelected?.get(index)?.name ?: ""
                        chip.isCheckable = true
                        chip.isChecked = false
                        chipAll.add(chip)
                        binding.ingredientsChipGroup.addView(chip)
                    }
                    // Checking chip i unchecks all the others before selectedIndex and the field
                    // text are written, so their unchecked handlers' clearing is overwritten.
                    // Unchecking a chip resets the index to -1 and empties the field.
                    for ((index, chip) in chipAll.withIndex()) {
                        chip.setOnCheckedChangeListener { _, b ->
                            Log.d("Hugo", "check")
                            if (b) {
                                for (i in 0 until size) {
                                    if (i != index) {
                                        chipAll[i].isChecked = false
                                    }
                                }
                                associatedIngredientResponse?.selectedIndex = index
                                binding.ingredientName.setText(associatedIngredientResponse?.selectedName)
                            } else {
                                associatedIngredientResponse?.selectedIndex = -1
                                binding.ingredientName.setText("")
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Stops at the first failed rule, shows its error and moves focus to that field; the order is
     * name, then quantity and unit, then serving size.
     */
    private fun validateData(data: CreateProductRequest): Boolean {
        if(data.product_name.isNullOrEmpty()) {
            binding.productNameInputLayout.error = getString(R.string.please_enter_product_name)
            binding.productName.clearFocus()
            binding.productName.requestFocus()
            return false
        }
        binding.productNameInputLayout.error = null

        // The field text is checked as well as the request, because an unchanged value is left out
        // of the request. Example: when editing a product whose unit "g" is unchanged, data.unit
        // is null, but the field still holds "g" and the check passes.
        if(data.quantity != null && data.unit == null && binding.unit.text.toString().trim().isEmpty()) {
            binding.unitInputLayout.error = getString(R.string.please_enter_unit)
            binding.unit.clearFocus()
            binding.unit.requestFocus()
            return false
        } else if(data.quantity == null  && data.unit != null && binding.weightVolume.formatedText().trim().isEmpty()) {
            binding.weightVolumeInputLayout.error = getString(R.string.please_enter_weight_volume)
            binding.weightVolume.clearFocus()
            binding.weightVolume.requestFocus()
            return false
        } else {
            binding.weightVolumeInputLayout.error = null
            binding.unitInputLayout.error = null
        }

        // Any nutrient value needs a serving size, either sent in the request or already present
        // in the field.
        if((data.calories != null || data.fat != null || data.carbs != null  ||
                    data.fibers != null  || data.proteins != null || data.saturated_fat != null  ||
                    data.sodium != null  || data.sugar != null) && data.serving_size == null &&
                    binding.servingSize.formatedText().trim().isEmpty())
        {
            binding.servingSizeInputLayout.error = getString(R.string.please_enter_serving_size)
            binding.servingSize.clearFocus()
            binding.servingSize.requestFocus()
            return false
        } else {
            binding.servingSizeInputLayout.error = null
        }
        return true
    }

    /**
     * The header row and the arrow button both toggle the product detail section.
     */
    private fun setUpProductDetail() {

        binding.layoutProductDetailHeader.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
        binding.btnGroupProductDetail.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
    }

    /**
     * The header row and the arrow button both toggle the nutrition section.
     */
    private fun setUpNutrition() {

        binding.layoutNutrtionHeader.setOnClickListener {
            checkToShowHideNutritionContent()
        }
        binding.btnGroupNutrition.setOnClickListener {
            checkToShowHideNutritionContent()
        }
    }

    /**
     * Toggles the nutrition section between expanded and collapsed.
     */
    private fun checkToShowHideNutritionContent() {
        // The button's tag stores the state. Any tag other than "open", including none at all, is
        // treated as closed, so the next call opens the section.
        if (binding.btnGroupNutrition.tag == "open") {
            binding.btnGroupNutrition.tag = "close"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_next)
            binding.btnGroupNutrition.contentDescription =
                getString(R.string.label_general_expand_icon)
            binding.layoutNutritionContent.visibility = View.GONE
        } else {
            binding.btnGroupNutrition.tag = "open"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
            binding.btnGroupNutrition.contentDescription =
                getString(R.string.label_general_collpase_icon)
            binding.layoutNutritionContent.visibility = View.VISIBLE
        }
    }

    private fun checkToShowHideProductDetailContent() {
        if (binding.btnGroupProductDetail.tag == "open") {
            binding.btnGroupProductDetail.tag = "close"
            binding.btnGroupProductDetail.setIconResource(R.drawable.ic_arrow_next)
            binding.btnGroupProductDetail.contentDescription =
                getString(R.string.label_general_expand_icon)
            binding.layoutProductDetailContent.visibility = View.GONE
        } else {
            binding.btnGroupProductDetail.tag = "open"
            binding.btnGroupProductDetail.setIconResource(R.drawable.ic_arrow_down)
            binding.btnGroupProductDetail.contentDescription =
                getString(R.string.label_general_collpase_icon)
            binding.layoutProductDetailContent.visibility = View.VISIBLE
        }
    }
    /**
     * The title depends on whether a product was passed in, and the close icon dismisses the
     * dialog.
     */
    private fun setUpToolBar() {

        binding.toolbar.menu.clear()
        if(product == null)
            binding.toolbar.title =  getString(R.string.create_product)
        else
            binding.toolbar.title =  getString(R.string.update_product)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_x_close_icon)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
    }

    /**
     * Blank input does nothing. Text that does not parse becomes null, and it is still compared
     * with the stored value.
     */
    private fun doIfChanged(value: String, compareTo: Double?, block: (value: Double?) -> Unit) {
        if (value.trim().isNotEmpty()) {
            val newValue = value.toDoubleOrNull()
            if (isChanged(newValue, compareTo)) {
                block(
                    newValue
                )
            }
        }
    }

    /**
     * Blank input does nothing; otherwise the block receives the untrimmed text.
     */
    private fun doIfChanged(value: String, compareTo: String?, block: (value: String) -> Unit) {
        if (value.trim().isNotEmpty()) {
            if (isChanged(value, compareTo)) {
                block(
                    value
                )
            }
        }
    }

    /**
     * Compares ignoring case, and two nulls count as unchanged.
     */
    private fun isChanged(newValue: String?, oldValue: String?): Boolean {
        return !newValue.equals(oldValue, true)
    }

    /**
     * Uses exact Double equality, so 1.0 and 1.00 parse to the same value and count as unchanged.
     */
    private fun isChanged(newValue: Double?, oldValue: Double?): Boolean {
        return newValue != oldValue
    }

    /**
     * Bound to the fragment's view, so it can be used only while that view exists.
     */
    private val binding by viewBinding(FragmentCreateProductBinding::bind)

    /**
     * Implemented by the caller, which receives the saved product returned by the server.
     */
    interface OnProductReatedInterface {
        fun onProductCreated(product: Product)
        fun onProductUpdated(product: Product)

    }
}
