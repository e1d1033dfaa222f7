/*
 * Shows a searchable, paged list of ingredients in a dialog and reports the row the user picks, or
 * the typed text for a new entry, to setItemSearchedClickedListener. The query comes either from
 * the toolbar SearchView or from speech recognition. Any change goes through
 * resetAllAndSearchAgain, which resets the page counters, empties the list and calls
 * searchIngredients; its ViewModel callbacks append mapped rows only while the answered query
 * still equals currentQS. A scroll listener calls onLoadMore near the end of the list, and the
 * loading flag stops overlapping requests. The shown rows, the picked rows and the multi-selection
 * flag live in the companion object, so every instance shares them until clearData empties them.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.home.search.SearchIngredientAdapter
import fr.talvitra.talvitra.ui.home.home.search.SearchViewModel
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.io.Serializable
import javax.inject.Inject

/**
 * Implements the quantity callbacks of SpiecesManagementView rows; the adapter forwards them here
 * because onViewCreated sets adapter.spiecesManagementViewInterface to this.
 */
class SearchAssociatedIngredientFragment : AppCompatDialogFragment(), Toolbar.OnMenuItemClickListener,
                                           SpiecesManagementView.SpiecesManagementSearchInterface {

    /**
     * Index of the last row the scroll listener saw on screen, refreshed on every scroll event.
     */
    private var lastVisibleItem: Int = 0
    /**
     * Set before onLoadMore runs and cleared by the search callbacks or when no page is left, so
     * scrolling while a request is pending starts no second request.
     */
    private var loading = false
    /**
     * The injected fields are filled in onCreateView and must not be read before it.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    private var searchView: SearchView? = null
    private lateinit var searchViewModel: SearchViewModel
    /**
     * Receives the picked row or the typed text; it is nullable, so with no listener set a pick
     * only dismisses the dialog.
     */
    var setItemSearchedClickedListener: ItemSearchedClickedListenerInterface? = null

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    /**
     * Row count at the last scroll event, compared against lastVisibleItem plus visibleThreshold.
     */
    var totalItemCount: Int = 0

    /**
     * Copies the quantity from the row's item into the matching entry of items; position and
     * storage must be non-null or the !! operators throw.
     */
    override fun onMinus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!
    }

    /**
     * Same copy as onMinus, for the increase button.
     */
    override fun onPlus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!
    }

    /**
     * Drops the row from the picked list by id, then resets it to quantity 1 and unselected;
     * getPositionOfItem runs twice, once to test and once to get the index.
     */
    override fun onDelete(storage: SearchDataItem?, position: Int?) {
        if (getPositionOfItem(storage!!) != -1) {
            kitchensToAdd.removeAt(getPositionOfItem(storage))
        }
        items[position!!].defaultSearchingQuantity = 1
        items[position].selected = false
        adapter.notifyDataSetChanged()
    }

    /**
     * With multi-selection on, toggles the row and leaves the mode when the last selection is
     * cleared. Otherwise it opens the detail page from the row's on-screen view, which must be
     * laid out or findViewByPosition returns null and the !! throws.
     */
    fun onClick(pos: Int) {
        if (multiSelectionMode) {
            if (pos == -1) return
            notifyItemSelected(pos)
            countNumberItemSelectedAndShow()
            // Setting the observable flag runs the callback in multiSelectionModeInternal, which
            // turns multiSelectionMode off.
            if (countSelectedItem() == 0) multiSelectionModeInternal.multiSelectionModeEnabled = false
        } else {
            val kit = items[pos]
            val layoutManager = binding.recyclerView.layoutManager
            val kitchenImage = layoutManager!!.findViewByPosition(pos)
            showKitchenContentPage(kit, pos, kitchenImage!!)
        }
    }

    /**
     * A long press switches multi-selection on even for position -1, then selects the row; once
     * the mode is on, it behaves like a click.
     */
    fun onLongClick(pos: Int) {
        if (!multiSelectionMode) {
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            if (pos == -1) return
            notifyItemSelected(pos)
            countNumberItemSelectedAndShow()
        } else {
            onClick(pos)
        }
    }

    /**
     * Counts rows in items whose selected flag is set; this can differ from kitchensToAdd, which
     * the badge uses.
     */
    private fun countSelectedItem(): Int {
        var count = 0
        for (itemSearchPreperationKitchen in items) {
            if (itemSearchPreperationKitchen.selected) {
                count = count + 1
            }
        }

        return count
    }

    /**
     * Starts the detail activity from the host activity with request code
     * HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_ASSOCIATED, so its result goes to the activity and
     * not to this fragment's onActivityResult. The row's image and name views are shared elements
     * whose transition names must match those on the detail page.
     */
    fun showKitchenContentPage(kitchen: SearchDataItem, position: Int, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen as Serializable)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        val options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity as Activity,
                        Pair<View, String>(view.findViewById<View>(R.id.kitchenImage),
                                "detail:header:image"),
                        Pair<View, String>(view.findViewById<View>(R.id.itemName),
                                "detail:header:title"))
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_ASSOCIATED, options.toBundle())
    }

    /**
     * Shows the add button with the number of picked rows, for example "3" for three picked
     * entries; with none picked the button is hidden.
     */
    fun countNumberItemSelectedAndShow() {
        if (kitchensToAdd.size > 0) {
            binding.addIngredients.visibility = View.VISIBLE
            binding.itemCount.text = kitchensToAdd.size.toString() + ""
        } else {
            binding.addIngredients.visibility = View.GONE
        }
    }

    /**
     * The query in effect. Search callbacks drop results for any other text, and an empty value at
     * view creation selects text search instead of voice search.
     */
    var currentQS = ""

    /**
     * Reads the initial query and the voice flag from the arguments built by newInstance; a
     * missing speakSearching key reads as false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        if (arguments != null) {
            if (requireArguments().getString("textSearching") != null) {
                currentQS = requireArguments().getString("textSearching")!!
            }
        }

        if (arguments != null) {
            requireArguments().getBoolean("speakSearching")
            speakSearching = requireArguments().getBoolean("speakSearching")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as BaseActivity).activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        return inflater.inflate(R.layout.fragment_search_ingredients, container, false)
    }

    /**
     * Picks the toolbar by currentQS. Empty means the SearchView toolbar; otherwise it uses the
     * voice toolbar with a try-again button that relaunches speech input. It then wires the
     * adapter and pagination and runs the first search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (currentQS.equals("")) {
            setUpToolBar()
            binding.tryAgain.visibility = View.GONE
            binding.btnCreate.setText(R.string.create)
            binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        } else {
            setUpToolBarForSearchSpeak()
            binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = false
            binding.tryAgain.setSafeOnClickListener {
                askSpeechInput()
            }
        }

        val layoutManager = LinearLayoutManager(context);
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // A tap on a result row reports it with an empty name and its position, then closes the
        // dialog; the row's selection state is not touched here.
        adapter.setClickListener { pos ->
            setItemSearchedClickedListener?.onAssociatedItemSelected(items[pos], "", pos)
            dismiss()
        }
        adapter.setLongClickListener { pos ->

        }
        // Hides the row checkbox and routes quantity events from rows to onMinus, onPlus and
        // onDelete in this class.
        adapter.shouldNotShowTheCheckBox = true
        adapter.spiecesManagementViewInterface = this
        adapter.isSpeakSearching = speakSearching
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)

        //Pagination
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example with visibleThreshold 50: with 120 rows a load starts once the last visible
            // index reaches 70, since 120 <= 70 + 50. A list of 50 rows or fewer loads on the
            // first scroll event with any row visible.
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

        // The first page is requested for the initial query, which may be empty.
        searchIngredients(currentQS)

        binding.addIngredients.setSafeOnClickListener {
            // Gson serializes the picked rows using the generic list type kept by this TypeToken.
            // The same selectedItemFragment object receives fresh arguments each time before
            // HomeActivity pushes it.
            val myType = object : TypeToken<ArrayList<SearchDataItem>>() {
            }.type
            val args = Bundle()
            args.putString("itemsSmartRecordsRecipes", Gson().toJson(kitchensToAdd, myType))
            selectedItemFragment.arguments = args

            (activity as HomeActivity).pushFragment(selectedItemFragment)
        }

        // Create reports no item, the current query as the name and position 0, so the listener
        // receives the typed text instead of a row.
        binding.btnCreate.setSafeOnClickListener {
            setItemSearchedClickedListener?.onAssociatedItemSelected(null, currentQS, 0)
            dismiss()
        }
    }

    /**
     * Asks for free-form speech in the app's language code, and the answer arrives in
     * onActivityResult under REQ_CODE_SPEECH_INPUT. Without a speech recognizer installed, the
     * exception is only printed and nothing else happens.
     */
    fun askSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.appContext!!))
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Product paging is checked first, then ingredient paging. Both branches call
     * searchIngredients, which requests the page held in curentPageOfIngredient. With no page
     * left, the spinner is hidden and loading is cleared, so later scrolling simply repeats this
     * check.
     */
    fun onLoadMore() {
        if (curentPageOfProduct < totalPagesOfProduct) {
            curentPageOfProduct++
            searchIngredients(currentQS)
        } else if (curentPageOfIngredient < totalPagesOfIngredient) {
            curentPageOfIngredient++
            searchIngredients(currentQS)
        } else {
            binding.progressBar.visibility = View.GONE
            loading = false
        }
    }

    /**
     * Re-applies picked rows to items each time the fragment resumes; the adapter is not notified
     * here.
     */
    override fun onResume() {
        super.onResume()
        reSelectedOldItemHadSearched()
    }

    /**
     * Ignores indexes past the list end and header rows, but still refreshes the whole adapter. A
     * row that becomes selected and is not yet picked is added to kitchensToAdd; otherwise its
     * quantity goes back to 1 and its picked entry, if any, is removed.
     */
    private fun notifyItemSelected(pos: Int) {
        if (pos < items.size) {
            if (items[pos].isHeader) return
            val currentItemSigned = items[pos]
            items[pos].selected = !items[pos].selected
            if (items[pos].selected && !isAdded(items[pos])) {
                kitchensToAdd.add(items[pos])
            } else {
                currentItemSigned.defaultSearchingQuantity = 1
                if (getPositionOfItem(currentItemSigned) != -1) {
                    kitchensToAdd.removeAt(getPositionOfItem(currentItemSigned))
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Matches by product id for product rows and by ingredient id for ingredient rows. An entry
     * lacking the needed object never matches, and rows of any other header type never match. This
     * function is separate from Fragment's isAdded property, which the search callbacks use.
     */
    private fun isAdded(kitchenEffected: SearchDataItem): Boolean {
        for (i in 0 until kitchensToAdd.size) {
            val data = kitchensToAdd[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && data.product != null) {
                    if (kitchenEffected.product?.id == data.product?.id) {
                        return true
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && data.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == data.ingredient?.id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Same matching as isAdded, returning the first matching index in kitchensToAdd or -1.
     */
    private fun getPositionOfItem(kitchenEffected: SearchDataItem): Int {
        for (i in 0 until kitchensToAdd.size) {
            val data = kitchensToAdd[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && data.product != null) {
                    if (kitchenEffected.product?.id == data.product?.id) {
                        return i
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && data.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == data.ingredient?.id) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Replaces the whole list, unlike addHeadersAndShowIngredientData, which appends; the
     * parameter shadows the companion's items, hence the Companion qualifier.
     */
    private fun addHeadersAndShowProductData(items: java.util.ArrayList<SearchDataItem>) {
        Companion.items.clear()
        Companion.items.addAll(items)
        reSelectedOldItemHadSearched()
        adapter.swap(SearchAssociatedIngredientFragment.items)
        countNumberItemSelectedAndShow()
    }

    private fun showNoItemFound(state: Boolean) {
        if (state) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Appends a page to the shared list, so pages accumulate until resetAllAndSearchAgain or
     * clearData empties it; the empty message shows only when the combined list is empty.
     */
    private fun addHeadersAndShowIngredientData(items: java.util.ArrayList<SearchDataItem>) {
        Companion.items.addAll(items)
        reSelectedOldItemHadSearched()
        adapter.swap(Companion.items)
        showNoItemFound(Companion.items.size == 0)
        countNumberItemSelectedAndShow()
    }

    /**
     * For each picked entry, every row with the same product id, or else the same ingredient id,
     * is replaced by the picked object itself with selected set. Quantities chosen earlier
     * therefore show again, and the row and the picked list hold one object. The cost grows with
     * picked entries times rows.
     */
    private fun reSelectedOldItemHadSearched() {
        for (i in 0 until kitchensToAdd.size) {
            val item = kitchensToAdd[i]
            for (j in 0 until items.size) {
                if (item.product != null && item.product?.id == items[j].product?.id) {
                    item.selected = true
                    items[j] = item
                } else if (item.ingredient != null && item.ingredient?.id == items[j].ingredient?.id) {
                    item.selected = true
                    items[j] = item
                }
            }
        }

    }

    /**
     * Product are shown first
     */
    private fun canStartLoadIngredient(): Boolean {
        // True once product paging has reached its last page, for example page 2 of 2, or when the
        // ingredient total is 0.
        return curentPageOfProduct == totalPagesOfProduct || totalPagesOfIngredient == 0
    }

    /**
     * Paging state for products and ingredients; resetAllAndSearchAgain and clearData set all four
     * counters back to 1, and each ingredient response updates totalPagesOfIngredient.
     */
    private var curentPageOfProduct = 1
        private var totalPagesOfProduct = 1
        private val ITEM_PER_PAGE = 15
    private val DEFAULT_START_PAGE = 1
        private val DEFAULT_TOTAL_PAGE = 1
        private var curentPageOfIngredient = 1
        private var totalPagesOfIngredient = 1
        /**
         * Created once per dialog instance and reused for every push.
         */
        var selectedItemFragment = SelectedSearchItemsFragment.newInstance(0)
    /**
     * Reads the fragment's view, so it is usable only while the view exists, from onViewCreated
     * on.
     */
    private val binding: FragmentSearchIngredientsBinding by viewBinding(FragmentSearchIngredientsBinding::bind)
        lateinit var viewModel: HomeDragViewModel
    /**
     * Request code matched in onActivityResult to recognize the speech result.
     */
    private val REQ_CODE_SPEECH_INPUT = 19010
    var adapter = SearchIngredientAdapter()
        /**
         * Single header rows reused across pages; the checkHeader functions keep a second copy out
         * of items.
         */
        var headerProduct = SearchDataItem(true, HeaderType.PRODUCT, null, null)
        var headerIngredient = SearchDataItem(true, HeaderType.INGREDIENT, null, null)
        /**
         * Nullable flag from the arguments; the code tests it with == true, so null counts as off.
         */
        var speakSearching: Boolean? = false
        /**
         * Rows left below the last visible one before the next page is requested.
         */
        private val visibleThreshold = 50

    /**
     * Shows the spinner, hides the empty message and asks the ViewModel for the current ingredient
     * page. Both callbacks first check that the fragment is still added, then switch to the UI
     * thread.
     */
    private fun searchIngredients(qs: String) {
        binding.progressBar.visibility = View.VISIBLE
        showNoItemFound(false)
                    searchViewModel.searchIngredients(qs, curentPageOfIngredient, {
            if (isAdded) {
                loading = false
                totalPagesOfIngredient = it.totalPages
                activity?.runOnUiThread(Runnable {
                    // A reply for an older query is ignored: typing "eg" then "egg" fires two
                    // requests, and the reply for "eg" is dropped once currentQS is "egg".
                    if (currentQS.equals(qs)) {
                        binding.progressBar.visibility = View.GONE
                        if (it.data.size > 0) {
                            addHeadersAndShowIngredientData(mappingFromIngredientSearchToSearchDataItem(it.data, qs))
                        } else {
                            items.clear()
                            adapter.swap(items)
                            showNoItemFound(items.size == 0)
                            countNumberItemSelectedAndShow()
                        }
                    }
                })
            }
        }, {
            // On failure the spinner and loading flag are reset and BaseActivity's error text is
            // shown in a snackbar; the list is left unchanged.
            if (isAdded) {
                activity?.runOnUiThread(Runnable {
                    binding.progressBar.visibility = View.GONE
                    loading = false
                    (activity as BaseActivity).showLongSnackMessage(requireView(),
                                                                    (activity as BaseActivity).getErrorMessages(it))
                })

            }
        })
    }

    /**
     * Builds product rows tagged with the query. The product header goes first only when the input
     * is not empty and items has no product header yet.
     */
    fun mappingFromProductToSearchDataItem(products: java.util.ArrayList<Product>,
                                           qs: String): java.util.ArrayList<SearchDataItem> {

        val newItems = java.util.ArrayList<SearchDataItem>()
        //add header here
        if (!products.isEmpty() && !checkHeaderProductAlreadyExisted()) {
            newItems.add(headerProduct)
        }
        for (item in products) {
            val data = SearchDataItem(false, HeaderType.PRODUCT, null, item, qs)
            newItems.add(data)
        }
        return newItems
    }

    /**
     * True if any row in items is the product header; the loop checks every row without stopping
     * early.
     */
    fun checkHeaderProductAlreadyExisted(): Boolean {
        var isProductHeaderAlreadyExisted = false
        for (item in items) {
            if (item.isHeader && item.headerType == HeaderType.PRODUCT) {
                isProductHeaderAlreadyExisted = true
            }
        }
        return isProductHeaderAlreadyExisted
    }

    /**
     * Builds ingredient rows, adding the ingredient header first when it is missing. In voice mode
     * the first ingredient of each call is flagged isHeaderFirstSpeakFullyRecognize and the fourth
     * becomes a header row. For example, with five ingredients index 0 is flagged and index 3
     * turns into a header; the counter restarts on every page.
     */
    fun mappingFromIngredientSearchToSearchDataItem(products: java.util.ArrayList<Ingredient>,
                                                    qs: String): java.util.ArrayList<SearchDataItem> {
        val newItems = java.util.ArrayList<SearchDataItem>()
        //add header here
        if (!products.isEmpty() && !checkHeaderIngredientAlreadyExisted()) {
            newItems.add(headerIngredient)
        }

        var indexItemAndConditions = 0
        for (item in products) {
            // work on a copy so the display name does not alter the source item
            val cloneObjectIngredient = item.copy()
            cloneObjectIngredient.nameToDisplay = cloneObjectIngredient.getNameOfIngredient(qs)
            val data = SearchDataItem(false, HeaderType.INGREDIENT, cloneObjectIngredient, null, qs)
            if (indexItemAndConditions == 0 && (speakSearching == true)) {
                data.isHeaderFirstSpeakFullyRecognize = true
            }
            if (indexItemAndConditions == 3 && (speakSearching == true)) {
                data.isHeader = true
                data.isHeaderFirstSpeakFullyRecognize = false
            }
            indexItemAndConditions++
            newItems.add(data)
        }
        return newItems
    }

    /**
     * Same check as checkHeaderProductAlreadyExisted, for the ingredient header.
     */
    fun checkHeaderIngredientAlreadyExisted(): Boolean {
        var isProductHeaderAlreadyExisted = false
        for (item in items) {
            if (item.isHeader && item.headerType == HeaderType.INGREDIENT) {
                isProductHeaderAlreadyExisted = true
            }
        }
        return isProductHeaderAlreadyExisted

    }

    /**
     * Clears the menu before inflating so repeated calls do not stack items. Back navigation
     * resets the query, arguments, multi-selection and voice flags before dismissing.
     */
    private fun setUpToolBar() {
        binding.toolbarSearch.menu.clear()
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
        binding.toolbarSearch.setNavigationOnClickListener {
            currentQS = ""
            arguments = null
            multiSelectionMode = false
            speakSearching = false
            dismiss()
        }
        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = false
        searchView = binding.toolbarSearch.menu.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.setIconifiedByDefault(false)
        // Each text change searches when its trimmed text differs from the last searched change.
        // For example, after "egg" a trailing space gives "egg ", which trims to "egg" and starts
        // no search.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            var textPre: String = ""
            var textPreChange: String = ""
            override fun onQueryTextSubmit(s: String): Boolean {
                Log.i("searchView", "onQueryTextSubmit = $s")
                // The trimmed text is compared with the query already searched, so text that
                // onQueryTextChange has searched is not searched again.
                if (currentQS != s.trim()) {
                    resetAllAndSearchAgain(s.trim())
                    textPre = s
                }
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                Log.i("searchView", s)
                if (textPreChange != s.trim()) {
                    resetAllAndSearchAgain(s.trim())
                    textPreChange = s
                }
                return true
            }
        })
        // Expanding and then clearing focus shows the search field open without keyboard focus.
        binding.toolbarSearch.menu.findItem(R.id.action_search).expandActionView()
        searchView?.clearFocus()
        binding.toolbarSearch.menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {

                return true
            }

            // Collapsing the search box hides the keyboard, resets state, empties the list with a
            // search for the empty query, and closes the dialog.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                view?.requestFocus()
                AppUtils.hideSoftKeyboard(activity!!)
                currentQS = ""
                arguments = null
                multiSelectionMode = false
                speakSearching = false
                resetAllAndSearchAgain("")
                dismiss()
                return true
            }
        })
    }

    /**
     * Sets up the voice toolbar: the recognized text is the title and the speak item relaunches
     * speech input. Back navigation goes through the activity and then cancels the pending search
     * in the ViewModel.
     */
    private fun setUpToolBarForSearchSpeak() {
        binding.toolbarSearch.menu.clear()
        binding.toolbarSearch.title = currentQS

        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = false
        binding.toolbarSearch.menu.findItem(R.id.action_speak).isVisible = true
        binding.toolbarSearch.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
        binding.toolbarSearch.setNavigationOnClickListener {
            currentQS = ""
            arguments = null
            multiSelectionMode = false
            speakSearching = false
            activity?.onBackPressed()
            searchViewModel.cancelSearch()
        }
        binding.toolbarSearch.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_speak) {
                askSpeechInput()
            }
            true
        }
    }

    /**
     * Only the speech request is handled, and the first recognizer result becomes the query and
     * the title. The !! throws if a successful result carries no result list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQ_CODE_SPEECH_INPUT -> if (resultCode == Activity.RESULT_OK && null != data) {

                val result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                currentQS = result[0]
                binding.toolbarSearch.title = currentQS
                resetAllAndSearchAgain(result[0])
            }
        }
    }

    /**
     * Restarts paging at page 1, empties the shown rows but keeps picked entries, and fetches the
     * first page; reSelectedOldItemHadSearched then marks picked rows in the new results.
     */
    public fun resetAllAndSearchAgain(qs: String) {
        currentQS = qs.trim()
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        items.clear()
        adapter.notifyDataSetChanged()
        searchIngredients(currentQS)
    }

    /**
     * Unlike resetAllAndSearchAgain, this also drops all picked entries and neither refreshes the
     * adapter nor searches; newText, when given, becomes the query untrimmed.
     */
    public fun clearData(newText: String? = null) {
        currentQS = ""
        newText?.let {
            currentQS = it
        }

        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        totalPagesOfIngredient = DEFAULT_TOTAL_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        curentPageOfIngredient = DEFAULT_START_PAGE
        items.clear()
        kitchensToAdd.clear()
    }

    private fun disableMultiSelectionMode() {
        multiSelectionMode = false
    }

    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
    }


    /**
     * The callback passed here copies each reported value of multiSelectionModeEnabled into the
     * companion's multiSelectionMode.
     */
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue) {

                enableMultipleSelectionMode()
            } else {
                disableMultiSelectionMode()
            }
        }
    });

    /**
     * State here is static: every instance reads and writes the same lists and flag, and they keep
     * their contents after the dialog is dismissed.
     */
    companion object {
        var multiSelectionMode: Boolean = false

        var items = java.util.ArrayList<SearchDataItem>()
        var kitchensToAdd = java.util.ArrayList<SearchDataItem>()

        /**
         * Inside the companion, this is the companion object, so the value is the companion's
         * simple class name.
         */
        val FRAGMENT_TAG = this::class.simpleName


        /**
         * Stores the instance number in the arguments, plus the query and voice flag only when
         * they are non-null; onCreate reads them back.
         */
        fun newInstance(instance: Int, searchingText: String? = null, speakSearching: Boolean? = false): SearchAssociatedIngredientFragment {

            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)

            searchingText?.let {
                args.putString("textSearching", searchingText)
            }

            speakSearching?.let {
                args.putBoolean("speakSearching", speakSearching)
            }

            val fragment = SearchAssociatedIngredientFragment()
            fragment.arguments = args
            return fragment

        }
    }

    /**
     * Consumes every menu click without action; the voice toolbar installs its own lambda listener
     * instead.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    /**
     * Result callback: either a picked row with an empty name, or no row with the typed text and
     * position 0.
     */
    interface ItemSearchedClickedListenerInterface {

        fun onAssociatedItemSelected(searchedItem: SearchDataItem? = null, ingredientName: String? = null, position: Int)
    }
}
