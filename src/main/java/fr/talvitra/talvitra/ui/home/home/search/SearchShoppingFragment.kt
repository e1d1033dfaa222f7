/*
 * Runs a search screen for shopping items and lets the user pick several results to pass on to the
 * next step. On creation it reads its arguments, then runs one of three sources: a paged text
 * search (all product pages first, then ingredient pages), a voice-recognition lookup, or a
 * generated smart list. Each response is mapped into SearchDataItem rows with header rows,
 * appended to the shared companion list items and handed to SearchIngredientAdapter. Selections go
 * into the companion list kitchensToAdd, which outlives each query and is matched back onto new
 * rows by product or ingredient id. The add actions serialize that selection to JSON and push
 * SelectedSearchShoppingItemsFragment. Network callbacks check isAdded and currentQS, so responses
 * for an old query or a detached fragment are dropped.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.content.ActivityNotFoundException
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

import androidx.appcompat.app.AppCompatActivity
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
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeManager
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeType
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchShoppingItemsFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.util.ArrayList

import javax.inject.Inject

/**
 * The three interfaces let this fragment receive quantity and delete events from the adapter's row
 * views, toolbar menu clicks, and products created in CreateProductFragment. It expects to be
 * hosted by HomeActivity, because several calls cast activity to it with !!.
 */
