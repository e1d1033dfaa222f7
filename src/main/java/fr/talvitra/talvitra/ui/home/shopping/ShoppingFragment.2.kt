package fr.talvitra.talvitra.ui.home.shopping

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ShoppingContent
import fr.talvitra.talvitra.databinding.FragmentShoppingBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import javax.inject.Inject

class ShoppingFragment : BaseFragment() {
    /**
     * Reading this before the first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var lastTouchSuggestion: Point

    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_MYLIST,
        MODE_RECIPE
    }

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Bound to the view returned by onCreateView and valid only while that view exists.
     */
    private val binding by viewBinding(FragmentShoppingBinding::bind)

    private val searchInShoppingFragment = SearchInShoppingFragment.newInstance(0)

    private var stateApp: AppBarStateChangedListener.State = AppBarStateChangedListener.State.EXPANDED

    private var actionBarHeight = 0

    var haveDataChanged = false

    private var lastKitchenOnView: Kitchen? = null

    private var adapterSuggestion = ShoppingSuggestionAdapter()
    private var itemsSuggestion = ArrayList<ShoppingSuggestionDataItem>()

    var productItemsSortedByAisle = listOf<ShoppingContent>()
    /**
     * Starts as one empty group, not as an empty list, so its size is 1 before any data arrives.
     */
    var itemsGroupByRecipes = listOf<List<History>>(listOf())
    var itemsGroupByRecipesToShow: MutableList<History> = ArrayList()
    var adapterGroupByRecipes = ShoppingGroupByRecipeAdapter()

    private var longClickMode = LongClickMode.MODE_SUGGESTION

    private var dragingView: View? = null

    private var searchFragment: SearchShoppingFragment = SearchShoppingFragment.newInstance(0)

    /**
     * Scoped to the activity, so fragments in the same activity share this instance. Lazy, so
     * requireActivity() runs only after attach.
     */
    private val viewModel: ShoppingViewModel by lazy {
        ViewModelProvider(requireActivity())[ShoppingViewModel::class.java]
    }

    private var promptShoppingSharedList =
        PromptType(PromptName.SHOPPING_SHARED_LISTS, false)
    private var promptShoppingSharedShoppingList =
        PromptType(PromptName.SHOPPING_SHARE_SHOPPING_LIST, false)

    var promptShoppingFabAdd =
        PromptType(PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT, false)
    private var promptShoppingCheckout =
        PromptType(PromptName.SHOPPING_CHECKOUT, false)
    private var promptShoppingCardForSubstitute =
        PromptType(PromptName.SHOPPING_CHECKOUT_CARD_FOR_SUBSTITUTE, false)
    var promptShoppingSubstitute =
        PromptType(PromptName.SHOPPING_CHECKOUT_SUBSTITUTE, false)
    var promptShoppingCheckoutAddToKitchen =
        PromptType(PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN, false)

    var itemsMyList: MutableList<Kitchen> = ArrayList()
    var adapterMyList=ShoppingCollectionAdapter()

    /**
     * Tied to the Looper of the thread that constructs the fragment.
     */
    private var handlerVibrate: Handler = Handler()

    // Switches the screen in and out of multi-selection when the observed value changes
    private var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(
        object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionMode()
                } else {
                    disableMultiSelectionMode()
                }
            }
        })

    /**
     * These values are static, so all ShoppingFragment instances share them and they outlive
     * fragment re-creation.
     */
    companion object {
        private val TAG = ShoppingFragment::class.simpleName
        private const val REQ_CODE_SPEECH_INPUT = 4343
        private var multiSelectionMode = false
        private var refreshAdapters = false
        private var shoppingSuggestedItemsCached: ArrayList<ShoppingSuggestionDataItem>? = null
        var disableShareShoppingList: Boolean = false
        // Read once, when the companion is first initialised, so the application context must
        // exist by then.
        var currentSelectedUserName: String = AndroidApplication.appContext.getString(R.string.my)
        // Taken once at class initialisation. It stays null if there is no user then and does not
        // follow later user changes unless reassigned.
        var currentShoppingListId: Int? = ProfileFragment.user?.shopping_list_id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_shopping, container, false)


        return root
    }

}
