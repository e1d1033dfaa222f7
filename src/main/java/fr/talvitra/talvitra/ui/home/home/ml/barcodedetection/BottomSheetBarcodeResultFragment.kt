/*
 * Shows the result of a scanned barcode in a bottom sheet: either the looked-up product or a "no
 * match" state, and lets the user add it to the kitchen or shopping list, start a smart cooking
 * record, link it to a suggested ingredient, or create or edit the product. show() packs the
 * barcode fields, optional product and storage into the arguments. onCreate reads the
 * smart-cooking flags from the host activity's intent and the product from the arguments, and
 * onViewCreated renders everything through showData. The main button's tag ("CREATE", "ADD" or
 * "ASSOCIATE"), set by showData and onResume, picks what a click does. Chip listeners fill the
 * shared fields associateProductIdSelected, defaultStorageIdChosen and expiringDate, which are
 * read when the request objects are built. Each network callback returns to the UI thread and
 * closes the progress dialog, and every dismissal puts the scanning workflow back into detection.
 */
package fr.talvitra.talvitra.ui.home.home.ml.barcodedetection

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ml.md.kotlin.barcodedetection.BarcodeField

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.IngredientType
import fr.talvitra.talvitra.api.services.SmartCookingRecordRequest
import fr.talvitra.talvitra.databinding.BarcodeBottomSheetBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.ProductViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.camera.WorkflowModel
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeManager
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeType
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlin.math.min

