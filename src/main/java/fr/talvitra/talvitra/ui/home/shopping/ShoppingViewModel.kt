/*
 * Loads the shopping list from FeedRepository in the order that shoppingSortState gives, and
 * publishes it through shoppingState as loading, success or error wrappers. Setting a new
 * shoppingSortState persists it and calls sort(). sort() reuses the content cached for that sort
 * type, or fetches it again when nothing is cached. postSuccessValue is the shared step that both
 * publishes a result and caches it under the sort state current at that moment.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.app.Application
import androidx.lifecycle.viewModelScope
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ShoppingViewModel(app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var cacheRepository: CacheRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    // Last loaded content per sort type, with the direction it was loaded in
    private val cached = mutableMapOf<ShoppingSortType, Pair<SortedShoppingContent, ShoppingSortDirection>>()

    /**
     * Starts from the profile user's list id; NAME and AISLE loads overwrite it, and RECIPE loads
     * leave it unchanged.
     */
    var currentShoppingId: Int? = ProfileFragment.user?.shopping_list_id

    /**
     * Must run before shoppingSortState's initializer below, because that initializer reads the
     * lateinit sharedPreferences.
     */
    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    val shoppingState = MutableStateFlow<ResultWrapper<SortedShoppingContent>>(ResultWrapper.none())

    var shoppingSortState: ShoppingSortState =
        sharedPreferences.shoppingSortState ?: ShoppingSortState(
            ShoppingSortType.NAME,
            ShoppingSortDirection.UP
        )
        set(value) {
            // Data-class equality means re-selecting the same type and direction triggers no
            // reload and no preference write.
            if (value != field) {
                field = value
                // sort() runs after the field is updated, so it reads the new type and direction.
                sort()
                sharedPreferences.shoppingSortState = value
            }
        }


    @Suppress("UNCHECKED_CAST")
    fun getShoppingContent() {
        viewModelScope.launch {
            safeCallSimple(
                { shoppingState.value = ResultWrapper.error(it) },
                {
                    // Loading is set inside the guarded block; the first lambda replaces it with
                    // an error wrapper.
                    shoppingState.value = ResultWrapper.loading()
                    // For example, NAME with DOWN requests "desc", and NAME with UP requests
                    // "asc".
                    val direction = if (shoppingSortState.shoppingSortDirection == ShoppingSortDirection.DOWN) "desc" else "asc"

                    when (shoppingSortState.shoppingSortType) {
                        ShoppingSortType.AISLE -> {
                            val response = repository.getShoppingContentByAisle(sort = direction)
                            currentShoppingId = response.shopping_list_id
                            // Null aisle data becomes an empty list; the NAME branch passes its
                            // data through unchanged.
                            postSuccessValue(SortedShoppingContent.AisleSort(response.data ?: emptyList()))
                        }
                        ShoppingSortType.NAME -> {
                            val response = repository.getShoppingContent(sort = direction)
                            currentShoppingId = response.shopping_list_id
                            postSuccessValue(SortedShoppingContent.NameSort(response.data))
                        }
                        ShoppingSortType.RECIPE -> {
                            val response = repository.getShoppingGroupByRecipe(direction)
                            postSuccessValue(
                                SortedShoppingContent.RecipesSort(
                                    SortedShoppingContent.RecipesSort.getCorrectOrderRecipeList(response.data)
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Items with a null name sort first. The call clears isHeader on the passed items themselves.
     * For example, names b, A, c give A, b, c for UP and c, b, A for DOWN.
     */
    fun sortName(itemsMyList: List<Kitchen>): List<Kitchen> {
        if (shoppingSortState.shoppingSortType == ShoppingSortType.NAME) {
            val firstPart = itemsMyList.sortedBy { it.name?.lowercase(Locale.getDefault()) }
                .onEach { it.isHeader = false }
            return when (shoppingSortState.shoppingSortDirection) {
                ShoppingSortDirection.UP -> firstPart

                ShoppingSortDirection.DOWN -> firstPart.reversed()
            }
        }
        // When the type is not NAME, the input is published as-is and returned. This bypasses
        // postSuccessValue, so the cache is not updated.
        shoppingState.value = ResultWrapper.success(SortedShoppingContent.NameSort(itemsMyList))
        return itemsMyList
    }

    private fun sort() {
        val currentSort = shoppingSortState.shoppingSortType
        val currentDirection = shoppingSortState.shoppingSortDirection
        cached[currentSort]?.let {
            // If NAME was cached as UP and the user switches to DOWN, the cached content's
            // reverse() is posted and then re-cached as DOWN.
            if (it.second == currentDirection)
                postSuccessValue(it.first)
            else
                postSuccessValue(it.first.reverse())
        } ?: run {
            getShoppingContent()
        }
    }

    fun postSuccessValue(value: SortedShoppingContent) {
        shoppingState.value = ResultWrapper.success(value)
        // The entry replaces any earlier one for this type and records the direction that is
        // current now.
        cached[shoppingSortState.shoppingSortType] =
            value to shoppingSortState.shoppingSortDirection
    }
}
