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

class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener, SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface, BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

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
         * The two codes differ so that camera and gallery results can be told apart when they come
         * back.
         */
        private const val CAMERA_REQUEST_CODE: Int = 1921
        private const val GALLERY_REQUEST_CODE: Int = 1922
    }

    @Inject
    lateinit var repository: FeedRepository
    private var kitchen: Kitchen? = null
    private var kitchenCached: Kitchen? = null
    private var kitchenV2: KitchenV2? = null
    private var isDeleted: Boolean = false
    private var ingredientToAddToShopping: AddIngredientRequest? = null
    private var ingredientToAddToKitchen: AddIngredientRequest? = null

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository
    private var addMealToPlannerAlert: AlertDialog? = null
    var slotType: String? = null
    var date: String? = null

    var kitchenSeached: fr.talvitra.talvitra.ui.home.home.search.SearchDataItem? = null
    private var searchedItem: SearchDataItem? = null
    private val bindingDelegate: ViewBindingProperty<KitchenDetailActivity, KitchenContentActivityBinding> =
        viewBinding(KitchenContentActivityBinding::bind)
    private val binding: KitchenContentActivityBinding by bindingDelegate
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }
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
    private var selectedSlId: Int = -1
    private var chips: List<BlackChip> = ArrayList<BlackChip>()
    private val categoriesChips: List<BlackChip> = ArrayList<BlackChip>()
    private var settingUp: Boolean = true
    private var shoppingHistoryAdapter: ShoppingHistoryAdapter = ShoppingHistoryAdapter()
    private var adapterHistory: KitchenHistoryAdapter = KitchenHistoryAdapter()
    private var imagePreviewAdapter = ImagePreviewAdapter()
    private var googleImageNameSelected: String? = null
    private var lastImagePosition: ImageLocal = ImageLocal(null, null, null, true, false, null)
    private var images: ArrayList<ImageLocal> = ArrayList()
    private var currentDate: Date = Date()
    private var onTouchIngredient: View.OnTouchListener = View.OnTouchListener { v, event ->
        if (event?.action == MotionEvent.ACTION_UP) {
            // Only the finger lifting opens the association search, so one tap opens it once.
            showSearchAssociation()
        }
        // The event is passed on to the view, so its normal touch handling still runs. It reports
        // the event handled when there is no view.
        v?.onTouchEvent(event) ?: true
    }
    private var ratingValue: Float = 5.0f
    private var onRatingListener: RatingBar.OnRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
        if (!fromUser) return@OnRatingBarChangeListener
        ratingValue = rating
        // Without a product id there is nothing to rate, and the sheet is not shown.
        kitchen?.product?.id?.let { showRatingFragment(it) }

    }
    private var cameraFilePath: String? = null
    private var updateKitchenFillingHandler: Handler = Handler()

    override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        // The test is for null, not for true: the field starts as false, so this branch runs and
        // skips the reason sheet unless the field has been set to null.
        if (isShoppingCalled != null) {
            isDeleted = true
            onBackPressed()
            return
        }
        // The reason id itself reaches HomeDragFragment through the onConfirmed callbacks below;
        // this listener only closes the screen.
        showDeleteReason { reasonCode ->
            isDeleted = true
            onBackPressed()
        }
    }

    /**
     * The sheet reports the reason twice: once through the interface callbacks on this activity
     * and once through the listener, which receives the reason code.
     */
    private fun showDeleteReason(listener: ((Int) -> Unit)) {
        val bottomSheetDeleteReasonFragment = BottomSheetReasonDeleteFragment()
        bottomSheetDeleteReasonFragment.setBottomSheetDeleteReasonInterface(this)
        bottomSheetDeleteReasonFragment.setClickListener(listener)
        bottomSheetDeleteReasonFragment.show(supportFragmentManager, BottomSheetReasonDeleteFragment.FRAGMENT_TAG)
    }

    override fun onConfirmedCooked() {
        // Reason ids are 1 for cooked, 2 for thrown away and 3 for deleted. They are kept
        // statically on HomeDragFragment, not in this activity.
        HomeDragFragment.setCurrentReasonId(1)
    }

    override fun onConfirmedThrewItAway() {
        HomeDragFragment.setCurrentReasonId(2)
    }

    override fun onConfirmedDelete() {
        HomeDragFragment.setCurrentReasonId(3)
    }

    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        // When both arguments carry pieces, the second block runs last, so the kitchenV2 count is
        // what both local copies keep.
        if (kitchen?.pieces != null) {
            this.kitchen?.pieces = kitchen.pieces
            this.kitchenV2?.pieces = kitchen.pieces
        }
        if (kitchenV2?.pieces != null) {
            this.kitchen?.pieces = kitchenV2.pieces
            this.kitchenV2?.pieces = kitchenV2.pieces
        }
        // The request prefers the count from kitchen and falls back to kitchenV2, the reverse of
        // the precedence used for the local fields above.
        val editKitchenRequest = EditKitchenRequest(
            pieces = kitchen?.pieces ?: kitchenV2?.pieces
        )
        // Same null test as in onDelete: with the default false value, the change goes to the
        // shopping update and not to the kitchen update.
        if (isShoppingCalled != null) {
            updateShopping(false, editKitchenRequest)
            return
        }
        updateKitchen(editKitchenRequest)
    }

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
        // Same routing as in onPlus: the shopping update runs unless the field is null.
        if (isShoppingCalled != null) {
            updateShopping(false, editKitchenRequest)
            return
        }
        updateKitchen(editKitchenRequest)
    }

    override fun onMinusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        // The state group is shown only for exactly one piece. A fill of 0.5 also shows the
        // shadow, while a fill of 0.95 leaves the shadow visibility as it was.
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

    override fun onPlusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        // Mirrors onMinusWithoutDelaying so the view reacts at once, before the delayed onPlus
        // request is sent.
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

    override fun isNightMode(context: Context): Boolean {
        // Naming the interface picks the SupportDarkTheme default over any isNightMode inherited
        // from BaseActivity.
        return super<SupportDarkTheme>.isNightMode(context)
    }

    override fun onFragIt() {
        showFastSnackMessage(getRootView(this), getString(R.string.flaged_product))
    }

    override fun onAssociatedItemSelected(
        searchedItem: SearchDataItem?,
        ingredientName: String?,
        position: Int,
    ) {
        this.searchedItem = searchedItem
        // With no matching item, the typed name is kept as free text and the images are left
        // alone.
        if (searchedItem == null) {
            binding.ingredientName.setText(ingredientName ?: "")
            return
        }

        binding.ingredientName.setText(searchedItem.ingredient?.nameToDisplay ?: "")
        var imageUri: Uri? = null
        // A URL that fails to parse leaves imageUri null. The raw URL string is still passed on
        // below.
        try {
            imageUri = Uri.parse(searchedItem.ingredient?.imageURLForIngredientPhoto)
        } catch (_: Exception) {
        }
        // The new image is added without dropping the image already selected.
        addImageAndKeepPreviousSelect(
            searchedItem.ingredient?.imageURLForIngredientPhoto,
            imageUri
        )
    }

    override fun fromCamera() {
        captureFromCamera()
    }

    override fun fromGallery() {
        pickFromGallery()
    }

}