/** Barcode Result Bottom sheet dialog.  */
class BottomSheetBarcodeResultFragment constructor() : BottomSheetDialogFragment(),
    CreateProductFragment.OnProductReatedInterface, DatePickerFragment.DatePickerDialogListener {

    /**
     * Static entry points for opening and closing the sheet, plus the argument keys they share
     * with the instance code.
     */
    companion object {

        const val SMART_RECORD_ID = "SMART_RECORD_ID"
        const val ADD_SHOPPING_RESPONSE = "oADD_SHOPPING_RESPONSE"

        /**
         * Used both as the fragment-manager tag in show() and as the lookup key in dismiss(), so
         * the two must stay equal; also serves as the log tag.
         */
        private const val TAG = "BarcodeResultFragment"
        private const val ARG_BARCODE_FIELD_LIST = "arg_barcode_field_list"
        private const val ARG_STORAGE = "ARG_STORAGE"

        /**
         * Builds a new sheet and hands the callback to the instance through a field, not the
         * Bundle. The barcode list and the storage always go into the arguments; the product only
         * when non-null.
         */
        fun show(fragmentManager: FragmentManager,
                 barcodeFieldArrayList: ArrayList<BarcodeField>, createSmartCookingManual:Boolean? = null, createSmartCookingManualResults:Boolean? = null, product: Product? = null, storage: DefaultStorage? = null, onProductCreatedInterface: OnProductCreatedInterface ) {
            val barcodeResultFragment = BottomSheetBarcodeResultFragment()
            barcodeResultFragment.onProductCreatedInterface = onProductCreatedInterface
            val arguments = Bundle()
            arguments.putParcelableArrayList(ARG_BARCODE_FIELD_LIST, barcodeFieldArrayList)
            // Only a true value is written, so both null and false leave the key absent from the
            // arguments.
            if(createSmartCookingManual != null && createSmartCookingManual == true){
                arguments.putBoolean("createSmartCookingManual", createSmartCookingManual)
            }
            if(createSmartCookingManualResults != null && createSmartCookingManualResults == true){
                arguments.putBoolean("createSmartCookingManualResults", createSmartCookingManualResults)
            }
            if(product != null){
                arguments.putSerializable("product", product)
            }
            // Written even when null; the lazy storage property then reads back null.
            arguments.putSerializable(ARG_STORAGE, storage)
            barcodeResultFragment.arguments = arguments
            // Any exception thrown while showing is caught and printed, so the sheet simply does
            // not appear and the caller is not told.
            try {
                barcodeResultFragment.show(fragmentManager, TAG)
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }

        /**
         * Looks the sheet up by TAG and closes it; nothing happens when no sheet with that tag is
         * present.
         */
        fun dismiss(fragmentManager: FragmentManager) {
            val barcodeResultFragment =
                fragmentManager.findFragmentByTag(TAG) as BottomSheetBarcodeResultFragment?
            barcodeResultFragment?.dismiss()
        }
    }

    /**
     * Read lazily from the arguments, first in setUpDefaultStorageSection. requireArguments throws
     * when no arguments were set; the safe cast yields null for a missing or differently typed
     * value.
     */
    private val storage: DefaultStorage? by lazy {
        requireArguments().getSerializable(ARG_STORAGE) as? DefaultStorage
    }

    /**
     * Injected in onCreateView through the activity component, so this and the other injected
     * fields can be used only after that call.
     */
    @Inject
    lateinit var repository: FeedRepository

    /**
     * Replaced in onCreate by the value from the activity's intent. They become null when the
     * intent or its extras are null; every check uses == true, so null acts like false.
     */
    private var createSmartCookingManual: Boolean? = false
    private var createSmartCookingManualResults: Boolean? = false

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    /**
     * Shown before each request and dismissed in every callback that runs.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var cacheRepository: CacheRepository

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository

    /**
     * Storage id sent as default_storage_id when adding to the kitchen; set by the storage chips
     * and by selectCheckActionForDefaultStorage, and cleared by
     * selectUnCheckActionForDefaultStorage.
     */
    private var defaultStorageIdChosen: Int? = null
    /**
     * Id of the checked suggestion chip. When non-null, a click on the main button saves the
     * association first, and addToKitchenCall skips the first-time suggestion popup.
     */
    private var associateProductIdSelected: Int? = null
    /**
     * Main action button; its tag is the mode string that the click handler in onCreateView
     * switches on.
     */
    private lateinit var createProduct: AppCompatButton
    private lateinit var matchFound: TextView
    private var onProductCreatedInterface: OnProductCreatedInterface? = null
    /**
     * Product currently on screen; null until a product is passed in or returned by an edit.
     * Several action paths unwrap it with !!, so they must only be reachable once a product with
     * an id is shown.
     */
    private var searchBarcodeResponse: Product? = null
    /**
     * First expiry chip (index 0), whose label onDateSet replaces with the picked date.
     */
    private var customChip: Chip? = null


    /**
     * Scoped to this fragment; only associateTheProduct uses it, to save the association.
     */
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }
    /**
     * Closes this sheet first, then forwards the new product to the callback given to show().
     */
    override fun onProductCreated(product: Product) {
        dismiss()
        onProductCreatedInterface?.onProductCreated(product)
    }

    /**
     * Called after an edit: keeps the edited product and renders it again. showData clears and
     * rebuilds the suggestion and storage chips, so they do not pile up.
     */
    override fun onProductUpdated(product: Product) {
        searchBarcodeResponse = product
        showData(product)
    }

    /**
     * The host must be a LiveBarcodeScanningActivity; the cast throws otherwise. The product from
     * the arguments, if any, seeds searchBarcodeResponse before the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createSmartCookingManual = (activity as LiveBarcodeScanningActivity).intent?.extras?.getBoolean("createSmartCookingManual")
        createSmartCookingManualResults = (activity as LiveBarcodeScanningActivity).intent?.extras?.getBoolean("createSmartCookingManualResults")
        searchBarcodeResponse = arguments?.getSerializable("product") as? Product
    }

    /**
     * Bound to this fragment's view, so it can be used only from onViewCreated on; onCreateView
     * itself uses findViewById.
     */
    private val binding: BarcodeBottomSheetBinding by viewBinding()
    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        (activity as LiveBarcodeScanningActivity).activityComponent.inject(this)
        val view = layoutInflater.inflate(R.layout.barcode_bottom_sheet, viewGroup)
        val argument = arguments
        // Falls back to an empty list when the key or its value is missing, after logging an
        // error.
        val barcodeFieldArrayList = if (argument != null && argument.containsKey(ARG_BARCODE_FIELD_LIST)) {
            argument.getParcelableArrayList<BarcodeField>(ARG_BARCODE_FIELD_LIST) ?: ArrayList()
        } else {
            Log.e(TAG, "No barcode field detail_list passed in!")
            ArrayList()
        }
        matchFound = view.findViewById(R.id.matchFound)
        view.findViewById<View>(R.id.btnClose).setSafeOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.cancel).setSafeOnClickListener {
            dismiss()
        }
        // Shows the first field's value; an empty list makes this index throw, so callers must
        // pass at least one field.
        view.findViewById<TextView>(R.id.barcode).text = barcodeFieldArrayList[0].value
        createProduct = view.findViewById(R.id.createProduct)
        // Decides the action from current state, in this order: tag "CREATE" opens product
        // creation; smart-cooking mode either opens kitchen detail (tag "ASSOCIATE") or creates a
        // record; a checked suggestion saves the association; anything else adds to the kitchen or
        // shopping list. For example, with a product shown, no smart-cooking flag and suggestion
        // chip 42 checked, associateTheProduct runs.
        createProduct.setSafeOnClickListener {
            if (createProduct.tag == "CREATE") {
                showCreateProductFragment(barcodeFieldArrayList)
            } else if (createSmartCookingManual == true) {
                if(createProduct.tag != "ASSOCIATE"){
                    // The tag is only "ADD" here once showData has rendered a product with an id,
                    // so the !! holds on that path.
                    createSmartCookingRecord(getCreateCookingRecordRequest(searchBarcodeResponse!!))
                }else{
                    // Opens the kitchen detail screen for this product and marks the visit as one
                    // that asks for an association.
                    showKitchenContentPage(SearchDataItem(false,HeaderType.PRODUCT , null, searchBarcodeResponse, ""), true)
                }
            } else if(associateProductIdSelected != null){
                associateTheProduct()
            }else {
                addToKitchenCall(searchBarcodeResponse)
            }
        }



        return view
    }

    /**
     * Expiry sent with a kitchen add as epoch milliseconds; null sends no expiry. Set by the
     * expiry chips or the date picker.
     */
    private var expiringDate: Date? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the dialog appears, the sheet is forced fully expanded with a peek height equal to
        // the screen height, so it opens at full size. The handler returns early if the sheet
        // container view is not found.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        }
        // With no product, an empty Product is rendered; its null id selects the "no match"
        // layout, but searchBarcodeResponse itself stays null.
        if (searchBarcodeResponse != null) {
            showData(searchBarcodeResponse!!)
        } else {
            showData(Product())
        }
        // Expiry chips are built after showData, whose no-match branch does not touch them.
        expiringSettup()
        // Shopping mode hides the found-product block even after showData has made it visible.
        if (isShoppingListMode()) {
            binding.layoutFoundAProduct.visibility = View.GONE
        }
        setupCreateProduct()

    }

    /**
     * Underlines the two text links and wires them to the create and edit dialogs for the shown
     * product.
     */
    private fun setupCreateProduct() {
        binding.btnCreateIt.paintFlags = binding.btnCreateIt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.btnEditProduct.paintFlags = binding.btnEditProduct.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Opens creation only when the shown product has both an id and a barcode; otherwise the
        // click does nothing.
        binding.layoutCreateProduct.setSafeOnClickListener {
            val id = searchBarcodeResponse?.id
            val barcode = searchBarcodeResponse?.barcode
            if (id != null && barcode != null) {
                showCreateProductFragment(id, barcode)
            }
        }

        binding.btnEditProduct.setSafeOnClickListener {
            val id = searchBarcodeResponse ?: return@setSafeOnClickListener
            showEditProductFragment(id)
        }
    }

    /**
     * The dialog is hosted by childFragmentManager and reports back through onProductUpdated or
     * onProductCreated, because this sheet registers as its listener.
     */
    private fun showEditProductFragment(product: Product) {
        val createProductFragment =  CreateProductFragment.newInstance(0, product)
        createProductFragment.onProductReatedInterface = this
        createProductFragment.show(
            childFragmentManager,
            CreateProductFragment.FRAGMENT_TAG
        )
    }

    /**
     * Builds one checkable chip per entry of the expiringProductsOptions array, with the chip's
     * index as its tag. Chip 0 is the custom-date chip; the others map to fixed periods through
     * ExpringType. Listeners are attached only after every chip is in the group.
     */
    private fun expiringSettup() {
        val expiringProductsOptions = resources.getStringArray(R.array.expiringProductsOptions)
        val size = expiringProductsOptions.size
        val listChip = ArrayList<Chip?>()
        for (i in 0 until size) {
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = expiringProductsOptions[i]
            chip.isCheckable = true
            chip.isChecked = false
            listChip.add(chip)
            if(i == 0){
                customChip = chip
            }
            binding.chipExpiringGroup.addView(chip)
        }
        for(indexChip in 0 until size){
            // Checking chip 0 opens a date picker; checking any other chip computes a date from
            // its index. Any uncheck sets expiringDate back to null.
            listChip[indexChip]?.setOnCheckedChangeListener { button, isChecked ->
                if(isChecked){
                    if(button.tag == 0){
                        val datePickerFragment = DatePickerFragment(Date())
                        datePickerFragment.listener = this
                        // Shown on the activity's fragment manager; the picked date comes back
                        // through onDateSet because this sheet is the listener.
                        datePickerFragment.show(requireActivity().supportFragmentManager, "datePicker")
                    }else {
                        // indexChip is the loop index, equal to the chip's tag; for example, index
                        // 3 matches ONE_MONTH and gives now plus one calendar month.
                        getExpringDateByIndex(indexChip)
                    }
                }else {
                    expiringDate = null
                }
            }
        }
    }

    /**
     * Matches the chip index against the ExpringType values 1 to 6. Any other index, such as 0,
     * leaves expiringDate unchanged.
     */
    private fun getExpringDateByIndex(ind: Int) {
        if(ind == ExpringType.ONE_WEEK.expiring){
            expiringDate = oneWeek()
        }else if(ind == ExpringType.TWO_WEEKS.expiring){
            expiringDate = twoWeeks()
        }else if(ind == ExpringType.ONE_MONTH.expiring){
            expiringDate = oneMonth()
        }else if(ind == ExpringType.THREE_MONTHS.expiring){
            expiringDate = threeMonths()
        }else if(ind == ExpringType.SIX_MONTHS.expiring){
            expiringDate = sixMonths()
        }else if(ind == ExpringType.ONE_YEAR.expiring) {
            expiringDate = oneYear()
        }
    }

    /**
     * Each helper starts from the current time in the default calendar and time zone, and keeps
     * the time of day.
     */
    private fun oneWeek(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return calendar.time
    }

    private fun twoWeeks(): Date{
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 14)
        return calendar.time
    }
    /**
     * Adds one calendar month, so the day is clamped in shorter months; for example, from the 31st
     * of a 31-day month it lands on the last day of the next month.
     */
    private fun oneMonth(): Date{
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.MONTH, 1)
        return calendar.time
    }

    /**
     * Adds a fixed 90 days rather than three calendar months; sixMonths likewise adds 180 days,
     * while oneYear adds a calendar year.
     */
    private fun threeMonths(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 90)
        return calendar.time
    }

    private fun sixMonths(): Date{
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 180)
        return calendar.time
    }

    private fun oneYear(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.YEAR, 1)
        return calendar.time
    }

    /**
     * The shown flag is saved before the popup appears, so the popup is offered at most once even
     * if the user closes it without choosing. The positive button only closes the popup (dismiss
     * here is the dialog's own), leaving the user to pick a suggestion. The negative button adds
     * the product as it is.
     */
    private fun checkAndShowIsFirstTimeAddByBarcode() {
        if (FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_BY_BARCODE, sharedPreferenceUtils)) {
            finallyAddItemToKitchen()
        }else {
            FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_BY_BARCODE, sharedPreferenceUtils)
            val firstTimePopup = MaterialDialog(requireContext()).apply {
                title(text = getString(R.string.first_dialog_association_suggestions_scanner_title))
                message(text = getString(R.string.first_dialog_association_suggestions_scanner_body))
                positiveButton (R.string.first_dialog_association_suggestions_scanner_button_associate) {
                    dismiss()
                    EventTrackManager.eventTrackManager.addEventId(68,(activity as BaseActivity).sharedPreferenceUtilsParent)
                }
                negativeButton(R.string.first_dialog_association_suggestions_scanner_button_continue) {
                    finallyAddItemToKitchen()
                    EventTrackManager.eventTrackManager.addEventId(69,(activity as BaseActivity).sharedPreferenceUtilsParent)
                }
            }
            firstTimePopup.show()
        }
    }


    /**
     * Shopping mode sends a shopping request and never looks at suggestions, storage or expiry. In
     * kitchen mode, a product with suggestions but no chosen suggestion goes through the
     * first-time popup, which adds at once if it was already shown.
     */
    private fun addToKitchenCall(searchBarcodeResponse: Product?) {
        if(isShoppingListMode()){
            addMultipleShoppingIngredientsToUserByUserId(
                getAddShoppingIngredientRequest(
                    searchBarcodeResponse!!
                )
            )
            return
        }
        if(searchBarcodeResponse!!.suggestions != null && searchBarcodeResponse.suggestions!!.size > 0){
            if(associateProductIdSelected == null){
                checkAndShowIsFirstTimeAddByBarcode()
                return
            }
        }
        finallyAddItemToKitchen()
    }

    /**
     * Reads the field rather than a parameter, so it always adds the product currently on screen.
     */
    private fun finallyAddItemToKitchen() {
        addMultipleIngredientsToUserByUserId(getAddIngredientRequest(searchBarcodeResponse!!))
    }

    /**
     * The callback gets an empty string from both call sites. It runs at once when the popup was
     * already shown; otherwise only the negative button calls it.
     */
    private fun checkAndShowIsFirstTimeAddKitchen(onClickGotItCallBack:(type: String)-> Unit) {
        if (FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)) {
            onClickGotItCallBack("")
        }else {
            FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)
            val firstTimePopup = MaterialDialog(requireContext()).apply {
                title(text = getString(R.string.add_first_scanned_item_kitchen_title))
                message(text = getString(R.string.add_first_scanned_item_kitchen_message))
                negativeButton (R.string.add_first_scanned_item_kitchen_negative) {
                    EventTrackManager.eventTrackManager.addEventId(73,(activity as BaseActivity).sharedPreferenceUtilsParent)
                    onClickGotItCallBack("")
                }
                // Goes to the kitchen through the activity without calling the callback, so this
                // sheet is not dismissed from here.
                positiveButton(R.string.add_first_scanned_item_kitchen_positive) {
                    EventTrackManager.eventTrackManager.addEventId(72,(activity as BaseActivity).sharedPreferenceUtilsParent)
                    (activity as LiveBarcodeScanningActivity ).viewKitchen()
                }
            }
            firstTimePopup.show()
        }
    }

    /**
     * Same one-time pattern as the kitchen popup, but both buttons run the callback, so the sheet
     * closes whichever is pressed.
     */
    private fun checkAndShowIsFirstTimeAddShopping(onClickGotItCallBack:()-> Unit) {
        if (FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_SHOPPING, sharedPreferenceUtils)) {
            onClickGotItCallBack()
        }else {
            FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_SHOPPING, sharedPreferenceUtils)
            val firstTimePopup = MaterialDialog(requireContext()).apply {
                title(text = getString(R.string.add_first_scanned_item_shopping_title))
                message(text = getString(R.string.add_first_scanned_item_shopping_message))
                negativeButton (R.string.add_first_scanned_item_shopping_negative) {
                    onClickGotItCallBack()
                }
                positiveButton(R.string.add_first_scanned_item_shopping_positive) {
                    (activity as LiveBarcodeScanningActivity ).viewKitchen()
                    onClickGotItCallBack()
                }
            }
            firstTimePopup.show()
        }
    }

    /**
     * Started through the activity's startActivityForResult, so the result reaches the activity,
     * not this fragment. The association flag is added only when a value is passed.
     */
    fun showKitchenContentPage(kitchen: SearchDataItem, showingFromAskAssociation: Boolean? = null){
        val intent = Intent(context, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        if(showingFromAskAssociation != null){
            intent.putExtra("detail:SEARCH_MANUAL_REQUIRED_ASSOCIATION", showingFromAskAssociation)
        }
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_BARCODE_ASKING_FOR_ASSOCIATION)
    }

    /**
     * Hides the score block when neither score exists, or when the user setting turns it off. An
     * imported score x is mapped to (-2x + 70) / 10; for example, 5 gives 60, which is shown as
     * 6.0. A calculated score shows nutriscore_calculated_100 / 10. The colour and title come from
     * the raw value: 3 or less is green, above 3 up to 10 is yellow, above 10 is red.
     */
    fun showNutriScore(){
        // Requires a shown product; showData only calls this in the branch where the product has
        // an id.
        val product = searchBarcodeResponse!!

        if(product.nutriscore_imported == null && product.nutriscore_calculated == null){
            binding.layoutNutriscore.visibility = View.GONE
            binding.layoutNutriScoreSeperator.visibility = View.GONE
            return
        }
        if(AppUtils.getShowNutriscore(requireContext())) {

            binding.layoutNutriscore.visibility = View.VISIBLE
            binding.layoutNutriScoreSeperator.visibility = View.VISIBLE
            var calculedInRange100 = 0.0
            var realValue = 0.0
            if (product.nutriscore_imported != null) {
                realValue = product.nutriscore_imported!!
                calculedInRange100 = -2 * product.nutriscore_imported!!+ 70.0
            } else {
                realValue = product.nutriscore_calculated!!
                // Assumes nutriscore_calculated_100 is present whenever nutriscore_calculated is;
                // a null here throws.
                calculedInRange100 = product.nutriscore_calculated_100!!
            }
            calculedInRange100 = calculedInRange100/10
            binding.scoreIndicator.text = "" + calculedInRange100
            binding.scoreIndicator.setTextColor(Color.rgb(255, 255, 255))
            if (realValue <= 3) {
                binding.scoreIndicator.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                binding.nutriText.text = getString(R.string.green_nutriscore_title)
            } else if (realValue > 3 && realValue <= 10) {
                binding.scoreIndicator.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                binding.nutriText.text = getString(R.string.orange_nutriscore_title)
            } else if (realValue > 10) {
                binding.scoreIndicator.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                binding.nutriText.text = getString(R.string.red_nutriscore_title)
            }
        }else {
            binding.layoutNutriscore.visibility = View.GONE
            binding.layoutNutriScoreSeperator.visibility = View.GONE
        }
    }

    /**
     * Runs after onViewCreated and on every later resume. In results mode it overrides whatever
     * tag showData chose, including "CREATE" and "ASSOCIATE", so the button always goes down the
     * "ADD" path.
     */
    override fun onResume() {
        super.onResume()
        if(createSmartCookingManualResults == true){
            createProduct.text = getString(R.string.create_smart_cooking)
            createProduct.tag = "ADD"

        }
    }

    /**
     * Renders a product and sets the main button's mode. A null id gives the no-match layout with
     * tag "CREATE". Otherwise the button text depends on shopping, smart-cooking or kitchen mode,
     * and the method fills in the image, nutri-score, storage chips, suggestions or associated
     * ingredient, and the create and edit links.
     */
    fun showData(searchBarcodeResponse: Product) {
        // In single-column mode the storage chip row is hidden, but setUpDefaultStorageSection
        // still builds it and preselects a chip.
        if(kitchenColumnDataRepository.unicolumn){
            binding.layoutChipDefaultStorageGroup.visibility = View.GONE
        }else {
            binding.layoutChipDefaultStorageGroup.visibility = View.VISIBLE
        }
        searchBarcodeResponse.review?.let { review ->
            binding.ratingProduct.rating = (review.rating ?: 0.0).toFloat()
            binding.ratingProductAvgCount.text = "(${(review.quantity ?: 0)})"
            binding.vFlRatingProduct.visibility = View.VISIBLE
        } ?: run {
            binding.vFlRatingProduct.visibility = View.GONE
        }
        val currentProfile = ProfileFragment.user
        if(currentProfile != null){
            // The free-limited notice is only ever made visible here, never hidden again on a
            // later render.
            if(currentProfile.isFreeLimited()){
                binding.txtFreeLimited.visibility = View.VISIBLE
            }
        }
        // No product found: the main button opens product creation for the scanned barcode, and
        // quantity controls and found-product details are hidden.
        if (searchBarcodeResponse.id == null) {
            matchFound.text = getString(R.string.no_match_found)
            createProduct.tag = "CREATE"
            createProduct.text = getString(R.string.create_product)
            binding.productName.text = getString(R.string.no_match_found_text_title)
            binding.branchName.text = getString(R.string.no_match_found_description)
            binding.spiecesManagement.visibility = View.INVISIBLE
            binding.layoutFoundAProduct.visibility = View.GONE
        } else {
            binding.productName.text = searchBarcodeResponse.productName
            binding.branchName.visibility = View.VISIBLE
            binding.spiecesManagement.visibility = View.VISIBLE
            // Quantity counter starts at 1 piece for the shown product.
            binding.spiecesManagement.delayingTime = 0
            binding.spiecesManagement.showProduct(searchBarcodeResponse)
            binding.spiecesManagement.showDefaultSearchValue(1)
            binding.branchName.text = searchBarcodeResponse.brandsName
            createProduct.visibility = View.VISIBLE
            // Default mode; only the smart-cooking branch below switches it to "ASSOCIATE".
            createProduct.tag = "ADD"


            // Shopping mode registers no counter callbacks and leaves the quantity slider as it
            // is.
            if (isShoppingListMode()) {
                createProduct.text = getString(R.string.add_to_shopping)
                binding.spiecesManagement.setSearchingState(null)
                showNutriScore()
            } else if(createSmartCookingManual == true){
                if(searchBarcodeResponse.associatedIngredient != null){
                    createProduct.text = getString(R.string.create_smart_cooking)
                }else {
                    createProduct.tag = "ASSOCIATE"
                    createProduct.text = getString(R.string.associated_now)
                }
            } else {
                createProduct.text = getString(R.string.add_to_kitchen)
                // In kitchen mode the fill-level slider is visible only while the piece count is
                // exactly 1, matching getAddIngredientRequest, which sends filling only for a
                // single piece. Deleting from the counter closes the sheet.
                binding.spiecesManagement.setSearchingState(object : SpiecesManagementView.SpiecesManagementSearchInterface {
                    override fun onMinus(item: SearchDataItem?, position: Int?) {
                        updateSliderSelection()
                    }

                    override fun onPlus(item: SearchDataItem?, position: Int?) {
                        updateSliderSelection()
                    }

                    override fun onDelete(item: SearchDataItem?, position: Int?) {
                        dismiss()
                    }

                    private fun updateSliderSelection() {
                        binding.quantitySliderSelection.visibility = if(binding.spiecesManagement.defaultQuantitySearching == 1){
                            View.VISIBLE
                        }else {
                            View.GONE
                        }
                    }

                })
                binding.quantitySliderSelection.visibility = View.VISIBLE
            }
            // The found count is always shown as 1.
            matchFound.text =
                String.format(getString(R.string.one_match_found), "1")

            val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

            // With no photo nothing is loaded, so the image view keeps its current content.
            if (searchBarcodeResponse.photo != null) {
                Glide.with(binding.productImage).load(searchBarcodeResponse.photo)
                    .apply(requestOptions).into(binding.productImage)
            }
            showNutriScore()
            // Old suggestion chips are removed so a second render, after an edit, starts clean.
            binding.chipProductsReference.removeAllViews()
            setUpDefaultStorageSection(searchBarcodeResponse)
            // Shows at most 9 suggestion chips plus an "Other" chip tagged -1. Each chip's view id
            // is the suggestion's id, so the id must be non-null, and its tag is the suggestion's
            // default storage id. For example, 12 suggestions give 9 chips plus Other, 10 in all.
            if (searchBarcodeResponse.suggestions != null && searchBarcodeResponse.suggestions!!.size > 0) {
                binding.layoutAssociatedProductInfo.visibility = View.GONE
                binding.layoutAssociatedProductInfoSpliter.visibility = View.VISIBLE
                binding.layoutProductSuggestions.visibility = View.VISIBLE
                val max = searchBarcodeResponse.suggestions!!
                val length: Int = min(searchBarcodeResponse.suggestions!!.size, 9)
                val listChip = ArrayList<Chip?>()
                for (i in 0 until length) {
                    val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
                    chip.id = max[i].id!!
                    chip.tag = max[i].defaultStorage?.id
                    chip.text = max[i].name
                    chip.isCheckable = true
                    chip.isChecked = false
                    listChip.add(chip)
                    binding.chipProductsReference.addView(chip)
                }
                val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
                chip.tag = -1
                chip.text = getString(R.string.other)
                chip.isCheckable = true
                chip.isChecked = false
                listChip.add(chip)
                binding.chipProductsReference.addView(chip)
                // Checking a suggestion stores its id and checks the storage chip whose storage id
                // equals the suggestion's tag. Checking "Other" unchecks every storage chip and
                // clears both selections. When the group has nothing checked, findViewById finds
                // no chip, so the last chosen suggestion stays stored.
                binding.chipProductsReference.setOnCheckedChangeListener { group, checkedId ->
                    val curr = group.findViewById<Chip>(checkedId)
                    if(curr != null){
                        if(curr.isChecked){
                            if(curr.tag != -1){
                                associateProductIdSelected = curr.id
                                // The index is used as a child position in
                                // chipDefaultStorageGroup, which relies on latestDefaultStorages
                                // keeping the order it had when the chips were built.
                                getDefaultStorage().forEachIndexed{ index,defaultStorage ->
                                    if(defaultStorage.id == curr.tag){
                                        selectCheckActionForDefaultStorage(index)
                                    }
                                }

                            }else {
                                getDefaultStorage().forEachIndexed{ index,_ ->
                                    selectUnCheckActionForDefaultStorage(index)
                                }
                                associateProductIdSelected = null
                            }
                        }
                    }
                }
            } else {
                binding.layoutProductSuggestions.visibility = View.GONE
                // Without suggestions, a linked ingredient is shown with its image, its name in
                // bold underline, and its recipe count.
                if (searchBarcodeResponse.associatedIngredient != null) {
                    binding.layoutAssociatedProductInfo.visibility = View.VISIBLE
                    binding.layoutAssociatedProductInfoSpliter.visibility = View.VISIBLE
                    val requestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                    Glide.with(binding.associatedProductImage).load(searchBarcodeResponse.associatedIngredient?.photo?.medium?.url)
                        .apply(requestOptions).into(binding.associatedProductImage)

                    val ingredientName = searchBarcodeResponse.associatedIngredient?.ingredientName
                    // A null name is written into the text as "null", and in that case no style
                    // spans are applied.
                    val text: CharSequence = String.format(
                        getString(R.string.product_associated_to),
                        "$ingredientName"
                    )
                    val spanString = SpannableStringBuilder(text)
                    // Spans cover the first place the name occurs in the formatted text.
                    if(ingredientName != null) {
                        // STYLE
                        spanString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            spanString.indexOf(ingredientName),
                            spanString.indexOf(ingredientName) + ingredientName.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spanString.setSpan(
                            UnderlineSpan(),
                            spanString.indexOf(ingredientName),
                            spanString.indexOf(ingredientName) + ingredientName.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.associatedProductTo!!.text = spanString
                    // A missing recipe count is shown as 0.
                    binding.associatedRecipeFound!!.text = String.format(
                        getString(R.string.product_associated_find_recipe),
                        searchBarcodeResponse.associatedIngredient?.recipeCount ?: 0
                    )
                } else {
                    binding.layoutAssociatedProductInfo.visibility = View.GONE
                    binding.layoutAssociatedProductInfoSpliter.visibility = View.GONE
                    binding.layoutChipDefaultStorageGroupSpliter.visibility = View.GONE
                }

            }
            // The create-product link is shown only for source ids 2, 5 or 8; the edit link is
            // visible in both branches.
            val sourceId = searchBarcodeResponse.sourceId
            if(sourceId == 2 || sourceId== 5 || sourceId== 8){
                binding.layoutCreateProduct!!.visibility = View.VISIBLE
                binding.btnEditProduct!!.visibility = View.VISIBLE
            }else {
                binding.layoutCreateProduct!!.visibility = View.GONE
                binding.btnEditProduct!!.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Takes a position in the storage list, which must match the child order of
     * chipDefaultStorageGroup.
     */
    private fun selectCheckActionForDefaultStorage(selectedIndex: Int){
        // Stores the storage id held in the chip's tag, or null when no chip is at that position.
        // Checking the chip below fires its listener from setUpDefaultStorageSection, which sets
        // the same id. The listener only fires if the chip was not already checked.
        val chip = binding.chipDefaultStorageGroup.getChildAt(selectedIndex) as? Chip
        defaultStorageIdChosen = chip?.tag as? Int
        chip?.isChecked = true
    }
    /**
     * Clears the chosen id before unchecking; the storage chip listeners act only on checks, so
     * the uncheck does not set it again.
     */
    private fun selectUnCheckActionForDefaultStorage(selectedIndex: Int){
        defaultStorageIdChosen = null
        (binding.chipDefaultStorageGroup.getChildAt(selectedIndex) as? Chip)?.isChecked = false
    }
    /**
     * Returns a copy of the repository's current list, so each caller works on its own snapshot.
     */
    private fun getDefaultStorage(): ArrayList<DefaultStorage> {
        val defaultStorage = shelveRepository.latestDefaultStorages
        return ArrayList<DefaultStorage>(defaultStorage)
    }

    /**
     * Rebuilds the storage chips, using each storage id as both view id and tag; checking a chip
     * records its id. It then preselects one chip. In single-column mode the product's default
     * storage wins, then the linked ingredient's. In multi-column mode a freezer storage passed to
     * show() wins first, then the product's storage, then the ingredient's, then the passed
     * storage. For example, with a freezer storage id 3 passed in and product default 1, chip 3 is
     * checked.
     */
    private fun setUpDefaultStorageSection(searchBarcodeResponse: Product) {
        val listChip = ArrayList<Chip?>()
        val defaultStorage = getDefaultStorage()
        binding.chipDefaultStorageGroup.removeAllViews()

        for (i in defaultStorage) {
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.id = i.id
            chip.tag = i.id
            chip.text = i.name
            chip.isCheckable = true
            chip.isChecked = false
            listChip.add(chip)
            binding.chipDefaultStorageGroup.addView(chip)
        }
        val size = defaultStorage.size
        for (i in 0 until size){
            listChip[i]?.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    defaultStorageIdChosen = defaultStorage[i].id
                }
            }
        }

        val defaultStorageId = searchBarcodeResponse.default_storage_id
        var associatedStorageId:Int? = searchBarcodeResponse.associatedIngredient?.defaultStorage?.id

        // When neither id is set in single-column mode, no chip is checked and
        // defaultStorageIdChosen keeps any earlier value.
        if(kitchenColumnDataRepository.unicolumn){
            when {
                defaultStorageId != null -> {
                    // indexOfFirst gives -1 when no storage matches. getChildAt(-1) returns null,
                    // so no chip gets checked and defaultStorageIdChosen is set to null.
                    val indexOfStorage = defaultStorage.indexOfFirst { it.id == defaultStorageId }
                    selectCheckActionForDefaultStorage(indexOfStorage)
                }

                associatedStorageId != null -> {
                    val indexOfStorage = defaultStorage.indexOfFirst { it.id == associatedStorageId }
                    selectCheckActionForDefaultStorage(indexOfStorage)
                }
            }

        }else {
            if(storage != null && storage!!.isFreezer()){
                val indexOfStorage = defaultStorage.indexOfFirst { it.id == storage!!.id }
                selectCheckActionForDefaultStorage(indexOfStorage)
            }else {
                when{
                    defaultStorageId != null ->{
                        val indexOfStorage = defaultStorage.indexOfFirst { it.id == defaultStorageId }
                        selectCheckActionForDefaultStorage(indexOfStorage)
                    }

                    associatedStorageId != null ->{
                        val indexOfStorage = defaultStorage.indexOfFirst { it.id == associatedStorageId }
                        selectCheckActionForDefaultStorage(indexOfStorage)
                    }

                    else -> {

                        val indexOfStorage = defaultStorage.indexOfFirst { it.id == storage?.id }
                        selectCheckActionForDefaultStorage(indexOfStorage)
                    }
                }
            }

        }
    }

    /**
     * Delegates to the scanning activity, which decides the mode from its own state.
     */
    private fun isShoppingListMode(): Boolean {
        return LiveBarcodeScanningActivity.isShoppingMode(activity)
    }



    /**
     * Builds a one-item kitchen request from the product and the current UI choices. The piece
     * count comes from the counter, the fill level only for a single piece, the expiry as epoch
     * milliseconds or null, and the storage from defaultStorageIdChosen. A null product id is sent
     * as null.
     */
    fun getAddIngredientRequest(from: Product): AddIngredientRequest {
        val addMultipleIngredientsRequest = AddIngredientRequest()
        val ingredientDatum = IngredientRequest()
        ingredientDatum.name= from.productName
        ingredientDatum.product_id = from.id?.toString()

        ingredientDatum.user_id = KitchenUsecase.getCurrentUserId()
        ingredientDatum.pieces = binding.spiecesManagement.defaultQuantitySearching
        if(ingredientDatum.pieces == 1){
            ingredientDatum.filling = binding.quantitySliderSelection.filling
        }
        ingredientDatum.source = AddingSourceType.SCAN_BARCODE.sourceType
        ingredientDatum.expiry_date = this@BottomSheetBarcodeResultFragment.expiringDate?.time
        ingredientDatum.default_storage_id = defaultStorageIdChosen
        val ingredientData = ArrayList<IngredientRequest>()
        ingredientData.add(ingredientDatum)
        addMultipleIngredientsRequest.list = ingredientData
        return addMultipleIngredientsRequest
    }

    /**
     * Wraps the product as the only ingredient of a new smart cooking record, using the
     * IngredientType.MADATARY type.
     */
    private fun getCreateCookingRecordRequest(product: Product): CreateCookingRecordRequest {
        val createCookingRecordRequest = CreateCookingRecordRequest()
        val ingredientDatum = SmartCookingRecordRequest()
        ingredientDatum.product_id = product.id
        ingredientDatum.ingredient_type = IngredientType.MADATARY.ingredientType
        val ingredientData = ArrayList<SmartCookingRecordRequest>()
        ingredientData.add(ingredientDatum)
        createCookingRecordRequest.ingredients = ingredientData
        return createCookingRecordRequest
    }

    /**
     * Shopping request with user, piece count, product id and source only; no name, expiry,
     * storage or fill level is sent.
     */
    private fun getAddShoppingIngredientRequest(from: Product): AddIngredientRequest {
        val addMultipleIngredientsRequest = AddIngredientRequest()
        val ingredientDatum = IngredientRequest()
        ingredientDatum.user_id = KitchenUsecase.getCurrentUserId()
        ingredientDatum.pieces = binding.spiecesManagement.defaultQuantitySearching
        ingredientDatum.product_id = from.id.toString()
        ingredientDatum.source = AddingSourceType.SCAN_BARCODE.sourceType
        val ingredientData = ArrayList<IngredientRequest>()
        ingredientData.add(ingredientDatum)
        addMultipleIngredientsRequest.list = ingredientData
        return addMultipleIngredientsRequest
    }


    /**
     * Each callback runs its work through activity?.runOnUiThread, so if the fragment has lost its
     * activity, nothing runs, not even dismissing the progress dialog. On success it updates the
     * cached kitchen, flags the data as changed, shows a snackbar for one item, then closes the
     * sheet after the first-time popup, but only while the fragment is still added.
     */
    private fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest:AddIngredientRequest){
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest, { kitchenResponse ->
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                run {
                    cacheRepository.replaceKitchenIfExistedAndAddForNew(kitchenResponse)
                    LiveBarcodeScanningActivity.setHaveDataChange(true)
                    // The snackbar is attached to the root_barcode view in the activity's window,
                    // so the activity layout must contain that id.
                    val rootView = requireActivity().window.decorView.findViewById<View>(R.id.root_barcode)
                    val message = String.format(getString(R.string.sms_add_single), 1)
                    Snackbar.make(
                        rootView,
                        message,
                        Snackbar.LENGTH_LONG
                    ).show()
                    checkAndShowIsFirstTimeAddKitchen{
                        if(this.isAdded){
                        dismiss()

                        }
                    }

                }
            }
        }, {
            // Server-reported errors and network failures go to separate BaseActivity handlers;
            // both close the progress dialog first.
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showErrors(it)
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showGeneralNetworkError(it)
            }

        })
    }

    /**
     * Starts the repository call on a new thread, and every callback posts back to the UI thread.
     * On success it closes the sheet, shows a snackbar, passes the new record id to the activity,
     * flags the data as changed and then presses back on the activity to leave the scanner.
     */
    private fun createSmartCookingRecord(addMultipleIngredientsRequest:CreateCookingRecordRequest){
        progressBarDialog.show()
        Thread {
            repository.createSmartCookingRecord(
                addMultipleIngredientsRequest,
                { kitchenResponse ->
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        run {
                            dismiss()
                            Snackbar.make(
                                requireActivity().window.decorView.findViewById<View>(R.id.root_barcode),
                                getString(R.string.smart_cooking_record_created),
                                Snackbar.LENGTH_LONG
                            ).show()
                            (activity as? LiveBarcodeScanningActivity)?.setsmartRecordId(kitchenResponse.data?.id)
                            LiveBarcodeScanningActivity.setHaveDataChange(true)
                            activity?.onBackPressed()
                        }
                    }
                }, {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }
                }, {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }

                })
        }.start()
    }

    /**
     * On success it appends the returned items to the activity's shopping data, flags the data as
     * changed, shows a snackbar for one item, and closes the sheet through the first-time shopping
     * popup.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest:AddIngredientRequest){
        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest, { listShoppingItems ->
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                run {
                    (activity as LiveBarcodeScanningActivity).addToListShoppingData(listShoppingItems)
                    LiveBarcodeScanningActivity.setHaveDataChange(true)
                    val rootView = requireActivity().window.decorView.findViewById<View>(R.id.root_barcode)
                    val message = String.format(getString(R.string.sms_add_single_shopping), 1)
                    Snackbar.make(
                        rootView,
                        message,
                        Snackbar.LENGTH_LONG
                    ).show()
                    checkAndShowIsFirstTimeAddShopping {
                        dismiss()
                    }
                }
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showErrors(it)
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showGeneralNetworkError(it)
            }

        })
    }

    /**
     * Creates a product for the first scanned value. This one is shown on the parent fragment
     * manager, unlike the create and edit dialogs that use childFragmentManager; this sheet still
     * receives the result as listener.
     */
    private fun showCreateProductFragment(barcodeResultFragment: ArrayList<BarcodeField>) {
        val createProductFragment =  CreateProductFragment.newInstance(0, barcodeResultFragment[0].value)
        createProductFragment.onProductReatedInterface = this
        createProductFragment.show(
            requireFragmentManager(),
            CreateProductFragment.FRAGMENT_TAG
        )
    }

    private fun showCreateProductFragment(id: Int, barcode: String) {
        val createProductFragment =  CreateProductFragment.newInstance(0, id, barcode)
        createProductFragment.onProductReatedInterface = this
        createProductFragment.show(
            childFragmentManager,
            CreateProductFragment.FRAGMENT_TAG
        )
    }

    /**
     * Callback given to show() that receives a product created from this sheet.
     */
    interface OnProductCreatedInterface {
        fun onProductCreated(product: Product)
    }

    /**
     * Runs for every dismissal path and puts the activity-scoped workflow back to DETECTING so
     * scanning can resume; it is skipped only when the fragment has no activity.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        activity?.let { ViewModelProviders.of(it).get(WorkflowModel::class.java) }
            ?.setWorkflowState(WorkflowModel.WorkflowState.DETECTING)
        super.onDismiss(dialogInterface)
    }

    /**
     * Values 1 to 6 line up with expiry chip indexes; no value is 0, which is the custom-date
     * chip.
     */
    enum class ExpringType(val expiring: Int){
        ONE_WEEK(1),TWO_WEEKS(2), ONE_MONTH(3), THREE_MONTHS(4), SIX_MONTHS(5), ONE_YEAR(6)
    }

    /**
     * Saves the chosen suggestion as the product's linked ingredient, then goes on to
     * addToKitchenCall. Because a suggestion is now stored, the first-time suggestion popup is
     * skipped. The success path leaves the progress dialog open; the add request shows it again
     * and closes it in its own callbacks. On failure the dialog is closed and a snackbar reports
     * the failed update.
     */
    private fun associateTheProduct(){
        progressBarDialog.show()
        val createProducRequest =  CreateProductRequest()
        createProducRequest.id = searchBarcodeResponse?.id
        createProducRequest.associated_ingredient = associateProductIdSelected
        viewModel.saveProduct(createProducRequest, {
            activity?.runOnUiThread {
                addToKitchenCall(searchBarcodeResponse)
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as? BaseActivity)?.let { baseActivity ->
                    baseActivity.showFastSnackMessage(baseActivity.getRootView(baseActivity),
                        baseActivity.getString(R.string.kitchen_ms_fail_update_item)
                    )
                }
            }
        })
    }

    /**
     * The month is zero-based as DatePicker gives it, so 0 is January. Calendar.getInstance starts
     * at now and set changes only the date, so the time of day is kept. The chosen date replaces
     * the custom chip's label and becomes the expiry.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        customChip?.text = "${calendar.time.time.valueToDisplayDDMMYY()}"
        expiringDate = calendar.time
    }

}
