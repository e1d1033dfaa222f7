package fr.talvitra.talvitra.ui.home.shopping

import android.os.Looper
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils

class ShoppingFragment : BaseFragment() {

    companion object {
        var disableShareShoppingList: Boolean = false
    }

    /**
     * One search fragment is kept and reused. Its old data is cleared before each push.
     */
    private val searchInShoppingFragment = SearchInShoppingFragment()
    var itemsGroupByRecipes: List<List<History>> = emptyList()
    private var itemsMyList: List<Kitchen> = emptyList()

    private fun setUpToolBar() {
        //clear item menu
        binding.toolbar.menu?.clear()
        binding.toolbar.title = getString(R.string.shopping_list)
        AppUtils.changeToolbarOverflowIcon(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.shopping_menu)

        //handle item click
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_search -> {
                    searchInShoppingFragment.clearData()
                    (activity as HomeActivity).pushFragment(
                        searchInShoppingFragment
                    )
                    EventTrackManager.eventTrackManager.addEventId(
                        27,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )

                }
                R.id.action_share_shopping -> {
                    checkAndShowIsFirstTimeClickOnShareShoppingList {
                        shareShoppingList()
                        EventTrackManager.eventTrackManager.addEventId(
                            23,
                            (activity as BaseActivity).sharedPreferenceUtilsParent
                        )
                    }
                }
                R.id.delete -> {
                    //show confirm dialog
                    MaterialDialog(requireContext()).show {
                        title(R.string.confirmation_required)
                        message(null, getString(R.string.confirm_clear_shopping))
                        positiveButton(R.string.yes) {
                            callDeleteAllShoppingItems()
                        }
                        negativeButton(R.string.no) {}
                    }
                }
                R.id.new_shopping_list -> {
                    showNewListDialog()
                }
                R.id.shoppingSharedLists -> {

                    val copiedRecipeFragment = ShoppingOpenCloseSharedFragment.newInstance(
                        0
                    )

                    (activity as HomeActivity).pushFragment(copiedRecipeFragment)
                    EventTrackManager.eventTrackManager.addEventId(
                        22,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                }
            }
            // Returning true marks every menu click as handled.
            true
        }
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null



        val shoppingSortType = viewModel.getShoppingSortState().shoppingSortType
        // Search is disabled only when the list behind the current sort is empty: grouped recipes
        // for RECIPE, the plain item list for NAME or AISLE.
        when {
            ((itemsGroupByRecipes.isEmpty() && shoppingSortType == ShoppingSortType.RECIPE) ||
                    (itemsMyList.size==0) && (shoppingSortType == ShoppingSortType.NAME ||
                    shoppingSortType == ShoppingSortType.AISLE)) -> {
                AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
            }

            else -> {
                AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
            }
        }
        // Read from the companion object, so every instance of this fragment shares this setting.
        if (disableShareShoppingList) {
            disableShareShopingFunction()
        } else {
            enableShareShopingFunction()
        }

    }
    private fun showNewListDialog() {
        EventTrackManager.eventTrackManager.addEventId(88, (activity as BaseActivity).sharedPreferenceUtilsParent)
        MaterialDialog(requireContext()).apply {
            title(R.string.title_new_shopping_list)
            // Creates the list from whatever text is entered, including an empty name.
            input(hint = getString(R.string.enter_name), inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) { _, text ->

                val listName = text.toString()
                createNewShoppingList(listName)
            }
            positiveButton(R.string.create)
            negativeButton(R.string.cancel)
            show()
        }
    }

    private fun createNewShoppingList(listName: String) {
        EventTrackManager.eventTrackManager.addEventId(90, (activity as BaseActivity).sharedPreferenceUtilsParent)
        // Shown before the background work starts. Each of the three result callbacks dismisses
        // it.
        progressBarDialog.show()
        Thread{
            repository.createNewShoppingList(listName, {
                // The callbacks run off the main thread. They hop back to it, and are skipped if
                // the activity is gone or the fragment is no longer added.
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as HomeActivity).getShoppingListsSilently()
                        (this@ShoppingFragment).updateSelectedUser(ProfileFragment.user?.id!!, it.data.shopping_list_id, "me",listName = listName)
                    }
                }

            }, {
                activity?.runOnUiThread {
                    if (isAdded) {

                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.new_shopping_list_error))

                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.new_shopping_list_error))

                    }
                }

            })
        }.start()
    }


    fun checkAndShowIsFirstTimeClickOnShareShoppingList(onClickGotItCallBack: (String) -> Unit) {
        // If there is no activity or it is finishing, the callback is never invoked.
        if (activity == null || requireActivity().isFinishing) {
            // Fragment is not yet attached, or it has been detached:
            return
        }
        // The flag defaults to true and is set to false before the dialog appears. The welcome
        // dialog therefore shows at most once. If it is dismissed without pressing "got it", that
        // first share click does nothing.
        if ((activity as HomeActivity).sharedPreferenceUtils.getBoolean(
                "isFirstTimeClickOnShareShoppingList",
                true
            )
        ) {
            (activity as HomeActivity).sharedPreferenceUtils.putBoolean(
                "isFirstTimeClickOnShareShoppingList",
                false
            )
            MaterialDialog(requireContext()).show {
                title(res = null, text = this@ShoppingFragment.getString(R.string.share_sl_welcome_title))
                message(
                    null,
                    this@ShoppingFragment.getString(R.string.share_sl_welcome_message)
                )

                // The callback only runs on "got it"; the string passed to it is always empty.
                positiveButton(R.string.got_it) { dialog -> onClickGotItCallBack("") }

            }

        } else {
            onClickGotItCallBack("")
        }
    }

    fun shareShoppingList() {
        // The ids are turned into strings by appending "", as the link builder takes string
        // values.
        DynamicLinkUtils.generateContentLink(
            requireContext(),
            ProfileFragment.user!!.id.toString() + "",
            ProfileFragment.user?.display_name + "",
            DynamicLinkUtils.DynamicLinkShareType.SHARE_TYPE_SHOPPING.type,
            KitchenUsecase.getCurrentShoppingListId().toString() + ""
        ) { longLink ->
            getShortLink(longLink.toString())
        }
    }

    private fun getShortLink(it: String) {
        var request = GetShortLinkRequest(it)
        // Dismissed in the success, error and network-failure callbacks alike.
        progressBarDialog.show()
        Thread {
            // Gives this worker thread a Looper, so anything inside getShortLink that needs one on
            // the calling thread can be created here. Looper.loop() below then blocks the thread
            // to process its queue.
            Looper.prepare()
            repository.getShortLink(
                request,
                { response ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // A null or empty short link counts as a failure and shows the retry
                            // message instead of sharing.
                            if (response.shortLink != null && response.shortLink!! != "") {
                                DynamicLinkUtils.onShareLinkClicked(
                                    requireContext(),
                                    response.shortLink!!
                                )
                            } else {
                                MaterialDialog(requireContext()).show {
                                    message(
                                        null,
                                        getString(R.string.message_generate_shortlink_failed)
                                    )
                                    positiveButton(R.string.retry) {}
                                }
                            }
                        }
                    }
                },
                { response ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(response)
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                }
            )
            // Blocks here and dispatches messages posted to this thread's Looper.
            Looper.loop()
        }.start()
    }
}
