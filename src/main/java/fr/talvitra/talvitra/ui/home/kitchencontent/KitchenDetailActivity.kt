/*
 * Shows a single food record and lets the user act on it: edit its name, pieces, fill level,
 * expiry, storage, category and product data, rate it, plan it, or add it to the kitchen or a
 * shopping list. The record arrives as a Kitchen, a KitchenV2 (whose full Kitchen is then fetched
 * by id) or a SearchDataItem in intent extras, and Boolean extras pick the screen mode that
 * showDetailViewsBaseOnConditions turns into section visibility. Edits go to FeedRepository
 * through updateKitchen or updateShopping, and every repository callback switches back to the UI
 * thread before it touches views or fields. Many actions only store a request or a flag in a field
 * and call onBackPressed. returnResultToHome then packs kitchen, kitchenV2, those requests and
 * flags into the result intent, and compares a Gson copy taken at load time to report whether the
 * record changed. The image previews share one images list that always ends with a placeholder
 * item.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent


import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenContentActivityBinding
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.ProductViewModel
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.shopping.ShoppingHistoryAdapter
import java.util.Date
import javax.inject.Inject
import android.os.Bundle
import android.util.Log
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.repository.models.addCustomTextWatcher
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import java.text.SimpleDateFormat
import java.util.Locale
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.ShoppingListItem
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity
import fr.talvitra.talvitra.utils.dpToPx
import android.graphics.Color
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.ui.customviews.NoCommaInputTextField
import fr.talvitra.talvitra.ui.customviews.QuantitySliderSelection
import fr.talvitra.talvitra.utils.valueToDisplay
import java.util.ArrayList
import com.google.android.material.chip.Chip
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.format
import java.util.Calendar
import android.app.Activity
import android.content.Intent
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.models.AssociatedIngredient
import fr.talvitra.talvitra.utils.LogUtils
import android.transition.Transition
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import android.text.InputType
import android.widget.ImageView
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File
import java.io.IOException

/**
 * Debounce window for updateKitchenFilling. Each new slider value cancels the pending post and
 * restarts this wait, so only the value left in place for this many milliseconds is sent to the
 * server.
 */
private const val UpdateKitchenDelay = 1_000L //1sec

