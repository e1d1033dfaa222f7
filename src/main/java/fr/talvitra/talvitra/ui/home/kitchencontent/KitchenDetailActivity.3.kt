package fr.talvitra.talvitra.ui.home.kitchencontent

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.addCustomTextWatcher
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingHistoryAdapter
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface, SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    private var isDeleted: Boolean = false

    // Intent value
    private var kitchen: Kitchen? = null
    private var kitchenCached: Kitchen? = null
    private var kitchenSeached: SearchDataItem? = null
    private var kitchenV2: KitchenV2? = null
    /**
     * These flags are only ever tested against null. An extra holding false still counts as set.
     */
    private var isKitchenCalled: Boolean? = null
    private var isShoppingCalled: Boolean? = null
    private var isShoppingSuggestionCalled: Boolean? = null
    private var isKitchenSuggestionCalled: Boolean? = null
    private var isSearchManualCalled: Boolean? = null
    private var isSearchManualCalledRequireAssociation: Boolean? = null

    private var hadUseNowKitchen: Boolean? = null

    private lateinit var chips: MutableList<BlackChip>
    private var settingUp: Boolean = false

    private lateinit var shoppingHistoryAdapter: ShoppingHistoryAdapter
    private lateinit var adapterHistory: KitchenHistoryAdapter

    private var onTouchIngredient: View.OnTouchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kitchen_content_activity)
        activityComponent.inject(this)
        val mEventTrackManager = EventTrackManager.getEventTrackManager()
        mEventTrackManager?.addEventId(126, sharedPreferenceUtilsParent)
        if (intent.extras?.getSerializable("detail:kitchen") != null && intent.extras?.getSerializable("detail:kitchen") is Kitchen) {
            kitchen = intent.extras?.getSerializable("detail:kitchen") as Kitchen
        }

        if (intent.extras?.getSerializable("detail:kitchenV2") != null && intent.extras?.getSerializable("detail:kitchenV2") is KitchenV2) {
            kitchenV2 = intent.extras?.getSerializable("detail:kitchenV2") as KitchenV2
        }

        if (kitchenV2 != null) {
            getKitchenDetail(kitchenV2?.id!!)
        } else {
            // Round-tripping through Gson gives kitchenCached its own object graph, so later edits
            // to kitchen do not change this snapshot. If kitchen is null, Gson writes "null" and
            // reads it back, so kitchenCached is null too. When kitchenV2 is present, this branch
            // is skipped and kitchenCached stays unset.
            kitchenCached = Gson().fromJson(Gson().toJson(kitchen, Kitchen::class.java), Kitchen::class.java)
        }

        // A nullable cast turns a missing extra into null, but an extra of another type throws
        // ClassCastException.
        kitchenSeached = intent.extras?.getSerializable("detail:EXTRA_SEARCH_DATA_ITEM") as SearchDataItem?
        isKitchenCalled = intent.extras?.getSerializable("detail:extra_kitchen") as Boolean?
        isSearchManualCalled = intent.extras?.getSerializable("detail:SEARCH_MANUAL") as Boolean?
        isSearchManualCalledRequireAssociation = intent.extras?.getSerializable("detail:SEARCH_MANUAL_REQUIRED_ASSOCIATION") as Boolean?
        isShoppingCalled = intent.extras?.getSerializable("detail:extra_shopping") as Boolean?
        isShoppingSuggestionCalled = intent.extras?.getSerializable("detail:extra_shopping_suggestion") as Boolean?
        isKitchenSuggestionCalled = intent.extras?.getSerializable("detail:extra_kitchen_suggestion") as Boolean?
        val hideAddToPlanner = intent.extras?.getBoolean("detail:extra_hide_add_to_planner")?:false
        // Shared element transitions pair views by name, so these names must match the ones set on
        // the launching screen.
        ViewCompat.setTransitionName(binding.kitchenImage, "detail:header:image")
        ViewCompat.setTransitionName(binding.ingredientName, "detail:header:title")
        // Without an id there is no stored item to describe, so both product detail sections are
        // hidden.
        if (kitchen?.id==null){
            binding.layoutProductDetails.visibility=View.GONE
            binding.layoutProductDetailsContent.visibility=View.GONE
        }
        binding.btnAddToPlanner.setOnClickListener { showAddToPlannerView() }

        binding.btnAddToPlanner.visibility = if (hideAddToPlanner) View.GONE else View.VISIBLE
        shelveRepository.latestStorages.forEach { model ->
            val chip: BlackChip? = layoutInflater.inflate(R.layout.view_chip, binding.chipCategoryGroup, false) as? BlackChip
            chip?.let {
                // Each chip gets a unique id so the checkedId from the group maps back to exactly
                // one chip.
                it.id = View.generateViewId()
                it.text = model.name
                // The tag holds the storage id, which is matched later to preselect the item's
                // default storage.
                it.tag = model.id
                chips.add(it)
                binding.chipCategoryGroup.addView(it)
            }
        }
        binding.chipCategoryGroup.setOnCheckedChangeListener { _, checkedId ->
            val chip = chips.firstOrNull { it.id == checkedId }
            chip?.let {
                setChecked(chips, chip)
                // Selecting a chip from code must not run handleAcction, so settingUp gates it.
                // The checked chip is always synced through setChecked either way.
                if (!settingUp) {
                    handleAcction(it)
                }
            }
        }
        setUpToolBarForMultiSelection()
        binding.btnDelete.setSafeOnClickListener {
            // Shopping items are deleted without asking for a reason. isDeleted is set before
            // onBackPressed so the back handling can see it.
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

        // The name from kitchenV2 takes precedence. kitchenName is used only when kitchenV2 or its
        // record name is null.
        if (kitchenV2 != null && kitchenV2?.kitchen_record_name != null) {
            binding.editProductName.setText(kitchenV2?.kitchen_record_name)
            binding.editProductName.setHint(kitchenV2?.kitchen_record_name)
        } else {
            binding.editProductName.setText(kitchenName)
            binding.editProductName.setHint(kitchenName)
        }
        // The storage chooser is shown only when the kitchen is not in single-column mode.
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

            // An empty name sends nothing, and so does a missing kitchen or kitchen id. The
            // keyboard is hidden in every case.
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
        binding.spiecesManagement.setDefaultState(this)
        binding.spiecesManagement.hideDefaultWeight()
        binding.spiecesManagement.setSizeForPiecies(16f)
        binding.spiecesManagementTop.setDefaultState(this)
        binding.spiecesManagementTop.hideDefaultWeight()
        binding.spiecesManagementTop.setSizeForPiecies(18f)
        binding.btnAddToKitchen.setSafeOnClickListener {
            EventTrackManager.getEventTrackManager()?.addEventId(125, (this@KitchenDetailActivity as BaseActivity).sharedPreferenceUtilsParent)
            if (isKitchenCalled != null) {
                // The kitchen's product wins over the searched item's product. With no product,
                // the screen closes as used. A product without an associated ingredient only shows
                // a warning and keeps the screen open.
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
        binding.btnAddToCart.setSafeOnClickListener {
            processSelectShoppingList {
                // Add ingredient to shopping
                EventTrackManager.getEventTrackManager()?.addEventId(123, (this@KitchenDetailActivity as BaseActivity).sharedPreferenceUtilsParent)
                callAddIngredientsToShoping(it)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(
            binding.recyclerView.context,
            LinearLayoutManager.VERTICAL, false
        )
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        shoppingHistoryAdapter.setClickListener { item ->
            onClickedDeleteOnHistoryItem(item)
        }
        shoppingHistoryAdapter.setParentShoppingPosition(0)
        shoppingHistoryAdapter.showHistoyDate(true)
        binding.recyclerView.adapter = shoppingHistoryAdapter
        binding.recyclerView.setHasFixedSize(false)
        if (kitchenSeached != null) {
            this.getSearchedScore()
            Log.i("Event clicked", "Yes it is")
        }
        // Item content and history are loaded only when either a kitchen item or a searched item
        // was passed in.
        if (kitchen != null || kitchenSeached != null) {
            loadItem()

            val defaultStorage = kitchen?.defaultStorage
            if (defaultStorage != null) {
                // performClick routes through the group listener, which checks the chip and syncs
                // the others. settingUp is reset to false afterwards.
                chips.find {
                    it.tag == defaultStorage.id
                }?.performClick()
                settingUp = false
            }
            showContentKitchenDetail()
            // This adapter gets only the history items that getHistoryItemWhichContainRecipe
            // keeps. adapterHistory below is given the full history.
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
        adapterHistory.setParentShoppingPosition(0)
        adapterHistory.showHistoyDate(true)
        binding.recyclerViewHistory.adapter = adapterHistory
        binding.recyclerViewHistory.setHasFixedSize(false)
        adapterHistory.swap(kitchen?.history)
        setUpCategories()
        setUpStorage()
        setUpTips()
        setUpQuantity()
        setUpProductDetail()
        setupProductReview()
        setUpNutrition()
        setUpHistory()

        binding.flagIt.setSafeOnClickListener {
            val fragment = BottomSheetFlagItFragment()
            val args = Bundle()
            if (kitchen?.product?.barcode != null) {
                args.putString("barcode",kitchen?.product?.barcode)
            }
            // This runs after the kitchen barcode, so when both are present the searched product's
            // barcode overwrites it.
            if (kitchenSeached?.product?.barcode != null) {
                args.putString("barcode",kitchenSeached?.product?.barcode)
            }
            fragment.setArguments(args)
            fragment.setFragProductListenter(this@KitchenDetailActivity)
            fragment.show(
                supportFragmentManager, BottomSheetFlagItFragment.FRAGMENT_TAG
            )
        }
        binding.ingredientName.setOnTouchListener(onTouchIngredient)
        binding.btnSaveProductDetails.setSafeOnClickListener {
            // Anonymous users get a sign-up prompt instead of saving.
            if (ProfileFragment.user != null &&
                (ProfileFragment.user as KPUserInfo).isAnonyMousUser){
                showAnonymousSignUpRequired { }
            } else {
                createProductWithInput()
            }
        }
        binding.btnSaveProductNutrition.setSafeOnClickListener {
            if (ProfileFragment.user != null &&
                (ProfileFragment.user as KPUserInfo).isAnonyMousUser){
                showAnonymousSignUpRequired { }
                return@setSafeOnClickListener
            }
            // Details are saved only when createProductWithInput returns true.
            if (createProductWithInput())
                saveProductDetails()
        }

        checkToShowHideStorageSectionContent()
        checkToShowHideTipsContent()
        checkToShowHideQuantityContent()
        checkToShowHideNutritionContent()
        checkToShowHideHistoryContent()
        checkToShowHideProductDetailContent()

        binding.appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The title is shown only when the bar is collapsed, where the white close icon is
                // always used. When expanded, the icon depends on night mode.
                if (state === State.COLLAPSED) {
                    //Collapsed
                    binding.toolbar.setTitle(kitchenName)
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

    companion object
}
