/*
 * Searches the current shopping list by name and lets the user change piece counts or delete items
 * in the results, passing each change to the shopping fragment held by `HomeActivity`. The toolbar
 * `SearchView` calls `fetchKitchenDataFromServer` on every text change and submit. Each response
 * replaces the companion `items` list and is swapped into `SearchIngredientInShoppingAdapter`. Row
 * clicks and plus/minus/delete callbacks from the adapter come back here and call `repository`.
 * Repository callbacks hop to the UI thread, and most of them check `isAdded` before touching
 * views.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

/**
 * Works only inside `HomeActivity`: `onCreateView` casts the activity to inject itself, and most
 * callbacks cast it to reach `shoppingFragment`.
 */
class SearchInShoppingFragment : BaseFragment(),
    Toolbar.OnMenuItemClickListener ,SpiecesManagementView.SpiecesManagementViewInterface{

    /**
     * Bound lazily to the view inflated in `onCreateView`, so it may be read only while that view
     * exists. This is why the async callbacks check `isAdded` first.
     */
    private val binding: FragmentSearchIngredientsBinding by viewBinding(FragmentSearchIngredientsBinding::bind)
    var itemSelectedInterface: KitchenCollectionsFragment.ItemSelectedInterface? = null

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    private lateinit var searchView: SearchView

    @Inject
    lateinit var sharedPreferences : SharedPreferenceUtils

    var viewAdd: MenuItem? = null
    lateinit var viewModel: HomeDragViewModel
    /**
     * Created with the fragment; its click and piece-count callbacks are set in `onViewCreated`
     * before it is attached to the list.
     */
    var adapter = SearchIngredientInShoppingAdapter()

    var headerProduct =
        SearchDataItem(true, HeaderType.PRODUCT, null, null)
    var headerIngredient =
        SearchDataItem(true, HeaderType.INGREDIENT, null, null)

    var selectedItemFragment =
        SelectedSearchItemsFragment.newInstance(0)

    companion object {
        // Lives in the companion, so every instance shares it. It holds the latest search
        // response, and row positions from the adapter are used as indexes into it.
        var items = arrayListOf<Kitchen>()
        // Shared across instances; in this file it is only emptied, by `clearData`.
        var kitchensToAdd = arrayListOf<Kitchen>()


        // Stores `instance` in the argument bundle under a fully qualified key before returning
        // the fragment.
        fun newInstance(
            instance: Int
        ):SearchInShoppingFragment  {
            val args = Bundle()
            args.apply {
                putInt("fr.talvitra.talvitra.argsInstance", instance)
            }
            val fragment = SearchInShoppingFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Tells the shopping fragment about the new count right away, with `false` as the first
     * argument. `kitchen!!` throws if the view passes a null kitchen.
     */
    override fun onMinusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        if (getActivity() is HomeActivity){
            if ((getActivity() as HomeActivity).shoppingFragment!=null){
                (getActivity() as HomeActivity).shoppingFragment.updateKitchenStatus(false,kitchen!!)
            }

        }

    }

    override fun onPlusWithoutDelaying(kitchen: Kitchen?,kitchenV2: KitchenV2?) {
        if (getActivity() is HomeActivity){
            if ((getActivity() as HomeActivity).shoppingFragment!=null){
                (getActivity() as HomeActivity).shoppingFragment.updateKitchenStatus(false,kitchen!!)
            }

        }
    }

    /**
     * The request carries only the kitchen's current `pieces`, so the value sent is whatever the
     * `Kitchen` holds when the callback runs. The change itself is not in the request. `onPlus`
     * builds the same request.
     */
    override fun onMinus(kitchen: Kitchen?,kitchenV2: KitchenV2?) {
        //minus pieces
        val editKitchenRequest = EditKitchenRequest(
            pieces = kitchen?.pieces
        )
        updateShopping(editKitchenRequest,kitchen!!)

    }

    override fun onPlus(kitchen: Kitchen?,kitchenV2: KitchenV2?) {
        //plus pieces
        val editKitchenRequest = EditKitchenRequest(
            pieces = kitchen?.pieces
        )
        updateShopping(editKitchenRequest, kitchen!!)
    }

    /**
     * Delegates to `handleDeleteAction`, which also returns early on null. The `!!` here throws
     * first, though, so a null kitchen never reaches that check.
     */
    override fun onDelete(kitchen: Kitchen?,kitchenV2: KitchenV2?) {
       handleDeleteAction(kitchen!!)
    }



    /**
     * Consumes every toolbar item click without acting on it.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        return true
    }

    /**
     * `position` indexes the companion `items`, so it must match the list last swapped into the
     * adapter. This opens that item's content in the shopping fragment, then pops one fragment to
     * return there.
     */
    fun onClick(position: Int) {
        // open inside
        (activity as HomeActivity).shoppingFragment.showKitchenContentPage(items[position])
        (activity as HomeActivity).popFragment(1)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        // `of(this)` scopes the view model to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)
        return inflater.inflate(R.layout.fragment_search_ingredients, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set up toolbar
        setUpToolBarForMultiSelection()

        // set up no item was found action buttons
        binding.notFoundActions.visibility = View.VISIBLE
        // try again button is hidden
        binding.tryAgain.visibility = View.GONE

        // The no-result panel is reused from the ingredient-search layout; only its text and its
        // create button are specific to the shopping list.
        binding.noItemWasFoundText.text =
            getString(R.string.search_in_shopping_no_item_founds_text)
        // create food action button
        binding.btnCreate.text = getString(R.string.search_in_shopping_no_item_founds_button)



        // Leaves the creation flow to the shopping fragment. Nothing happens if the activity is
        // not a `HomeActivity`.
        binding.btnCreate.setSafeOnClickListener {
            // send that back to the shopping fragment
            if (activity is HomeActivity) {
                if ((activity as HomeActivity).shoppingFragment!= null) {
                    (activity as HomeActivity).shoppingFragment.onNoItemWasFoundSearchInKitchenAction()

                }
            }
        }

        val layoutManager = LinearLayoutManager(context)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter reports a number; it is converted to `Int` and used as the index into
        // `items`.
        adapter.clickListener = {
            this.onClick(it.toInt())
        }
        adapter.spiecesManagementViewInterface = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        (activity as HomeActivity).hideBottomNavigation()


    }


    override fun onResume() {
        super.onResume()
        // need to be cleared
        if (this::searchView.isInitialized) {
            // Passing `false` avoids a submit. If the text actually changes, the query listener
            // still fires `onQueryTextChange`, which fetches with an empty query and reloads the
            // full list.
            searchView.setQuery("", false)
        }
    }

    /**
     * query is used to search on food is name
     */
    private fun fetchKitchenDataFromServer(query: String?) {

        // Shows the spinner only while attached; each of the three callbacks hides it again.
        if (isAdded) {
            binding.progressBar.visibility = View.VISIBLE
        }

        // A null query becomes an empty string, and results are sorted by `"name"` ascending. The
        // three lambdas are success, server error and network failure, in that order.
        repository.getShoppingContent(query ?: "", "name", "asc", {
            activity?.runOnUiThread {
                if (isAdded){
                    // Records the list id from the response in `ShoppingFragment`'s shared field,
                    // so later shopping calls use the list this search returned.
                    ShoppingFragment.currentShoppingListId = it!!.shopping_list_id
                    binding.progressBar.visibility = View.GONE
                    items = it.data
                    adapter.swap(items)
                    // An empty response (size 0) shows the "no item found" panel; anything else
                    // hides it.
                    showNoItemFound(items.size == 0)
                }
            }

        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.progressBar.visibility = View.GONE
                    // `errorCode` is parsed as an integer, which throws if it is not numeric. On
                    // `ERROR_CODE_205` the shopping fragment is switched back to the profile
                    // user's own list. In every case the general error is shown afterwards.
                    if (Integer.parseInt(it!!.errorCode) == HeaderHelper.ERROR_CODE_205) {
                        (activity as HomeActivity).shoppingFragment
                            .updateSelectedUser(ProfileFragment.user!!.id, null, getString(R.string.my))
                    }
                    (activity as BaseActivity).showGeneralNetworkError(it)
                }
            }

        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.progressBar.visibility = View.GONE
                    showErrors(it)
                }
            }
        })

    }

    private fun showNoItemFound(show: Boolean) {
        if (show) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Configures the in-layout toolbar: menu, back arrow, search field and its listeners. It is
     * called once, from `onViewCreated`.
     */
    private fun setUpToolBarForMultiSelection() {
        // show toolbar
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon(R.drawable.ic_search) }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search)
        // Consumes toolbar item clicks, so `onMenuItemClick` is not used for this toolbar.
        binding.toolbarSearch.setOnMenuItemClickListener { true }

        binding.toolbarSearch.menu.findItem(R.id.action_search).isVisible = true


        binding.toolbarSearch.navigationIcon =
            resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarSearch.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The cast throws if the menu item has no `SearchView` action view.
        searchView = binding.toolbarSearch.menu.findItem(R.id.action_search)?.actionView as SearchView



        viewAdd = binding.toolbarSearch.menu?.findItem(R.id.actionAdd)
        // The hint is coloured through an HTML font tag, because `queryHint` accepts styled text.
        searchView.queryHint = Html.fromHtml(
            "<font color = #F9A26D>" + getString(
                R.string.shopping_search_in_shopping
            ) + "</font>"
        )
        searchView.setIconifiedByDefault(false)


        // Each keystroke and each submit starts its own request. Whichever response arrives last
        // is the one shown.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                Log.i("searchView", "onQueryTextSubmit = $s")
                fetchKitchenDataFromServer(s)
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                Log.i("searchView", s)
                fetchKitchenDataFromServer(s)
                return true
            }
        })

        // expand the search view
        binding.toolbarSearch.menu.findItem(R.id.action_search).expandActionView()
        // clear the focus

        searchView.clearFocus()

        binding.toolbarSearch.menu.findItem(R.id.action_search)
            .setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                    return true
                }

                // Collapsing the search field hides the keyboard and leaves the screen through
                // back navigation.
                override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                    view?.requestFocus()
                    AppUtils.hideSoftKeyboard(activity!!)
                    // pop fragment back
                    activity?.onBackPressed()
                    return true
                }
            })



    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::searchView.isInitialized) {
            searchView.clearFocus()
        }

    }

    /**
     * Inflates the same search menu into the host menu and replaces `searchView` with its view.
     * After this runs, `onResume`, `onSaveInstanceState` and `clearData` act on this search field,
     * not the toolbar one. Collapsing this one does not navigate back.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.kitchen_menu_search, menu)

        val menuItem = menu.findItem(R.id.action_search)

        searchView = menuItem?.actionView as SearchView
        searchView.setIconifiedByDefault(false)

        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionSelect(position: Int): Boolean {
                return true
            }

            override fun onSuggestionClick(position: Int): Boolean {
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                Log.i("searchView", "onQueryTextSubmit = $s")
                fetchKitchenDataFromServer(s)
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                Log.i("searchView", s)
                fetchKitchenDataFromServer(s)

                return true
            }
        })

        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                return true
            }
        })

        // expand the search view
        menuItem.expandActionView()
        // clear the focus

        searchView.clearFocus()

        viewAdd = menu.findItem(R.id.actionAdd)

        super.onCreateOptionsMenu(menu, inflater)
    }



    /**
     * `dontUpdateUI` defaults to `false`, and no caller here passes it. Both failure callbacks
     * show the same snack message.
     */
    private fun updateShopping(
        editKitchenRequest: EditKitchenRequest,
        kitchen: Kitchen,
        dontUpdateUI: Boolean? = false,
    ) {
        repository.updateShoppingIngredient(kitchen.id!!, editKitchenRequest,
            {
                activity?.runOnUiThread {
                    // Both `null` and `false` take the update branch.
                    if (dontUpdateUI != null && dontUpdateUI == true) {
                        // do nothing
                    } else {
                        // the pieces field was edited
                        if (kitchen.pieces == it!!.data.pieces || kitchen.id != it.data.id) {
                            (activity as HomeActivity).shoppingFragment.updateKitchenStatus(false,it.data)
                        }
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.fail_update_item_shopping)
                    )
                }
            },
            {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.fail_update_item_shopping)
                    )
                }
            }
        )
    }


    /**
     * Deletes one item through the bulk endpoint by wrapping its id in a one-element list. The
     * blocking dialog is shown first and dismissed in each callback.
     */
    private fun handleDeleteAction(
        kitchen: Kitchen?
    ) {
        if (kitchen == null) return
        val list = arrayListOf(kitchen.id!!)
        progressBarDialog.show()
        repository.deleteMultiShoopingIngredientsByShoppingIds(list, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                // Removes the item from the shared `items` by equality and re-swaps the list. The
                // shopping fragment is then told to drop the same kitchen.
                items.remove(kitchen)
                adapter.swap(items)
                (activity as HomeActivity).shoppingFragment.deleteKitchen(kitchen)
            }
        },
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)

                    }
                }
            },
            {
                // network issue
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it!!)

                    }
                }

            }
        )
    }


    /**
     * Clears focus from whichever search field `searchView` last pointed to, and empties the
     * shared `kitchensToAdd`. The search results in `items` are kept.
     */
    fun clearData() {
        if (this::searchView.isInitialized) {
            searchView.clearFocus()
        }
        kitchensToAdd.clear()
    }
}