/**
 * The activity is the callback target for the expiry date picker, both piece-count widgets, the
 * delete-reason, photo-source, ingredient-search and flag/rating bottom sheets. It also implements
 * SupportDarkTheme to choose toolbar icons.
 */
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener, SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface, BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    /**
     * Keys for intent extras read in onCreate and written in returnResultToHome. Those methods
     * spell out the same strings literally rather than using these constants, so a changed key
     * value must also be changed at each literal.
     */
    companion object {

        const val EXTRA_PARAM_ID: String = "detail:kitchen"
        const val EXTRA_PARAM_ID_V2: String = "detail:kitchenV2"
        const val HAD_USE_NOW_KITCHEN: String = "detail:hadClickUseNowKitchen"
        const val HAD_ADDED_TO_SHOPPING: String = "detail:hadAddKitchenItemToShopping"
        const val HAD_ADDED_TO_KITCHEN: String = "detail:hadAddIngredientItemToKitchen"
        const val EXTRA_HIDE_ADD_TO_PLANNER: String = "detail:extra_hide_add_to_planner"
        const val HAD_BEEN_CLOSED_SHOPPING_LIST: String = "detail:HAD_BEEN_CLOSED_SHOPPING_LIST"
        const val HAD_BEEN_UPDATED_PRODUCT: String = "detail:HAD_BEEN_UPDATED_PRODUCT"
        const val HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION: String = "detail:HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION"
        const val HAD_UPDATED_ITEM_IN_SHOPPING: String = "detail:HAD_UPDATED_ITEM_IN_SHOPPING"
        const val EXTRA_SHOPPING: String = "detail:extra_shopping"
        const val EXTRA_KITCHEN: String = "detail:extra_kitchen"
        const val EXTRA_SHOPPING_SUGGESTION: String = "detail:extra_shopping_suggestion"
        const val EXTRA_KITCHEN_SUGGESTION: String = "detail:extra_kitchen_suggestion"
        const val EXTRA_SHOW_CATEGORY_SESSION: String = "detail:extra_show_category_session"
        const val EXTRA_ITEM_TO_ADD_TO_KITCHEN: String = "detail:EXTRA_ITEM_TO_ADD_TO_KITCHEN"
        const val EXTRA_ITEM_TO_ADD_TO_SHOPPING: String = "detail:EXTRA_ITEM_TO_ADD_TO_SHOPPING"
        const val EXTRA_SEARCH_MANUAL: String = "detail:SEARCH_MANUAL"
        const val EXTRA_SEARCH_MANUAL_REQUIRED_ASSOCIATION: String = "detail:SEARCH_MANUAL_REQUIRED_ASSOCIATION"
        const val EXTRA_SEARCH_DATA_ITEM: String = "detail:EXTRA_SEARCH_DATA_ITEM"
        const val VIEW_NAME_HEADER_TITLE: String = "detail:header:title"
        const val VIEW_NAME_HEADER_IMAGE: String = "detail:header:image"
        const val IS_DELETED: String = "detail:isDeleted"
        private const val UPDATE_KITCHEN_FILLING_INTERVAL: Long = 1000
        const val SELECTED_SL_ID: String = "detail:SELECTED_SL_ID"
        /**
         * Request codes for startActivityForResult, matched in onActivityResult. They must differ
         * from each other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which is checked in
         * the same method.
         */
        private const val CAMERA_REQUEST_CODE: Int = 1921
        private const val GALLERY_REQUEST_CODE: Int = 1922
    }

    /**
     * Injected by activityComponent.inject in onCreate. It can't be read before that call, and
     * neither can the other lateinit fields below.
     */
    @Inject
    lateinit var repository: FeedRepository
    /**
     * The full record on screen. It comes from the intent or from getKitchenDetail, is replaced by
     * the server response in updateShopping, and has its product replaced after a successful
     * product update.
     */
    private var kitchen: Kitchen? = null
    /**
     * Baseline deep copy made through a Gson round trip. returnResultToHome compares its JSON with
     * kitchen's JSON to report whether anything was edited.
     */
    private var kitchenCached: Kitchen? = null
    /**
     * The caller's lighter record. When it is present, onCreate fetches the full Kitchen by its
     * id. updateKitchenV2Local patches copies of it after each successful update, and it is
     * returned to the caller in the result.
     */
    private var kitchenV2: KitchenV2? = null
    /**
     * Set just before leaving after a delete choice. This activity only reports the deletion
     * through the result extra.
     */
    private var isDeleted: Boolean = false
    /**
     * Add requests built here but not sent. They travel back in the result intent, together with
     * selectedSlId for the shopping case, and the caller performs the add.
     */
    private var ingredientToAddToShopping: AddIngredientRequest? = null
    private var ingredientToAddToKitchen: AddIngredientRequest? = null

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository
    /**
     * Created on the first showAddToPlannerView call and reused afterwards. Its views are looked
     * up through findViewById on the dialog each time.
     */
    private var addMealToPlannerAlert: AlertDialog? = null
    /**
     * Planner defaults applied by setDefaultSlotType and setDefaultDate. slotType must be a
     * SlotType constant name or blank. date is in yyyy-MM-dd form, and null or empty means today.
     */
    var slotType: String? = null
    var date: String? = null

    /**
     * Search result passed in EXTRA_SEARCH_DATA_ITEM. It is the data source when no kitchen record
     * was given.
     */
    var kitchenSeached: fr.talvitra.talvitra.ui.home.home.search.SearchDataItem? = null
    /**
     * Ingredient picked in the association search sheet. Its id becomes associated_ingredient in
     * createProductWithInput, and returnResultToHome builds the returned AssociatedIngredient from
     * it.
     */
    private var searchedItem: SearchDataItem? = null
    /**
     * The binding binds to the view set by setContentView, so binding must not be read before that
     * call in onCreate.
     */
    private val bindingDelegate: ViewBindingProperty<KitchenDetailActivity, KitchenContentActivityBinding> =
        viewBinding(KitchenContentActivityBinding::bind)
    private val binding: KitchenContentActivityBinding by bindingDelegate
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }
    /**
     * The mode flags are read from extras as Boolean?, so null means the extra was absent. Most
     * checks below use "!= null" or "?.let", so the presence of an extra selects a mode. Only a
     * few checks compare with true.
     */
    private var shoppingListClosed: Boolean? = false
    private var hadAddedItemToKitchen: Boolean? = false
    private var hadAddedItemToShopping: Boolean? = false
    private var hadUseNowKitchen: Boolean? = false
    private var isKitchenSuggestionCalled: Boolean? = false
    private var isShoppingSuggestionCalled: Boolean? = false
    private var isShoppingCalled: Boolean? = false
    private var isKitchenCalled: Boolean? = false
    private var isSearchManualCalled: Boolean? = false
    private var isSearchManualCalledRequireAssociation: Boolean? = false
    private var hasBeenUpdatedProduct: Boolean? = false
    /**
     * Shopping list chosen for an add. It stays -1 until callAddIngredientsToShoping runs, and is
     * also -1 when the user has no lists.
     */
    private var selectedSlId: Int = -1
    /**
     * Storage chips. Each tag holds a storage id, which is matched against defaultStorage.id and
     * parsed back into default_storage_id.
     */
    private var chips: MutableList<BlackChip> = ArrayList<BlackChip>()
    /**
     * Category chips. The list is cleared and rebuilt each time the categories LiveData emits, so
     * chip ids change between emissions.
     */
    private val categoriesChips: MutableList<BlackChip> = ArrayList<BlackChip>()
    /**
     * True while onCreate or getKitchenDetail programmatically clicks the default storage chip.
     * This keeps that click from sending a storage update. It is cleared right after that click.
     */
    private var settingUp: Boolean = true
    private var shoppingHistoryAdapter: ShoppingHistoryAdapter = ShoppingHistoryAdapter()
    private var adapterHistory: KitchenHistoryAdapter = KitchenHistoryAdapter()
    private var imagePreviewAdapter = ImagePreviewAdapter()
    /**
     * URL of the selected preview image when that image is of type GOOGLE, otherwise null. When it
     * is non-null, createProductWithInput sends this URL instead of an encoded bitmap.
     */
    private var googleImageNameSelected: String? = null
    /**
     * Placeholder preview item whose lastPosition is true. Every add helper removes it and appends
     * it again so that it stays last, and tapping it opens the photo-source sheet.
     */
    private var lastImagePosition: ImageLocal = ImageLocal(null, null, null, true, false, ImageResourceType.OTHER)
    private var images: ArrayList<ImageLocal> = ArrayList()
    /**
     * Planner date. It is set by setDefaultDate and the calendar picker, and formatted when the
     * meal is sent.
     */
    private var currentDate: Date = Date()
    /**
     * On ACTION_UP it opens the association search, then still passes the event to the view's own
     * handler. It is set to null in manual search mode when no association is required.
     */
    private var onTouchIngredient: View.OnTouchListener? = View.OnTouchListener { v, event ->
        if (event?.action == MotionEvent.ACTION_UP) {
            showSearchAssociation()
        }
        v?.onTouchEvent(event) ?: true
    }
    /**
     * Rating handed to the rating sheet. It starts at 5 and is overwritten by each rating the user
     * makes.
     */
    private var ratingValue: Float = 5.0f
    /**
     * Rating changes made in code report fromUser as false and are ignored, so setting ratings in
     * updateReviewContent never opens the sheet.
     */
    private var onRatingListener: RatingBar.OnRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
        if (!fromUser) return@OnRatingBarChangeListener
        ratingValue = rating
        kitchen?.product?.id?.let { showRatingFragment(it) }

    }
    private var cameraFilePath: String? = null
    /**
     * Created during construction on the main thread, so posted updates run on the UI thread.
     * removeCallbacksAndMessages(null) on it cancels a pending filling update.
     */
    private var updateKitchenFillingHandler: Handler = Handler()

    /**
     * In shopping mode the screen closes at once with isDeleted set. Otherwise the reason sheet is
     * shown first, and the chosen reason reaches HomeDragFragment.currentReasonId through the
     * onConfirmed callbacks rather than through the lambda argument.
     */
    override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (isShoppingCalled != null) {
            isDeleted = true
            onBackPressed()
            return
        }
        showDeleteReason { reasonCode ->
            isDeleted = true
            onBackPressed()
        }
    }

    /**
     * The sheet receives both this activity as its interface, for the onConfirmed callbacks, and
     * the lambda, which runs once a reason is chosen.
     */
    private fun showDeleteReason(listener: ((Int) -> Unit)) {
        val bottomSheetDeleteReasonFragment = BottomSheetReasonDeleteFragment()
        bottomSheetDeleteReasonFragment.bottomSheetDeleteReasonInterface = this
        bottomSheetDeleteReasonFragment.clickListener = listener
        bottomSheetDeleteReasonFragment.show(supportFragmentManager, BottomSheetReasonDeleteFragment.FRAGMENT_TAG)
    }

    /**
     * Each confirm callback writes its own reason id (1, 2 or 3) into the shared static
     * HomeDragFragment.currentReasonId.
     */
    override fun onConfirmedCooked() {
        HomeDragFragment.currentReasonId = 1
    }

    override fun onConfirmedThrewItAway() {
        HomeDragFragment.currentReasonId = 2
    }

    override fun onConfirmedDelete() {
        HomeDragFragment.currentReasonId = 3
    }

    /**
     * Copies the widget's new piece count into both local records. If both arguments carry pieces,
     * kitchenV2's value is applied last and wins. For example, a widget passing pieces 3 sets both
     * records to 3 and sends pieces = 3. Shopping mode updates without a progress dialog, so the
     * screen stays open.
     */
    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (kitchen?.pieces != null) {
            this.kitchen?.pieces = kitchen.pieces
            this.kitchenV2?.pieces = kitchen.pieces
        }
        if (kitchenV2?.pieces != null) {
            this.kitchen?.pieces = kitchenV2.pieces
            this.kitchenV2?.pieces = kitchenV2.pieces
        }
        val editKitchenRequest = EditKitchenRequest(
            pieces = kitchen?.pieces ?: kitchenV2?.pieces
        )
        if (isShoppingCalled != null) {
            updateShopping(false, editKitchenRequest)
            return
        }
        updateKitchen(editKitchenRequest)
    }

    /**
     * Mirrors onPlus exactly. The count has already been changed by the widget, and this method
     * only syncs and sends it.
     */
    override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (kitchen?.pieces != null) {
            this.kitchen?.pieces = kitchen.pieces
            this.kitchenV2?.pieces = kitchen.pieces
        }
        if (kitchenV2?.pieces != null) {
            this.kitchen?.pieces = kitchenV2.pieces
            this.kitchenV2?.pieces = kitchenV2.pieces
        }
        val editKitchenRequest = EditKitchenRequest(
            pieces = kitchen?.pieces ?: kitchenV2?.pieces
        )
        if (isShoppingCalled != null) {
            updateShopping(false, editKitchenRequest)
            return
        }
        updateKitchen(editKitchenRequest)
    }

    /**
     * Instant UI feedback before the delayed update. Exactly one piece shows the fill-level
     * controls, and the image shadow shows only below a 0.91 fill. With one piece and a fill of
     * 0.91 or more, the shadow's visibility is left as it was.
     */
    override fun onMinusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (kitchen?.pieces != null && kitchen.pieces == 1) {
            binding.layoutStateGroup.visibility = View.VISIBLE
            if (kitchen.fillingValue < .91) {
                binding.vFlShadowView.visibility = View.VISIBLE
                updateShadowView(kitchen.fillingValue)
            }
        } else {
            binding.layoutStateGroup.visibility = View.GONE
            binding.vFlShadowView.visibility = View.GONE
        }
    }

    /**
     * Same visibility rule as onMinusWithoutDelaying.
     */
    override fun onPlusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (kitchen?.pieces != null && kitchen.pieces == 1) {
            binding.layoutStateGroup.visibility = View.VISIBLE
            if (kitchen.fillingValue < .91) {
                binding.vFlShadowView.visibility = View.VISIBLE
                updateShadowView(kitchen.fillingValue)
            }
        } else {
            binding.layoutStateGroup.visibility = View.GONE
            binding.vFlShadowView.visibility = View.GONE
        }
    }

    /**
     * Explicitly delegates to the default implementation in SupportDarkTheme.
     */
    override fun isNightMode(context: Context): Boolean {
        return super<SupportDarkTheme>.isNightMode(context)
    }

    override fun onFragIt() {
        showFastSnackMessage(getRootView(this), getString(R.string.flaged_product))
    }

    /**
     * A null item means the user kept free text, so only that text is shown. A picked ingredient
     * fills the name and adds its photo to the previews without changing which image is selected.
     */
    override fun onAssociatedItemSelected(
        searchedItem: SearchDataItem?,
        ingredientName: String?,
        position: Int,
    ) {
        this.searchedItem = searchedItem
        if (searchedItem == null) {
            binding.ingredientName.setText(ingredientName ?: "")
            return
        }

        binding.ingredientName.setText(searchedItem.ingredient?.nameToDisplay ?: "")
        var imageUri: Uri? = null
        // Any exception while parsing the URL leaves imageUri null, and the preview is still added
        // with the raw path.
        try {
            imageUri = Uri.parse(searchedItem.ingredient?.getImageURLForIngredientPhoto())
        } catch (_: Exception) {
        }
        addImageAndKeepPreviousSelect(
            searchedItem.ingredient?.getImageURLForIngredientPhoto(),
            imageUri
        )
    }

    override fun fromCamera() {
        captureFromCamera()
    }

    override fun fromGallery() {
        pickFromGallery()
    }

    /**
     * setContentView must come before any binding access, and inject before any injected field is
     * used. The rest of the method fills the screen from the extras and wires the listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kitchen_content_activity)
        activityComponent.inject(this)
        // Records tracking event 126 when the screen opens.
        val mEventTrackManager = EventTrackManager.eventTrackManager
        mEventTrackManager?.addEventId(126, sharedPreferenceUtilsParent)
        if (intent.extras?.getSerializable("detail:kitchen") != null && intent.extras?.getSerializable("detail:kitchen") is Kitchen) {
            kitchen = intent.extras?.getSerializable("detail:kitchen") as Kitchen
        }

        if (intent.extras?.getSerializable("detail:kitchenV2") != null && intent.extras?.getSerializable("detail:kitchenV2") is KitchenV2) {
            kitchenV2 = intent.extras?.getSerializable("detail:kitchenV2") as KitchenV2
        }

        // With a KitchenV2, the full record and its cached copy arrive later through
        // getKitchenDetail. Its id must be non-null here.
        if (kitchenV2 != null) {
            getKitchenDetail(kitchenV2?.id!!)
        } else {
            // The Gson round trip yields an independent copy, so later edits to kitchen do not
            // change this baseline.
            kitchenCached = Gson().fromJson(Gson().toJson(kitchen, Kitchen::class.java), Kitchen::class.java)
        }

        // Each absent extra leaves its flag null. The cast to Boolean? expects the extra to be a
        // Boolean when present.
        kitchenSeached = intent.extras?.getSerializable("detail:EXTRA_SEARCH_DATA_ITEM") as SearchDataItem?
        isKitchenCalled = intent.extras?.getSerializable("detail:extra_kitchen") as Boolean?
        isSearchManualCalled = intent.extras?.getSerializable("detail:SEARCH_MANUAL") as Boolean?
        isSearchManualCalledRequireAssociation = intent.extras?.getSerializable("detail:SEARCH_MANUAL_REQUIRED_ASSOCIATION") as Boolean?
        isShoppingCalled = intent.extras?.getSerializable("detail:extra_shopping") as Boolean?
        isShoppingSuggestionCalled = intent.extras?.getSerializable("detail:extra_shopping_suggestion") as Boolean?
        isKitchenSuggestionCalled = intent.extras?.getSerializable("detail:extra_kitchen_suggestion") as Boolean?
        val hideAddToPlanner = intent.extras?.getBoolean("detail:extra_hide_add_to_planner")?:false
        // These transition names must match the ones the caller gives its shared elements for the
        // enter transition.
        ViewCompat.setTransitionName(binding.kitchenImage, "detail:header:image")
        ViewCompat.setTransitionName(binding.ingredientName, "detail:header:title")
        // A record without an id gets no product-details editor.
        if (kitchen?.id==null){
            binding.layoutProductDetails.visibility=View.GONE
            binding.layoutProductDetailsContent.visibility=View.GONE
        }
        binding.btnAddToPlanner.setOnClickListener { showAddToPlannerView() }

        binding.btnAddToPlanner.visibility = if (hideAddToPlanner) View.GONE else View.VISIBLE
        // One chip per stored storage. Chips that fail the cast to BlackChip are skipped.
        shelveRepository.getLatestStorages().forEach { model ->
            val chip: BlackChip? = layoutInflater.inflate(R.layout.view_chip, binding.chipCategoryGroup, false) as? BlackChip
            chip?.let {
                it.id = View.generateViewId()
                it.text = model.name
                it.tag = model.id
                chips.add(it)
                binding.chipCategoryGroup.addView(it)
            }
        }
        // Makes the checked chip the only checked one. After setup it sends the new default
        // storage through handleAcction.
        binding.chipCategoryGroup.setOnCheckedChangeListener { _, checkedId ->
            val chip = chips.firstOrNull { it.id == checkedId }
            chip?.let {
                chips.setChecked(chip)
                if (!settingUp) {
                    handleAcction(it)
                }
            }
        }
        setUpToolBarForMultiSelection()
        // Same flow as onDelete: leave at once in shopping mode, otherwise ask for a reason first.
        binding.btnDelete.setSafeOnClickListener {
            if (isShoppingCalled != null) {
                isDeleted = true
                onBackPressed()
            } else {
                showDeleteReason { deleteReason ->
                    isDeleted = true
                    onBackPressed()
                }
            }
        }

        // The record name from the caller's KitchenV2 wins over the name from getKitchenName.
        if (kitchenV2 != null && kitchenV2?.kitchen_record_name != null) {
            binding.editProductName.setText(kitchenV2?.kitchen_record_name)
            binding.editProductName.setHint(kitchenV2?.kitchen_record_name)
        } else {
            binding.editProductName.setText(getKitchenName())
            binding.editProductName.setHint(getKitchenName())
        }
        // The storage chooser is shown only when kitchenColumnDataRepository.unicolumn is false.
        if (!kitchenColumnDataRepository.unicolumn) {
            binding.labelChooseStorage.visibility = View.VISIBLE
            binding.chipCategoryGroup.visibility = View.VISIBLE
        } else {
            binding.labelChooseStorage.visibility = View.GONE
            binding.chipCategoryGroup.visibility = View.GONE
        }
        binding.buttonAddProductName.setSafeOnClickListener {
            val productName = binding.editProductName.text.toString()
            var productPrice = binding.editProductPrice.formatedText()
            val productNote = binding.editProductNote.text.toString()
            val productStore = binding.editProductStore.text.toString()
            val productDefaultWeight = binding.weightVolume.formatedText()
            val productUnit = binding.unit.text.toString()

            val request = EditKitchenRequest().apply {
                name = productName
                store = productStore
                note = productNote
                price = productPrice.toDoubleOrNull()
                default_weight = productDefaultWeight.toDoubleOrNull()
                unit = productUnit
            }

            if (productName.isNotEmpty()) {
                kitchen?.let { kitchen ->
                    if (kitchen.id != null) {
                        // Update the shopping or kitchen item
                        if (isShoppingCalled != null) {
                            updateShopping(true, request)
                        } else {
                            updateKitchen(request, true)
                        }
                    }
                }
            }
            AppUtils.hideSoftKeyboard(this@KitchenDetailActivity)
        }

        // The preview adapter is attached before showContentKitchenDetail appends images to the
        // same list.
        setUpImagePreview()
        binding.sodium.addCustomTextWatcher()
        binding.calories.addCustomTextWatcher()
        binding.fat.addCustomTextWatcher()
        binding.carbs.addCustomTextWatcher()
        binding.sugar.addCustomTextWatcher()
        binding.fibers.addCustomTextWatcher()
        binding.servingSize.addCustomTextWatcher()
        binding.editProductPrice.addCustomTextWatcher()
        binding.editProductPrice2.addCustomTextWatcher()
        // Both piece-count widgets report to this activity, so onPlus and onMinus can come from
        // either one.
        binding.spiecesManagement.setDefaultState(this)
        binding.spiecesManagement.hideDefaultWeight()
        binding.spiecesManagement.setSizeForPiecies(16f)
        binding.spiecesManagementTop.setDefaultState(this)
        binding.spiecesManagementTop.hideDefaultWeight()
        binding.spiecesManagementTop.setSizeForPiecies(18f)
        // In kitchen mode the button means "use now". It leaves with hadUseNowKitchen set unless
        // the record has a product without an associated ingredient, in which case a warning is
        // shown instead. Otherwise it builds an add-to-kitchen request and leaves.
        binding.btnAddToKitchen.setSafeOnClickListener {
            EventTrackManager.eventTrackManager?.addEventId(125, (this@KitchenDetailActivity as BaseActivity).sharedPreferenceUtilsParent)
            if (isKitchenCalled != null) {
                val product = if (kitchen != null) kitchen?.product else kitchenSeached?.product
                if (product == null) {
                    hadUseNowKitchen = true
                    onBackPressed()
                } else {
                    if (product.associatedIngredient != null) {
                        hadUseNowKitchen = true
                        onBackPressed()
                    } else if (product.associatedIngredient == null) {
                        showDialogWaringRequireAssociation()
                    }
                }
            } else {
                callAddIngredientsToKitchen()
            }
        }
        // The callback receives -1 when the user has no lists, or else the chosen list's id. It
        // never receives null.
        binding.btnAddToCart.setSafeOnClickListener {
            processSelectShoppingList {
                // Add ingredient to shopping
                EventTrackManager.eventTrackManager?.addEventId(123, (this@KitchenDetailActivity as BaseActivity).sharedPreferenceUtilsParent)
                callAddIngredientsToShoping(it!!)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(
            binding.recyclerView.context,
            LinearLayoutManager.VERTICAL, false
        )
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Deleting from either history list goes through onClickedDeleteOnHistoryItem, which
        // indexes kitchen.history by positionHistory.
        shoppingHistoryAdapter.clickListener = { item ->
            onClickedDeleteOnHistoryItem(item)
        }
        shoppingHistoryAdapter.parentShoppingPosition = 0
        shoppingHistoryAdapter.showHistoyDate(true)
        binding.recyclerView.adapter = shoppingHistoryAdapter
        binding.recyclerView.setHasFixedSize(false)
        // Fills the header nutri-score for a search result.
        if (kitchenSeached != null) {
            this.getSearchedScore()
            Log.i("Event clicked", "Yes it is")
        }
        // Initial fill when the data is already here. For a KitchenV2, getKitchenDetail repeats
        // these same steps when the full record arrives.
        if (kitchen != null || kitchenSeached != null) {
            loadItem()

            // The click happens while settingUp is still true, so selecting the saved storage
            // sends no update. Clearing the flag must stay after this click.
            val defaultStorage = kitchen?.defaultStorage
            if (defaultStorage != null) {
                chips.find {
                    it.tag == defaultStorage.id
                }?.performClick()
            }
            settingUp = false
            showContentKitchenDetail()
            // This list gets only the history entries that have a recipe, while adapterHistory
            // below gets the full history.
            shoppingHistoryAdapter.swap(kitchen, getHistoryItemWhichContainRecipe(kitchen?.history))
            showDetailViewsBaseOnConditions()
        }

        binding.recyclerViewHistory.layoutManager = LinearLayoutManager(
            binding.recyclerView.context,
            LinearLayoutManager.VERTICAL, false
        )
        binding.recyclerViewHistory.itemAnimator = DefaultItemAnimator()
        adapterHistory.setClickListener {
            onClickedDeleteOnHistoryItem(it)

        }
        adapterHistory.parentShoppingPosition = 0
        adapterHistory.showHistoyDate(true)
        binding.recyclerViewHistory.adapter = adapterHistory
        binding.recyclerViewHistory.setHasFixedSize(false)
        adapterHistory.swap(kitchen?.history)
        // Each setUp method wires header and button clicks for one collapsible section.
        setUpCategories()
        setUpStorage()
        setUpTips()
        setUpQuantity()
        setUpProductDetail()
        setupProductReview()
        setUpNutrition()
        setUpHistory()

        // Opens the flag sheet. The search result's barcode overrides the kitchen's when both are
        // present.
        binding.flagIt.setSafeOnClickListener {
            val fragment = BottomSheetFlagItFragment()
            val args = Bundle()
            if (kitchen?.product?.barcode != null) {
                args.putString("barcode",kitchen?.product?.barcode)
            }
            if (kitchenSeached?.product?.barcode != null) {
                args.putString("barcode",kitchenSeached?.product?.barcode)
            }
            fragment.setArguments(args)
            fragment.fragProductListenter = this@KitchenDetailActivity
            fragment.show(
                supportFragmentManager, BottomSheetFlagItFragment.FRAGMENT_TAG
            )
        }
        binding.ingredientName.setOnTouchListener(onTouchIngredient)
        // Anonymous users get the sign-up prompt instead of a product update.
        binding.btnSaveProductDetails.setSafeOnClickListener {
            if (ProfileFragment.user != null &&
                (ProfileFragment.user as KPUserInfo).isAnonyMousUser){
                showAnonymousSignUpRequired { }
            } else {
                createProductWithInput()
            }
        }
        // saveProductDetails runs only when createProductWithInput started an update. That update
        // calls onBackPressed when it succeeds.
        binding.btnSaveProductNutrition.setSafeOnClickListener {
            if (ProfileFragment.user != null &&
                (ProfileFragment.user as KPUserInfo).isAnonyMousUser){
                showAnonymousSignUpRequired { }
                return@setSafeOnClickListener
            }
            if (createProductWithInput())
                saveProductDetails()
        }

        // Each call flips its section once, so a section whose button tag isn't "open" in the
        // layout starts open.
        checkToShowHideStorageSectionContent()
        checkToShowHideTipsContent()
        checkToShowHideQuantityContent()
        checkToShowHideNutritionContent()
        checkToShowHideHistoryContent()
        checkToShowHideProductDetailContent()

        // When collapsed, the toolbar shows the item name and a white close icon. Otherwise the
        // title is cleared and the icon follows the night mode.
        binding.appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state === State.COLLAPSED) {
                    //Collapsed
                    binding.toolbar.setTitle(getKitchenName())
                    binding.toolbar.setNavigationIcon(R.drawable.ic_close_vd_white_24)
                    binding.toolbar.navigationContentDescription = getString(R.string.label_general_x_close_icon)

                } else {
                    binding.toolbar.title = ""
                    binding.toolbar.setNavigationIcon( if(!isNightMode(this@KitchenDetailActivity)) R.drawable.close
                    else R.drawable.ic_close_vd_white_24)
                    binding.toolbar.navigationContentDescription = getString(R.string.label_general_x_close_icon)
                }
            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {
            }
        })
    }

    /**
     * The slot position is its index in R.array.plannerSlots plus one, so the second entry gives
     * 2. Text matching no entry gives indexOf -1, which becomes 0. An empty slot field opens the
     * drop-down and stops here. With no dialog the position defaults to 1.
     */
    private fun onAddToMealClicked() {
        val view = addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)
        val position: Int =
                if (addMealToPlannerAlert != null && view != null) {
                    if (view.text.toString().isEmpty()) {
                        view.requestFocus()
                        view.showDropDown()
                        return
                    }
                    val meals =
                            resources.getStringArray(R.array.plannerSlots)
                    val index = meals.indexOf(view.text.toString())
                    index + 1
                } else {
                    1
                }
        val currentDateFormatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentDate)
        addMealToPlannerAlert?.dismiss()
        // The count is read after dismiss, which leaves the dialog's views available to
        // findViewById. With no view the count falls back to 1.
        val noOfPeople = addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.run {
            count
        } ?: 1
        sentItemToPlanner(currentDateFormatted, position, noOfPeople)
    }

    /**
     * The repository call runs on a new thread, and each of the three callbacks hops back to the
     * UI thread. On success the planner is flagged for reload. isIngredient, computed before the
     * call, picks the wording of the messages.
     */
    private fun sentItemToPlanner(currentDateFormatted: String, slotPosition: Int, noOfPeople: Int) {
        progressBarDialog.show()
        val isIngredient = getIngredientId() != null
        Thread {
            repository.addRecipeToPlanner(currentDateFormatted, slotPosition, noOfPeople, null, getIngredientId(), getProductId(), {
                runOnUiThread {
                    cacheRepository.setNeedReloadPlan(true)
                    progressBarDialog.dismiss()
                    addMealToPlannerAlert?.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_added_to_planner) else getString(R.string.product_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_not_added_to_planner) else getString(R.string.product_not_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_not_added_to_planner) else getString(R.string.product_not_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            })
        }.start()
    }

    private fun getIngredientId(): Int? {
        return kitchen?.let { it.ingredient?.id }
    }

    private fun getProductId(): Int? {
        return kitchen?.let { it.product?.id }
    }

    /**
     * The date field consumes every touch, returning true so that no keyboard opens. Only
     * ACTION_UP opens the calendar.
     */
    private fun initAddMealUiByView(alertContainer: View) {
        alertContainer.findViewById<TextInputEditText>(R.id.vAddToPlanDate)?.setOnTouchListener { _, rawEvent ->
            if (rawEvent.action == MotionEvent.ACTION_UP) {
                showCalendarToChooseDate()
            }
            true
        }

        val moldAdapter =
                ArrayAdapter(this, getAdapterItemLayout(), resources.getStringArray(R.array.plannerSlots))
        alertContainer.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
            setAdapter(moldAdapter)
            setOnDismissListener {
                clearFocus()
            }
        }

        alertContainer.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
            addMealToPlannerAlert?.dismiss()
        }
        alertContainer.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
            onAddToMealClicked()
        }

        // The default servings come from the user profile, or 1 when the profile or its value is
        // missing.
        alertContainer.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.setDefaultCount(ProfileFragment.user?.number_of_people_cook
                ?: 1)

        // The view is passed explicitly because addMealToPlannerAlert is still null while the
        // dialog is being built.
        setDefaultDate(alertContainer)
        setDefaultSlotType(alertContainer)
    }

    /**
     * The first call builds the dialog. Later calls reuse it, rebind the same listeners through
     * the dialog's own views and reset the date, slot and servings to the defaults.
     */
    private fun showAddToPlannerView() {
        if (addMealToPlannerAlert == null) {
            val builder = AlertDialog.Builder(this)
            val alertContainer = layoutInflater.inflate(R.layout.view_add_to_meal_alert, null)
            builder.setView(alertContainer)

            initAddMealUiByView(alertContainer)

            addMealToPlannerAlert = builder.create()
            addMealToPlannerAlert?.show()
        } else {
            addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)?.setOnTouchListener { _, rawEvent ->
                if (rawEvent.action == MotionEvent.ACTION_UP) {
                    showCalendarToChooseDate()
                }
                true
            }

            val adapter =
                    ArrayAdapter(this, getAdapterItemLayout(), resources.getStringArray(R.array.plannerSlots))
            addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
                setAdapter(adapter)
                setOnDismissListener {
                    clearFocus()
                }
            }

            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
                addMealToPlannerAlert?.dismiss()
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
                onAddToMealClicked()
            }

            addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.setDefaultCount(ProfileFragment.user?.number_of_people_cook
                    ?: 1)

            // No view argument is given, so the defaults find their views through the existing
            // dialog.
            setDefaultDate()
            setDefaultSlotType()

            addMealToPlannerAlert?.show()
        }
    }

    /**
     * Parses date with the pattern yyyy-MM-dd. A null or empty date gives today, and a string that
     * doesn't match the pattern makes parse throw. The field shows the same day in dd/MM/yyyy
     * form.
     */
    private fun setDefaultDate(mAlertView: View? = null) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val parsedDate = if (date != null) (if (date!!.isEmpty()) Date() else sdf.parse(date)) else Date()
        currentDate = parsedDate ?: Date()
        (mAlertView?.findViewById<TextInputEditText>(R.id.vAddToPlanDate) ?: addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate))?.run {
            val currentDateFormated = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(currentDate)
            this.setText(currentDateFormated)
        }
    }

    /**
     * Maps the SlotType name to entries 0 to 3 of R.array.plannerSlots. Passing false to setText
     * keeps the drop-down from filtering. A blank slotType clears the field, and a name that is
     * not a SlotType constant makes valueOf throw.
     */
    private fun setDefaultSlotType(mAlertView: View? = null) {
        val slotView = mAlertView?.findViewById<AutoCompleteTextView>(R.id.slot)
                ?: addMealToPlannerAlert?.findViewById(R.id.slot)
        slotView?.apply {
            if (this@KitchenDetailActivity.slotType.isNullOrEmpty()) {
                setText("")
            } else {
                when (SlotType.valueOf(this@KitchenDetailActivity.slotType!!)) {
                    SlotType.BREAKFAST -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[0], false)
                    }
                    SlotType.LUNCH -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[1], false)
                    }
                    SlotType.BREAK -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[2], false)
                    }
                    SlotType.DINNER -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[3], false)
                    }
                }
            }
        }
    }

    /**
     * The picker month is zero-based, so 1 is added. The chosen day is shown as dd/MM/yyyy and
     * parsed back into currentDate, and a failed parse falls back to today.
     */
    private fun showCalendarToChooseDate() {
        val picker = DatePickerFragment(currentDate)

        picker.listener = (object : DatePickerFragment.DatePickerDialogListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                addMealToPlannerAlert?.apply {
                    val textVew = findViewById<TextInputEditText>(R.id.vAddToPlanDate)
                    textVew?.setText(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year)
                }
                val sdf = SimpleDateFormat("dd/MM/yyyy")
                val date = sdf.parse(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year)
                currentDate = date ?: Date()
            }
        })
        picker.show(supportFragmentManager, "datePicker")
    }

    /**
     * GOOGLE marks product images loaded from remote paths, whose path is sent as is when
     * selected. OTHER covers local, camera and placeholder images.
     */
    enum class ImageResourceType { GOOGLE, OTHER }

    /**
     * Lists come from ProfileFragment.shoppingLists, with excludeId removed. No lists at all calls
     * back with -1 and shows no dialog. Otherwise a single-choice dialog opens on the current
     * list, or on a prepended "new list" entry when showNewListAtTop is set. Taps update the
     * choice at once, and the positive button reports the chosen list's id.
     */
    fun processSelectShoppingList( showNewListAtTop : Boolean = false, excludeId : Int? = null, callback : (shoppingListId : Int?) -> Unit) {
        var lists : MutableList<ShoppingListItem> = ProfileFragment.shoppingLists.map { ShoppingListItem(null, it.shopping_list_id, 0, it.name, it.user_id, it.viewing == 1) }.toMutableList()

        // Remove excluded shopping list if specified
        if(excludeId != null) {
            lists.firstOrNull { it.shopping_list_id == excludeId }?.let { lists.remove(it) }
        }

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

        // KitchenUsecase must have a current list id, or this line throws.
        val selectedShoppingIndex = KitchenUsecase.getCurrentShoppingListId()!!

        var choiceShopping = lists.indexOfFirst { it.shopping_list_id ==  selectedShoppingIndex }
        if(showNewListAtTop)
            choiceShopping = 0

        MaterialDialog(this).apply {
            listItemsSingleChoice(items = lists.map {
                val listName = if(!it.name.isNullOrEmpty()) it.name!! else getString(R.string.my_list)
                // Lists owned by another user get the "shared" suffix.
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
                callback(lists[choiceShopping].shopping_list_id!!)
            }
        }.show()
    }

    /**
     * Uses the second set of note, store and price fields. They are saved only for a record with
     * an id, through updateShopping in shopping mode or updateKitchen otherwise.
     */
    private fun saveProductDetails() {
        val quantity = binding.editProductPrice2.formatedText()
        val optional = binding.editProductNote2.text.toString()
        val location = binding.editProductStore2.text.toString()

        val editKitchenRequest = EditKitchenRequest()

        editKitchenRequest.store = location
        editKitchenRequest.note = optional
        editKitchenRequest.price = quantity.toDoubleOrNull()

        kitchen?.let {
            if(it.id != null) {
                if(isShoppingCalled != null)
                    updateShopping(true, editKitchenRequest)
                else updateKitchen(editKitchenRequest)
            }
        }
    }

    /**
     * Opens a cleared ingredient search whose choice comes back through onAssociatedItemSelected.
     */
    fun showSearchAssociation() {
        val bottomSheetFragment = SearchAssociatedIngredientFragment.newInstance(0)
        bottomSheetFragment.clearData()
        val bundle = Bundle()
        bottomSheetFragment.apply {
            setItemSearchedClickedListener = this@KitchenDetailActivity
            arguments = bundle
        }
        bottomSheetFragment.show(supportFragmentManager, SearchAssociatedIngredientFragment.FRAGMENT_TAG)
    }

    /**
     * Shows the previews in a 3-column grid. The tap handler treats the last position as the
     * placeholder and opens the photo-source sheet there. Any other position becomes the selected
     * image.
     */
    private fun setUpImagePreview() {
        val layoutManager = GridLayoutManager(this, 3)

        binding.recyclerViewImages.layoutManager = layoutManager
        binding.recyclerViewImages.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewImages.adapter = imagePreviewAdapter
        imagePreviewAdapter.setStateCreateProduct(true)
        imagePreviewAdapter.swap(images)
        imagePreviewAdapter.setClickListener {
            if(it.positionHistory != images.size.minus(1))
                setNewImageSelectedAt(it.positionHistory)
            else {
                val bottomSheetFragment = BottomSheetTakePhotoFragment()
                bottomSheetFragment.bottomSheetDeleteReasonInterface = this
                bottomSheetFragment.show(supportFragmentManager, BottomSheetTakePhotoFragment.FRAGMENT_TAG)
            }
        }
        binding.recyclerViewImages.setHasFixedSize(false)
    }

    /**
     * Clears the selected flag on every other image and replaces the tapped one with a selected
     * copy. googleImageNameSelected holds that image's path only when its type is GOOGLE.
     */
    private fun setNewImageSelectedAt(positionHistory: Int) {
        images.forEachIndexed { index, imageLocal ->
            if(positionHistory != index)
                imageLocal.selected = false
        }
        val imageSelected = images[positionHistory]

        val imageCopy = imageSelected.copy()
        imageCopy.selected = true
        images[positionHistory] = imageCopy

        googleImageNameSelected = if(imageCopy.fromGoogleResource == ImageResourceType.GOOGLE) imageCopy.urlPath  else null

        imagePreviewAdapter.swap(images)
    }

    /**
     * Applies the mode flags in a fixed order, so a later block can override an earlier one. Each
     * ?.let block runs whenever its extra was present. spiecesManagementVisible, set false by the
     * kitchen and suggestion modes, decides at the end whether the quantity section shows.
     */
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

        // Manual search hides the kitchen controls and fills the screen from the search result.
        // Without a required association, the product action rows are hidden as well.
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

        // A record with a product shows the product block and hides the editor. A record without
        // one shows the editor, except in the suggestion modes, where both stay hidden.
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
        if(spiecesManagementVisible)
            binding.layoutQuantitySection.visibility = VISIBLE
    }

    /**
     * Each emission of the categories LiveData rebuilds the chips and re-registers the listeners.
     * A selection change sends prioritizationCookingId only when it differs from the kitchen's
     * value, then stores it locally so the same chip doesn't send it again.
     */
    private fun setUpCategories() {
        repository.getCategories().observe(this) { categories ->
            categoriesChips.clear()
            binding.categoriesGroup.removeAllViews()
            categories.forEach { category ->
                val categoryChip = ViewChipBinding.inflate(layoutInflater, binding.categoriesGroup, false)
                val chip = categoryChip.chip
                chip.id = View.generateViewId()
                chip.text = category.name
                chip.tag = category.id
                categoriesChips.add(chip)
                binding.categoriesGroup.addView(chip)
            }
            binding.categoriesGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                categoriesChips.firstOrNull { it.id == group.checkedChipId }?.let { selectedChip ->
                    categoriesChips.setChecked(selectedChip)
                    val categoryId = selectedChip.tag.toString().toIntOrNull()
                    if (categoryId != kitchen?.prioritizationCookingId) {
                        updateKitchen(EditKitchenRequest(prioritizationCookingId = categoryId))
                        kitchen?.prioritizationCookingId = categoryId
                    }
                }
            }
            binding.layoutCategoryHeader.setSafeOnClickListener {
                binding.btnCategorySection.showHideSectionContent(binding.layoutCategoryContent)
            }

            binding.btnCategorySection.setSafeOnClickListener {
                binding.btnCategorySection.showHideSectionContent(binding.layoutCategoryContent)
            }
        }
    }

    /**
     * The section shows only with the show-category extra. Checking the current category's chip
     * reaches the listener with an equal id, so no request is sent. If the categories haven't
     * arrived yet, no chip is checked.
     */
    private fun selectCategory(categoryId: Int?) {
        val showCategorySession = intent.extras?.getBoolean("detail:extra_show_category_session") ?: false
        val view = binding.layoutCategorySection
        if (showCategorySession) {
            categoriesChips.firstOrNull { it.tag.toString().toIntOrNull() == categoryId }?.let {
                binding.categoriesGroup.check(it.id)
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    // Storage
    private fun setUpStorage() {
        binding.layoutSectionHeader.setSafeOnClickListener {
            checkToShowHideStorageSectionContent()
        }
        binding.btnGroupSection.setSafeOnClickListener {
            checkToShowHideStorageSectionContent()
        }
    }

    // Tips

    private fun setUpTips() {
        binding.layoutTipsHeader.setSafeOnClickListener {
            checkToShowHideTipsContent()
        }
        binding.btnGroupTips.setSafeOnClickListener {
            checkToShowHideTipsContent()
        }
    }

    // Quantity

    private fun setUpQuantity() {
        binding.layoutQuantityHeader.setOnClickListener {
            checkToShowHideQuantityContent()
        }
        binding.btnGroupQuantity.setOnClickListener {
            checkToShowHideQuantityContent()
        }
    }

    // Product Detail

    private fun setUpProductDetail() {
        binding.layoutProductDetailHeader.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
        binding.btnGroupProductDetail.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
    }

    // Review

    /**
     * Set up Product review section
     */
    private fun setupProductReview() {
        binding.vLnLtProductReviewHeader.setOnClickListener {
            checkToShowHideProductReviewContent()
        }
        binding.btnProductReview.setOnClickListener {
            checkToShowHideProductReviewContent()
        }
        binding.btnWriteAReview.setOnClickListener {
        }
        binding.btnWriteAReview.visibility = View.GONE

        binding.anonymousRating.setSafeOnClickListener {
            showAnonymousSignUpRequired {
            }
        }

        // Tapping the rating opens the review section and scrolls to it
        binding.vFlProductRating.setOnClickListener {
            if (binding.btnProductReview.tag != "open") {
                checkToShowHideProductReviewContent()
            }

            // The app bar is collapsed first, and the scroll is posted to run after layout. It
            // puts the review button at its screen Y minus (image height minus 56).
            binding.appbarLayout.setExpanded(false)
            binding.scrollView.post {
                val location = IntArray(2)
                binding.btnProductReview.getLocationOnScreen(location);
                binding.scrollView.scrollTo(0, location[1] - (binding.kitchenImage.height - 56))
            }
        }
    }

    /**
     * UpdateReview section content with proper visibility and setting possible values
     */
    private fun updateReviewContent(kitchen: Kitchen) {
        if (kitchen.product == null) {
            hideRatingUi()
            binding.vLnLtProductReviewContent.visibility = View.GONE
            return
        }

        binding.readAllReviews.setSafeOnClickListener {
            startActivity(ProductReviewsActivity.getIntent(this, kitchen.product?.id ?: -1))
        }

        binding.vLnLtProductReview.visibility = View.VISIBLE

        binding.rating.rating = (kitchen.review?.rating ?: 0.0).toFloat()
        binding.ratingTop.rating = (kitchen.review?.rating ?: 0.0).toFloat()
        showRatingUi()

        if (kitchen.review == null) {
            binding.ratingAvgCount.visibility = View.GONE
            binding.ratingAvgCountTop.visibility = View.GONE
            binding.vLnLtProductRating.visibility = View.GONE
        } else {
            binding.ratingAvgCount.text = "(${kitchen.review!!.quantity ?: 0})"
            binding.ratingAvgCountTop.text = "(${kitchen.review!!.quantity ?: 0})"
            binding.ratingAvgCount.visibility = View.VISIBLE
            binding.ratingAvgCountTop.visibility = View.VISIBLE
        }

        // Clearing the listener first means no earlier listener object survives on the bar.
        binding.ratingBar.setOnRatingBarChangeListener(null)
        binding.ratingBar.setOnRatingBarChangeListener(onRatingListener)

        if (ProfileFragment.user?.isAnonyMousUser == true) {
            binding.anonymousRating.visibility = View.VISIBLE
        } else {
            binding.anonymousRating.visibility = View.GONE
        }
    }

    /**
     * Hide rating views
     */
    private fun hideRatingUi() {
        binding.vFlProductRating.visibility = View.GONE
        binding.vLnLtProductRating.visibility = View.GONE

        val layoutParams = binding.vTvShadowValue.layoutParams
        val params = layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            val margin = 16.dpToPx()
            it.setMargins(margin, margin, margin, margin)
        }

        binding.vTvShadowValue.layoutParams = params
    }

    /**
     * Show rating views
     */
    private fun showRatingUi() {
        binding.vFlProductRating.visibility = View.VISIBLE
        binding.vLnLtProductRating.visibility = View.VISIBLE
    }

    /**
     * Show the rating bottom sheet for the given product
     */
    private fun showRatingFragment(productId: Int) {
        val bottomSheetFragment = BottomSheetFlagItFragment()
        val autoSuggest = Bundle()
        autoSuggest.putInt("productId", productId)
        autoSuggest.putBoolean("ratingMode", true)
        autoSuggest.putFloat("ratingValue", ratingValue)
        bottomSheetFragment.arguments = autoSuggest
        bottomSheetFragment.fragProductListenter = this
        bottomSheetFragment.show(supportFragmentManager, BottomSheetFlagItFragment.FRAGMENT_TAG)
    }

    // Nutrition

    fun setUpNutrition() {
        binding.layoutNutrtionHeader.setOnClickListener {
            checkToShowHideNutritionContent()
        }
        binding.btnGroupNutrition.setOnClickListener {
            checkToShowHideNutritionContent()
        }
    }

    // Product Detail History

    fun setUpHistory() {
        binding.layoutProductDetails.setOnClickListener {
            checkToShowHideProductDetailsSectionContent()
        }
        binding.btnProductDetails.setOnClickListener {
            checkToShowHideProductDetailsSectionContent()
        }
        binding.layoutHistoryHeader.setOnClickListener {
            checkToShowHideHistoryContent()
        }
        binding.btnGroupHistory.setOnClickListener {
            checkToShowHideHistoryContent()
        }
    }

    /**
     * The button's tag holds the section state. "open" closes the section, and any other tag,
     * including null, opens it while the icon and accessibility text are updated to match.
     */
    private fun MaterialButton.showHideSectionContent(content: View) {
        if (tag == "open") {
            tag = "close"
            setIconResource(R.drawable.ic_arrow_next)
            contentDescription = getString(R.string.label_general_expand_icon)
            content.visibility = View.GONE
        } else {
            tag = "open"
            setIconResource(R.drawable.ic_arrow_down)
            contentDescription = getString(R.string.label_general_collpase_icon)
            content.visibility = View.VISIBLE
        }
    }

    private fun checkToShowHideProductDetailsSectionContent() {
        binding.btnProductDetails.showHideSectionContent(binding.layoutProductDetailsContent)
    }

    private fun checkToShowHideStorageSectionContent() {
        binding.btnGroupSection.showHideSectionContent(binding.layoutSectionContent)
    }


    private fun checkToShowHideTipsContent() {
        binding.btnGroupTips.showHideSectionContent(binding.layoutTipsContent)
    }

    private fun checkToShowHideQuantityContent() {
        binding.btnGroupQuantity.showHideSectionContent(binding.layoutQuantityContent)
    }

    /**
     * Shown only when a search product exists and nutri-score display is enabled. The colour comes
     * from the raw score (up to 3 green, up to 10 yellow, above 10 red). The number shown is
     * converted: an imported 5 shows (5 × −2 + 70) / 10 = 6.0, and a calculated_100 of 45 shows
     * 4.5.
     */
    private fun showSearchedNutriScoreInformation() {
        if(kitchenSeached?.product != null && AppUtils.getShowNutriscore(this)){
            binding.layoutNutriscore2.visibility =View.VISIBLE
            if(kitchenSeached?.product?.nutriscore_imported == null && kitchenSeached?.product?.nutriscore_calculated == null ){
                binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor2.text = "?"
                binding.nutriText2.text =getString(R.string.nutriscore_not_calculated_title)
                binding.nutriText2.textSize =15f
                binding.KeepTheProduct2.text=getString(R.string.nutriscore_not_calculated_subtitle)
                return
            }else{
                // the raw score decides the colour, the converted one is displayed
                val scoreValue = if(kitchenSeached?.product?.nutriscore_imported != null){
                    kitchenSeached?.product?.nutriscore_imported!!
                }else{
                    // The calculated branch expects nutriscore_calculated_100 to be non-null
                    // whenever nutriscore_calculated is.
                    kitchenSeached?.product?.nutriscore_calculated!!
                }
                val nutriscore = if(kitchenSeached?.product?.nutriscore_imported != null){
                    // s'il y a un sys imported
                    val a = (kitchenSeached?.product?.nutriscore_imported!! * -2 +70)/10
                    Log.d("devtester","imported"+a)
                    a

                }else{
                    // s'il y a un sys calculé
                    val b = (kitchenSeached?.product?.nutriscore_calculated_100!!)/10
                    Log.d("devtester","calculated"+b)
                    b
                }
                binding.scoreColor2.text = nutriscore.toString()
                binding.scoreColor2.setTextColor(Color.rgb(255, 255, 255))
                if(scoreValue <= 3.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct2.text=getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.green_nutriscore_title)
                }else if(scoreValue > 3.0 && scoreValue <= 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct2.text=getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.orange_nutriscore_title)
                }else if(scoreValue > 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct2.text=getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.red_nutriscore_title)
                }
            }

        }
    }

    /**
     * Unlike showHideSectionContent, closing also hides the nutri-score block. Opening refills it
     * from the kitchen record and then from the search result, so the search result wins when both
     * exist.
     */
    private fun checkToShowHideNutritionContent() {

        if (binding.btnGroupNutrition.tag == "open") {
            // show hide content
            binding.btnGroupNutrition.tag = "close"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_next)
            binding.btnGroupNutrition.contentDescription = getString(R.string.label_general_expand_icon)
            binding.layoutNutritionContent.visibility = View.GONE
            binding.layoutNutriscore2.visibility = View.GONE

        } else {
            //change icon
            binding.btnGroupNutrition.tag = "open"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
            binding.btnGroupNutrition.contentDescription = getString(R.string.label_general_collpase_icon)
            binding.layoutNutritionContent.visibility = View.VISIBLE
            if(kitchen !=null){
                showNutriScoreInformation()
            }

            if(kitchenSeached !=null){
                showSearchedNutriScoreInformation()
            }

        }
    }


    /**
     * Same display rules as the search variant, but for kitchen.product, and it doesn't check
     * AppUtils.getShowNutriscore.
     */
    private fun showNutriScoreInformation() {
        if(kitchen?.product != null){
            binding.layoutNutriscore2.visibility =View.VISIBLE
            if(kitchen!!.product!!.nutriscore_imported==null && kitchen!!.product!!.nutriscore_calculated ==null){
                binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor2.text = "?"
                binding.nutriText2.text =getString(R.string.nutriscore_not_calculated_title)
                binding.nutriText2.textSize =15f
                binding.KeepTheProduct2.text=getString(R.string.nutriscore_not_calculated_subtitle)
                return
            }else{
                // the raw score decides the colour, the converted one is displayed
                val scoreValue = if(kitchen!!.product!!.nutriscore_imported != null){
                    kitchen!!.product!!.nutriscore_imported!!
                }else{
                    kitchen!!.product!!.nutriscore_calculated!!
                }

                var nutriscore = if(kitchen?.product?.nutriscore_imported != null){
                    // s'il y a un sys imported
                    val a = (kitchen!!.product!!.nutriscore_imported!! * -2 +70)/10
                    Log.d("devtester","imported"+a)
                    a

                }else{
                    // s'il y a un sys calculé
                    val b = (kitchen!!.product!!.nutriscore_calculated_100!!)/10
                    Log.d("devtester","calculated"+b)
                    b
                }
                binding.scoreColor2.text = nutriscore.toString()
                binding.scoreColor2.setTextColor(Color.rgb(255, 255, 255))
                if(scoreValue <= 3.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct2.text=getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.green_nutriscore_title)
                }else if(scoreValue > 3.0 && scoreValue <= 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct2.text=getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.orange_nutriscore_title)
                }else if(scoreValue > 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct2.text=getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.red_nutriscore_title)
                }
            }
        }

    }

    private fun checkToShowHideHistoryContent() {
        binding.btnGroupHistory.showHideSectionContent(binding.layoutHistoryContent)
    }

    private fun checkToShowHideProductDetailContent() {
        binding.btnGroupProductDetail.showHideSectionContent(binding.layoutProductDetailContent)
    }

    private fun checkToShowHideProductReviewContent() {
        binding.btnProductReview.showHideSectionContent(binding.vLnLtProductReviewContent)
    }


    /**
     * Keeps only the entries whose recipeNewSys is set. A null history gives an empty list.
     */
    private fun getHistoryItemWhichContainRecipe(histories: ArrayList<History>?): ArrayList<History> {
        val listRecipe = arrayListOf<History>()
        if (histories != null) {
            for (history in histories) {
                if(history.recipeNewSys != null){
                    listRecipe.add(history)
                }
            }
        }
        return listRecipe
    }

    /**
     * positionHistory indexes kitchen.history directly, so both adapters must show that list in
     * the same order. After a successful delete the entry is removed locally. If none remain, the
     * record is reported as deleted and the screen closes. An error with code 205 marks the
     * shopping list as closed and leaves.
     */
    private fun onClickedDeleteOnHistoryItem(shoppingHistoryTracking: ShoppingHistoryTracking){
        val history = kitchen!!.history?.get(shoppingHistoryTracking.positionHistory)
        if(history?.id !== null) {
            repository.deleteShoppingHistoryByShoppingHistoryId(history.id!!,{
                runOnUiThread {
                    kitchen!!.history?.removeAt(shoppingHistoryTracking.positionHistory)
                    if(kitchen!!.history != null && kitchen!!.history!!.size == 0){
                        isDeleted = true
                        onBackPressed()
                    }
                    shoppingHistoryAdapter.swap(kitchen!!, getHistoryItemWhichContainRecipe(kitchen!!.history))
                    adapterHistory.swap(kitchen!!.history)
                    showFastSnackMessage(getRootView(this),it.message)
                }
            },{
                runOnUiThread {
                    showErrors(it)
                }
            },{
                runOnUiThread {
                    showGeneralNetworkError(it)
                    if(it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205){
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
        }
    }


    /**
     * The close icon leaves through onBackPressed, so the result is always set.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbar.apply {
            setNavigationIcon(ContextCompat.getDrawable(this@KitchenDetailActivity, R.drawable.close))
            navigationContentDescription = getString(R.string.label_general_x_close_icon)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Ingredient data wins over product data. Note, store and price fill both copies of the
     * fields.
     */
    private fun showContentKitchenDetail() {

        if (kitchen?.ingredient != null) {
            showIngredientDataOnView(kitchen?.ingredient)
        } else kitchen?.product?.let { showProductDataOnView(it) }

        binding.editProductNote.setText(kitchen?.note)
        binding.editProductStore.setText(kitchen?.store)
        binding.editProductPrice.setText(kitchen?.price?.toString())

        binding.editProductNote2.setText(kitchen?.note)
        binding.editProductStore2.setText(kitchen?.store)
        binding.editProductPrice2.setText(kitchen?.price?.toString())

        binding.expiredDate.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // A touch in the end-icon area clears the expiry, and any other touch opens the
                // picker. The test is x ≥ width − 2 × right padding − icon width. For example,
                // width 400, padding 20 and icon 48 gives x ≥ 312. The picker starts at
                // kitchenV2's expiry, or today.
                if (event.x >= view.width - view.paddingRight * 2 - (binding.editLayoutExpiredDate.endIconDrawable?.intrinsicWidth ?: 0)) {
                    //a click on the end icon clears the field
                    clearTextAndSave()
                }
                else
                {
                    //display the date picker to allow user to choose a date
                    val dateToUse : Date =  if(kitchenV2?.expiryDate!=null)
                    {
                        Date( kitchenV2?.expiryDate!!)
                    }
                    else
                    {
                        Date()
                    }

                    val datePicker = DatePickerFragment(dateToUse)
                    datePicker.listener = this@KitchenDetailActivity
                    datePicker.show(supportFragmentManager, "datePicker")
                }
            }
            return@OnTouchListener true
        })

        kitchen?.expiryDate?.let { expiryDate ->
            val year = expiryDate.valueToDisplay()
            binding.expiredDate.setText(year.toString())
        }

        // The fill controls and shadow follow the same one-piece and 0.91 rules as the onPlus and
        // onMinus variants.
        if (kitchen != null) {
            binding.spiecesManagement.showDataBaseOnKitchen(kitchen!!)
            binding.spiecesManagementTop.showDataBaseOnKitchen(kitchen!!)

            if (kitchen?.pieces == 1) {
                binding.layoutStateGroup.visibility = View.VISIBLE

                if (kitchen!!.fillingValue < 0.91) {
                    binding.vFlShadowView.visibility = View.VISIBLE
                    updateShadowView(kitchen!!.fillingValue)
                }
            } else {
                binding.layoutStateGroup.visibility = View.GONE
                binding.vFlShadowView.visibility = View.GONE
            }

            binding.layoutStateGroup.setKitchenFilling(kitchen!!)
        }

        // A slider move updates the shadow at once but sends the new filling only after the
        // debounce.
        binding.layoutStateGroup.onQuantityChanged = { value ->
            updateKitchenFilling(value.toDouble())
            //we update the shadow on the image too
            updateShadowView(value.toDouble())
        }

        //remove the focus when the drop down menu is closed
        binding.unit.setOnDismissListener { binding.unit.clearFocus() }
        binding.unit2.setOnDismissListener { binding.unit2.clearFocus() }

        // The review and category sections are filled last, once kitchen is final for this pass.
        adapterHistory.swap(kitchen?.history)
        if (kitchen != null) {
            updateReviewContent(kitchen!!)
        }
        selectCategory(kitchen?.prioritizationCookingId)
    }


    /**
     * Skips values equal to, or within 0.01 of, kitchenV2's filling, taken as 0 when missing. With
     * a stored 0.5, a value of 0.505 is ignored and 0.52 is sent. The stored value changes only
     * after a successful update.
     */
    private fun updateKitchenFilling(value: Double) {
        if (value != kitchenV2?.filling && !(kotlin.math.abs(value-(kitchenV2?.filling?:0.0))<0.01)) {
            updateKitchenFillingHandler.removeCallbacksAndMessages(null)
            updateKitchenFillingHandler.postDelayed({
                val editKitchenRequest = EditKitchenRequest()
                editKitchenRequest.filling = value
                updateKitchen(editKitchenRequest)
            }, UpdateKitchenDelay)
        }
    }

    /**
     * The shadow height is (1 − filling) × image height, so a 0.25 fill on an 800 px image gives
     * 600 px. It shows only below 91% and with exactly one piece.
     */
    private fun updateShadowView(filling: Double) {
        if (100 * filling < 91.0 && kitchen?.pieces != null && kitchen?.pieces == 1) {
            binding.vFlShadowView.visibility = View.VISIBLE
        } else {
            binding.vFlShadowView.visibility = View.GONE
        }

        binding.vShadowView.layoutParams.height =
            ((1.0 - filling) * binding.kitchenImage.getHeight()).toInt()
        binding.vShadowView.requestLayout()

        binding.vTvShadowValue.setText(QuantitySliderSelection.getPercentageString(filling))
    }

    /**
     * Fills the nutrition fields from the ingredient, shows "value+unit" weight in the user's unit
     * system ("-" when either part is missing), and makes the fields read-only. It also hides the
     * product-only controls and shows the tips only when they are non-blank.
     */
    private fun showIngredientDataOnView(ingredient: Ingredient?) {

        if (ingredient?.sodium != null) binding.sodium.setText(ingredient.sodium.toString())
        if (ingredient?.sugar != null) binding.sugar.setText(ingredient.sugar.toString())
        if (ingredient?.fibers != null) binding.fibers.setText(ingredient.fibers.toString())
        if (ingredient?.calories != null) binding.calories.setText(ingredient.calories.toString())
        if (ingredient?.fat != null) binding.fat.setText(ingredient.fat.toString())
        if (ingredient?.carbs != null) binding.carbs.setText(ingredient.carbs.toString())
        if (ingredient?.protein != null) binding.protein.setText(ingredient.protein.toString())
        if (ingredient?.saturatedFats != null) binding.saturated.setText(ingredient.saturatedFats.toString())

        if (ProfileFragment.user?.isImperial() == true) {
            val defaultWeightAndUnit =
                ingredient?.defaultWeightUs?.let { defaultWeightUs ->
                    ingredient.baseUnitUs?.let { baseUnitUs ->
                        "$defaultWeightUs$baseUnitUs"
                    }
                } ?: "-"
            binding.weight.setText(defaultWeightAndUnit)
        } else {
            val defaultWeightAndUnit =
                ingredient?.defaultWeight?.let { defaultWeight ->
                    ingredient.baseUnit?.let { baseUnitMetric ->
                        "$defaultWeight$baseUnitMetric"
                    }
                } ?: "-"
            binding.weight.setText(defaultWeightAndUnit)


        }

        // Only the placeholder is added for an ingredient. Its own photo is not put into the
        // previews here.
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)

        if (ProfileFragment.user?.isImperial() == true) {
            if (ingredient?.defaultWeightUs != null) binding.weightVolume.setText(
                ingredient.defaultWeightUs?.toString() ?: ""
            )
        }
        if (ProfileFragment.user?.isImperial() == false) {
            if (ingredient?.defaultWeight != null) binding.weightVolume.setText(
                ingredient.defaultWeight?.toString() ?: ""
            )
        }
        if (ProfileFragment.user?.isImperial() == true) {
            if (ingredient?.baseUnitUs != null) binding.unit.setText(ingredient.baseUnitUs.toString())
        }
        if (ProfileFragment.user?.isImperial() == false) {
            if (ingredient?.baseUnit != null) binding.unit.setText(ingredient.baseUnit.toString())
        }
        if (ingredient?.servingSize != null) binding.servingSize.setText(ingredient.servingSize.toString())

        AppUtils.disableEditable(binding.servingSize)
        AppUtils.disableEditable(binding.sodium)
        AppUtils.disableEditable(binding.sugar)
        AppUtils.disableEditable(binding.fibers)
        AppUtils.disableEditable(binding.protein)
        AppUtils.disableEditable(binding.saturated)
        AppUtils.disableEditable(binding.calories)
        AppUtils.disableEditable(binding.fat)
        AppUtils.disableEditable(binding.carbs)
        binding.productActionsDetails.visibility = View.GONE
        binding.productActionsNutrition.visibility = View.GONE
        binding.flagItLayout.visibility = View.GONE
        binding.layoutProduct.visibility = View.GONE
        if (ingredient != null && ingredient.tipsToDisplay.trim().isNotEmpty()) {
            binding.layoutTips.visibility = View.VISIBLE
            binding.scriptTips.visibility = View.VISIBLE
            binding.scriptTips.text = ingredient.tipsToDisplay.trim()
        } else binding.layoutTips.visibility = View.GONE


        //Initialize spinner unit
        val unitArray = resources.getStringArray(if (ProfileFragment.user?.isImperial() == true) R.array.ingredientUnitWeightImperial else R.array.ingredientUnitWeightMetric)

        // Create an ArrayAdapter for the spinner
        val adapter = ArrayAdapter(this, R.layout.cat_exposed_dropdown_popup_item, unitArray)

        binding.unit.setAdapter(adapter)
    }

    /**
     * The chip tag holds a storage id. toInt throws if the tag isn't numeric.
     */
    private fun handleAcction(destination: Chip) {
        updateKitchen(
            EditKitchenRequest(
                default_storage_id = destination.tag.toString().toInt()
            )
        )
    }

    /**
     * Fills the product form and previews. Any field left null keeps its current text, except
     * weight, brand, unit and ingredient name, which are always set.
     */
    private fun showProductDataOnView(product: Product?) {
        binding.layoutTips.visibility = View.GONE

        if (product?.sodium != null) {
            binding.sodium.setText("" + product.sodium)
        }

        if (product?.sugar != null) {
            binding.sugar.setText("" + product.sugar)
        }

        if (product?.fibers != null) {
            binding.fibers.setText("" + product.fibers)
        }

        if (product?.calories != null) {
            binding.calories.setText("" + product.calories)
        }

        if (product?.fat != null) {
            binding.fat.setText("" + product.fat)
        }

        if (product?.carbs != null) {
            binding.carbs.setText("" + product.carbs)
        }

        if (product?.proteins != null) {
            binding.protein.setText("" + product.proteins)
        }

        if (product?.saturated_fat != null) {
            binding.saturated.setText("" + product.saturated_fat)
        }

        if (product?.quantity != null && product.unit != null) {
            // Weight is converted for display only when the user profile is loaded. Otherwise the
            // field is cleared.
            ProfileFragment.user?.let {
                binding.weight.setText(
                    ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.PRODUCT,
                        product.quantity?.toDouble() ?: 0.0,
                        product.unit
                            ?: "",
                        this
                    )
                )
            } ?: run {
                binding.weight.setText("")
            }
        } else {
            binding.weight.setText("-")
        }

        if (product?.productName != null) {
            binding.productName.setText("" + product.productName)
        }

        binding.brandName.setText(product?.brandsName)

        if (product?.quantity != null) {
            binding.weightVolume2.setText("" + product.quantity)
        }

        binding.unit2.setText(product?.unit)

        binding.ingredientName.setText(product?.associatedIngredient?.ingredientName)

        if (product?.images != null) {
            if (product.images!!.size > 0) {
                // Each product image is added unselected, then index 0 is selected again on each
                // pass, so the first image ends up selected. Its path becomes
                // googleImageNameSelected because these items are of type GOOGLE.
                for (path in product.images!!) {
                    addImageAndNotSelectIt(
                        path,
                        Uri.parse(path),
                        ImageResourceType.GOOGLE
                    )
                    setNewImageSelectedAt(0)
                }
            } else { // no product image: show only the default item
                images.add(lastImagePosition)
                imagePreviewAdapter.swap(images)
            }
        } else { // no product image: show only the default item
            images.add(lastImagePosition)
            imagePreviewAdapter.swap(images)
        }

        if (product?.servingSize != null) {
            binding.servingSize.setText("" + product.servingSize)
        }

        if (product?.barcode != null) {
            binding.barcodeField.setText(product.barcode)
            binding.flagItLayout.visibility = View.VISIBLE
        } else {
            binding.barcodeInputLayout.visibility = View.GONE
            binding.flagItLayout.visibility = View.GONE
        }

        // Manual search locks the form. Without a required association it also locks the
        // ingredient and barcode, removes the search touch handler and hides the images and
        // actions.
        if (isSearchManualCalled == true) {
            if (isSearchManualCalledRequireAssociation == true) {
                AppUtils.disableEditable(binding.sodium)
                AppUtils.disableEditable(binding.sugar)
                AppUtils.disableEditable(binding.fibers)
                AppUtils.disableEditable(binding.calories)
                AppUtils.disableEditable(binding.fat)
                AppUtils.disableEditable(binding.carbs)
                AppUtils.disableEditable(binding.protein)
                AppUtils.disableEditable(binding.saturated)
                AppUtils.disableEditable(binding.servingSize)
                AppUtils.disableEditable(binding.weightVolume2)
                AppUtils.disableEditable(binding.unit2)
                AppUtils.disableEditable(binding.brandName)
                AppUtils.disableEditable(binding.productName)
            } else {
                AppUtils.disableEditable(binding.sodium)
                AppUtils.disableEditable(binding.sugar)
                AppUtils.disableEditable(binding.fibers)
                AppUtils.disableEditable(binding.calories)
                AppUtils.disableEditable(binding.fat)
                AppUtils.disableEditable(binding.carbs)
                AppUtils.disableEditable(binding.protein)
                AppUtils.disableEditable(binding.saturated)
                AppUtils.disableEditable(binding.servingSize)
                AppUtils.disableEditable(binding.weightVolume2)
                AppUtils.disableEditable(binding.unit2)
                AppUtils.disableEditable(binding.brandName)
                AppUtils.disableEditable(binding.productName)
                AppUtils.disableEditable(binding.ingredientName)
                onTouchIngredient = null
                binding.ingredientName.setOnTouchListener(onTouchIngredient)
                AppUtils.disableEditable(binding.barcodeField)
                binding.layoutImages.visibility = View.GONE
                binding.productActionsDetails.visibility = View.GONE
                binding.productActionsNutrition.visibility = View.GONE
            }
        } else {
            // The unit picker gets the general unit list only when the product has no unit of its
            // own.
            if (product?.unit == null) {
                val vUnits = resources.getStringArray(R.array.unitWeight)
                val adapter =
                    ArrayAdapter<String>(this, R.layout.cat_exposed_dropdown_popup_item, vUnits)
                binding.unit2.setAdapter(adapter)
            }
        }

        // For products, tapping the image toggles product details, collapses the app bar and
        // scrolls to that section after layout.
        binding.kitchenImage.setOnClickListener {
            product?.let {
                checkToShowHideProductDetailContent()
                binding.appbarLayout.setExpanded(false)
                binding.scrollView.post {
                    val outLocation = IntArray(2)
                    binding.btnGroupProductDetail.getLocationOnScreen(outLocation)
                    binding.scrollView.scrollTo(
                        0,
                        (outLocation[1] - binding.kitchenImage.height + 56)
                    )
                }
            }
        }
    }

    /**
     * The parameter shadows the field, but the image comes from kitchenSeached. The displayed name
     * uses the parameter.
     */
    private fun showContentBaseOnSearchData(kitchen: SearchDataItem?) {

        loadImage(null, kitchenSeached)

        if (kitchen?.ingredient != null) {
            showIngredientDataOnView(
                ingredient = kitchen.ingredient!!
            )
        } else if (kitchen?.product != null) {
            showProductDataOnView(product = kitchen.product)
        }

        binding.kitchenName.setText(kitchen?.getDisplayName())
    }

    /**
     * Expiry date picked in the picker. The Calendar keeps the current time of day, and that
     * millisecond value is shown and sent as expiry_date.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {

        val selectedDate = Calendar.getInstance()
        selectedDate.set(year, month, day)

        binding.expiredDate.setText(
            Date(selectedDate.timeInMillis).format()
        )

        updateKitchen(
            EditKitchenRequest(
                expiry_date = selectedDate.timeInMillis
            )
        )
    }

    /**
     * kitchen and its id must be non-null. On success kitchen becomes the server copy and the
     * result is refreshed. With the dialog shown it also announces success and finishes after 500
     * ms, while piece changes (no dialog) stay on screen. Error code 205 marks the list as closed
     * and leaves.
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
                    kitchen = it.data
                    /* Update data that was modified */
                    returnResultToHome()
                    if (isProgressDialog) {
                        progressBarDialog.dismiss()
                        val rootView = getRootView(this@KitchenDetailActivity) as View
                        showFastSnackMessageNoCallBack(
                            onView = rootView,
                            message = getString(R.string.update_product_name_success_message)
                        )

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
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
    }

    /**
     * The target id is taken from kitchenV2, then kitchen, then kitchenCached. With none of them
     * it returns without doing anything. On success it patches kitchenV2 locally and refreshes the
     * result, and with withUpdateKitchenV2 it refetches the full record.
     */
    private fun updateKitchen(
        editKitchenRequest: EditKitchenRequest,
        withUpdateKitchenV2: Boolean = false
    ) {
        val id = kitchenV2?.id ?: kitchen?.id ?: kitchenCached?.id ?: return
        repository.updateKitchenIngredientV2(
            id,
            editKitchenRequest,
            {

                runOnUiThread {
                    updateKitchenV2Local(editKitchenRequest)
                    val rootView = getRootView(this@KitchenDetailActivity) as View
                    showFastSnackMessageNoCallBack(
                        onView = rootView,
                        message = getString(R.string.update_kitchen_success_message)
                    )
                    progressBarDialog.dismiss()
                    if (withUpdateKitchenV2) {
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
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
    }

    /**
     * Mirrors each non-null request field into a new kitchenV2 copy, because the result intent
     * carries kitchenV2. A storage id not found in latestDefaultStorages gives a null
     * defaultStorage. The category name is read from the matching chip's text.
     */
    private fun updateKitchenV2Local(request: EditKitchenRequest) {
        if (request.name != null) {
            kitchenV2 = kitchenV2?.copy(
                kitchen_record_name = request.name
            )
        }
        if (request.default_weight != null) {
            kitchenV2 = kitchenV2?.copy(
                ingredient_default_weight = request.default_weight,
                quantity = request.default_weight
            )
        }
        if (request.unit != null) {
            kitchenV2 = kitchenV2?.copy(
                ingredient_base_unit = request.unit,
                unit = request.unit
            )
        }
        if (request.pieces != null) {
            kitchenV2 = kitchenV2?.copy(
                pieces = request.pieces
            )
        }
        if (request.unit != null) {
            kitchenV2 = kitchenV2?.copy(
                unit = request.unit
            )
        }
        if (request.expiry_date != null) {
            kitchenV2 = kitchenV2?.copy(
                expiryDate = request.expiry_date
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
                    shelveRepository.latestDefaultStorages.find { defaultStorage ->
                        defaultStorage.id == request.default_storage_id
                    }
                }
            )
        }

        if (request.prioritizationCookingId != null) {
            kitchenV2 = kitchenV2?.copy(
                prioritization_cooking_id = request.prioritizationCookingId,
                prioritization_cooking_name = categoriesChips.firstOrNull { it.tag.toString().toIntOrNull() == request.prioritizationCookingId }?.text?.toString()
            )
        }

    }

    /**
     * Ignored while finishing. Otherwise it shows the error code in the title and passes the
     * message to the optional callback on OK.
     */
    override fun showGeneralNetworkError(
        it: ErrorCodeManagement,
        callback: ((message: String) -> Unit)?
    ) {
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

    /**
     * The result must be set before super finishes the activity. Any exception from either call is
     * caught.
     */
    override fun onBackPressed() {

        try {
            returnResultToHome()
            super.onBackPressed()
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the whole result and calls setResult again on each call, so the last call wins. It
     * runs before leaving and after every successful update or fetch.
     */
    private fun returnResultToHome() {
        val intent = Intent()
        Log.d("staging", "returnResultToHome-kitchenDetailActivity")

        LogUtils.d("Quantity " + kitchenV2?.pieces)

        LogUtils.d("Quantity " + kitchen?.pieces)


        LogUtils.d("ProductName " + kitchen?.product?.productName)
        LogUtils.d("Name " + kitchen?.name)
        // kitchen's piece count is copied into kitchenV2 so both returned records agree.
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


        // Any edit that changes kitchen's JSON makes this true, for example a new note alone. With
        // no cached copy the extra stays false.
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
        // After a product update in require-association mode, the returned search product carries
        // the ingredient picked in the search sheet.
        if (kitchenSeached?.product != null) {
            if (hasBeenUpdatedProduct != null && hasBeenUpdatedProduct == true) {
                if (isSearchManualCalledRequireAssociation != null && isSearchManualCalledRequireAssociation == true) {
                    kitchenSeached?.product?.associatedIngredient = AssociatedIngredient(
                        id = searchedItem?.ingredient?.id,
                        ingredientName = searchedItem?.getDisplayName(),
                        photo = searchedItem?.ingredient?.photo
                    )

                    intent.putExtra(
                        "detail:HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION",
                        kitchenSeached?.product
                    )
                }
            }
        }
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Header nutri-score for a search result. It uses the same colour thresholds on the raw score
     * and the same conversion as showSearchedNutriScoreInformation. With no score, it shows a grey
     * "?" whose taps open the nutrition section and scroll to it after layout.
     */
    private fun getSearchedScore() {

        if (kitchenSeached!!.product != null) {
            binding.layoutNutrscore.visibility = View.VISIBLE

            if (kitchenSeached!!.product!!.nutriscore_imported == null && kitchenSeached!!.product!!.nutriscore_calculated == null) {
                binding.missingNutriScore.visibility = View.VISIBLE
                binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor1.text = "?"
                binding.nutriText1.textSize = 15F
                binding.nutriText1.text = getString(R.string.nutriscore_not_calculated_title)
                binding.KeepTheProduct1.text = getString(R.string.nutriscore_not_calculated_subtitle)
                binding.KeepTheProduct1.setTextColor(Color.rgb(255,140,0))
                if (binding.KeepTheProduct1.isClickable){
                }
                binding.KeepTheProduct1.setOnClickListener {
                    binding.btnGroupNutrition.tag = "open"
                    binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
                    binding.btnGroupNutrition.contentDescription =
                        getString(R.string.label_general_collpase_icon)
                    binding.layoutNutritionContent.visibility = View.VISIBLE
                    binding.layoutNutriscore2.visibility = View.VISIBLE

                    showSearchedNutriScoreInformation()
                    binding.scrollView.post {
                        binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
                    }
                }
                if(binding.scoreColor1.isClickable){}
                binding.scoreColor1.setOnClickListener {
                    binding.btnGroupNutrition.tag = "open"
                    binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
                    binding.btnGroupNutrition.contentDescription =
                        getString(R.string.label_general_collpase_icon)
                    binding.layoutNutritionContent.visibility = View.VISIBLE
                    binding.layoutNutriscore2.visibility = View.VISIBLE
                    showSearchedNutriScoreInformation()
                    binding.scrollView.post {
                        binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
                    }
                }

            } else {
                val score: Double
                val reelScore: Double
                if (kitchenSeached!!.product!!.nutriscore_imported != null) {
                    score = kitchenSeached!!.product!!.nutriscore_imported!!
                    reelScore = ((kitchenSeached!!.product!!.nutriscore_imported!! * -2) + 70) / 10
                    Log.d("kitchenDebug", "imported" + reelScore)
                } else {
                    score = kitchenSeached!!.product!!.nutriscore_calculated!!
                    reelScore = kitchenSeached!!.product!!.nutriscore_calculated_100!! / 10
                    Log.d("kitchenDebug", "calculated" + reelScore)
                }

                binding.scoreColor1.text = "$reelScore"
                binding.scoreColor1.setTextColor(
                    Color.rgb(
                        255,
                        255,
                        255
                    )
                )

                if (score <= 3) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct1.text = getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.green_nutriscore_title)
                } else if (score > 3 && score <= 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct1.text = getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.orange_nutriscore_title)
                } else if (score > 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct1.text = getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.red_nutriscore_title)
                }
            }
        } else {
            binding.layoutNutrscore.visibility = View.GONE
        }
    }

    /**
     * Name, then image, then the header score, which needs a kitchen record.
     */
    private fun loadItem() {
        loadName()
        loadImage(kitchen,kitchenSeached)
        if(kitchen!=null){
            getNutriScoreInfo()
        }
    }


    /**
     * Header nutri-score for the kitchen product, shown only with nutri-score display enabled. The
     * raw score chooses the colour, and the converted value is shown as text. Taps on a missing
     * score go through scrollIncomplete.
     */
    private fun getNutriScoreInfo() {
        if (kitchen!!.product != null && AppUtils.getShowNutriscore(this)) {
            binding.layoutNutrscore.visibility = View.VISIBLE

            if (kitchen!!.product!!.nutriscore_imported == null && kitchen!!.product!!.nutriscore_calculated == null) {
                binding.missingNutriScore.visibility = View.VISIBLE
                binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor1.text = "?"
                binding.nutriText1.textSize = 15F
                binding.nutriText1.text = getString(R.string.nutriscore_not_calculated_title)
                binding.KeepTheProduct1.text = getString(R.string.nutriscore_not_calculated_subtitle)
                binding.KeepTheProduct1.setTextColor(Color.rgb(255,140,0))
                if (binding.KeepTheProduct1.isClickable){
                }
                binding.KeepTheProduct1.setOnClickListener {
                    scrollIncomplete()

                }
                if(binding.scoreColor1.isClickable){}
                binding.scoreColor1.setOnClickListener {
                    scrollIncomplete()
                }

            } else {
                val score: Double
                val reelScore: Double
                if (kitchen!!.product!!.nutriscore_imported != null) {
                    score = kitchen!!.product!!.nutriscore_imported!!
                    reelScore = ((kitchen!!.product!!.nutriscore_imported!! * -2) + 70) / 10
                    Log.d("kitchenDebug", "imported" + score)
                } else {
                    score = kitchen!!.product!!.nutriscore_calculated!!
                    reelScore = kitchen!!.product!!.nutriscore_calculated_100!! / 10
                }

                binding.scoreColor1.text = "$reelScore"
                binding.scoreColor1.setTextColor(
                    Color.rgb(
                        255,
                        255,
                        255
                    )
                )

                if (score <= 3) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct1.text = getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.green_nutriscore_title)
                } else if (score > 3 && score <= 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct1.text = getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.orange_nutriscore_title)
                } else if (score > 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct1.text = getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.red_nutriscore_title)
                }
            }
        } else {
            binding.layoutNutrscore.visibility = View.GONE
        }
    }

    /**
     * Sets the tag to "open" directly instead of toggling, so the section is open even if it
     * already was, and the next header tap closes it.
     */
    private fun scrollIncomplete(){
        binding.btnGroupNutrition.tag = "open"
        binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
        binding.btnGroupNutrition.contentDescription =
            getString(R.string.label_general_collpase_icon)
        binding.layoutNutritionContent.visibility = View.VISIBLE
        binding.layoutNutriscore2.visibility = View.VISIBLE
        showNutriScoreInformation()
        binding.scrollView.post {
            binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
        }
    }

    /**
     * During a shared-element enter transition, the image loads now and loads again once the
     * transition ends. Without a transition it loads once.
     */
    private fun loadImage(kitchen: Kitchen?, searchItem: SearchDataItem?)
    {
        val transitionAdded = addTransitionListener()

        if (transitionAdded) {
            loadThumbnail(kitchen, searchItem)
        } else {
            loadFullSizeImage(kitchen,searchItem)
        }
    }

    private fun loadName()
    {
        binding.kitchenName.text = getKitchenName()
    }

    /**
     * Returns kitchen's name. An empty name falls back to the ingredient name, and a null name
     * falls back to the search display name. For example, name "" with no ingredient gives null,
     * so the search name is used.
     */
    fun getKitchenName() : String?
    {
        var name = kitchen?.name
        if (name.equals("")) name = kitchen?.ingredient?.ingredientName
        if ( name == null) name = kitchenSeached?.getDisplayName()
        return name
    }

    /**
     * Glide is scoped to the image view here and to the application context in loadThumbnail. Both
     * load imageUrlFullSize, with a default image as placeholder and on error.
     */
    private fun loadFullSizeImage(kitchen: Kitchen?, searchItem: SearchDataItem?) {
        val ingredientRequestOptionsFullImage =
            RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        if (kitchen!=null){
            Glide.with(binding.kitchenImage)
                .load(kitchen.imageUrlFullSize)
                .apply(ingredientRequestOptionsFullImage)
                .into(binding.kitchenImage)
        } else if (searchItem != null) {
            Glide.with(binding.kitchenImage)
                .load(searchItem.getUrlImageFullSize())
                .apply(ingredientRequestOptionsFullImage)
                .into(binding.kitchenImage)
        }
    }

    private fun loadThumbnail(kitchen: Kitchen?, searchItem: SearchDataItem?) {
        val ingredientRequestOptionsThumnail =
            RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        if (kitchen!=null){
            Glide.with(applicationContext)
                .load(kitchen.imageUrlFullSize)
                .apply(ingredientRequestOptionsThumnail)
                .into(binding.kitchenImage)
        } else if (searchItem != null) {
            Glide.with(applicationContext)
                .load(searchItem.getUrlImageFullSize())
                .apply(ingredientRequestOptionsThumnail)
                .into(binding.kitchenImage)
        }
    }

    /**
     * Returns whether there is an enter transition. The listener removes itself when the
     * transition ends or is cancelled, so the full-size load runs at most once.
     */
    private fun addTransitionListener(): Boolean {
        val transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // load the full size image once the transition ends
                    loadFullSizeImage(kitchen,kitchenSeached)
                    transition.removeListener(this)
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {
                    transition.removeListener(this)
                }

                override fun onTransitionStart(transition: Transition) {}
            })
            return true
        }
        return false
    }

    /**
     * Builds the add request only. The caller performs the add when it reads the result.
     */
    private fun callAddIngredientsToKitchen() {
        if (kitchen==null) return
        val kitchenList = ArrayList<Kitchen>()
        kitchenList.add(kitchen!!)
        ingredientToAddToKitchen = getAddIngredientRequest(kitchenList)
        hadAddedItemToKitchen = true
        onBackPressed()
    }

    /**
     * Prefers the ingredient id over the product id. Pieces come from this activity's kitchen
     * rather than from each element, defaulting to 1. The source is TO_KITCHEN_FROM_SHOPPING when
     * the shopping extra was present, SUGGESTED_LIST when a suggestion extra was present, and left
     * unset otherwise.
     */
    fun getAddIngredientRequest(from: ArrayList<Kitchen>): AddIngredientRequest {
        android.util.Log.d("staging", "getAddIngredientRequest-kitchenDetailActivity");
        return AddIngredientRequest().apply {
            list = ArrayList<IngredientRequest>().apply {
                from.forEach { e ->
                    add(IngredientRequest().apply {
                        user_id = KitchenUsecase.getCurrentUserId()
                        e.ingredient?.let {
                            ingredient_id  = it.id.toString()
                        } ?: run {
                            e.product?.let {
                                product_id  = it.id.toString()
                            }
                        }
                        if (kitchen!!.pieces != null) {
                            pieces = kitchen!!.pieces
                        } else {
                            pieces = 1
                        }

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
     * Sends the add directly. On success it updates the cached kitchen list and leaves with
     * hadAddedItemToKitchen set, and errors keep the screen open.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    cacheRepository.replaceKitchenIfExistedAndAddForNew(it)
                    hadAddedItemToKitchen = true
                    onBackPressed()
                }
            },
            callback = { err ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    this.showErrors(err)
                }
            },
            callBackGeneralError = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    this.showGeneralNetworkError(it)
                }
            })
    }

    /**
     * listId may be -1 when the user has no lists. Without a kitchen record nothing is stored, but
     * the screen still closes.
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

    /**
     * Always one piece. The source is SUGGESTED_LIST when the shopping-suggestion extra was
     * present, otherwise KITCHEN.
     */
    private fun getAddIngredientRequestForAddingToShopping(from: ArrayList<Kitchen>): AddIngredientRequest {
        android.util.Log.d(
            "staging",
            "getAddIngredientRequestForAddingToShopping-kitchenDetailActivity"
        );
        return AddIngredientRequest().apply {
            list = ArrayList<IngredientRequest>().apply {
                from.forEach { e ->
                    add(IngredientRequest().apply {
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
     * Validates the weight and unit pair, builds a CreateProductRequest of only the changed
     * fields, picks the image to send, then starts an async update. It returns true once the
     * update has started, and false on a validation error or with no product id. Success leaves
     * the screen with the new product.
     */
    private fun createProductWithInput(): Boolean {

        val weightVolume =
            binding.weightVolume2.formatedText().toDoubleOrNull()
        // A unit without a parseable weight fails. For example, a blank weight with unit "g" flags
        // the weight field, opens the details section if needed and focuses the field.
        if (weightVolume == null &&
            !binding.unit2.text.toString().isBlank()
        ) {
            binding.weightVolumeInputLayout2.error =
                getString(R.string.please_enter_weight_volume)
            if (!binding.weightVolume2.isFocusable) {
                AppUtils.enableEditable(binding.weightVolume2)
                binding.weightVolume2.inputType = InputType.TYPE_CLASS_NUMBER
            }
            if (binding.btnGroupProductDetail.tag != "open") {
                checkToShowHideProductDetailContent()
            }
            binding.weightVolume2.clearFocus()
            binding.weightVolume2.requestFocus()

            return false
        }

        // The reverse case: weight "250" with a blank unit flags the unit field.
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

        binding.weightVolumeInputLayout2.error = null
        binding.unitInputLayout2.error = null
        val product = kitchen?.product
        val createProductRequest = CreateProductRequest()

        if (kitchenSeached?.product != null) {
            createProductRequest.id = kitchenSeached?.product?.id
        }

        // The name is always sent and also written into the local product.
        createProductRequest.product_name = binding.productName.text.toString()
        product?.productName = createProductRequest.product_name
        val brandCache = binding.brandName.text.toString()
        if (brandCache.trim().isNotEmpty() && brandCache.isChanged(product?.brandsName)) {
            createProductRequest.brand_name = brandCache
        }

        // Blank fields are skipped. A field of "13" against a stored 12.0 sends 13.0, while "12.0"
        // against 12.0 sends nothing. Unparsable text becomes null and is sent when the stored
        // value isn't null.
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
            createProductRequest.quantity = it.toDoubleOrNull()
        }
        doIfChanged(
            binding.unit2.text.toString(),
            product?.unit
        ) {
            createProductRequest.unit = it
        }

        // The typed ingredient name is sent when it differs from the current association, ignoring
        // case. The id is added only when it was picked through the search sheet.
        val ingredientCache = binding.ingredientName.text.toString()
        if (ingredientCache.trim()
                .isNotEmpty() && ingredientCache.isChanged(
                product?.associatedIngredient?.ingredientName
            )
        ) {
            createProductRequest.ingredient = ingredientCache
        }

        if (ingredientCache.trim()
                .isNotEmpty() && searchedItem?.ingredient?.id != null
        ) {
            createProductRequest.associated_ingredient = searchedItem?.ingredient?.id
        }

        // Note and store are compared with the kitchen record, not the product, and sent only when
        // non-empty and different.
        val productNoteCache = binding.editProductNote2.text.toString()
        if (productNoteCache.length > 0 && productNoteCache.isChanged(kitchen?.note)) {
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
                .isNotEmpty() && storeCache.isChanged(kitchen?.store)
        ) {
            createProductRequest.store = storeCache
        }

        // Picture selection google search first
        if (googleImageNameSelected == null) {
            if (getSelectedImagePosition() != -1
                && images[getSelectedImagePosition()].urlPath != product?.displayImage
            ) {
                binding.recyclerViewImages.layoutManager?.findViewByPosition(
                    getSelectedImagePosition()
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
            if (product?.displayImage != null && !product.displayImage.equals(
                    googleImageNameSelected, true
                )
            ) {
                createProductRequest.image_selected = googleImageNameSelected
            }
        }

        if (!validateData(createProductRequest)) return false

        // The update is sent only for a product with an id.
        product?.id?.let { producteIde ->
            progressBarDialog.show()
            viewModel.updateProduct(producteIde, createProductRequest, {
                runOnUiThread {
                    progressBarDialog.dismiss()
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
            return false
        }
        return true
    }

    /**
     * The first parameter is the field text and the second the stored value. The block receives
     * the parsed text.
     */
    private fun doIfChanged(oldValue: String, newValue: Double?, block: (Double?) -> Unit) {
        if (oldValue.trim().isNotEmpty()) {
            val newValueGram = oldValue.toDoubleOrNull()
            if (newValueGram.isChanged(newValue)) block(newValueGram)
        }
    }

    /**
     * Runs the block with the text when it is non-blank and differs from compareTo, ignoring case.
     */
    private fun doIfChanged(value: String, compareTo: String?, block: (String) -> Unit) {
        if (value.trim().isNotEmpty() && value.isChanged(compareTo)) block(value)
    }


    /**
     * Compares ignoring case, and a null old value always counts as changed.
     */
    private inline fun String.isChanged(oldValue:String?):Boolean{
        return !this.equals(oldValue, true)
    }

    private inline fun Double?.isChanged(oldValue:Double?):Boolean{
        return this != oldValue
    }


    /**
     * Fetches on a new thread and hops back to the UI thread. The response replaces kitchen and
     * becomes the new change baseline, then the same fill steps as onCreate run and the result is
     * refreshed. Both error paths show the same failure message.
     */
    private fun getKitchenDetail(kitchenId: Int) {
        progressBarDialog.show()
        Thread(Runnable {
            repository.getKitchenDetail(kitchenId, { response ->
                runOnUiThread {
                    progressBarDialog.dismiss()
                    kitchen = response.data
                    kitchenCached = Gson().fromJson(Gson().toJson(response.data, Kitchen::class.java), Kitchen::class.java)
                    kitchenV2?.pieces = kitchen?.pieces
                    loadItem()
                    // A chip is clicked only when its tag equals the default storage id. settingUp
                    // is cleared after that click.
                    kitchen?.defaultStorage?.let {
                        val chip = chips.firstOrNull { chip -> chip.tag == it.id }
                        chip?.performClick()
                    }
                    settingUp = false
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
     * A nutrient in the request with no serving size in it requires the serving-size field to be
     * non-blank. An unchanged but filled serving size passes. On failure the field is flagged, the
     * nutrition section is opened and the field is made editable and focused.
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

    /**
     * Direct add to shopping. Success leaves with hadAddedItemToShopping set, and an error with
     * code 205 marks the list as closed and leaves.
     */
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
                if (error.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                    shoppingListClosed = true
                    onBackPressed()
                }
            }
        })
    }

    /**
     * The combined camera-and-gallery request code, used by captureFromCamera, goes back to the
     * camera.
     */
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
     * Checks READ_MEDIA_IMAGES on Android 13 and later, WRITE_EXTERNAL_STORAGE before that.
     * Without the permission it only shows a message and doesn't ask. The picker offers only JPEG
     * and PNG.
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
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    /**
     * Checks the same media permission. Without it, a request with the combined code is made, and
     * the grant calls back into fromCamera.
     */
    private fun captureFromCamera() {
        if (ContextCompat.checkSelfPermission(
                this@KitchenDetailActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showFastSnackMessage(getRootView(this@KitchenDetailActivity), getString(R.string.permission_not_granted))
            requestAPermissing( PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode, this)
            return
        }
        //Create an Intent with action as ACTION_IMAGE_CAPTURE
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // Set a captured image path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@KitchenDetailActivity,"fr.talvitra.talvitra.provider",createImageFile()))
            startActivityForResult(intent, CAMERA_REQUEST_CODE)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        cameraFilePath = "file://" + image.absolutePath
        return image
    }


    /**
     * A gallery pick or a camera shot goes to the cropper first. A successful crop is added and
     * selected, and a crop error shows a message. A cancelled crop does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) { // gallery response
            CropImage.activity(data!!.data).start(this)
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) { // camera response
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
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong))
                }
            }
        }
    }

    fun takeFromGalary() {
        pickFromGallery()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun takeFromCamera() {
        captureFromCamera()

    }

    /**
     * Removes the placeholder, clears every selection, adds the new image selected, then puts the
     * placeholder back last. Clearing googleImageNameSelected makes createProductWithInput send
     * this image as a bitmap.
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

    /**
     * Clears the field and kitchenV2's expiry locally, sends an EditKitchenRequest built with four
     * null arguments, and refreshes the result.
     */
    private fun clearTextAndSave(){
        binding.expiredDate.text?.clear()
        val request = EditKitchenRequest(null, null, null, null)
        kitchenV2?.expiryDate = null
        updateKitchen(request)
        returnResultToHome()
    }

    /**
     * Adds an unselected image before the placeholder and leaves every other image's selected
     * state unchanged.
     */
    private fun addImageAndKeepPreviousSelect(path: String?, resultUri: Uri?) {
        images.removeIf { it.lastPosition }
        images.add(ImageLocal(bitmap = null, urlPath = path, uri = resultUri, selected = false, lastPosition = false))
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)
    }

    /**
     * Like addImageAndKeepPreviousSelect, but it clears every selection first and records the
     * image's source type.
     */
    private fun addImageAndNotSelectIt(path: String?, resultUri: Uri?, imageResourceType: ImageResourceType=ImageResourceType.OTHER) {
        images.removeIf { it.lastPosition }
        for (image in images){
            image.selected = false
        }
        images.add(ImageLocal(bitmap = null, urlPath = path, uri = resultUri, selected = false, lastPosition = false, fromGoogleResource = imageResourceType))
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)
    }

    fun getAdapterItemLayout(): Int = R.layout.cat_exposed_dropdown_popup_item

    override fun onRatedIt() {

    }

}
