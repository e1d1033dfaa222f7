/*
 * Lets the user search their kitchen items on the server with a paginated query, scroll through
 * results that load page by page, change piece counts, delete an item, or fill the query from a
 * barcode scan. Every query goes through fetchKitchenDataFromServer, which cancels any pending
 * call, waits the given delay, asks the repository for one page, and then replaces or extends the
 * shared items list before handing it to the adapter. The fields page, totalPages, currentQS and
 * loading hold the paging state that the scroll listener, onLoadMore and the search listeners all
 * read and change. Piece edits and deletes go through the repository and the cache while the
 * adapter calls back into this fragment.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.response.SearchInKitchenResponse
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.dpToPx
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SearchInKitchenFragment : BaseFragment(), Toolbar.OnMenuItemClickListener, SpiecesManagementView.SpiecesManagementViewInterface {


    /**
     * Carries one repository outcome through a single Rx emission; each callback fills exactly one
     * of the three fields, so a null response means one of the error fields is set.
     */
    data class NetworkResult(
            val response: SearchInKitchenResponse? = null,
            val errorCodeManagement: ErrorCodeManagement? = null,
            val networkErrorCode: NetworkErrorCode? = null
    )

    companion object {

        /**
         * Lives in the companion object, so every instance shares it and it outlives the
         * fragment's view; a page-1 result replaces it, later pages append to it, and onClick
         * reads positions from it.
         */
        var items: ArrayList<KitchenV2> = ArrayList()

        /**
         * Stores the given int in the arguments bundle under a fixed key before returning the new
         * fragment.
         */
        fun newInstance(instance: Int): SearchInKitchenFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = SearchInKitchenFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A next page is requested once the last visible row is within this many rows of the end,
         * e.g. with 20 rows loaded and row 15 visible, 20 <= 15 + 5 triggers onLoadMore.
         */
        const val VISIBLE_THRESHOLD = 5
        /**
         * Request code that onActivityResult matches to accept a scanned barcode.
         */
        const val REQUEST_SCAN = 2411
    }

    /**
     * Set to true when a fetch starts and back to false on its result or error; the scroll
     * listener checks it so that a fast scroll sends only one page request at a time.
     */
    var loading = false
    private var viewAdd: MenuItem? = null

    private val binding by viewBinding(FragmentSearchIngredientsBinding::bind)

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    @Inject
    lateinit var repository: FeedRepository

    private lateinit var viewModel: HomeDragViewModel

    private var kitchenDisposable: Disposable? = null
    /**
     * Created along with the fragment rather than the view, so it is attached again to the
     * RecyclerView in onViewCreated.
     */
    private var adapter: SearchIngredientInKitchenAdapter = SearchIngredientInKitchenAdapter()

    var itemSelectedInterface: KitchenCollectionsFragment.ItemSelectedInterface? = null

    /**
     * Stays 0 until a response arrives, so onLoadMore does nothing before the first page is
     * loaded; page counts from 1.
     */
    private var totalPages = 0
    private var currentQS: String = ""
    private var page = 1

    private var searchView: androidx.appcompat.widget.SearchView? = null

    /**
     * The two variants that run without delay only update the cached item, while onMinus and
     * onPlus also send the new count to the server.
     */
    override fun onMinusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        cacheRepository.replaceKitchen(kitchenV2!!)
    }

    override fun onPlusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        cacheRepository.replaceKitchen(kitchenV2!!)
    }

    /**
     * Sends only the item's current pieces count; kitchenV2 must not be null or the forced unwrap
     * throws.
     */
    override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val editKitchenRequest = EditKitchenRequest(pieces = kitchenV2?.pieces)
        updateKitchen(editKitchenRequest, kitchenV2!!)
    }

    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val editKitchenRequest = EditKitchenRequest(pieces = kitchenV2?.pieces)
        updateKitchen(editKitchenRequest, kitchenV2!!)
    }

    /**
     * The reason picked in the sheet is ignored; any choice starts the delete of this item.
     */
    override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        showDeleteReason {
            handleDeleteAction(kitchenV2)
        }
    }

    private fun showDeleteReason(listener: (reason: Int) -> Unit) {
        val fragment = BottomSheetReasonDeleteFragment()
        fragment.clickListener = listener
        fragment.show(requireFragmentManager(), BottomSheetReasonDeleteFragment.FRAGMENT_TAG)
    }

    /**
     * A null item does nothing; otherwise a progress dialog is shown and the three repository
     * callbacks (success, general error, network error) each switch to the UI thread to dismiss it
     * and update the screen.
     */
    private fun handleDeleteAction(kitchen: KitchenV2?) {
        kitchen?.let { item ->
            val kitchenIds = arrayListOf(item.id!!)
            progressBarDialog.show()
            repository.deleteMultiIngredientsByKitchenIds(kitchenIds, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()

                    // Builds a new list without the deleted id and assigns it to the shared list,
                    // so the adapter and the cache both drop the item.
                    items = ArrayList(items.filter { it.id != item.id }.toList())
                    adapter.swap(items)
                    cacheRepository.removeKitchenByIds(kitchenIds)

                    // Uses the shopping-list wording when auto-add is turned on, and the plain
                    // removal wording when it is off; the count is always 1.
                    view?.let {
                        val textToShow = if (AppUtils.getAutoAddShoppingListValue(requireContext())) {
                            String.format(getString(R.string.sms_remove_single), 1)
                        } else {
                            String.format(getString(R.string.message_remove_single), 1)
                        }
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, textToShow)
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
                    showGeneralNetworkError(it!!)
                }
            })
        }
    }

    /**
     * When the server returns the same id with a pieces count that differs from the local one,
     * e.g. local 3 and server 2, the cache is left alone; in any other case, e.g. both 3, the
     * cache gets the server copy.
     */
    private fun updateKitchen(editKitchenRequest: EditKitchenRequest, kitchen: KitchenV2) {
        val kId = kitchen.id!!
        repository.updateKitchenIngredientV2(kId, editKitchenRequest, {
            activity?.runOnUiThread {
                if (kitchen.pieces != it.data.pieces && kitchen.id == it.data.id) {

                } else {
                    cacheRepository.replaceKitchen(it.data)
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
                showGeneralNetworkError(it!!)
            }
        })
    }

    /**
     * A position outside the shared list gives null from getOrNull, so the click is ignored.
     */
    fun onClick(position: Int) {
        items.getOrNull(position)?.let {
            itemSelectedInterface?.showKitchenContentPage(it, false)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Injection and the view model are set up here, before onViewCreated uses the repository;
        // the cast means the fragment has to be hosted by HomeActivity.
        val view =
                inflater.inflate(R.layout.fragment_search_ingredients, container, false)
        (activity as HomeActivity).activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolBarForMultiSelection()
        // Prepares the "nothing found" panel with its create button; showNoItemFound only toggles
        // the panel's visibility later.
        binding.notFoundActions.visibility = View.VISIBLE
        binding.tryAgain.visibility = View.GONE
        binding.noItemWasFoundText.text =
                getString(R.string.search_in_kitchen_no_item_founds_text)
        binding.btnCreate.text =
                getString(R.string.search_in_kitchen_no_item_founds_button)
        binding.btnCreate.setSafeOnClickListener {
            (activity as HomeActivity).homeFragment.onNoItemWasFoundSearchInKitchenAction()
        }

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.clickListener = {
            onClick(
                    it
            )
        }
        adapter.spiecesManagementViewInterface = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        // Loads more when scrolling gets near the end, guarded by loading so that each scroll
        // event does not start another request.
        binding.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem =
                        layoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    onLoadMore()
                }
            }
        })

        (activity as HomeActivity).hideBottomNavigation()
    }

    /**
     * Advances the page before fetching; if the fetch fails, the result handler moves it back so
     * the same page is tried on the next scroll, e.g. with totalPages 3 it stops after page 3.
     */
    fun onLoadMore() {
        if (page < totalPages) {
            page++
            fetchKitchenDataFromServer(currentQS)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any previous query text each time the fragment comes back to the foreground.
        searchView?.setQuery("", false)
    }

    /**
     * Disposing the pending call first means only the latest query's result reaches the list, and
     * with a delay, typing faster than the delay sends just the last text.
     */
    private fun fetchKitchenDataFromServer(qs: String, withDelay: Long = 0L) {
        if (kitchenDisposable != null && kitchenDisposable?.isDisposed == false) {
            kitchenDisposable?.dispose()
        }

        binding.progressBar.visibility = View.VISIBLE
        loading = true

        currentQS = qs
        // Copies the page into a local at call time, so the result handler decides replace or
        // append, and any rollback, from the page this request actually asked for.
        val page = page
        kitchenDisposable = Single.create<NetworkResult> { emitter ->
            repository.getKitchenContentResponseSearchPaginate(
                    "name",
                    "asc",
                    qs,
                    page,
                    callBackGetKitchenContent = {
                        emitter.onSuccess(NetworkResult(response = it))
                    },
                    callBackGeneralError = {
                        emitter.onSuccess(NetworkResult(errorCodeManagement = it))
                    },
                    callback = {
                        emitter.onSuccess(NetworkResult(networkErrorCode = it))
                    }
            )
        }.delaySubscription(withDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading = false
                    if (isAdded) {
                        binding.progressBar.visibility = View.GONE
                        if (!isAdded) {
                            return@subscribe
                        }

                        it.response?.let { response ->
                            if (page == 1) {
                                // Page 1 replaces the list and later pages append; a missing
                                // totalPages counts as 1, which stops further loading.
                                items = response.data
                            } else {
                                items.addAll(response.data)
                            }

                            totalPages = response.totalPages ?: 1
                            adapter.swap(items)
                            showNoItemFound(items.size == 0)
                        } ?: run {
                            // On a failed page beyond the first, the page goes back by one, e.g. a
                            // failed page 2 resets page to 1 so that the next scroll asks for page
                            // 2 again.
                            if (page > 1) {
                                this@SearchInKitchenFragment.page = page - 1
                            }
                            if (it.errorCodeManagement != null) {
                                (activity as BaseActivity).showGeneralNetworkError(it.errorCodeManagement)
                            } else if (it.networkErrorCode != null) {
                                (activity as BaseActivity).showErrors(it.networkErrorCode)
                            }
                        }
                    }
                }, { error: Throwable ->
                    loading = false
                    // Thrown errors only clear the loading state and the progress bar and are
                    // logged; no message is shown to the user.
                    binding.progressBar.visibility = View.GONE
                    error.printStackTrace()
                }).addTo(disposables)
    }

    override fun onBackPressed(): Boolean {
        // Hides the progress bar before the base class handles back.
        if (binding.progressBar != null) binding.progressBar.visibility = View.GONE
        return super.onBackPressed()
    }

    override fun onDetach() {
        // The view is checked first because the binding is bound from the fragment's view, which
        // may already be gone when the fragment detaches.
        if (view != null && binding.progressBar != null) binding.progressBar.visibility = View.GONE
        super.onDetach()
    }

    private fun showNoItemFound(show: Boolean) {
        if (show) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Consumes every menu click without acting on it.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    private fun setUpToolBarForMultiSelection() {
        // Inflates the search menu, sets a back arrow that leaves the screen, and configures the
        // SearchView and the barcode button.
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon(R.drawable.ic_search) }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        binding.toolbarSearch.setOnMenuItemClickListener {
            true
        }


        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true
        binding.toolbarSearch.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarSearch.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        val searchItem =
                binding.toolbarSearch.menu.findItem(R.id.action_search)

        searchView = searchItem?.actionView as androidx.appcompat.widget.SearchView
        viewAdd = binding.toolbarSearch.menu?.findItem(R.id.actionAdd)
        // The hint text is colored through an HTML font tag.
        searchView?.queryHint = Html.fromHtml(
                "<font color = #F9A26D>"
                        + getString(R.string.kitchen_search_in_kitchen) + "</font>"
        )
        searchView?.setIconifiedByDefault(false)
        searchView?.setOnQueryTextListener(object :
                androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                resetAllAndSearchAgain(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                resetAllAndSearchAgain(newText)
                return true
            }

            // Both a submit and each text change restart from page 1 and fetch after 400 ms, e.g.
            // typing "egg" in three quick keystrokes cancels the first two pending requests and
            // sends one for "egg"; a null text is sent as an empty string.
            private fun resetAllAndSearchAgain(text: String?) {
                page = 1
                fetchKitchenDataFromServer(text.orEmpty(), 400)
            }

        })

        // Expands the search at once so the field is visible and clears focus so the keyboard
        // stays down; collapsing it afterwards hides the keyboard and leaves the screen through
        // back.
        binding.toolbarSearch.menu.findItem(R.id.action_search).expandActionView()
        searchView?.clearFocus()
        binding.toolbarSearch.menu.findItem(R.id.action_search)
                .setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        view?.requestFocus()
                        AppUtils.hideSoftKeyboard(activity!!)
                        activity?.onBackPressed()
                        return true
                    }

                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }
                })
        // Builds a 24 dp white barcode icon with 16 dp end padding and adds it to the toolbar's
        // first child inside post, so the toolbar has its children by the time it runs.
        val iv = ImageView(requireContext())
        Glide.with(iv.context)
                .load(R.drawable.ic_barcode_scan_big)
                .apply(RequestOptions().override(24.dpToPx(), 24.dpToPx()))
                .into(iv)
        iv.setColorFilter(
                ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                )
        )
        iv.setPaddingRelative(
                iv.paddingStart,
                iv.paddingTop,
                AppUtils.convertDpToPx(this.requireContext(), 16f).toInt(),
                iv.paddingBottom
        )
        iv.setSafeOnClickListener { onScanButtonClick() }
        binding.toolbarSearch.post {
            val topToolBar = binding.toolbarSearch.getChildAt(0) as ViewGroup
            topToolBar.addView(iv)
        }
    }

    /**
     * Without camera permission, HomeActivity asks for it and its camera callback opens the
     * scanner, while the gallery callback does nothing; with permission already granted, the
     * scanner opens directly.
     */
    private fun onScanButtonClick() {
        if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            (activity as HomeActivity).requestAPermissing(
                    BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode,
                    object :
                            BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface {
                        override fun fromCamera() {
                            LiveBarcodeScanningActivity.startFromKitchenSearch(
                                    this@SearchInKitchenFragment
                            )
                        }

                        override fun fromGallery() {

                        }
                    }
            )
        } else {
            LiveBarcodeScanningActivity.startFromKitchenSearch(this)
        }
    }

    /**
     * Shows the error code in the title and its message in the body; OK only closes the dialog.
     */
    private fun showGeneralNetworkError(it: ErrorCodeManagement) {
        MaterialDialog(requireContext()).show {
            title(text = "Error - " + it.errorCode)
            message(text = it.errorMessage)
            positiveButton(R.string.gen_ok_txt) {

            }
        }
    }

    /**
     * A successful scan puts the barcode into the SearchView and submits it, which takes the
     * submit path of a fresh page-1 search; posting waits until the SearchView can take the text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            val barcode = data?.getStringExtra("BARCODE")

            searchView?.post {
                searchView?.setQuery(barcode, true)
            }

        }
    }

    /**
     * Clears focus on the search field so it is not focused when the state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        searchView?.clearFocus()
    }

    /**
     * Drops focus from the search field while keeping the current query and results.
     */
    fun resetAllSearchingState() {
        searchView?.clearFocus()
    }
}
