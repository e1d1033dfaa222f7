/*
 * Runs a paged search over products and ingredients, lets the user pick several results with
 * quantities, and hands the picks to the selected-items screen. A query arrives from the toolbar
 * search view, from the speech recognizer or from the arguments. resetAllAndSearchAgain resets
 * paging and sends it to searchProducts, voiceRecognition or generateSmartList on SearchViewModel.
 * Results become SearchDataItem rows with header rows and are appended to the shared `items` list
 * shown by the adapter; product pages load before ingredient pages, and scrolling near the end
 * loads the next page. Picks live in the shared kitchensToAdd list, which outlives each new query
 * and is re-applied to every result page, and any response whose query no longer equals currentQS
 * is dropped.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.GenerateSmartList
import fr.talvitra.talvitra.api.services.GenerateSmartListResponse
import fr.talvitra.talvitra.api.services.VoiceRecognitionResponse
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeManager
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeType
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.util.ArrayList

import javax.inject.Inject

/**
 * Fragment that shows the search results and toolbar, and receives quantity and delete events from
 * row views and product-created events from CreateProductFragment.
 */
class SearchFragment : BaseFragment(),
        Toolbar.OnMenuItemClickListener,
        SpiecesManagementView.SpiecesManagementSearchInterface,
        CreateProductFragment.OnProductReatedInterface {

    private val binding: FragmentSearchIngredientsBinding by viewBinding()
    /**
     * Request code passed to startActivityForResult in askSpeechInput and matched in
     * onActivityResult to pick out the recognizer's reply.
     */
    private val REQ_CODE_SPEECH_INPUT = 19010
    var adapter: SearchIngredientAdapter = SearchIngredientAdapter()
    /**
     * One header instance is prepended by mappingFromProductToSearchDataItem on every product
     * page, so every product header row in `items` is this same object.
     */
    private var headerProduct = SearchDataItem(true, HeaderType.PRODUCT, null, null)
    /**
     * Header placed above ingredient results; the voice and smart-list mappings replace it with a
     * new instance each time they start a group.
     */
    private var headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
    /**
     * The mode flags are nullable, and every check compares them with true, so null behaves like
     * false.
     */
    private var manualSearch: Boolean? = false
    private var speakSearching: Boolean? = false
    private var generateSmartList: Boolean? = false
    private var createSmartCookingManual: Boolean? = false
    /**
     * Passed to the selected-items screen; onCreate sets it to VOICE when speakSearching is true
     * and clearData sets it back to MANUAL.
     */
    private var sourceType: String = AddingSourceType.MANUAL.sourceType
    /**
     * Created once and reused, so each press of the add action only replaces its arguments before
     * it is pushed again.
     */
    private var selectedItemFragment = SelectedSearchItemsFragment.newInstance(0)

    /**
     * Companion fields are shared by every instance of this fragment, so a new SearchFragment sees
     * the rows and picks left by the previous one until they are cleared.
     */
    companion object {
        // Mirrors the value of multiSelectionModeInternal; onClick and onLongClick branch on it.
        var multiSelectionMode: Boolean = false
        // The rows currently bound to the adapter, header rows included; positions from the
        // adapter index straight into this list.
        var items = arrayListOf<SearchDataItem>()
        // The rows the user has picked. Entries match result rows by product id or ingredient id,
        // not by object identity.
        var kitchensToAdd = arrayListOf<SearchDataItem>()

        // Parameters left null produce no key, and onCreate then reads those keys as false. The
        // keys manualSearch and fromFabKitchenCategory, which onCreate also reads, are not written
        // here.
        fun newInstance(
                instance: Int,
                searchingText: String? = null,
                speakSearching: Boolean? = false,
                generateSmartList: Boolean? = false,
                createSmartCookingManual: Boolean? = false
        ): SearchFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            searchingText?.let {
                args.putString("textSearching", searchingText)
            }
            speakSearching?.let {
                args.putBoolean("speakSearching", speakSearching)
            }
            generateSmartList?.let {
                args.putBoolean("generateSmartList", generateSmartList)
            }
            createSmartCookingManual?.let {
                args.putBoolean("createSmartCookingManual", createSmartCookingManual)
            }
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val ITEM_PER_PAGE = 10
    /**
     * Values every reset writes back into the paging counters; both counters start at page 1 with
     * one known page.
     */
    private val DEFAULT_START_PAGE = 1
    private val DEFAULT_TOTAL_PAGE = 1
    /**
     * Product page last requested; onLoadMore advances it while it is below totalPagesOfProduct,
     * which each product response overwrites.
     */
    private var curentPageOfProduct = 1
    private var totalPagesOfProduct = 1

    /**
     * Ingredient paging works the same way, but ingredient pages are requested only after the
     * product pages are done (see canStartLoadIngredient).
     */
    private var curentPageOfIngredient = 1
    private var totalPagesOfIngredient = 1
    /**
     * Rows of slack before the end that start the next page. With 30 rows laid out and row 18 the
     * last visible one, 30 <= 18 + 12, so a load starts.
     */
    private val visibleThreshold = 12
    /**
     * Trimmed query the shown list belongs to. Search callbacks compare their own query with it
     * and skip the UI update when they differ, so a slow reply to an earlier query cannot
     * overwrite newer results.
     */
    var currentQS: String = ""

    /**
     * The two storage chips built by setupChips, kept so the checked-state listener can find a
     * chip by id.
     */
    private val chips = mutableListOf<BlackChip>()
    @Inject
    lateinit var shelveRepository: ShelveRepository

    /**
     * When true, the first-time dialog about choosing where to add items is not shown.
     */
    var fromUnicolumn: Boolean = false

    /**
     * Storage that added items go to: null means automatic placement, any other value is the
     * category from fromFabKitchenCategory, or 0 when that is null. It is put into the bundle only
     * when non-null.
     */
    private var defaultStorageId: Int? = null
    /**
     * Null when the arguments carry no category; onCreate maps the -1 default of a missing key to
     * null.
     */
    private var fromFabKitchenCategory: Int? = null

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository

    /**
     * Called back by CreateProductFragment after a product is created; the work runs on the UI
     * thread. What happens next depends on the mode: voice search turns into a typed search with
     * the product picked, smart-cooking mode picks it only if an ingredient is associated, and
     * every other mode just searches again by the product's name.
     */
    override fun onProductCreated(product: Product) {
        activity?.runOnUiThread {
            val item = SearchDataItem(
                    false,
                    HeaderType.PRODUCT,
                    null,
                    product,
                    product.productName.toString()
            )
            when {
                this.isCreateFromVoiceSearch() -> {
                    //mock as search manual
                    treatingAsManualSearch(item, product)
                }
                // In smart-cooking mode only a product linked to an ingredient may be picked, so
                // an unlinked one is reported and left unpicked.
                this.isCreateSmartRecordManual() -> {
                    if (product.associatedIngredient == null) {
                        (activity as BaseActivity).showFastSnackMessage(
                                requireView(),
                                getString(R.string.product_not_associated)
                        )
                        resetAllAndSearchAgain(product.productName)
                    } else {
                        // The pick is added before the new search so reSelectedOldItemHadSearched
                        // can mark the matching row when results come back.
                        item.selected = true
                        kitchensToAdd.add(item)
                        (activity as BaseActivity).showFastSnackMessage(
                                requireView(),
                                getString(R.string.product_created)
                        )
                        resetAllAndSearchAgain(product.productName)
                    }
                }
                else -> {
                    // The new product is not picked in this mode; searching by its name just puts
                    // it into the list.
                    resetAllAndSearchAgain(product.productName)
                }
            }
        }
    }

    /**
     * Turns a voice screen into a typed search. It rebuilds the toolbar with a search view, clears
     * the voice flag in both the fragment and the adapter so resetAllAndSearchAgain runs
     * searchProducts and not voiceRecognition, picks the product, and searches by its name.
     */
    private fun treatingAsManualSearch(item: SearchDataItem, product: Product) {
        setUpToolBarForMultiSelection()
        binding.tryAgain.visibility = View.GONE
        binding.toolbarSearch.menu
                ?.findItem(R.id.action_search)?.isVisible = true
        speakSearching = false
        adapter.isSpeakSearching = false
        item.selected = true
        kitchensToAdd.add(item)
        (activity as? BaseActivity)?.showFastSnackMessage(
                requireView(),
                getString(R.string.product_created)
        )
        // Submitting the query runs the listener installed by setUpToolBarForMultiSelection, which
        // searches only when the trimmed text differs from currentQS.
        searchView?.setQuery(product.productName.toString(), true)
        resetAllAndSearchAgain(product.productName)
    }

    /**
     * Public entry used when a product has just been linked to an ingredient. A product with no
     * associated ingredient id is reported and not picked; in both cases the list is searched
     * again by the product's name.
     */
    fun onProductAssociated(product: Product) {
        val item = SearchDataItem(
                false,
                HeaderType.PRODUCT,
                null,
                product,
                product.productName.toString()
        )
        if (product.associatedIngredient?.id == null) {
            (activity as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.product_not_associated)
            )
            resetAllAndSearchAgain(product.productName)
        } else {
            item.selected = true
            kitchensToAdd.add(item)
            (activity as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.product_associated)
            )
            resetAllAndSearchAgain(product.productName)
        }
    }

    /**
     * The row view reports the new quantity on its own copy of the item; the value is written into
     * the row at the same position in `items`. Because reSelectedOldItemHadSearched and
     * notifyItemSelected make that row the same object as its kitchensToAdd entry, the pick's
     * quantity changes too.
     */
    override fun onMinus(item: SearchDataItem?, position: Int?) {
        val itemEffected = items[position!!]
        itemEffected.defaultSearchingQuantity = item?.defaultSearchingQuantity!!
    }

    /**
     * Same as onMinus: the new quantity is stored on the row at this position.
     */
    override fun onPlus(item: SearchDataItem?, position: Int?) {
        val itemEffected = items[position!!]
        itemEffected.defaultSearchingQuantity = item?.defaultSearchingQuantity!!
    }

    /**
     * Drops the item from kitchensToAdd by id match (no change if it is absent), then resets the
     * row to quantity 1 and unselected and redraws the whole list.
     */
    override fun onDelete(item: SearchDataItem?, position: Int?) {
        val index = getPositionOfItem(item!!)
        if (index != -1) {
            kitchensToAdd.removeAt(index)
        }
        items[position!!].defaultSearchingQuantity = 1
        items[position].selected = false
        adapter.notifyDataSetChanged()
    }

    /**
     * In multi-selection mode a tap toggles the pick. In smart-cooking mode a product without an
     * associated ingredient asks first whether to link one. Outside multi-selection a tap opens
     * the detail screen for the row.
     */
    fun onClick(position: Int) {
        if (multiSelectionMode) {
            if (isCreateSmartRecordManual()) {
                if (checkItemIsProduct(position)) {
                    if (checkItemIsProductAndHaveAssociated(position)) {
                        onClickTask(position)
                        Log.i("CHECK IF WORKING", "Number 4 Check")
                    } else {
                        // The row at this position must be laid out, because its view is unwrapped
                        // with !! to serve as the transition source.
                        showDialogConfirmToAddAssociation(position, binding.recyclerView.layoutManager?.findViewByPosition(position)!!)
                    }
                } else {
                    onClickTask(position)
                    Log.i("CHECK IF WORKING", "Number 3 Check")
                }
            } else {
                onClickTask(position)
                Log.i("CHECK IF WORKING", "Number 5 Check")
            }
        } else {
            // A position of -1 is ignored.
            if (position == -1) return
            val kitchen = items[position]
            showKitchenContentPage(
                    kitchen = kitchen,
                    position = position,
                    view = binding.recyclerView.layoutManager?.findViewByPosition(position)!!
            )
        }
    }

    /**
     * Toggles the row, refreshes the count and buttons, and turns multi-selection off once no row
     * in the current `items` is selected.
     */
    private fun onClickTask(position: Int) {
        if (position == -1) return
        notifyItemSelected(position)
        countNumberItemSelectedAndShow()
        if (countSelectedItem() == 0) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            Log.i("CHECK IF WORKING", "Number 1 Check")
        }
    }

    /**
     * Outside multi-selection a long press turns it on and picks the row. Inside it, a long press
     * is handled as a tap, which is the way rows get toggled, since the tap listener set in
     * onViewCreated ignores taps while multi-selection is on. Both paths apply the same
     * smart-cooking association check.
     */
    fun onLongClick(position: Int) {
        if (!multiSelectionMode) {
            if (position == -1) return
            if (isCreateSmartRecordManual()) {
                if (checkItemIsProduct(position)) {
                    if (checkItemIsProductAndHaveAssociated(position)) {
                        onLongClickTasks(position)
                    } else {
                        showDialogConfirmToAddAssociation(position, binding.recyclerView.layoutManager?.findViewByPosition(position)!!)
                    }
                } else {
                    onLongClickTasks(position)
                }
            } else {
                onLongClickTasks(position)
            }
        } else {
            if (isCreateSmartRecordManual()) {
                if (checkItemIsProduct(position)) {
                    if (checkItemIsProductAndHaveAssociated(position)) {
                        onClick(position)
                    } else {
                        showDialogConfirmToAddAssociation(position, binding.recyclerView.layoutManager?.findViewByPosition(position)!!)
                    }
                } else {
                    onClick(position)
                }
            } else {
                onClick(position)
            }
        }
    }

    /**
     * The flag is set before the row is toggled. The listener given to multiSelectionModeInternal
     * copies value changes into the companion multiSelectionMode that later clicks read.
     */
    private fun onLongClickTasks(position: Int) {
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        notifyItemSelected(position)
        countNumberItemSelectedAndShow()
        Log.i("CHECK IF WORKING", "Number 2 Check")
    }

    /**
     * Not now just closes the dialog. Yes opens the detail screen with the association flag, which
     * makes showKitchenContentPage use the association request code.
     */
    private fun showDialogConfirmToAddAssociation(position: Int, view: View) {
        MaterialDialog(requireContext()).apply {
            title(text = getString(R.string.missing_ingredient))
            message(text = getString(R.string.ms_confirm_associate_ingredient_to_product))
            negativeButton(R.string.not_now) {
                it.dismiss()
            }
            positiveButton(R.string.yes) {
                it.dismiss()
                if (position == -1) return@positiveButton
                val kitchen = items[position]
                showKitchenContentPage(
                        kitchen = kitchen,
                        position = position,
                        view = view,
                        showingFromAskAssociation = true
                )
            }
        }.show()
    }

    /**
     * True only for an in-range product row whose product already has an associated ingredient;
     * header rows and ingredient rows give false.
     */
    private fun checkItemIsProductAndHaveAssociated(position: Int): Boolean {
        if (position == -1) return false
        return if (position < items.size)
            if (checkItemIsProduct(position)) items[position].product?.associatedIngredient != null
            else false
        else
            false
    }

    /**
     * Bounds-checked test for a product row; -1 and out-of-range positions give false, not an
     * exception.
     */
    private fun checkItemIsProduct(position: Int): Boolean {
        if (position == -1) return false
        return if (position < items.size)
            items[position].product != null
        else
            false
    }

    /**
     * Counts selected rows in the current `items` only, so picks kept in kitchensToAdd from an
     * earlier query are not counted.
     */
    private fun countSelectedItem(): Int {
        return items.count {
            it.selected
        }
    }

    /**
     * Starts KitchenDetailActivity through the host activity, so its result goes to HomeActivity's
     * onActivityResult and not to this fragment. The row's kitchenImage and itemName views are
     * paired with the detail header's transition names, so view must be that row's view. The
     * request code depends on whether showingFromAskAssociation was given.
     */
    fun showKitchenContentPage(
            kitchen: SearchDataItem,
            position: Int,
            view: View,
            showingFromAskAssociation: Boolean? = null
    ) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        intent.putExtra("detail:extra_hide_add_to_planner", true)

        // The extra is added only when the caller passed a value; a plain open carries no such
        // key.
        showingFromAskAssociation?.let {
            intent.putExtra("detail:SEARCH_MANUAL_REQUIRED_ASSOCIATION", it)
        }
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity!!,
                Pair(view.findViewById<View>(R.id.kitchenImage), "detail:header:image"),
                Pair(view.findViewById<View>(R.id.itemName), "detail:header:title")
        )

        if (showingFromAskAssociation != null) {
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            activity?.startActivityForResult(
                    intent,
                    HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION,
                    options.toBundle()
            )
        } else {
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            activity?.startActivityForResult(
                    intent,
                    HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL,
                    options.toBundle()
            )
        }
    }

    /**
     * Returns early when the fragment is detached, because it reads resources and the binding.
     * With 3 picks it hides the create button, shows the add bar with the plural "3" text and
     * shows the toolbar add action; with none it reverses all three.
     */
    fun countNumberItemSelectedAndShow() {
        if (!isAdded) return

        if (kitchensToAdd.size > 0) {
            checkAndShowIsFirstTimeSelectItem()
            binding.btnCreateLessThan10.visibility = View.GONE
            binding.addIngredients.visibility = View.VISIBLE
            binding.itemCount.text = resources.getQuantityString(R.plurals.numberOfItem, kitchensToAdd.size, kitchensToAdd.size)
            binding.toolbarSearch.menu
                    ?.findItem(R.id.action_add)?.isVisible = true
        } else {
            binding.btnCreateLessThan10.visibility = View.VISIBLE
            binding.addIngredients.visibility = View.GONE
            binding.toolbarSearch.menu
                    ?.findItem(R.id.action_add)?.isVisible = false
        }
    }

    /**
     * The onboarding flag is stored before the dialog is shown, so the dialog appears only the
     * first time something is picked.
     */
    private fun checkAndShowIsFirstTimeSelectItem() {
        if (!FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                        FirstTimeType.FIRST_TIME_SELECT_ITEM
                        ,sharedPreferenceUtils)) {
            FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                    FirstTimeType.FIRST_TIME_SELECT_ITEM
                    , sharedPreferenceUtils)
            MaterialDialog(requireContext()).apply {
                title(text = getString(R.string.add_first_time_select_item_title))
                message(text = getString(R.string.add_first_time_select_item_message))
                negativeButton(R.string.got_it) {
                    it.dismiss()
                }
            }.show()
        }
    }

    /**
     * Size of the shared pick list, including picks from earlier queries.
     */
    fun countKitchentToAdd(): Int {
        return kitchensToAdd.size
    }

    /**
     * This instance stores the voice-tip and storage-chooser first-show flags;
     * sharedPreferenceUtils below is the one handed to FirstTimeManager.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    /**
     * When the fragment has arguments, onCreate overwrites manualSearch, fromFabKitchenCategory,
     * speakSearching, generateSmartList and createSmartCookingManual from them, with missing keys
     * giving false or null. A value set here before onCreate therefore lasts only if the fragment
     * has no arguments.
     */
    fun getManualSearch(): Boolean? {
        return manualSearch
    }

    fun setManualSearch(manualSearch: Boolean?) {
        this.manualSearch = manualSearch
    }

    fun getFromFabKitchenCategory(): Int? {
        return fromFabKitchenCategory
    }

    fun setFromFabKitchenCategory(fromFabKitchenCategory: Int?) {
        this.fromFabKitchenCategory = fromFabKitchenCategory
    }

    fun getSpeakSearching(): Boolean? {
        return speakSearching
    }

    fun setSpeakSearching(speakSearching: Boolean?) {
        this.speakSearching = speakSearching
    }

    fun getGenerateSmartList(): Boolean? {
        return generateSmartList
    }

    fun setGenerateSmartList(generateSmartList: Boolean?) {
        this.generateSmartList = generateSmartList
    }

    fun getCreateSmartCookingManual(): Boolean? {
        return createSmartCookingManual
    }

    fun setCreateSmartCookingManual(createSmartCookingManual: Boolean?) {
        this.createSmartCookingManual = createSmartCookingManual
    }

    fun getSourceType(): String {
        return sourceType
    }

    fun setSourceType(sourceType: String) {
        this.sourceType = sourceType
    }

    /**
     * Copies the launch arguments into the fields; onViewCreated relies on them to choose the
     * toolbar and the first search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing textSearching leaves currentQS empty, which later selects the typed-search
            // toolbar.
            if (getString("textSearching") != null) {
                currentQS = getString("textSearching")!!
            }
            getInt("fromFabKitchenCategory").let {
                // A missing key gives the -1 default, which is stored as null.
                fromFabKitchenCategory = requireArguments().getInt("fromFabKitchenCategory", -1)
                if (fromFabKitchenCategory == -1) {
                    fromFabKitchenCategory = null
                }
            }
            // manualSearch is read before speakSearching, so when both are true sourceType ends up
            // VOICE.
            getBoolean("manualSearch").let {
                manualSearch = requireArguments().getBoolean("manualSearch")
                if (manualSearch == true) sourceType = AddingSourceType.MANUAL.sourceType
            }
            getBoolean("speakSearching").let {
                speakSearching = requireArguments().getBoolean("speakSearching")
                if (speakSearching == true) sourceType = AddingSourceType.VOICE.sourceType
            }
            getBoolean("generateSmartList").let {
                generateSmartList = requireArguments().getBoolean("generateSmartList")
            }
            getBoolean("createSmartCookingManual").let {
                createSmartCookingManual = requireArguments().getBoolean("createSmartCookingManual")
            }
        }
    }

    /**
     * Injection runs first because the fields it fills (repository, preferences, repositories,
     * dialog) are used from here on. Both view models are scoped to this fragment.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        return inflater.inflate(R.layout.fragment_search_ingredients, container, false)
    }

    /**
     * Set while a page is being fetched so the scroll listener cannot start a second fetch; the
     * success and error callbacks, and onLoadMore when nothing is left, set it back to false.
     */
    private var loading: Boolean = false
    var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    private var viewModel: HomeDragViewModel? = null
    /**
     * Stops checkAndShowPrompt from showing its prompt twice.
     */
    private var promptShowing = false
    /**
     * Chooses the toolbar from currentQS, wires the list, its click handlers and endless
     * scrolling, starts the first fetch for the current mode, and sets up the create buttons and
     * the storage chooser.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty query means typed search, so a search view is shown. A query from the arguments
        // comes from voice or the smart list and is shown as the toolbar title.
        if (currentQS == "") {
            setUpToolBarForMultiSelection()
            binding.tryAgain.visibility = View.GONE
            binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        } else {
            setUpToolBarForSearchSpeak()
            binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = false
            if (generateSmartList != null && generateSmartList == true) {
                binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = false
            } else {
                binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = true
                // For example "tomato " trims to a single word and counts, while "red tomato" does
                // not.
                val isOneWord = !currentQS.trim().contains(" ")
                // The preference defaults to true and is set to false before the dialog opens, so
                // the tip appears at most once, and only for a one-word query.
                if (sharedPreferences.getBoolean("isTheFirstTimeTryVoiceFeatureWithOneWord", true)
                        && isOneWord) {
                    sharedPreferences.putBoolean("isTheFirstTimeTryVoiceFeatureWithOneWord", false)
                    MaterialDialog(requireContext()).apply {
                        title(text = getString(R.string.title_first_time_try_voice))
                        message(text = getString(R.string.title_first_time_try_voice_description))
                        negativeButton(R.string.ignore) {
                            it.dismiss()
                        }
                        positiveButton(R.string.retry) {
                            it.dismiss()
                            askSpeechInput()
                        }
                    }.show()
                }
            }
            // Lets the user speak again; the recognizer reply is handled in onActivityResult.
            binding.tryAgain.setSafeOnClickListener {
                askSpeechInput()
            }
        }
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Taps are ignored while multi-selection is on; in that mode rows toggle through the
        // long-press handler, which then calls onClick.
        adapter.setClickListener {
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            } else {
                onClick(it)
            }
        }
        // Vibrates only when the long press turns multi-selection on.
        adapter.setLongClickListener {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClick(it)
            EventTrackManager.eventTrackManager.addEventId(41, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        adapter.spiecesManagementViewInterface = this
        adapter.isSpeakSearching = speakSearching
        adapter.generateSmartList = generateSmartList
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        // Recomputes item count and last visible row on every scroll; loading keeps a fetch from
        // starting while one is running.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    loading = true
                    onLoadMore()
                }
            }
        })

        // Voice and smart-list modes start without the 800 ms wait their functions use by default;
        // every other mode searches products for currentQS.
        when {
            speakSearching != null && speakSearching == true -> {
                voiceRecognition(qs = currentQS, bouncingTime = 0)
            }
            generateSmartList != null && generateSmartList == true -> {
                generateSmartList(bouncingTime = 0)
            }
            isCreateSmartRecordManual() -> {
                searchProducts(qs = currentQS)
            }
            else -> {
                searchProducts(qs = currentQS)
            }
        }

        (activity as HomeActivity).hideBottomNavigation()

        // Opens the selected-items screen with the current picks.
        binding.addIngredients.setSafeOnClickListener {
            addActionsClickedShowSelectedItems()
            EventTrackManager.eventTrackManager.addEventId(42, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        // Both create buttons open the same CreateProductFragment prefilled with currentQS, and
        // register this fragment so onProductCreated is called when it is done.
        binding.btnCreate.setSafeOnClickListener {
            AppUtils.hideSoftKeyboard(requireActivity() as Activity)
            CreateProductFragment.newInstance(
                    0,
                    null,
                    currentQS
            ).apply {
                onProductReatedInterface = this@SearchFragment
            }.show(requireFragmentManager(), CreateProductFragment.FRAGMENT_TAG)
        }
        binding.btnCreateLessThan10.setSafeOnClickListener {
            AppUtils.hideSoftKeyboard(requireActivity() as Activity)
            CreateProductFragment.newInstance(
                    0,
                    null,
                    currentQS
            ).apply {
                onProductReatedInterface = this@SearchFragment
            }.show(requireFragmentManager(), CreateProductFragment.FRAGMENT_TAG)
        }

        // The storage chooser is shown only for manual or voice adding outside smart-cooking mode,
        // and never when the kitchen uses a single column.
        if (manualSearchOrVoiceSeach()) {
            if (createSmartCookingManual == null
                    || (createSmartCookingManual != null
                            && createSmartCookingManual == false)) {

                if (kitchenColumnDataRepository.unicolumn) {
                    binding.layoutSelectWhereToAdd.visibility = View.GONE
                } else {
                    binding.layoutSelectWhereToAdd.visibility = View.VISIBLE
                }

                setupChips()
                // Shown once: the flag is stored before the dialog opens, and the dialog is
                // skipped when fromUnicolumn is set.
                if (sharedPreferences.getBoolean("layoutSelectWhereToAddFirstShow", false) != true
                        && !fromUnicolumn) {
                    sharedPreferences.putBoolean("layoutSelectWhereToAddFirstShow", true)
                    MaterialDialog(requireContext()).apply {
                        title(text = getString(R.string.welcome_select_category_title))
                        message(text = getString(R.string.welcome_select_category_message))
                        positiveButton(R.string.got_it) {

                        }
                    }.show()
                }
            } else {
                binding.layoutSelectWhereToAdd.visibility = View.GONE
            }
        } else {
            binding.layoutSelectWhereToAdd.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the two storage chips from scratch, so a second call does not add duplicates. The
     * checked chip sets defaultStorageId: the chip tagged AddingAuto gives null, the one tagged
     * AddingInStorage gives the category.
     */
    private fun setupChips(){
        chips.clear()
        binding.chipDefaultStorageGroup.removeAllViews()

        val emptyChip = ViewChipBinding.inflate(layoutInflater, binding.chipDefaultStorageGroup, false).chip
        emptyChip.apply {
            id = View.generateViewId()
            tag = "AddingAuto"
            text = getString(R.string.adding_auto)
        }
        chips.add(emptyChip)
        binding.chipDefaultStorageGroup.addView(emptyChip)

        val chip = ViewChipBinding.inflate(layoutInflater, binding.chipDefaultStorageGroup, false).chip
        chip.apply {
            id = View.generateViewId()
            tag = "AddingInStorage"
            // When the category is unknown or not found, getDefaultStorageName returns an empty
            // string, so the label has an empty name.
            text = String.format(getString(R.string.adding_in), getDefaultStorageName())
        }
        chips.add(chip)
        binding.chipDefaultStorageGroup.addView(chip)

        // The chip is found by the group's checked id among the chips built here; the tag then
        // decides the storage id.
        binding.chipDefaultStorageGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            chips.find { it.id == group.checkedChipId }?.let { newDefaultChip ->
                chips.setChecked(newDefaultChip)
                if (newDefaultChip.tag == "AddingAuto") {
                    defaultStorageId = null
                } else {
                    defaultStorageId = fromFabKitchenCategory ?: 0
                }
            }
        }

        // Initial state: with fromFabKitchenCategory null or 0 the auto chip is checked and
        // defaultStorageId is null; with 5 the storage chip is checked and defaultStorageId is 5.
        defaultStorageId = if (fromFabKitchenCategory == null || fromFabKitchenCategory == 0) {
            chips.setChecked(chips[0])
            null
        } else {
            chips.setChecked(chips[1])
            fromFabKitchenCategory ?: 0
        }
    }

    /**
     * Looks up the storage whose id equals fromFabKitchenCategory in shelveRepository's latest
     * storages and returns its name. It returns an empty string when there is no category, no
     * storage list or no matching storage.
     */
    private fun getDefaultStorageName(): String? {
        if (fromFabKitchenCategory != null) {
            val shelveId = fromFabKitchenCategory
            val storages = shelveRepository.getLatestStorages()
            val shelve = storages?.firstOrNull { it.id == shelveId }

            shelve?:let {
                return ""
            }

            return if (fromFabKitchenCategory != null) {
                storages?.firstOrNull { it.id == shelveId }!!.name
            } else {
                ""
            }
        }

        return ""
    }

    /**
     * True when manualSearch or speakSearching is true; null counts as false.
     */
    fun manualSearchOrVoiceSeach(): Boolean {
        return if (manualSearch != null && manualSearch == true) {
            true
        } else {
            if (speakSearching != null && speakSearching == true) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Serialises kitchensToAdd to JSON with a TypeToken so the list's element type is kept. The
     * bundle is filled before resetSearchingState, which clears the query, the voice and
     * smart-list flags and the rows but not kitchensToAdd. The reused selected-items fragment is
     * then pushed.
     */
    private fun addActionsClickedShowSelectedItems() {
        val b = Bundle()
        val type = object : TypeToken<ArrayList<SearchDataItem?>?>() {}.type
        b.putString("itemsSmartRecordsRecipes", Gson().toJson(kitchensToAdd, type))
        if (createSmartCookingManual != null) {
            b.putBoolean("createSmartCookingManual", createSmartCookingManual!!)
        }
        b.putString("sourceType", sourceType)
        defaultStorageId?.let {
            b.putInt("defaultStorageId", defaultStorageId!!)
        }
        selectedItemFragment.arguments = b
        resetSearchingState()
        (activity as HomeActivity).pushFragment(selectedItemFragment)
    }

    /**
     * True only when speakSearching is true; null gives false.
     */
    private fun isCreateFromVoiceSearch(): Boolean {
        speakSearching?.run {
            return speakSearching == true
        }
        return false
    }

    /**
     * True only when createSmartCookingManual is true; null gives false.
     */
    private fun isCreateSmartRecordManual(): Boolean {
        createSmartCookingManual?.run {
            return createSmartCookingManual == true
        }
        return false
    }

    /**
     * Asks the platform speech recognizer for free-form text in the app language; the prompt is
     * added only while the fragment is attached. If starting the recognizer throws, for example
     * because no activity handles the intent, the exception is caught and only printed.
     */
    fun askSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.appContext))
        if (isAdded) intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Product pages come first; ingredient pages follow once product pages are done. For example,
     * with products at page 2 of 3 it fetches product page 3, and with products done and
     * ingredients at 1 of 2 it fetches ingredient page 2. When both are done it hides the spinner
     * and clears loading.
     */
    fun onLoadMore() {
        if (curentPageOfProduct < totalPagesOfProduct) {
            curentPageOfProduct += 1
            searchProducts(qs = currentQS)
        } else {
            if (curentPageOfIngredient < totalPagesOfIngredient) {
                curentPageOfIngredient += 1
                searchIngredients(qs = currentQS)
            } else {
                binding.progressBar.visibility = View.GONE
                loading = false
            }
        }
    }

    /**
     * Marks again every row that matches a pick, since the pick list is shared and can change
     * while this screen is in the background.
     */
    override fun onResume() {
        super.onResume()
        reSelectedOldItemHadSearched()
    }

    /**
     * Back from this screen cancels any running search, resets the query state, forgets all picks
     * and updates the add and create buttons.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        searchViewModel.cancelSearch()
        resetSearchingState()
        kitchensToAdd.clear()
        countNumberItemSelectedAndShow()
    }

    /**
     * Toggles a result row. A newly selected row is added to kitchensToAdd unless a pick with the
     * same id is there; a deselected row goes back to quantity 1 and its pick is removed. Header
     * rows are skipped. The list is redrawn even when the position is out of range.
     */
    private fun notifyItemSelected(position: Int) {
        if (position < items.size) {
            val data = items[position]
            if (data.isHeader) return
            data.let { item ->
                val itemClick = items[position]
                item.selected = !item.selected
                if (item.selected && !isAdded(item)) {
                    kitchensToAdd.add(item)
                } else {
                    itemClick.defaultSearchingQuantity = 1
                    val index = getPositionOfItem(itemClick)
                    if (index != -1) {
                        kitchensToAdd.removeAt(index)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Id-based membership test on kitchensToAdd: product rows match by product id and ingredient
     * rows by ingredient id.
     */
    private fun isAdded(kitchenEffected: SearchDataItem): Boolean {
        for (index in 0 until kitchensToAdd.size) {
            val item = kitchensToAdd[index]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && item.product != null) {
                    if (kitchenEffected.product?.id == item.product?.id) {
                        return true
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && item.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == item.ingredient?.id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Same matching rule as isAdded, returning the index of the first match in kitchensToAdd or
     * -1.
     */
    private fun getPositionOfItem(kitchenEffected: SearchDataItem): Int {
        for (index in 0 until kitchensToAdd.size) {
            val item = kitchensToAdd[index]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && item.product != null) {
                    if (kitchenEffected.product?.id == item.product?.id) {
                        return index
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && item.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == item.ingredient?.id) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * The first product page replaces the list; later pages are appended. Picks are re-applied
     * before the adapter is refreshed.
     */
    private fun addHeadersAndShowProductData(products: ArrayList<SearchDataItem>) {
        if (curentPageOfProduct == DEFAULT_START_PAGE) {
            items.clear()
        }
        items.addAll(products)
        reSelectedOldItemHadSearched()
        adapter.swap(items)
        showNoItemFound(items.size == 0)
        countNumberItemSelectedAndShow()
    }

    /**
     * With results, the create button shows only for manual or voice search, at most 100 rows and
     * the add bar hidden. For example, 40 rows and no picks shows it, and 120 rows hides it. With
     * no results the message follows the mode checked last: smart list, then voice, then manual.
     */
    private fun showNoItemFound(show: Boolean) {
        if (!show) {
            if (items.size <= 100
                    && binding.addIngredients.visibility == View.GONE) {
                if (manualSearch != null && manualSearch == true) {
                    binding.btnCreateLessThan10.visibility = View.VISIBLE
                } else if (speakSearching != null && speakSearching == true) {
                    binding.btnCreateLessThan10.visibility = View.VISIBLE
                }
            } else {
                binding.btnCreateLessThan10.visibility = View.GONE
            }
            binding.noItemWasFound.visibility = View.GONE
        } else {
            binding.noItemWasFound.visibility = View.VISIBLE
            binding.btnCreateLessThan10.visibility = View.GONE
            if (manualSearch != null && manualSearch == true || sourceType == AddingSourceType.MANUAL.sourceType) {
                binding.noItemWasFoundText.text = getString(R.string.manual_search_not_found_ms)
            }
            if (speakSearching != null && speakSearching == true) {
                binding.noItemWasFoundText.text = getString(R.string.voice_search_not_found)
            }
            if (generateSmartList != null && generateSmartList == true) {
                binding.noItemWasFoundText.text = getString(R.string.generate_smart_list_not_found)
            }
        }
    }

    /**
     * Appends without clearing: ingredient rows come after the product rows of the same query, and
     * resetAllAndSearchAgain has already cleared the list for a new query.
     */
    private fun addHeadersAndShowIngredientData(products: ArrayList<SearchDataItem>) {
        items.addAll(products)
        reSelectedOldItemHadSearched()
        adapter.swap(items)
        countNumberItemSelectedAndShow()
        showNoItemFound(items.size == 0)
    }

    /**
     * Each row matching a pick by product id or ingredient id is replaced by the pick object
     * itself, marked selected. Selection and quantity therefore carry over to new results, and
     * later quantity edits on the row change the pick.
     */
    private fun reSelectedOldItemHadSearched() {
        for (indexKitchenTemporary in 0 until kitchensToAdd.size) {
            val item = kitchensToAdd[indexKitchenTemporary]
            for (index in 0 until items.size) {
                when {
                    item.product != null && item.product?.id == items[index].product?.id -> {
                        item.selected = true
                        items[index] = item
                    }
                    item.ingredient != null && item.ingredient?.id == items[index].ingredient?.id -> {
                        item.selected = true
                        items[index] = item
                    }
                }
            }
        }
    }

    /**
     * Returns at once before injection has filled repository. The page count is stored on every
     * reply, but rows are shown only when the reply's query still equals currentQS. When product
     * paging is done, the ingredient search for the same query is chained.
     */
    private fun searchProducts(qs: String) {
        if (!this::repository.isInitialized) return
        val keySearch = qs.trim()
        binding.progressBar.visibility = View.VISIBLE
        binding.btnCreateLessThan10.visibility = View.GONE
        searchViewModel.searchProducts(
            keySearch,
            curentPageOfProduct,
            success = {
                if (isAdded) {
                    totalPagesOfProduct = it.totalPages
                    activity?.runOnUiThread {
                        // Typing "mi" and then "milk" starts two searches; when the reply for "mi"
                        // arrives, currentQS is "milk", so it is not shown.
                        if (currentQS == keySearch) {
                            LogUtils.d("Updated UI = $keySearch")

                            if (it.data.size > 0) {
                                addHeadersAndShowProductData(mappingFromProductToSearchDataItem(it.data, keySearch))
                            }
                        } else {
                            LogUtils.d("Not Updated UI currentQS = $currentQS")
                            LogUtils.d("Not Updated UI qs = $keySearch")
                        }
                        // Ingredients start only after the last product page, or when ingredients
                        // have reported zero pages. A stale reply instead just clears loading and
                        // hides the spinner.
                        if (canStartLoadIngredient()) {
                            if (currentQS == keySearch) {
                                LogUtils.d("Bastien", "Updated UI Searching Ingredient = $keySearch")
                                searchIngredients(keySearch)
                            } else {
                                LogUtils.d("Not Seaching Ingredient = $currentQS")
                                LogUtils.d("Not Seaching Ingredient qs = $keySearch")
                                loading = false
                                binding.progressBar.visibility = View.GONE
                            }
                        } else {
                            loading = false
                            binding.progressBar.visibility = View.GONE
                        }
                    }
                }
            },
            error = {
                if (isAdded) {
                    // On failure the spinner is hidden and loading is cleared so scrolling can
                    // retry; the error is shown by the host activity.
                    activity?.runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        loading = false
                        (activity as? BaseActivity)?.showErrors(it)
                    }
                }
            }
        )
    }

    /**
     * Shows the add-manually prompt on a result row when HomeFragment reports it has not been
     * shown. It runs on a Handler 500 ms after the call. findViewByPosition returns only rows that
     * are laid out, so when the target row is not on screen, no prompt appears.
     */
    private fun checkAndShowPrompt() {
        if (activity != null) {
            if (!(activity as HomeActivity).homeFragment.promptKitchenOrShoppingAddManual.promptShownValue) {
                Handler().postDelayed({
                    // Anchor on the row after the last product header, or after the last ingredient header when no product header exists
                    var positionToShowPrompt = -1
                    items.forEachIndexed { index, item ->
                        if (item.isHeader && item.headerType == HeaderType.PRODUCT) {
                            positionToShowPrompt = index + 1
                        }
                    }
                    var viewToShowPrompt: View? = null

                    if (positionToShowPrompt == -1) {
                        items.forEachIndexed { index, item ->
                            if (item.isHeader && item.headerType == HeaderType.INGREDIENT) {
                                positionToShowPrompt = index + 1
                            }
                        }
                        if (positionToShowPrompt != -1) {
                            viewToShowPrompt = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(positionToShowPrompt)?.findViewById<View>(R.id.main_row)
                        }
                    } else {
                        viewToShowPrompt = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(positionToShowPrompt)?.findViewById<View>(R.id.main_row)
                    }

                    if (viewToShowPrompt != null) {
                        // Checked again when the delayed block runs, because the prompt may have
                        // been shown, or promptShowing set, during the delay.
                        if (!(activity as HomeActivity).homeFragment.promptKitchenOrShoppingAddManual.promptShownValue && !promptShowing) {
                            promptShowing = true
                            (activity as HomeActivity).let {
                                // The completion callback stores the prompt object handed back and
                                // tells the activity the prompt flow is over.
                                it.masterShowPrompt(
                                    (activity as HomeActivity).homeFragment.promptKitchenOrShoppingAddManual,
                                    viewToShowPrompt,
                                    null
                                ) {
                                    (activity as HomeActivity).homeFragment.promptKitchenOrShoppingAddManual =
                                        it
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            }
                        }
                    }
                }, 500)
            }
        }
    }

    /**
     * Sends the trimmed text to the voice recognition endpoint with the given wait in ms (800 by
     * default, 0 for the first load). Recognised ingredients are appended only if currentQS still
     * equals the text. This path leaves the paging counters and loading unchanged.
     */
    private fun voiceRecognition(qs: String, bouncingTime: Long = 800) {
        val key = qs.trim()
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.voiceRecognition(
            bouncingTime, key,
            success = {
                if (isAdded) {
                    activity?.runOnUiThread {
                        if (currentQS == key) {
                            LogUtils.d("Updated UI")
                            // This already runs on the UI thread, and Activity.runOnUiThread then
                            // executes the block right away.
                            activity?.runOnUiThread {
                                addHeadersAndShowIngredientData(mappingFromVoiceToSearchDataItem(it, key))
                            }
                        } else {
                            LogUtils.d("Not Updated UI")
                        }
                        binding.progressBar.visibility = View.GONE
                    }
                }
            },
            error = {
                if (isAdded) {
                    activity?.runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        (activity as? BaseActivity)?.showErrors(it)
                    }
                }
            }
        )
    }

    /**
     * Fetches the smart list after the given wait in ms and appends the mapped rows; a failure
     * shows a short snackbar and no error dialog.
     */
    private fun generateSmartList(bouncingTime: Long = 800) {
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.generateSmartList(
            bouncingTime,
            success = {
                if (isAdded) {
                    activity?.runOnUiThread {
                        addHeadersAndShowIngredientData(mappingFromGenerateSmartListDataItem(it))
                        binding.progressBar.visibility = View.GONE
                    }
                }
            },
            error = {
                if (isAdded) {
                    activity?.runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        (activity as? BaseActivity)?.showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.fail_fetch_smart_list)
                        )
                    }
                }
            }
        )
    }

    /**
     * For example, products at page 1 of 1 gives true, and page 1 of 3 gives false until
     * onLoadMore reaches page 3.
     */
    private fun canStartLoadIngredient(): Boolean {
        return curentPageOfProduct == totalPagesOfProduct || totalPagesOfIngredient == 0
    }

    /**
     * Fetches one ingredient page for qs. loading is cleared and the page count stored before the
     * stale-query check; rows are shown only when qs still equals currentQS. An empty page still
     * refreshes the adapter, the count and the no-results message.
     */
    private fun searchIngredients(qs: String) {
        binding.progressBar.visibility = View.VISIBLE
        LogUtils.d("curentPageOfIngredient = $curentPageOfIngredient")
        searchViewModel.searchIngredients(
            qs,
            curentPageOfIngredient,
            success = { ingredient ->
                if (isAdded) {
                    loading = false
                    totalPagesOfIngredient = ingredient.totalPages
                    LogUtils.d("totalPagesOfIngredient = $totalPagesOfIngredient")
                    activity?.runOnUiThread {
                        if (currentQS == qs) {
                            binding.progressBar.visibility = View.GONE
                            LogUtils.d("data.size = ${ingredient.data.size}")
                            if (ingredient.data.size > 0) {
                                addHeadersAndShowIngredientData(mappingFromIngredientSearchToSearchDataItem(ingredient.data, qs))
                            } else {
                                adapter.swap(items)
                                countNumberItemSelectedAndShow()
                                showNoItemFound(items.size == 0)
                            }
                        }
                    }
                }
            },
            error = {
                if (isAdded) {
                    activity?.runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        (activity as? BaseActivity)?.showErrors(it) {
                            // On failure loading is cleared only inside the callback given to
                            // showErrors, so more pages cannot load until that callback runs.
                            loading = false
                        }
                    }
                }
            }
        )
    }

    /**
     * Puts the shared product header first, then one product row per product, each carrying the
     * query.
     */
    private fun mappingFromProductToSearchDataItem(
            products: ArrayList<Product>,
            qs: String): ArrayList<SearchDataItem> {
        return arrayListOf<SearchDataItem>().apply {
            add(headerProduct)
            addAll(
                    products.map {
                        SearchDataItem(
                                false,
                                HeaderType.PRODUCT,
                                null,
                                it,
                                qs
                        )
                    }
            )
        }
    }

    /**
     * Builds voice rows from the recognised ingredients first, then from the suggestions. When
     * speakSearching is true a header goes before the first recognised ingredient and before the
     * first ingredient of each suggestion group. Suggestions [A: x, y], [B: z] give header(A), x,
     * y, header(B), z. Each row carries the spoken fragment (str) of its entry.
     */
    private fun mappingFromVoiceToSearchDataItem(it: VoiceRecognitionResponse, qs: String): ArrayList<SearchDataItem> {
        val voiceDataIndexes = arrayListOf<SearchDataItem>()
        it.data.ingredientsFound?.forEachIndexed { index, responseVoiceIndexedItem ->
            val ingredient = responseVoiceIndexedItem.ingredient?.copy()
            ingredient?.let {
                it.nameToDisplay = it.getNameOfIngredient(qs)
            }
            val item = SearchDataItem(
                    false,
                    HeaderType.INGREDIENT,
                    ingredient,
                    null,
                    qs)
            // The first recognised ingredient's header is flagged as fully recognised; suggestion
            // headers are not.
            if (index == 0 && speakSearching == true) {
                headerIngredient = SearchDataItem(
                        true,
                        HeaderType.INGREDIENT,
                        null,
                        null)
                headerIngredient.let {
                    it.isHeader = true
                    it.isHeaderFirstSpeakFullyRecognize = true
                    it.str = responseVoiceIndexedItem.str
                    voiceDataIndexes.add(it)
                }
            }
            item.str = responseVoiceIndexedItem.str
            voiceDataIndexes.add(item)
        }
        it.data.suggestionsFound?.forEachIndexed { _, responseVoiceIndexedItem ->
            responseVoiceIndexedItem.ingredients?.forEachIndexed { index, ingredient ->
                ingredient.copy().let {
                    it.nameToDisplay = it.getNameOfIngredient(qs)
                    val item = SearchDataItem(
                            false,
                            HeaderType.INGREDIENT,
                            it,
                            null,
                            qs)
                    if (index == 0 && speakSearching == true) {
                        headerIngredient = SearchDataItem(
                                true,
                                HeaderType.INGREDIENT,
                                null,
                                null)
                        headerIngredient.let {
                            it.isHeader = true
                            it.isHeaderFirstSpeakFullyRecognize = false
                            it.str = responseVoiceIndexedItem.str
                            voiceDataIndexes.add(it)
                        }
                    }
                    item.str = responseVoiceIndexedItem.str
                    voiceDataIndexes.add(item)
                }
            }
        }
        return voiceDataIndexes
    }

    /**
     * Builds smart-list rows from frequently bought items, then running-low items. An entry with
     * an ingredient becomes an ingredient row named after it, otherwise a product row. A header
     * goes before the first entry of each section only when speakSearching is true, flagged true
     * for the frequently-bought section and false for running-low.
     */
    private fun mappingFromGenerateSmartListDataItem(it: GenerateSmartListResponse): ArrayList<SearchDataItem> {
        val voiceDataIndexes = arrayListOf<SearchDataItem>()
        it.data.frequentlyBoughtIngredients?.forEachIndexed { index, responseVoiceIndexedItem ->
            val ingredient = responseVoiceIndexedItem.ingredient?.copy()
            val product = responseVoiceIndexedItem.product?.copy()
            ingredient?.let {
                it.nameToDisplay = getNameOfGenerateSmartList(responseVoiceIndexedItem)
            }
            val item = if (ingredient != null) {
                SearchDataItem(
                        false,
                        HeaderType.INGREDIENT,
                        ingredient,
                        null)
            } else {
                SearchDataItem(
                        false,
                        HeaderType.PRODUCT,
                        null,
                        product)
            }
            if (index == 0 && speakSearching == true) {
                headerIngredient = SearchDataItem(
                        true,
                        HeaderType.INGREDIENT,
                        null,
                        null)
                headerIngredient.let {
                    it.isHeader = true
                    it.isHeaderGenerateSmartShopping = true
                    voiceDataIndexes.add(it)
                }
            }
            voiceDataIndexes.add(item)
        }
        it.data.runningLowIngredients?.forEachIndexed { index, responseVoiceIndexedItem ->
            val ingredient = responseVoiceIndexedItem.ingredient?.copy()
            val product = responseVoiceIndexedItem.product?.copy()
            ingredient?.let {
                it.nameToDisplay = getNameOfGenerateSmartList(responseVoiceIndexedItem)
            }
            val item = if (ingredient != null) {
                SearchDataItem(
                        false,
                        HeaderType.INGREDIENT,
                        ingredient,
                        null)
            } else {
                SearchDataItem(
                        false,
                        HeaderType.PRODUCT,
                        null,
                        product)
            }
            if (index == 0 && speakSearching == true) {
                headerIngredient = SearchDataItem(
                        true,
                        HeaderType.INGREDIENT,
                        null,
                        null)
                headerIngredient.let {
                    it.isHeader = true
                    it.isHeaderGenerateSmartShopping = false
                    voiceDataIndexes.add(it)
                }
            }
            voiceDataIndexes.add(item)
        }
        return voiceDataIndexes
    }

    /**
     * Adds the ingredient header only for a non-empty page when `items` has no ingredient header
     * yet, so ingredient page 2 onward is appended without a second header. Each ingredient gets a
     * display name for the query.
     */
    private fun mappingFromIngredientSearchToSearchDataItem(
            products: ArrayList<Ingredient>,
            qs: String
    ): ArrayList<SearchDataItem> {
        val ingredientItems = arrayListOf<SearchDataItem>()
        if (!products.isNullOrEmpty() && !checkHeaderIngredientAlreadyExisted()) {
            ingredientItems.add(headerIngredient)
        }
        products.forEach {
            it.copy().let {
                it.nameToDisplay = it.getNameOfIngredient(qs)
                ingredientItems.add(
                    SearchDataItem(
                        false,
                        HeaderType.INGREDIENT,
                        it,
                        null,
                        qs
                    )
                )
            }
        }
        return ingredientItems
    }

    /**
     * Scans every row in `items` for a header of ingredient type.
     */
    fun checkHeaderIngredientAlreadyExisted(): Boolean {
        var headerIngredientExisted = false
        items.forEach {
            if (it.isHeader && it.headerType == HeaderType.INGREDIENT) {
                headerIngredientExisted = true
            }
        }
        return headerIngredientExisted
    }

    /**
     * Uses the ingredient's name when an ingredient is present, otherwise the product's name.
     */
    private fun getNameOfGenerateSmartList(ingredientSearch: GenerateSmartList): String {
        var name = ""
        if (ingredientSearch.ingredient != null) {
            name += ingredientSearch.ingredient?.ingredientName
        } else {
            name += ingredientSearch.product?.productName
        }
        return name
    }

    /**
     * Menu clicks are handled by the listeners set in the two toolbar setup functions; this one
     * only returns true.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    /**
     * Set in onCreateView; every search, voice and smart-list call goes through it.
     */
    private lateinit var searchViewModel: SearchViewModel

    /**
     * Rebuilds the menu for typed search. The search view is expanded without focus. Every text
     * change or submit starts a new search when the trimmed text changed, and the back arrow or
     * collapsing the search view resets the state and leaves the screen.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbarSearch.menu?.clear()
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarSearch.setNavigationOnClickListener {
            resetSearchingState()
            activity?.onBackPressed()
        }

        binding.toolbarSearch.menu
                ?.findItem(R.id.action_search)?.isVisible = true
        binding.toolbarSearch.menu
                ?.findItem(R.id.action_speak)?.isVisible = false

        searchView = binding.toolbarSearch.menu?.findItem(R.id.action_search)
                ?.actionView as? SearchView
        // The hint text is wrapped in an HTML font tag to give it its own colour.
        searchView?.setQueryHint(Html.fromHtml("<font color = #F9A26D>" + getString(R.string.type_ingredient_name) + "</font>"))
        searchView?.setIconifiedByDefault(false)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                checkAndSearch(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                checkAndSearch(newText)
                return true
            }

            // "milk " after "milk" trims to the same text and starts nothing; "milks" resets
            // paging and searches again.
            private fun checkAndSearch(qs: String?) {
                val keySearch = qs?.trim()
                if (currentQS == keySearch) {
                    return
                }
                resetAllAndSearchAgain(keySearch)
            }
        })

        binding.toolbarSearch.menu
                ?.findItem(R.id.action_search)?.expandActionView()
        searchView?.clearFocus()
        binding.toolbarSearch.menu
                ?.findItem(R.id.action_search)?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            // Collapsing the search view means leaving: the keyboard is hidden, state is reset,
            // and back is pressed for the user.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                view?.requestFocus()
                AppUtils.hideSoftKeyboard(this@SearchFragment.activity!!)
                binding.progressBar.visibility = View.VISIBLE
                resetSearchingState()
                activity?.onBackPressed()
                return true
            }
        })

        // Only the add action does anything here; it opens the selected-items screen and records
        // an event.
        binding.toolbarSearch.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_add) {
                addActionsClickedShowSelectedItems()
                EventTrackManager.eventTrackManager.addEventId(43, (activity as BaseActivity).sharedPreferenceUtilsParent)
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Toolbar for a voice or smart-list query: the query is the title, the speak action re-opens
     * the recognizer, and the add action opens the selected-items screen.
     */
    private fun setUpToolBarForSearchSpeak() {
        binding.toolbarSearch.menu.clear()
        binding.toolbarSearch.title = currentQS
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = false
        binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = true
        binding.toolbarSearch.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarSearch.setNavigationOnClickListener {
            resetSearchingState()
            activity?.onBackPressed()
        }
        binding.toolbarSearch.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_speak) {
                askSpeechInput()
            } else if (it.itemId == R.id.action_add) {
                addActionsClickedShowSelectedItems()
            }
            return@setOnMenuItemClickListener true
        }
    }

    private var searchView: SearchView? = null
    /**
     * Clears the query and the voice, smart-list and multi-selection flags, then runs an empty
     * product search; picks are kept. Arguments are cleared only before the state is saved, since
     * a Fragment's arguments cannot be replaced after that.
     */
    fun resetSearchingState() {
        currentQS = ""
        if (!isStateSaved) {
            arguments = null
        }
        multiSelectionMode = false
        speakSearching = false
        generateSmartList = false
        searchView?.setQuery("", false)
        resetAllAndSearchAgain(currentQS)
    }

    /**
     * Only a successful recognizer reply with data is used. The first recognition becomes the
     * query and the toolbar title and starts a new search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQ_CODE_SPEECH_INPUT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) //Get list of recognition, use first recognition
                    currentQS = result!![0]
                    binding.toolbarSearch.title = currentQS
                    resetAllAndSearchAgain(result[0])
                }
            }
        }
    }

    /**
     * Central reset for a new query: trims it (null becomes empty), restores both paging counters,
     * empties the rows and adapter, and hides the no-results message. The fetch is chosen by mode:
     * voice first, then smart list, then product search. kitchensToAdd is not touched.
     */
    private fun resetAllAndSearchAgain(qs: String?) {
        currentQS = qs?.trim() ?: ""
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        items.clear()
        adapter.swap(items)
        adapter.notifyDataSetChanged()
        binding.noItemWasFound.visibility = View.GONE
        if (speakSearching != null && speakSearching == true) {
            voiceRecognition(qs = currentQS)
        } else if (generateSmartList != null && generateSmartList == true) {
            generateSmartList()
        } else {
            searchProducts(currentQS)
        }
    }

    /**
     * Clears the query, paging, rows and all picks and sets the source back to MANUAL, or uses
     * newText as the query. Unlike resetAllAndSearchAgain, it neither refreshes the adapter nor
     * starts a search.
     */
    fun clearData(newText: String? = null) {
        currentQS = ""
        sourceType = AddingSourceType.MANUAL.sourceType
        newText?.let {
            currentQS = it
        }
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        items.clear()
        kitchensToAdd.clear()
    }

    /**
     * The listener turns each reported value into the companion flag multiSelectionMode.
     */
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue) {
                enableMultipleSelectionMode()
            } else {
                disableMultiSelectionMode()
            }
        }
    })

    private fun disableMultiSelectionMode() {
        multiSelectionMode = false
    }

    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
    }

    /**
     * Public entry that picks a product the same way a voice-created product is picked, switching
     * the screen to typed search on the product's name.
     */
    fun searchManualIngredientAndAddProduct(product: Product) {
        treatingAsManualSearch(SearchDataItem(
                false,
                HeaderType.PRODUCT,
                null,
                product,
                product.productName.toString()
        ), product)
    }

    override fun onProductUpdated(product: Product) {

    }
}