class SearchShoppingFragment : BaseFragment(),
        Toolbar.OnMenuItemClickListener, SpiecesManagementView.SpiecesManagementSearchInterface,
        CreateProductFragment.OnProductReatedInterface {

    /**
     * Companion state is shared by every instance of this fragment and lasts for the whole
     * process. items mirrors the rows shown by the adapter. kitchensToAdd holds the user's picks
     * across queries. multiSelectionMode is the flag the click handlers read.
     */
    companion object {
        var multiSelectionMode: Boolean = false
        var items: ArrayList<SearchDataItem> = ArrayList()
        var kitchensToAdd: ArrayList<SearchDataItem> = ArrayList()
        private const val PLANNER_DATE = "PLANNER_DATE"
        private const val SLOT_TYPE = "SLOT_TYPE"

        /**
         * Builds the argument bundle that onCreate reads. A null boolean is skipped by the safe
         * call, and onCreate reads a missing key as false, so null and false behave the same.
         * slotType and plannerDate are only forwarded later to the selected-items fragment.
         */
        fun newInstance(instance: Int,
                        searchingText: String? = null,
                        speakSearching: Boolean? = false,
                        generateSmartList: Boolean? = false,
                        slotType: String? = null,
                        plannerDate: String? = null): SearchShoppingFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            searchingText?.apply {
                args.putString("textSearching", searchingText)
            }
            speakSearching?.apply {
                args.putBoolean("speakSearching", speakSearching)
            }
            generateSmartList?.apply {
                args.putBoolean("generateSmartList", generateSmartList)
            }

            slotType?.let { args.putString(SLOT_TYPE, it) }
            plannerDate?.let { args.putString(PLANNER_DATE, it) }

            val fragment = SearchShoppingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    /**
     * Binds to the layout inflated in onCreateView, so binding can only be used while the view
     * exists. Each network callback checks isAdded before it touches binding.
     */
    private val binding by viewBinding(FragmentSearchIngredientsBinding::bind)

    /**
     * Request code that onActivityResult matches to recognize the speech recognizer's result.
     */
    private val REQ_CODE_SPEECH_INPUT = 19011

    private lateinit var viewModel: HomeDragViewModel
    private lateinit var searchViewModel: SearchViewModel
    var adapter: SearchIngredientAdapter = SearchIngredientAdapter()
    private var searchView: SearchView? = null

    /**
     * The product header row is a single instance, reused on every page;
     * checkHeaderProductAlreadyExisted keeps it from being added twice.
     */
    var headerProduct: SearchDataItem = SearchDataItem(true, HeaderType.PRODUCT, null, null)
    /**
     * The voice and smart-list mappings replace this field with a new header for each group, so
     * after such a mapping it refers to the last header created.
     */
    var headerIngredient: SearchDataItem = SearchDataItem(true, HeaderType.INGREDIENT, null, null)

    /**
     * The scroll listener refreshes these values, and the loading flag guards them so a single
     * scroll burst starts only one onLoadMore.
     */
    var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    private var loading: Boolean = false
    private var promptShowing: Boolean = false

    var manualSearch: Boolean? = false
    var speakSearching: Boolean? = false
    var generateSmartList: Boolean? = false
    /**
     * Identifies where the picked items came from and is forwarded with them. onCreate checks
     * manual, then voice, then smart list, so the last true flag wins.
     */
    var sourceType: String = AddingSourceType.MANUAL.sourceType

    var viewAdd: MenuItem? = null
    /**
     * Created once and reused: each push overwrites its arguments with the current selection.
     */
    var selectedItemFragment: SelectedSearchShoppingItemsFragment = SelectedSearchShoppingItemsFragment.newInstance(0)

    private val ITEM_PER_PAGE: Int = 25
    /**
     * Products and ingredients each keep their own page cursor. Both start at page 1 with a total
     * of 1, so a fresh search always fetches the first product page.
     */
    private val DEFAULT_START_PAGE = 1
    private val DEFAULT_TOTAL_PAGE = 1
    //product
    private var curentPageOfProduct: Int = DEFAULT_START_PAGE
    private var totalPagesOfProduct: Int = DEFAULT_TOTAL_PAGE

    //ingredient
    private var curentPageOfIngredient: Int = DEFAULT_START_PAGE
    private var totalPagesOfIngredient: Int = DEFAULT_TOTAL_PAGE
    /**
     * More rows are loaded when the last visible row is within this many rows of the end. For
     * example, with 25 rows and row 13 visible, 25 <= 13 + 12 triggers a load.
     */
    private val visibleThreshold = 12

    /**
     * The query that results must match. Callbacks compare their own query string against it and
     * drop responses that no longer apply.
     */
    var currentQS: String = ""

    /**
     * The observable wrapper reports mode changes to this callback, which copies each reported
     * value into the companion multiSelectionMode flag that onClick and onLongClick read.
     */
    var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject =
            HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
                override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                    if (newValue) {
                        enableMultipleSelectionMode()
                    } else {
                        disableMultiSelectionMode()
                    }
                }
            })

    /**
     * Back press clears the query, the flags and every selection, then refreshes the counter so
     * the add bar and the add menu item are hidden again.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        resetSearchingState()
        // With submit true, the empty query also passes through the query listener when the
        // text-search toolbar is installed.
        searchView?.setQuery("", true)
        kitchensToAdd.clear()
        countNumberItemSelectedAndShow()
    }

    /**
     * A product created from voice search switches the screen to text search. Otherwise the
     * product is pre-selected and the query is rerun with its name, so the new row appears and
     * reSelectedOldItemHadSearched marks it as picked.
     */
    override fun onProductCreated(product: Product) {
        val item = SearchDataItem(false, HeaderType.PRODUCT, null, product, "" + product.productName)
        if (this.isCreateFromVoiceSearch()) {
            treatingAsManualSearch(item, product)
        } else {
            item.selected = true
            kitchensToAdd.add(item)
            (activity as BaseActivity).showFastSnackMessage(requireView(), getString(R.string.product_created))
            this.resetAllAndSearchAgain("" + product.productName)
        }

    }

    override fun onProductUpdated(product: Product) {
        // nothing
    }

    /**
     * Turns a voice-result screen into a normal text search. speakSearching must be cleared before
     * resetAllAndSearchAgain, or that call would run voice recognition again instead of
     * searchProducts.
     */
    private fun treatingAsManualSearch(searchDataItem: SearchDataItem, product: Product) {
        setUpToolBarForMultiSelection()
        binding.tryAgain.visibility = View.GONE
        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        speakSearching = false
        adapter.isSpeakSearching = false
        searchDataItem.selected = true
        kitchensToAdd.add(searchDataItem)
        (activity as BaseActivity).showFastSnackMessage(requireView(), getString(R.string.product_created))
        searchView?.setQuery("" + product.productName, true)
        this.resetAllAndSearchAgain("" + product.productName)
    }

    /**
     * Returns true only when speakSearching is exactly true; null and false both give false.
     */
    private fun isCreateFromVoiceSearch(): Boolean {
        speakSearching?.let {
            if (it == true) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the quantity the row view changed into the backing row at that position. Both
     * arguments must be non-null, because the !! operators throw otherwise.
     */
    override fun onMinus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!
    }

    override fun onPlus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!
    }

    /**
     * Removes the picked item from kitchensToAdd by id, not by position, because that list's order
     * is unrelated to the rows. It then resets the row's quantity to 1 and clears its selected
     * flag.
     */
    override fun onDelete(storage: SearchDataItem?, position: Int?) {
        val positionToRemove = getPositionOfItem(storage!!)
        if (positionToRemove != -1) {
            kitchensToAdd.removeAt(positionToRemove)
        }
        // reset default quantity
        items[position!!].defaultSearchingQuantity = 1
        items[position].selected = false
        adapter.notifyDataSetChanged()
    }

    /**
     * click function when click on an item in recycler view
     */
    fun onClick(position: Int) {
        if (multiSelectionMode) {
            if (position == -1) {
                return
            }
            notifyItemSelected(position)
            this.countNumberItemSelectedAndShow()
            // Counts only the selected rows of the current query. If the last visible pick is
            // cleared, selection mode ends even when kitchensToAdd still holds picks from earlier
            // queries.
            if (this.countSelectedItem() == 0) {
                this.multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else {
            if (position == -1) {
                return
            }
            val kitchenEffected = items[position]
            // The row must currently be laid out; findViewByPosition returns null for a row that
            // is off screen, and the !! then throws.
            val view = (binding.recyclerView.layoutManager!!).findViewByPosition(position)!!
            showKitchenContentPage(kitchenEffected, position, view)
        }
    }

    /**
     * A long press outside selection mode switches the mode on first, even for position -1, and
     * then toggles the pressed row. Inside selection mode it behaves like a click.
     */
    fun onLongClick(position: Int) {
        if (!multiSelectionMode) {
            this.multiSelectionModeInternal.multiSelectionModeEnabled = true
            if (position == -1) {
                return
            }
            notifyItemSelected(position)
            countNumberItemSelectedAndShow()
        } else {
            onClick(position)
        }
    }

    /**
     * Counts selected flags in items rather than the size of kitchensToAdd. For example, two picks
     * from an earlier query with no matching rows now give 0.
     */
    private fun countSelectedItem(): Int {
        return items.count { kitchenSearchShoppingItem -> kitchenSearchShoppingItem.selected }
    }

    /**
     * feature active when not multi selection mode active
     */
    fun showKitchenContentPage(kitchen: SearchDataItem, position: Int, view: View) {
        // Starts the detail activity through the host activity, so the result arrives in
        // HomeActivity under its request code, not in this fragment. The image and title views are
        // shared elements for the transition.
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        intent.putExtra("detail:extra_hide_add_to_planner", true)
        val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, Pair(view.findViewById<View>(R.id.kitchenImage), "detail:header:image"), Pair(view.findViewById<View>(R.id.itemName), "detail:header:title"))
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_SHOPPING, activityOptions.toBundle())
    }

    /**
     * Keeps the bottom bar and the add menu item in step with kitchensToAdd. With 3 picks the
     * label is the plural string for quantity 3. With none, the create button shows except during
     * smart-list mode.
     */
    fun countNumberItemSelectedAndShow() {
        if (kitchensToAdd.size > 0) {
            checkAndShowIsFirstTimeSelectItem()
            binding.btnCreateLessThan10.visibility = View.GONE
            binding.addIngredients.visibility = View.VISIBLE
            binding.itemCount.text = resources.getQuantityString(R.plurals.numberOfItem, kitchensToAdd.size, kitchensToAdd.size)
            binding.toolbarSearch.menu?.findItem(R.id.action_add)?.let {
                it.isVisible = true
            }
        } else {
            if (generateSmartList != null && generateSmartList == true) {
                binding.btnCreateLessThan10.visibility = View.GONE
            } else {
                binding.btnCreateLessThan10.visibility = View.VISIBLE
            }

            binding.addIngredients.visibility = View.GONE
            binding.toolbarSearch.menu?.findItem(R.id.action_add)?.let {
                it.isVisible = false
            }
        }
    }

    /**
     * The shown flag is stored before the dialog opens, so the hint appears once even if the
     * dialog is dismissed by other means.
     */
    fun checkAndShowIsFirstTimeSelectItem() {
        if (!FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_SELECT_ITEM, sharedPreferenceUtils)) {
            FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_SELECT_ITEM, sharedPreferenceUtils)
            val dialog = MaterialDialog(requireContext())
            dialog.title(text = getString(R.string.add_first_time_select_item_title))
            dialog.message(text = getString(R.string.add_first_time_select_item_message))
            dialog.negativeButton(R.string.got_it, click = { dialog.dismiss() })
            dialog.show()
        }
    }

    fun countKitchentToAdd(): Int {
        return kitchensToAdd.size
    }

    /**
     * Injection needs a HomeActivity host. The three flag blocks run in order and each overwrites
     * sourceType, so voice plus smart list gives SMART_SHOPPING.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as HomeActivity?)!!.activityComponent.inject(this)

        if (arguments != null && requireArguments().getString("textSearching") != null) {
            val currentQS = requireArguments().getString("textSearching")!!
            this.currentQS = currentQS
        }

        if (arguments != null) {
            val manualSearch = requireArguments().getBoolean("manualSearch")
            this.manualSearch = requireArguments().getBoolean("manualSearch")
            if (this.manualSearch == true) sourceType = AddingSourceType.MANUAL.sourceType
        }

        if (arguments != null) {
            val speakSearching = requireArguments().getBoolean("speakSearching")
            this.speakSearching = requireArguments().getBoolean("speakSearching")
            if (this.speakSearching == true) sourceType = AddingSourceType.VOICE.sourceType
        }

        if (arguments != null) {
            val generateSmartListing = requireArguments().getBoolean("generateSmartList")
            this.generateSmartList = requireArguments().getBoolean("generateSmartList")
            if (this.generateSmartList == true) sourceType = AddingSourceType.SMART_SHOPPING.sourceType
        }
    }

    fun checkAndShowIsFirstTimeShowSmartList() {
        // The preference defaults to true, so the dialog shows on the first smart list with
        // results and the key is then set false.
        if (sharedPreferences.getBoolean("isFirstTimeShowSmartList", true)) {
            sharedPreferences.putBoolean("isFirstTimeShowSmartList", false)
            val dialog = MaterialDialog(requireContext())
            dialog.title(text = getString(R.string.smart_list_welcome_title))
            dialog.message(text = getString(R.string.smart_list_welcome_message))
            dialog.positiveButton(R.string.got_it, click = {
            })
            dialog.show()
        }
    }


    /**
     * Both ViewModels are scoped to this fragment and created before the view exists, because
     * onViewCreated starts a query on searchViewModel at once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this)[HomeDragViewModel::class.java]
        searchViewModel = ViewModelProviders.of(this)[SearchViewModel::class.java]
        return inflater.inflate(R.layout.fragment_search_ingredients, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty query means plain text entry with a search field. A preset query uses the speak
        // toolbar, which shows the query as its title.
        if (this.currentQS.equals("")) {
            setUpToolBarForMultiSelection()
            binding.tryAgain.visibility = View.GONE
        } else {
            setUpToolBarForSearchSpeak()
            // A smart list has no spoken query to redo, so the speak action is hidden.
            if (generateSmartList != null && generateSmartList == true) {
                binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = false
            } else if (speakSearching != null && speakSearching == true) {
                binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = true
                // A query without an inner space counts as a single word, which is the only case
                // where the one-time voice hint can show.
                val checkingCurentQSIsMoreThanOneWord = this.currentQS.trim().contains(" ")
                // hiện dialog hướng dẫn thử lai voice search chỉ với trường hợp từ đầu tiên, và không chứa nhiều hơn câu trúc 1 từ đơn
                if (sharedPreferences.getBoolean("isTheFirstTimeTryVoiceFeatureWithOneWord", true) && !checkingCurentQSIsMoreThanOneWord) {
                    sharedPreferences.putBoolean("isTheFirstTimeTryVoiceFeatureWithOneWord", false)
                    val dialog = MaterialDialog(requireContext())
                    dialog.title(text = getString(R.string.title_first_time_try_voice))
                    dialog.message(text = getString(R.string.title_first_time_try_voice_description))
                    dialog.negativeButton(R.string.ignore, click = { dialog.dismiss() })
                    dialog.positiveButton(R.string.try_again, click = {
                        dialog.dismiss()
                        askSpeechInput()
                    })
                    dialog.show()
                }
            } // edn support voice search

            // Shown when nothing is found; it reopens the speech recognizer, and a new result
            // reruns the search through onActivityResult.
            binding.tryAgain.setSafeOnClickListener {
                askSpeechInput()
            }
        }

        // The scroll listener captures this layout manager to read the item count and the last
        // visible position.
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // While multi-selection is on, single taps are ignored here; toggling then goes through
        // long presses, which route to onClick.
        adapter.setClickListener { position ->
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
                return@setClickListener
            }
            this@SearchShoppingFragment.onClick(position)
        }
        adapter.setLongClickListener { position -> this@SearchShoppingFragment.onLongClick(position) }
        adapter.spiecesManagementViewInterface = this
        // The adapter receives the mode flags here, before the first query runs.
        adapter.isSpeakSearching = speakSearching
        adapter.generateSmartList = generateSmartList
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // loading stays true until a page callback or onLoadMore clears it, which blocks a
                // second request for the same page.
                if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    loading = true
                    onLoadMore()
                }
            }
        })

        // The first query passes a delay of 0 to the view model; later reruns use the 800 ms
        // default.
        if (speakSearching != null && speakSearching == true) {
            voiceRecognition(currentQS, 0)
        } else if (generateSmartList != null && generateSmartList == true) {
            generateSmartList(0)
        } else {
            searchProducts(currentQS)
        }
        (activity as HomeActivity?)!!.hideBottomNavigation()

        binding.addIngredients.setSafeOnClickListener { addActionsClickedShowSelectedItems() }
        // Both create buttons open the product dialog pre-filled with the current query and
        // register this fragment for the created callback.
        binding.btnCreate.setSafeOnClickListener {
            val createProductFragment = CreateProductFragment.newInstance(0, productName = this.currentQS)
            createProductFragment.onProductReatedInterface = this
            createProductFragment.show(requireFragmentManager(), CreateProductFragment.FRAGMENT_TAG)
        }

        // Hands off to the shopping fragment owned by HomeActivity to list popular suggestions.
        binding.btnSeePopular.setSafeOnClickListener {
            (activity as HomeActivity?)!!.shoppingFragment.viewAllSuggessionShoppingItems()
        }

        binding.btnCreateLessThan10.setSafeOnClickListener {
            val createProductFragment = CreateProductFragment.newInstance(0, productName = this.currentQS)
            createProductFragment.onProductReatedInterface = this
            createProductFragment.show(requireFragmentManager(), CreateProductFragment.FRAGMENT_TAG)
        }

    }

    /**
     * The whole selection is passed as a JSON string, so the next fragment works on a copy, not on
     * the shared companion list. Slot type and planner date are forwarded only when present.
     * requireArguments needs the argument bundle to exist.
     */
    private fun addActionsClickedShowSelectedItems() {
        val args = Bundle()
        val textJson = Gson().toJson(kitchensToAdd, object : TypeToken<ArrayList<SearchDataItem?>?>() {}.type)
        args.putString("itemsSmartRecordsRecipes", textJson)
        args.putString("sourceType", sourceType)


        if (requireArguments().getString(SLOT_TYPE) != null) {
            args.putString(SLOT_TYPE, requireArguments().getString(SLOT_TYPE))
        }

        if (requireArguments().getString(PLANNER_DATE) != null) {
            args.putString(PLANNER_DATE, requireArguments().getString(PLANNER_DATE))
        }

        selectedItemFragment.arguments = args
        (activity as HomeActivity?)!!.pushFragment(selectedItemFragment)
    }


    /**
     * Product pages are used up before ingredient pages. For example, with products at page 3 of 3
     * and ingredients at page 1 of 2, the next call fetches ingredient page 2. When both are
     * exhausted it only stops the spinner and clears loading.
     */
    fun onLoadMore() {
        if (curentPageOfProduct < totalPagesOfProduct) {
            curentPageOfProduct += 1
            searchProducts(currentQS)
        } else if (curentPageOfIngredient < totalPagesOfIngredient) {
            curentPageOfIngredient += 1
            searchIngredients(currentQS)
        } else {
            binding.progressBar.visibility = View.GONE
            loading = false
        }
    }

    /**
     * Coming back, for example from the detail screen, turns selection mode back on if picks
     * remain, and marks matching rows again.
     */
    override fun onResume() {
        super.onResume()
        if (kitchensToAdd.size > 0) {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                multiSelectionModeInternal.multiSelectionModeEnabled = true
            }
        }
        reSelectedOldItemHadSearched()
    }

    /**
     * Clears the query and flags, and empties the argument bundle so a later read of the arguments
     * sees no preset query or mode. Selections in kitchensToAdd are kept.
     */
    fun resetSearchingState() {
        currentQS = ""
        arguments?.clear()
        multiSelectionMode = false
        speakSearching = false
        generateSmartList = false
        searchView?.setQuery("", true)
    }

    /**
     * update selected status of data item of list dataItem
     */
    private fun notifyItemSelected(position: Int) {
        if (position < items.size) {
            if (items[position].isHeader) {
                return
            }
            val kitchenSearchShoppingItemEffected = items[position]
            kitchenSearchShoppingItemEffected.selected = !kitchenSearchShoppingItemEffected.selected
            // The id check keeps a row that is already picked, for example from an earlier query,
            // from being added twice.
            if (kitchenSearchShoppingItemEffected.selected && !isAdded(kitchenSearchShoppingItemEffected)) {
                kitchensToAdd.add(kitchenSearchShoppingItemEffected)
            } else {
                kitchenSearchShoppingItemEffected.defaultSearchingQuantity = 1
                val positionToRemove = getPositionOfItem(kitchenSearchShoppingItemEffected)
                if (positionToRemove != -1) {
                    kitchensToAdd.removeAt(positionToRemove)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Matches by product id for product rows and by ingredient id for ingredient rows. This
     * overloads the name of Fragment.isAdded; the bare isAdded in the network callbacks is still
     * the fragment property.
     */
    private fun isAdded(kitchenEffected: SearchDataItem): Boolean {
        for (x in kitchensToAdd.indices) {
            val kitchenSearchShoppingItem = kitchensToAdd[x]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && kitchenSearchShoppingItem.product != null) {
                    if (kitchenEffected.product?.id == kitchenSearchShoppingItem?.product?.id) {
                        return true
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && kitchenSearchShoppingItem?.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == kitchenSearchShoppingItem?.ingredient?.id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Uses the same id rules as isAdded(item) and returns the index in kitchensToAdd, or -1 when
     * the item is absent.
     */
    private fun getPositionOfItem(kitchenEffected: SearchDataItem): Int {
        for (x in kitchensToAdd.indices) {
            val kitchenSearchShoppingItem = kitchensToAdd[x]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && kitchenSearchShoppingItem?.product != null) {
                    if (kitchenEffected.product?.id == kitchenSearchShoppingItem?.product?.id) {
                        return x
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && kitchenSearchShoppingItem?.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == kitchenSearchShoppingItem?.ingredient?.id) {
                        return x
                    }
                }
            }
        }
        return -1
    }

    private fun addHeadersAndShowProductData(products: ArrayList<SearchDataItem>) {
        // Only the first product page replaces the rows; later pages append to the rows already
        // shown.
        if (curentPageOfProduct == DEFAULT_START_PAGE) {
            items.clear()
        }
        items.addAll(products)
        // Runs before the swap so that rows picked in earlier queries are already marked selected
        // with their saved quantity when they are drawn.
        reSelectedOldItemHadSearched()
        adapter.swap(items)
        countNumberItemSelectedAndShow()
        showNoItemFound(items.size == 0)
    }

    /**
     * The message checks run in order manual, voice, smart list, and each one overwrites the last,
     * so the last mode that is true decides the text.
     */
    private fun showNoItemFound(show: Boolean) {
        if (show) {
            binding.noItemWasFound.visibility = View.VISIBLE
            binding.btnCreateLessThan10.visibility = View.GONE
            if (this.manualSearch != null && this.manualSearch == true || sourceType == AddingSourceType.MANUAL.sourceType) {
                binding.noItemWasFoundText.text = getString(R.string.manual_search_not_found_ms)
            }
            if (this.speakSearching != null && this.speakSearching == true) {
                binding.noItemWasFoundText.text = getString(R.string.voice_search_not_found)
            }

            if (this.generateSmartList != null && this.generateSmartList == true) {
                binding.noItemWasFoundText.text = getString(R.string.generate_smart_list_not_found)
            }


            // A smart list has no query to retry or name to create from, so it offers popular
            // items instead.
            if (this.generateSmartList != null && this.generateSmartList == true) {
                binding.tryAgain.visibility = View.GONE
                binding.btnCreate.visibility = View.GONE
                binding.notFoundActions.visibility = View.VISIBLE
                binding.btnSeePopular.visibility = View.VISIBLE
            } else {
                binding.tryAgain.visibility = View.VISIBLE
                binding.btnCreate.visibility = View.VISIBLE
                binding.btnSeePopular.visibility = View.GONE
            }
        } else {
            // With results, the create button shows only when there are at most 100 rows, the add
            // bar is hidden, and the screen is in manual or voice mode.
            if (items.size <= 100 && binding.addIngredients.visibility == View.GONE) {
                if (this.manualSearch != null && this.manualSearch == true) {
                    binding.btnCreateLessThan10.visibility = View.VISIBLE
                } else if (this.speakSearching != null && this.speakSearching == true) {
                    binding.btnCreateLessThan10.visibility = View.VISIBLE
                }
            } else {
                binding.btnCreateLessThan10.visibility = View.GONE
            }
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Always appends: ingredient pages follow the product pages already in items. The list is
     * cleared only by the first product page or by resetAllAndSearchAgain.
     */
    private fun addHeadersAndShowIngredientData(ingredientDataItems: ArrayList<SearchDataItem>) {
        items.addAll(ingredientDataItems)
        reSelectedOldItemHadSearched()
        adapter.swap(items)
        countNumberItemSelectedAndShow()
        showNoItemFound(items.size == 0)
    }

    /**
     * Compares every pick with every row, checking product ids first and ingredient ids otherwise.
     * It marks matches and copies their quantity, and never unselects a row.
     */
    private fun reSelectedOldItemHadSearched() {
        for (i in kitchensToAdd.indices) {
            val kitchenToAdd = kitchensToAdd[i]
            for (y in items.indices) {
                if (kitchenToAdd.product != null && kitchenToAdd.product?.id == items[y].product?.id) {
                    items[y].selected = true
                    items[y].defaultSearchingQuantity = kitchenToAdd.defaultSearchingQuantity
                } else {
                    if (kitchenToAdd.ingredient != null && kitchenToAdd.ingredient?.id == items[y].ingredient?.id) {
                        items[y].defaultSearchingQuantity = kitchenToAdd.defaultSearchingQuantity
                        items[y].selected = true
                    }
                }
            }
        }
    }

    /**
     * The delay value is handed to the view model. The response is applied only when currentQS
     * still equals the trimmed text sent, so an answer for an older phrase is dropped.
     */
    private fun voiceRecognition(qs: String, bouncingTime: Long = 800) {
        val newText = qs.trim()
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.voiceRecognition(
                bouncingTime,
                newText,
                success = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            if (currentQS == newText) {
                                LogUtils.d("Updated UI")
                                updateDataFromVoiceSeachToView(it, newText)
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
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }
        )
    }

    /**
     * The first-time smart list dialog is offered only after rows arrive, so an empty result never
     * shows it.
     */
    private fun generateSmartList(bouncingTime: Long = 800) {
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.generateSmartList(
                bouncingTime,
                success = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            this.addHeadersAndShowIngredientData(mappingFromGenerateSmartListDataItem(it))
                            binding.progressBar.visibility = View.GONE
                            if (generateSmartList != null && generateSmartList == true && items.size > 0) {
                                checkAndShowIsFirstTimeShowSmartList()
                            }
                        }
                    }
                },
                error = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }
        )
    }

    /**
     * Posts to the UI thread again even though its caller already runs there, then appends the
     * mapped voice rows.
     */
    private fun updateDataFromVoiceSeachToView(it: VoiceRecognitionResponse, newText: String) {
        activity?.runOnUiThread {
            this.addHeadersAndShowIngredientData(mappingFromVoiceToSearchDataItem(it, newText))
        }
    }

    /**
     * The total page count is stored before the UI post so that canStartLoadIngredient sees it.
     * Rows are added only for the current query and a non-empty page.
     */
    private fun searchProducts(qs: String) {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnCreateLessThan10.visibility = View.GONE
        searchViewModel.searchProducts(qs, curentPageOfProduct,
                success = {
                    if (isAdded) {
                        totalPagesOfProduct = it.totalPages
                        activity?.runOnUiThread {
                            if (currentQS == qs && it.data.size > 0) {
                                this.addHeadersAndShowProductData(mappingFromProductToSearchDataItem(it.data, qs))
                            }
                            // For example, with 1 product page in total, page 1 completes the
                            // products, so ingredient page 1 is fetched right away for the same
                            // query.
                            if (canStartLoadIngredient()) {
                                if (currentQS == qs) {
                                    searchIngredients(qs)
                                } else {
                                    binding.progressBar.visibility = View.GONE
                                    loading = false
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
                        activity?.runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            loading = false
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }
        )
    }

    private fun checkAndShowPrompt() {
        // Waits 500 ms so the rows are laid out before it looks up the row views. The prompt
        // targets the row right after the last product header, or the last ingredient header when
        // there are no product headers.
        Handler().postDelayed({
            // position of the row right after the last product header
            var indexHeaderProduct = -1
            items.forEachIndexed { index, item ->
                if (item.isHeader && item.headerType == HeaderType.PRODUCT) {
                    indexHeaderProduct = index + 1
                }
            }
            if (indexHeaderProduct != -1) {
                val layoutManager = binding.recyclerView.layoutManager
                val linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
                val currentViewOfItem = linearLayoutManager?.findViewByPosition(indexHeaderProduct)
                val plusView = currentViewOfItem?.findViewById<View>(R.id.main_row)
                if (plusView != null) {
                    // The prompt is skipped once the home fragment's prompt state says it was
                    // shown. promptShowing stops this fragment from starting it twice.
                    if (!(activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual.promptShownValue) {
                        if (!promptShowing) {
                            promptShowing = true
                            (activity as HomeActivity?)!!.masterShowPrompt(
                                    (activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual, plusView
                                    , null) { promptInstance ->
                                (activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual = promptInstance
                                (activity as HomeActivity?)!!.masterFinishedShowPromptFlow()
                            }
                        }
                    }
                }
            } else {
                // position of the row right after the last ingredient header
                var indexHeaderIngredient = -1
                items.forEachIndexed { index, item ->
                    if (item.isHeader && item.headerType == HeaderType.INGREDIENT) {
                        indexHeaderIngredient = index + 1
                    }
                }
                if (indexHeaderIngredient != -1) {
                    val layoutManager = binding.recyclerView.layoutManager
                    val linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
                    val currentViewOfItem = linearLayoutManager?.findViewByPosition(indexHeaderIngredient)
                    val plusView = currentViewOfItem?.findViewById<View>(R.id.main_row)
                    if (plusView != null) {
                        if (!(activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual.promptShownValue) {
                            if (!promptShowing) {
                                promptShowing = true
                                (activity as HomeActivity?)!!.masterShowPrompt(
                                        (activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual, plusView
                                        , null) { promptInstance ->
                                    (activity as HomeActivity?)!!.homeFragment.promptKitchenOrShoppingAddManual = promptInstance
                                    (activity as HomeActivity?)!!.masterFinishedShowPromptFlow()
                                }
                            }
                        }
                    }
                }
            }
        }, 500)
    }

    /**
     * True when the product cursor has reached the product total, or when the ingredient total is
     * 0. For example, product page 2 of 2 gives true.
     */
    private fun canStartLoadIngredient(): Boolean {
        return curentPageOfProduct == totalPagesOfProduct || totalPagesOfIngredient == 0
    }

    private fun searchIngredients(qs: String) {
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.searchIngredients(qs, curentPageOfIngredient,
                success = {
                    if (isAdded) {
                        // loading is cleared before the UI post, so the scroll listener may ask
                        // for the next page as soon as this one returns.
                        this@SearchShoppingFragment.loading = false
                        totalPagesOfIngredient = it.totalPages
                        activity?.runOnUiThread {
                            if (currentQS == qs) {
                                binding.progressBar.visibility = View.GONE
                                this.addHeadersAndShowIngredientData(mappingFromIngredientSearchToSearchDataItem(it.data, qs))
                            }
                        }
                    }
                },
                error = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            loading = false
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }
        )
    }

    /**
     * Adds the shared product header only if no product header is in items yet, so later pages add
     * plain rows only. Every row keeps the query string it came from.
     */
    fun mappingFromProductToSearchDataItem(products: ArrayList<Product>, qs: String): ArrayList<SearchDataItem> {
        val shoppingItems = ArrayList<SearchDataItem>()
        val headerExistedAtThisPage = this.checkHeaderProductAlreadyExisted()
        if (!headerExistedAtThisPage) {
            shoppingItems.add(headerProduct)
        }
        for (product: Product in products) {
            val shoppingItem = SearchDataItem(false, HeaderType.PRODUCT, null, product, qs)
            shoppingItems.add(shoppingItem)
        }
        return shoppingItems
    }

    fun mappingFromIngredientSearchToSearchDataItem(products: ArrayList<Ingredient>, qs: String): ArrayList<SearchDataItem> {
        val shoppingItems = ArrayList<SearchDataItem>()
        val headerExistedAtThisPage = this.checkHeaderIngredientAlreadyExisted()
        // The ingredient header is added only for a non-empty page with no ingredient header
        // present. The display name is written onto the Ingredient objects passed in.
        if (products.isNotEmpty() && !headerExistedAtThisPage) {
            shoppingItems.add(headerIngredient)
        }

        for (ingredient: Ingredient in products) {
            ingredient.nameToDisplay = ingredient.getNameOfIngredient(qs)
            val shoppingItem = SearchDataItem(false, HeaderType.INGREDIENT, ingredient, null, qs)
            shoppingItems.add(shoppingItem)
        }
        return shoppingItems
    }

    /**
     * Ingredients are copied before their display name is set, so the response objects stay
     * unchanged. Fully recognized matches get one header before their first row, and each
     * suggestion group gets its own header. For example, 2 matches and suggestion groups of 3 and
     * 1 give 9 rows: H i i H s s s H s.
     */
    fun mappingFromVoiceToSearchDataItem(it: VoiceRecognitionResponse, qs: String): ArrayList<SearchDataItem> {
        val shoppingItems = ArrayList<SearchDataItem>()
        it.data.ingredientsFound?.forEachIndexed { _, ingredientsFound ->
            val cloneInstance: Ingredient? = ingredientsFound.ingredient?.copy()
            cloneInstance?.nameToDisplay = cloneInstance?.getNameOfIngredient(qs)
            val shoppingItem = SearchDataItem(false, HeaderType.INGREDIENT, cloneInstance, null, qs)
            if (shoppingItems.size == 0 && speakSearching == true) {
                headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
                headerIngredient.isHeader = true
                headerIngredient.isHeaderFirstSpeakFullyRecognize = true;
                headerIngredient.str = ingredientsFound.str
                shoppingItems.add(headerIngredient)
            }
            shoppingItem.str = ingredientsFound.str
            shoppingItems.add(shoppingItem)
        }

        it.data.suggestionsFound?.forEachIndexed { _, ingredientsFound ->
            ingredientsFound.ingredients?.forEachIndexed { y, item ->
                val cloneInstance = item.copy()
                cloneInstance.nameToDisplay = cloneInstance.getNameOfIngredient(qs)
                val shoppingItem = SearchDataItem(false, HeaderType.INGREDIENT, cloneInstance, null, qs)
                if (y == 0 && speakSearching == true) {
                    headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
                    headerIngredient.isHeader = true
                    headerIngredient.isHeaderFirstSpeakFullyRecognize = false;
                    headerIngredient.str = ingredientsFound.str
                    shoppingItems.add(headerIngredient)
                }
                shoppingItem.str = ingredientsFound.str
                shoppingItems.add(shoppingItem)
            }
        }
        return shoppingItems
    }

    /**
     * Frequently bought items come first under a header flagged as the smart-shopping header, then
     * running-low items under a header with that flag false. An entry becomes an ingredient row
     * when it has an ingredient, otherwise a product row.
     */
    fun mappingFromGenerateSmartListDataItem(it: GenerateSmartListResponse): ArrayList<SearchDataItem> {
        val shoppingItems = ArrayList<SearchDataItem>()
        it.data.frequentlyBoughtIngredients?.forEachIndexed { _, ingredientSearch ->
            val cloneInstanceIngredient = ingredientSearch.ingredient?.copy()
            val cloneInstanceProduct = ingredientSearch.product?.copy()
            cloneInstanceIngredient?.nameToDisplay = this.getNameOfGenerateSmartList(ingredientSearch)
            val shoppingItem: SearchDataItem = if (cloneInstanceIngredient != null) {
                SearchDataItem(false, HeaderType.INGREDIENT, cloneInstanceIngredient, null)
            } else {
                SearchDataItem(false, HeaderType.PRODUCT, null, cloneInstanceProduct)
            }
            if (shoppingItems.size == 0 && generateSmartList == true) {
                headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
                headerIngredient.isHeader = true
                headerIngredient.isHeaderGenerateSmartShopping = true;
                shoppingItems.add(headerIngredient)
            }
            shoppingItems.add(shoppingItem)
        }

        it.data.runningLowIngredients?.forEachIndexed { x, ingredientSearch ->
            val cloneInstanceIngredient = ingredientSearch.ingredient?.copy()
            val cloneInstanceProduct = ingredientSearch.product?.copy()
            cloneInstanceIngredient?.nameToDisplay = this.getNameOfGenerateSmartList(ingredientSearch)
            val shoppingItem: SearchDataItem = if (cloneInstanceIngredient != null) {
                SearchDataItem(false, HeaderType.INGREDIENT, cloneInstanceIngredient, null)
            } else {
                SearchDataItem(false, HeaderType.PRODUCT, null, cloneInstanceProduct)
            }
            if (x == 0 && generateSmartList == true) {
                headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
                headerIngredient.isHeader = true
                headerIngredient.isHeaderGenerateSmartShopping = false;
                shoppingItems.add(headerIngredient)
            }
            shoppingItems.add(shoppingItem)
        }
        return shoppingItems
    }

    /**
     * Scans the whole list without stopping early and reports whether any product header is
     * present.
     */
    fun checkHeaderProductAlreadyExisted(): Boolean {
        var found = false
        for (x in items) {
            if (x.isHeader && x.headerType == HeaderType.PRODUCT) {
                found = true
            }
        }
        return found
    }

    fun checkHeaderIngredientAlreadyExisted(): Boolean {
        var found = false
        for (x in items) {
            if (x.isHeader && x.headerType == HeaderType.INGREDIENT) {
                found = true
            }
        }
        return found
    }

    /**
     * Uses the ingredient name when an ingredient is present, otherwise the product name. A null
     * name turns into the text null through string concatenation.
     */
    private fun getNameOfGenerateSmartList(ingredientSearch: GenerateSmartList): String {
        var nameOfIngredient: String = if (ingredientSearch.ingredient != null) {
            "" + ingredientSearch.ingredient?.ingredientName
        } else {
            "" + ingredientSearch.product?.productName
        }
        return nameOfIngredient
    }

    /**
     * Rebuilds the menu from scratch so no listeners remain from the speak layout. Back navigation
     * drops the arguments and the query before leaving.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbarSearch.menu.clear()
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = false
        binding.toolbarSearch.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarSearch.setNavigationOnClickListener {
            arguments = null
            currentQS = ""
            multiSelectionMode = false
            activity?.onBackPressed()
        }
        searchView = binding.toolbarSearch.menu.findItem(R.id.action_search)?.actionView as androidx.appcompat.widget.SearchView
        searchView?.queryHint = Html.fromHtml("<font color = #F9A26D>" + getString(R.string.type_ingredient_name) + "</font>")
        searchView?.setIconifiedByDefault(false)
        searchView?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {

            var textPre: String = ""
            var textPreChange: String = ""

            override fun onQueryTextSubmit(s: String): Boolean {
                Log.i("searchView", "onQueryTextSubmit = $s")
                // Each listener compares the trimmed text with the raw text it stored last. For
                // example, after "egg", typing "egg " trims to "egg" and starts no new search.
                if (textPre != s.trim()) {
                    resetAllAndSearchAgain(s.trim())
                    textPre = s
                }
                return true
            }

            // Every change of the text starts a fresh search at once, with no delay in this
            // fragment.
            override fun onQueryTextChange(s: String): Boolean {
                Log.i("searchView", s)
                if (textPreChange != s.trim()) {
                    resetAllAndSearchAgain(s.trim())
                    textPreChange = s
                }
                return true
            }
        })
        // Expanding and then clearing focus shows the search field open without raising the
        // keyboard.
        binding.toolbarSearch.menu.findItem(R.id.action_search).expandActionView()
        searchView?.clearFocus()
        binding.toolbarSearch.menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            // Collapsing the field is treated as leaving the screen: the keyboard is hidden, the
            // state is reset and the back action runs.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                view?.requestFocus()
                AppUtils.hideSoftKeyboard(activity!!)
                resetSearchingState()
                activity?.onBackPressed()
                return true
            }
        })

        binding.toolbarSearch.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_add -> {
                    addActionsClickedShowSelectedItems()
                }
            }
            true
        }
    }

    /**
     * Used when a query was given up front: the query is shown as the title, and the menu offers
     * the speak and add actions.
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

        binding.toolbarSearch.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_speak -> {
                    askSpeechInput()
                }
                R.id.action_add -> {
                    addActionsClickedShowSelectedItems()
                }
            }
            true
        }
    }

    /**
     * Consumes every item; the actual menu handling is done by the lambdas set on each toolbar.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful recognition with data is handled. The first returned phrase becomes
        // the query and the title, and the search reruns in the current mode.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                currentQS = result[0]
                binding.toolbarSearch.title = currentQS
                resetAllAndSearchAgain(result[0])
            }
        }
    }

    /**
     * Asks for free-form speech in the app's language code. When no recognizer activity exists,
     * the exception is printed and nothing else happens.
     */
    fun askSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.appContext))
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (a: ActivityNotFoundException) {
            a.printStackTrace()
        }
    }

    /**
     * Resets both page cursors and clears the rows, then picks voice, smart list or product search
     * by mode. kitchensToAdd is kept, so earlier picks are marked again when the new rows arrive.
     */
    fun resetAllAndSearchAgain(qs: String) {
        currentQS = qs.trim()
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        items.clear()
        adapter.swap(items)
        adapter.notifyDataSetChanged()
        binding.noItemWasFound.visibility = View.GONE
        if (speakSearching != null && speakSearching == true) {
            voiceRecognition(currentQS)
        } else if (generateSmartList != null && generateSmartList == true) {
            generateSmartList()
        } else {
            searchProducts(currentQS)
        }
    }

    /**
     * clear previous data
     */
    fun clearData(newText: String? = null) {
        // Unlike resetAllAndSearchAgain, this also drops every pick and sets the source back to
        // manual. It starts no new search.
        currentQS = ""
        sourceType = AddingSourceType.MANUAL.sourceType
        newText?.let {
            currentQS = it
        }
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        items.clear()
        kitchensToAdd.clear()
    }

    /**
     * Only changes the companion flag; no rows are unselected here.
     */
    private fun disableMultiSelectionMode() {
        multiSelectionMode = false
    }

    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
    }

    /**
     * Wraps the product as a selected product row and runs the same switch to text search used for
     * voice-created products.
     */
    fun searchManualIngredientAndAddProduct(product: Product) {
        treatingAsManualSearch(SearchDataItem(false, HeaderType.PRODUCT, null, product, "" + product.productName), product)
    }
}
