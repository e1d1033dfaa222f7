/*
 * Builds and submits a new recipe from a single form screen. Form widgets write straight into one
 * CreateRecipeRequest held by the fragment, while each RecipeSectionView keeps its own section
 * data, which is copied into the request on submit. Submitting validates the request, then runs a
 * chain of background threads whose callbacks return to the UI thread: the recipe image upload,
 * then every instruction image upload, then createRecipe, with one progress dialog kept up across
 * the chain. Photos come from the camera or the gallery through a crop screen, and
 * requestImageTypeRecipe plus the two position fields decide whether a crop result belongs to the
 * recipe or to one instruction. One ingredient suggestion popup is shared by all sections and fed
 * by the view model's search.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.CreateRecipeResponse
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.api.services.UploadImageRecipeBase64Response
import fr.talvitra.talvitra.databinding.FragmentCreateRecipeBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import javax.inject.Inject

/**
 * Acts as the listener for the serves counter (onMinus and onPlus) and for the photo source bottom
 * sheet (fromCamera and fromGallery), so both views call back into this fragment.
 */
class CreateRecipeFragment :
    BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface {

    /**
     * Injected in onCreateView, so it must not be touched before that call; every network call on
     * this screen goes through it.
     */
    @Inject
    lateinit var respository: FeedRepository

    /**
     * A single dialog instance shared by the whole upload and create chain: it is shown once at
     * the start and dismissed by whichever step ends the chain, on success or on error.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    private val binding by viewBinding(FragmentCreateRecipeBinding::bind)
    /**
     * Course and cuisine options for the chips, copied from RecipesFragment when the view is
     * created; when it is null or a list is empty, that chip block is hidden.
     */
    private var recipeFiltersResponse: RecipeFiltersResponse? = null
    /**
     * The request that is built up across the screen: chips, the difficulty dropdown, the serves
     * counter, text watchers and uploads all write into this one object, and submit fills in the
     * remaining fields right before validating it.
     */
    private var createRecipeRequest: CreateRecipeRequest = CreateRecipeRequest()
    /**
     * Set while the leave confirmation dialog is up, so a second back press does not open another
     * one; it also stops late ingredient search results from refreshing the popup.
     */
    private var backDialogShown = false
    /**
     * Holds the file URI of the picture the camera is about to write, so onActivityResult can hand
     * it to the crop screen, because the camera result intent does not carry it.
     */
    private var cameraFilePath: String? = null
    private var requestImageTypeRecipe = false // true => image recipe and false => image instruction
    /**
     * Scoped to this fragment in onCreateView; it runs the ingredient search and is told to cancel
     * that search when the user backs out.
     */
    private lateinit var viewModel: CreateRecipeViewModel

    /**
     * Local URI of the cropped recipe picture; when it is non-null, submit starts with uploadImage
     * instead of going straight to the instruction uploads.
     */
    private var recipeImageUri: Uri? = null

    /**
     * Index of the instruction waiting for a photo and index of its section in sectionViews; -1 in
     * either one means no instruction photo is pending, and the crop result is then ignored unless
     * it is for the recipe.
     */
    private var positionInstructionImage = -1
    private var parentSectionImagePosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as HomeActivity).activityComponent.inject(this)
        viewModel = ViewModelProvider(this).get(CreateRecipeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_create_recipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        // Filter data is read once here; changes made to it later are not reflected in chips that
        // are already built.
        recipeFiltersResponse = RecipesFragment.recipeFiltersResponse
        (activity as HomeActivity).hideBottomNavigation()
        // Each call appends a red " *" to the title's current text, so these six titles are marked
        // as required fields.
        addSpanableRequireTextview(binding.recipeName)
        addSpanableRequireTextview(binding.recipePreparationTimeTitle)
        addSpanableRequireTextview(binding.recipeCookingTimeTitle)
        addSpanableRequireTextview(binding.recipeDifficultyTitle)
        addSpanableRequireTextview(binding.recipeCoursesTitle)
        addSpanableRequireTextview(binding.recipeCuisinesTitle)

        // We add courses
        binding.coursesChipGroup.removeAllViews()
        // One checkable chip per course, tagged with the course id so the listener can map the
        // chip back to an id. An empty or missing list hides the whole courses layout instead.
        if (recipeFiltersResponse?.data?.courses != null && recipeFiltersResponse?.data?.courses!!.size > 0) {
            for (i in recipeFiltersResponse?.data?.courses!!.indices) {
                val chipItem = ViewChipBinding.inflate(layoutInflater, null, false).apply {
                    chip.setText(recipeFiltersResponse?.data?.courses!![i].name)
                    chip.tag = recipeFiltersResponse?.data?.courses!![i].id
                    chip.isCheckable = true
                    chip.setOnCheckedChangeListener { btnView, isChecked ->
                        hideKeyBoard()
                        // Checking looks up the course whose id equals the chip tag and adds that
                        // id to the request only if it is absent, creating the list on first use.
                        // For example, checking course 5 twice leaves courses as [5].
                        if (isChecked) {
                            // First we get the object corresponding to the view checked
                            recipeFiltersResponse?.data?.courses?.let {
                                for (courseModel in it) {
                                    if (btnView.tag == courseModel.id) {
                                        // We check if such Id is not inside the filter request
                                        val isAlreadyInRequest =
                                            createRecipeRequest.courses?.let {
                                                it.any {
                                                    courseModel.id == it
                                                }
                                            }
                                        if (isAlreadyInRequest != true) {
                                            if (createRecipeRequest.courses == null) {
                                                createRecipeRequest.courses = arrayListOf(courseModel.id!!)
                                            } else {
                                                createRecipeRequest.courses?.add(courseModel.id!!)
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            // We check until we find the one having the identifier
                            if (createRecipeRequest.courses?.firstOrNull { (btnView.tag is Int && it == btnView.tag) } != null) {
                                val index = createRecipeRequest.courses?.withIndex()?.findLast { (btnView.tag is Int && it.value == btnView.tag) }?.index
                                if (index != -1) {
                                    createRecipeRequest.courses?.removeAt(index!!)
                                }
                            }
                        }
                    }
                }.chip

                binding.coursesChipGroup.addView(chipItem)
            }
        } else {
            binding.layoutCourses.visibility = View.GONE
        }
        binding.coursesChipGroup.isSingleSelection = false

        // We add cuisines
        binding.cusinesChipGroup.removeAllViews()
        // Same build and toggle rules as the courses chips, applied to cuisines and
        // createRecipeRequest.cuisines; when the cuisine list is empty or missing, the cuisines
        // layout is hidden.
        if (recipeFiltersResponse?.data?.cuisines != null && recipeFiltersResponse?.data?.cuisines!!.size > 0) {
            for (i in recipeFiltersResponse?.data?.cuisines!!.indices) {
                val chipItem = ViewChipBinding.inflate(layoutInflater, null, false).apply {
                    chip.setText(recipeFiltersResponse?.data?.cuisines!![i].name)
                    chip.tag = recipeFiltersResponse?.data?.cuisines!![i].id
                    chip.isCheckable = true
                    chip.setOnCheckedChangeListener { btnView, isChecked ->
                        hideKeyBoard()
                        if (isChecked) {
                            // First we get the object corresponding to the view checked
                            recipeFiltersResponse?.data?.cuisines?.let {
                                for (cuisineModel in it) {
                                    if (btnView.tag == cuisineModel.id) {
                                        // We check if such Id is not inside the filter request
                                        val isAlreadyInRequest =
                                            createRecipeRequest.cuisines?.let {
                                                it.any {
                                                    cuisineModel.id == it
                                                }
                                            }
                                        if (isAlreadyInRequest != true) {
                                            if (createRecipeRequest.cuisines == null) {
                                                createRecipeRequest.cuisines = arrayListOf(cuisineModel.id!!)
                                            } else {
                                                createRecipeRequest.cuisines?.add(cuisineModel.id!!)
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            // We check until we find the one having the identifier
                            if (createRecipeRequest.cuisines?.firstOrNull { (btnView.tag is Int && it == btnView.tag) } != null) {
                                val index = createRecipeRequest.cuisines?.withIndex()?.findLast { (btnView.tag is Int && it.value == btnView.tag) }?.index
                                if (index != -1) {
                                    createRecipeRequest.cuisines?.removeAt(index!!)
                                }
                            }
                        }
                    }
                }.chip

                binding.cusinesChipGroup.addView(chipItem)
            }
        } else {
            binding.layoutCusines.visibility = View.GONE
        }
        binding.cusinesChipGroup.isSingleSelection = false

        // We add the first section view, the button adds more sections
        var sectionPosition = 0
        var recipeSelectionDefaultView = RecipeSectionView(requireContext(), sectionPosition, recipeSelectionInterface, popupSuggestionPopupListener)
        sectionViews.add(recipeSelectionDefaultView)
        binding.recipeDetailsInfo.addView(recipeSelectionDefaultView, sectionPosition)
        binding.btnCreateRecipeSection.setOnClickListener {
            // The counter only grows, so each new section gets a number one above the last created
            // one even after deletions; the view itself is appended at the end of the container.
            sectionPosition++
            recipeSelectionDefaultView = RecipeSectionView(requireContext(), sectionPosition, recipeSelectionInterface, popupSuggestionPopupListener)
            sectionViews.add(recipeSelectionDefaultView)

            binding.recipeDetailsInfo.addView(recipeSelectionDefaultView)
        }

        // We set dropdown menu of difficulty
        val items = resources.getStringArray(R.array.difficulty)
        val adapter = ArrayAdapter(requireContext(), R.layout.cat_exposed_dropdown_popup_item, items)
        with(binding.recipeDifficulty) {
            setAdapter(adapter)
            setOnDismissListener {
                clearFocus()
            }
        }
        // Shows the first difficulty label without filtering the list. The request keeps
        // difficulty null until an item is picked, and validateRecipeRequest then sets it to 0,
        // which matches this default label.
        binding.recipeDifficulty.setText(items.get(0), false)
        // Difficulty is stored as the position in R.array.difficulty, not as the label text.
        // Picking the third item, for example, stores 2.
        binding.recipeDifficulty.setOnItemClickListener { adapterView, view, position, l ->
            createRecipeRequest.difficulty = position
        }

        binding.btnUploadImageRecipe.setOnClickListener {
            binding.recipeImageView.visibility = View.VISIBLE
        }
        // Number of people you cook for
        binding.numberOfPeopleCookFor.hideDefaultWeight()
        binding.numberOfPeopleCookFor.setSizeForPiecies(18f)
        binding.numberOfPeopleCookFor.setSearchingState(this)
        binding.numberOfPeopleCookFor.enableNumberUserCookFor()
        if (ProfileFragment.user?.number_of_people_cook != null) {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(ProfileFragment.user?.number_of_people_cook!!)
        } else {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(1)
        }

        // Upload image recipe
        binding.btnUploadImageRecipe.setSafeOnClickListener {
            // Marks the coming crop result as the recipe picture and clears the instruction
            // positions, so showImageBaseOnTypeRequest cannot route it to an instruction.
            requestImageTypeRecipe = true
            positionInstructionImage = -1
            parentSectionImagePosition = -1
            requestGetPhoTo()
        }
        // We add listener on preparationtime and cooking time to be able to get final result from textfield

        binding.preparationTime.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && binding.preparationTime.text.toString() != "") {
                // We compare with existing
                // if no comparison so it's means that we get first value
                if (createRecipeRequest.preparation_time == null || createRecipeRequest.preparation_time != binding.preparationTime.text.toString().toInt()) {
                    createRecipeRequest.preparation_time = binding.preparationTime.text.toString().toInt()
                }
            } else if (!hasFocus && binding.preparationTime.text.toString() == "") {
                binding.preparationTime.setText("0")
                createRecipeRequest.preparation_time = 0
            }
        }
        // Same focus rule as preparation time, applied to cooking_time.
        binding.cookingTime.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && binding.cookingTime.text.toString() != "") {
                // We compare with existing
                // if no comparison so it's means that we get first value
                if (createRecipeRequest.cooking_time == null || createRecipeRequest.cooking_time != binding.cookingTime.text.toString().toInt()) {
                    createRecipeRequest.cooking_time = binding.cookingTime.text.toString().toInt()
                }
            } else if (!hasFocus && binding.cookingTime.text.toString() == "") {
                binding.cookingTime.setText("0")
                createRecipeRequest.cooking_time = 0
            }
        }

        // We set recipe name
        binding.recipeNameDetail.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // The raw text is stored here on every edit; submit stores the trimmed version
                // instead, so an all-space name becomes empty there and fails validation.
                override fun afterTextChanged(p0: Editable?) {
                    createRecipeRequest.name = p0.toString()
                }
            }
        )

        // We set additional comments
        binding.additionalComments.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    createRecipeRequest.additional_comments = p0.toString()
                }
            }
        )

        // Taking focus first makes the time fields lose focus and run their listeners. The texts
        // are then read again with toIntOrNull, so a value that is not a number ends up as null
        // and fails validation.
        binding.btnSubmitAndReview.setSafeOnClickListener {
            binding.btnSubmitAndReview.requestFocus()
            createRecipeRequest.name = binding.recipeNameDetail.text.toString().trim()
            createRecipeRequest.cooking_time = binding.cookingTime.text.toString().toIntOrNull()
            createRecipeRequest.preparation_time = binding.preparationTime.text.toString().toIntOrNull()
            createRecipeRequest.sections = getSectionDataFromSectionView()
            if (validateRecipeRequest()) {
                Log.d("CreateRecipe", "All validated")
                // With a recipe image, the chain is: upload it, then instruction images if any,
                // then createRecipe. Without one, instruction images are uploaded first if any,
                // then createRecipe runs.
                recipeImageUri?.let {
                    uploadImage(it)
                } ?: run {
                    if (haveImageInstructionNeedToUpload()) {
                        progressBarDialog.show()
                        callUploadAllInstructionImageIfHave()
                    } else {
                        createRecipeWithLoader()
                    }
                }
            } else {
                // Validation has already moved focus or scrolled to the first failing field, so
                // this only adds a general missing-information message.
                view?.let {
                    (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.missing_info))
                }
            }
            Log.d("CreateRecipe", Gson().toJson(createRecipeRequest))
        }
    }

    /**
     * Used only when there is nothing to upload; in the upload paths the dialog is already showing
     * when createRecipe runs, so it is not shown a second time.
     */
    private fun createRecipeWithLoader() {
        progressBarDialog.show()
        createRecipe()
    }

    /**
     * Called from every chip toggle, so the keyboard closes and the focused field loses focus,
     * which also runs the time fields' focus listeners.
     */
    private fun hideKeyBoard() {
        activity?.let {
            AppUtils.hideSoftKeyboard(it)
            // We make sure no focus on view
            it.currentFocus?.clearFocus()
        }
    }

    /**
     * Decodes and encodes the bitmap on a new thread, sends it as a PNG data URI, and returns to
     * the UI thread for every outcome. On success the server URL replaces the local URI in image,
     * and the chain moves on to the instruction uploads or straight to createRecipe.
     */
    private fun uploadImage(uri: Uri) {
        progressBarDialog.show()
        var th = Thread {
            var bitmap = MediaStore.Images.Media.getBitmap(activity?.getContentResolver(), uri)
            val base64 = "data:image/png;base64," + AppUtils.getBase64FromBitmap(bitmap!!)
            respository.uploadImageRecipeBase64(
                base64,
                {
                    activity?.runOnUiThread {
                        // if fragment is not attached just finish the current job
                        if (isAdded) {
                            createRecipeRequest.image = it.data?.photoUrl

                            if (haveImageInstructionNeedToUpload()) {
                                callUploadAllInstructionImageIfHave()
                            } else {
                                createRecipe()
                            }
                        }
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
        }
        th.start()
    }

    /**
     * Collects every instruction that has a local uri into a map of section index to instruction
     * index. For example, section 0 with photos on instructions 0 and 2 and section 1 with none
     * gives {0: {0, 2}, 1: {}}.
     */
    private fun callUploadAllInstructionImageIfHave() {
        var mapInformation = HashMap<Int, HashMap<Int, RecipeInstruction>>()
        for ((section, recipeSectionView) in sectionViews.withIndex()) {
            var mapInformationLevel2 = HashMap<Int, RecipeInstruction>()
            recipeSectionView.recipeSectionData.instructions?.let {
                for ((instruction, recipeInstruction) in it.withIndex()) {
                    if (recipeInstruction.uri != null) {
                        mapInformationLevel2.put(instruction, recipeInstruction)
                    }
                }
            }
            mapInformation.put(section, mapInformationLevel2)
        }

        // Now we have all the map who have all information we need to go for upload now
        for (sectionPosition in mapInformation.keys) {
            for (instructionPosition in mapInformation.get(sectionPosition)!!.keys) {
                uploadImageForInstructions(mapInformation.get(sectionPosition)!!.get(instructionPosition)?.uri!!) {
                    // We set the url image
                    mapInformation
                        .get(sectionPosition)!!
                        .get(instructionPosition)!!
                        .imageUrl = it?.data?.photoUrl
                    // Normally the list not null
                    sectionViews.get(sectionPosition).recipeSectionData.instructions!!.get(instructionPosition).imageUrl =
                        it?.data?.photoUrl
                    if (isAllImageInstructionLoaded()) {
                        createRecipe()
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any instruction in any section has a local uri; it is used to pick
     * between the upload path and creating the recipe directly.
     */
    private fun haveImageInstructionNeedToUpload(): Boolean {
        for (recipeSectionView in sectionViews) {
            recipeSectionView.recipeSectionData.instructions?.let {
                for ((instruction, recipeInstruction) in it.withIndex()) {
                    if (recipeInstruction.uri != null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * True only when every instruction with a local uri also has an imageUrl. For example,
     * [uri+url, no uri] in section 0 and [uri, no url] in section 1 gives false.
     */
    private fun isAllImageInstructionLoaded(): Boolean {
        var allLoaded = true
        for (recipeSectionView in sectionViews) {
            recipeSectionView.recipeSectionData.instructions?.let {
                for ((instruction, recipeInstruction) in it.withIndex()) {
                    if (recipeInstruction.uri != null) {
                        allLoaded = allLoaded && recipeInstruction.uri != null && recipeInstruction.imageUrl != null
                    }
                }
            }
        }
        return allLoaded
    }

    /**
     * Rebuilds the section requests from the views every time it is called, so edits made after an
     * earlier call are picked up. sectionPosition is the current index in sectionViews, not the
     * number the view was created with.
     */
    private fun getSectionDataFromSectionView(): ArrayList<CreateRecipeSectionRequest> {
        val sections = arrayListOf<CreateRecipeSectionRequest>()
        sectionViews.forEachIndexed { position, sectionView ->
            val data = sectionView.recipeSectionData
            sections.add(
                CreateRecipeSectionRequest(
                    data.sectionName,
                    data.toCreateRecipeSectionIngredientRequestList(),
                    data.toCreateRecipeSectionInstructiontRequestList()
                ).apply { sectionPosition = position }
            )
        }
        return sections
    }

    /**
     * The bitmap is decoded and encoded on the calling thread, and only the network call runs on
     * the new thread. On success the callback gets the response; on error or network failure it
     * gets null after the dialog is dismissed.
     */
    private fun uploadImageForInstructions(uri: Uri, callback: (UploadImageRecipeBase64Response?) -> Unit) {
        var bitmap = MediaStore.Images.Media.getBitmap(activity?.getContentResolver(), uri)
        val base64 = "data:image/png;base64," + AppUtils.getBase64FromBitmap(bitmap!!)
        var th = Thread {
            respository.uploadImageRecipeBase64(
                base64,
                {
                    activity?.runOnUiThread {
                        // if fragment is not attached just finish the current job
                        if (isAdded) {
                            callback.invoke(it)
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                        callback?.invoke(null)
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                        callback?.invoke(null)
                    }
                }
            )
        }
        th.start()
    }

    /**
     * Sections are rebuilt here so the image URLs written by the upload callbacks are part of what
     * is sent. The call runs on a new thread, and every outcome dismisses the dialog back on the
     * UI thread.
     */
    private fun createRecipe() {
        createRecipeRequest.sections = getSectionDataFromSectionView()
        var th = Thread {
            respository.createRecipe(
                createRecipeRequest,
                {
                    activity?.runOnUiThread {
                        // if fragment is not attached just finish the current job
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            checkValidationField(it)
                        }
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
        }
        th.start()
    }

    private fun checkValidationField(createRecipeResponse: CreateRecipeResponse) {
        // Only an explicit true counts as validated; false or null both show the not-validated
        // alert.
        if (createRecipeResponse.data.validated == true) {
            (activity as? HomeActivity)?.showRecipeValidatedAlertManually()
        } else {
            (activity as? HomeActivity)?.showRecipeNotValidatedAlertManually()
        }
    }

    /**
     * Checks the fields in screen order and stops at the first that fails, moving focus to it or
     * scrolling to it: name, preparation time, cooking time, courses, cuisines, sections, then
     * each section's own checks. Zero times count as missing, and difficulty and serves are given
     * defaults instead of failing.
     */
    private fun validateRecipeRequest(): Boolean {
        // We check if the name of the recipe is good and has more than 0
        if (createRecipeRequest.name != null && createRecipeRequest.name!!.length > 0) {
            // We check if not null filed
            if (createRecipeRequest.preparation_time != null && createRecipeRequest.preparation_time != 0) {
                binding.preparationTime.clearFocus()
                if (createRecipeRequest.cooking_time != null && createRecipeRequest.cooking_time != 0) {
                    binding.cookingTime.clearFocus()
                    if (createRecipeRequest.difficulty == null) {
                        createRecipeRequest.difficulty = 0
                    }

                    if (createRecipeRequest.serves == null) {
                        if (ProfileFragment.user?.number_of_people_cook != null) {
                            createRecipeRequest.serves = ProfileFragment.user?.number_of_people_cook
                        } else {
                            createRecipeRequest.serves = 1
                        }
                    }

                    if (createRecipeRequest.courses != null && createRecipeRequest.courses!!.size > 0) {
                        if (createRecipeRequest.cuisines != null && createRecipeRequest.cuisines!!.size > 0) {
                            // Fails when every section has been deleted. Because &&
                            // short-circuits, once one section reports invalid fields,
                            // allFieldsValidated is not called on the sections after it.
                            if (createRecipeRequest.sections != null && createRecipeRequest.sections!!.size > 0) {
                                // Validate all the section views
                                var sectionViewAllValidated = true
                                for (sectionView in sectionViews) {
                                    sectionViewAllValidated = sectionViewAllValidated && sectionView.allFieldsValidated()
                                }
                                return sectionViewAllValidated
                            } else {
                                binding.createRecipeLayout.smoothScrollTo(0, binding.recipeDetailsInfo.getY().toInt())
                                return false
                            }
                        } else {
                            (activity as HomeActivity).window.currentFocus?.clearFocus()
                            // Asking the parent to focus the title makes the scroll container
                            // bring it into view, since these titles are not input fields.
                            binding.recipeCuisinesTitle.parent.requestChildFocus(binding.recipeCuisinesTitle, binding.recipeCuisinesTitle)
                            return false
                        }
                    } else {
                        (activity as HomeActivity).window.currentFocus?.clearFocus()
                        binding.recipeCoursesTitle.parent.requestChildFocus(binding.recipeCoursesTitle, binding.recipeCoursesTitle)
                        return false
                    }
                } else {
                    binding.cookingTime.clearFocus()
                    binding.cookingTime.requestFocus()
                    return false
                }
            } else {
                binding.preparationTime.clearFocus()
                binding.preparationTime.requestFocus()
                return false
            }
        } else {
            binding.recipeNameDetail.clearFocus()
            binding.recipeNameDetail.requestFocus()
            return false
        }
    }

    /**
     * Shared by all section views. A deleted section is removed from sectionViews only, so it
     * drops out of submit and uploads, and the image click stores which section and instruction
     * the next crop result belongs to.
     */
    private val recipeSelectionInterface = object : RecipeSectionView.RecipeSectionViewInterface {
        override fun onDeleteSection(recipeSelectionView: RecipeSectionView) {
            sectionViews.remove(recipeSelectionView)
        }

        override fun onAddInstructionClicked() {
            activity?.window?.currentFocus?.clearFocus()
        }

        override fun addMoreIngredientClicked() {
            activity?.window?.currentFocus?.clearFocus()
        }

        override fun onAddInstructionImageClicked(position: Int, recipe: RecipeInstruction, parentSectionImagePosition: Int) {
            requestImageTypeRecipe = false
            positionInstructionImage = position
            this@CreateRecipeFragment.parentSectionImagePosition = parentSectionImagePosition
            requestGetPhoTo()
        }
    }

    /**
     * Appends " *" and colors the text from the old length to the end, which takes in the space
     * and the asterisk. For "Name", the span runs from 4 to 6 over "Name *".
     */
    private fun addSpanableRequireTextview(textView: TextView) {
        // Create a SpannableString object and set the text color of the asterisk to red
        val initialPos = textView.text.toString().length
        val updatedText = textView.text.toString() + " " + "*"
        val finishPos = updatedText.length
        val spannableString = SpannableString(updatedText)

        val redColor = Color.RED
        val foregroundColorSpan = ForegroundColorSpan(redColor)
        spannableString.setSpan(foregroundColorSpan, initialPos, finishPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    private fun setUpToolBar() {
        // The menu is cleared before inflating so it does not pile up duplicate items if the
        // toolbar is set up again; every menu click is consumed without any action.
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.upload_recipe)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.create_recipe_menu)
        binding.toolbar.setOnMenuItemClickListener { true }
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    /**
     * Cancels any running ingredient search and closes the popup first. The first press shows the
     * confirmation dialog and returns false; a press while the dialog is up returns true. Only OK
     * leaves, through the activity's own back handling.
     */
    override fun onBackPressed(): Boolean {
        viewModel.cancelSearch()
        ingredientSuggestionPopup.dismiss()
        if (!backDialogShown) {
            backDialogShown = true
            MaterialDialog(requireContext()).show {
                title(R.string.are_you_sure)
                message(R.string.message_recipe_wont_be_saved)
                setOnCancelListener {
                    backDialogShown = false
                }
                positiveButton(R.string.ok) {
                    (activity as HomeActivity).onBackPressed()
                }
                negativeButton(R.string.cancel) {
                    backDialogShown = false
                    it.dismiss()
                }
            }
            return false
        } else {
            return true
        }
    }

    override fun onDelete(item: SearchDataItem?, integer: Int?) {
        super.onDelete(item, integer)
    }

    /**
     * The counter has already applied the change, so its current quantity is copied into serves;
     * minus and plus therefore do the same thing.
     */
    override fun onMinus(item: SearchDataItem?, position: Int?) {
        createRecipeRequest.serves = binding.numberOfPeopleCookFor.defaultQuantitySearching
    }

    override fun onPlus(item: SearchDataItem?, position: Int?) {
        createRecipeRequest.serves = binding.numberOfPeopleCookFor.defaultQuantitySearching
    }

    /**
     * The sheet calls back fromCamera or fromGallery; whether the result goes to the recipe or to
     * an instruction was already set by the caller before this runs.
     */
    private fun requestGetPhoTo() {
        var bottomPhotoTake = BottomSheetTakePhotoFragment()
        bottomPhotoTake.bottomSheetDeleteReasonInterface = this
        bottomPhotoTake.show(requireFragmentManager(), BottomSheetTakePhotoFragment.FRAGMENT_TAG)
    }

    override fun fromCamera() {
        captureFromCamera()
    }

    override fun fromGallery() {
        pickFromGallery()
    }

    private fun pickFromGallery() {
        // Checks the media permission for the running Android version. When it is missing, only a
        // message is shown here and no permission is requested.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            (activity as BaseActivity).showFastSnackMessage(requireView(), getString(R.string.permission_not_granted))
        } else {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            val mimeTypes = arrayOf("image/jpeg", "image/png")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            startActivityForResult(intent, GALLERY_REQUEST_CODE)
        }
    }

    private fun captureFromCamera() {
        // Checks the same media permission as the gallery path; when it is missing, a permission
        // request is also sent through the activity.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            (activity as BaseActivity).showFastSnackMessage(requireView(), getString(R.string.permission_not_granted))
            (activity as BaseActivity).requestAPermissing(BaseActivity.PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode, this)
        } else {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                val imageFile = createImageFile()
                // The authority has to match a FileProvider declared in the app manifest, or
                // getUriForFile throws; the camera then writes the full-size picture to that URI.
                val pictureUri = FileProvider.getUriForFile(
                    requireContext(),
                    "fr.talvitra.talvitra.provider",
                    imageFile
                )
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri)
                startActivityForResult(captureIntent, CAMERA_REQUEST_CODE)
            } catch (e: IOException) {
                e.printStackTrace()
                (activity as? BaseActivity)?.showFastSnackMessage(requireView(), getString(R.string.something_went_wrong))
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds random characters between the timestamp prefix and ".jpg", so two
        // photos taken in the same second still get different files.
        val imageFileName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
        // Keep the file path to crop the picture once taken
        cameraFilePath = "file://" + imageFile.absolutePath
        return imageFile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both the gallery and camera results are sent through the crop screen first; only the
        // crop result with RESULT_OK reaches showImageBaseOnTypeRequest, and a cancel at any step
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            CropImage.activity(data!!.data).start(requireContext(), this)
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            CropImage.activity(Uri.parse(cameraFilePath)).start(requireContext(), this)
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                showImageBaseOnTypeRequest(result.uri)
            }
        }
    }

    private fun showImageBaseOnTypeRequest(resultUri: Uri?) {
        // A recipe picture is previewed with Glide and kept as a local URI until uploadImage
        // replaces image with the server URL. An instruction picture replaces that instruction's
        // uri and clears its imageUrl, so it is uploaded again on submit and the section view
        // redraws it.
        if (requestImageTypeRecipe) {
            binding.recipeImageView.visibility = View.VISIBLE
            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)
            Glide.with(binding.recipeImageView).load(resultUri).apply(options).into(binding.recipeImageView as ImageView)
            createRecipeRequest.image = resultUri.toString()
            recipeImageUri = resultUri
        } else {
            // We update the instruction image only when both positions are set
            if (parentSectionImagePosition != -1 && positionInstructionImage != -1) {
                var recipeInstruction = sectionViews[parentSectionImagePosition].recipeSectionData.instructions!![positionInstructionImage]
                recipeInstruction.uri = resultUri
                // The image need to be reload then if we have imageUrl we destroy it to force reload
                recipeInstruction.imageUrl = null
                sectionViews[parentSectionImagePosition].recipeSectionData.instructions!![positionInstructionImage] = recipeInstruction
                sectionViews[this@CreateRecipeFragment.parentSectionImagePosition].notifyRecipeInstructions()
            }
        }
    }

    companion object {
        /**
         * Arbitrary request codes that let onActivityResult tell the gallery and camera results
         * apart from each other and from the crop screen's own code.
         */
        private const val CAMERA_REQUEST_CODE = 1921
        private const val GALLERY_REQUEST_CODE = 1922
    }

    /**
     * The list that submit, validation and the upload chain read sections from; its indices are
     * the section positions used by the instruction image callbacks.
     */
    private var sectionViews = arrayListOf<RecipeSectionView>()

    // ---------- Suggestion of ingredient view management ---------------
    private val ingredientSuggestionAdapter = IngredientSuggestionAdapter()

    /**
     * Created on first use, because requireContext is not available while the fragment is being
     * constructed. It is non-modal and does not need the keyboard, so typing can continue in the
     * ingredient field while it is open.
     */
    private val ingredientSuggestionPopup by lazy {
        ListPopupWindow(requireContext()).apply {
            isModal = false
            inputMethodMode = ListPopupWindow.INPUT_METHOD_NOT_NEEDED
            setAdapter(ingredientSuggestionAdapter)
        }
    }

    private var displayedSuggestionIngredientWarning = false

    private val popupSuggestionPopupListener = object : RecipeIngredientsAdapter.SuggestionPopupListener {
        // Opens the popup under the current field if it is hidden, shows a loading row plus the
        // typed query at once, and then replaces those rows with the search results followed by
        // the query. The click handler is replaced on every query change, so a click always
        // reports to the latest field's onItemSelected.
        override fun onQueryChange(query: String, anchor: View, onItemSelected: (String) -> Unit) {
            if (!ingredientSuggestionPopup.isShowing) {
                ingredientSuggestionPopup.setAnchorView(anchor)
                ingredientSuggestionPopup.show()
            }
            ingredientSuggestionAdapter.updateObject(listOf(IngredientItem.Loading, IngredientItem.Ingredient(query, true)))
            ingredientSuggestionAdapter.onItemClick = {
                when (it) {
                    is IngredientItem.SuggestIngredient -> {
                        onItemSelected.invoke(it.name)
                    }
                    is IngredientItem.Ingredient -> {
                        onItemSelected.invoke(it.query)
                        requestDisplayAlertDialogIfNeeded()
                    }
                    is IngredientItem.Loading -> {
                        // Do nothing
                    }
                }
                ingredientSuggestionPopup.dismiss()
            }
            viewModel.searchIngredients(query) {
                // Results that arrive after the leave dialog has opened are dropped, so the popup
                // is not refreshed while the user is leaving.
                if (backDialogShown.not()) {
                    ingredientSuggestionAdapter.updateObject(it.map { suggest -> IngredientItem.SuggestIngredient(suggest) } + IngredientItem.Ingredient(query, it.isNotEmpty()))
                }
            }
        }

        override fun onRequestDismiss() {
            ingredientSuggestionPopup.dismiss()
        }
    }

    /**
     * The warning for using the typed text instead of a suggestion is shown until the user presses
     * its button once. Closing it any other way leaves the flag false, so it appears again on the
     * next such pick.
     */
    private fun requestDisplayAlertDialogIfNeeded() {
        if (displayedSuggestionIngredientWarning) return
        context?.let {
            MaterialDialog(it).show {
                title(R.string.alert_ingredient_title)
                message(R.string.alert_ingredient_message)
                positiveButton(R.string.alert_ingredient_button) {
                    displayedSuggestionIngredientWarning = true
                }
            }
        }
    }
}
