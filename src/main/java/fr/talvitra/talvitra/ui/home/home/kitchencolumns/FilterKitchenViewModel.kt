/*
 * Holds the selection state for the kitchen list filters and applies it to kitchen items. Category
 * choices are rebuilt from item data by updateCategoryFilter, while the expiration and quantity
 * choices are fixed objects from the companion. The filter screen flips their isSelect flags,
 * clearFilters resets them, and applyFilters publishes the chosen set through selectedFilter.
 * filter() reads the current flags directly, so it follows the picks on screen even before they
 * are applied.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.app.Application
import androidx.lifecycle.viewModelScope
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.KitchenItemFilter
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.utils.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FilterKitchenViewModel(app: Application) : BaseViewModel(app) {

    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    @Inject
    lateinit var repository: FeedRepository

    val categoryFilter = mutableListOf<ItemFilterModel>()

    val expirationFilter: List<KitchenItemFilter> = listOf(
        alreadyExpiredFilter,
        oneDayExpiredFilter,
        threeDaysExpiredFilter,
        sevenDaysExpiredFilter
    )
    val quantityFilter: List<KitchenItemFilter> = listOf(
        runningLowFilter
    )

    /**
     * This block runs after expirationFilter and quantityFilter are set, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    init {
        expirationFilter.forEach {
            it.updateName(context = app)
        }

        quantityFilter.forEach {
            it.updateName(context = app)
        }
    }

    private val _selectedFilter = MutableStateFlow<List<ItemFilterModel>?>(null)

    /**
     * StateFlow skips values equal to the current one, so applying an unchanged selection does not
     * notify collectors again.
     */
    val selectedFilter: StateFlow<List<ItemFilterModel>?>
        get() = _selectedFilter

    /**
     * Each of these getters filters again on every read, so it always shows the current isSelect
     * flags.
     */
    private val selectedCategoryFilter
        get() = categoryFilter.filter {
            it.isSelect
        }
    private val selectedExpirationFilter
        get() = expirationFilter.filter {
            it.isSelect
        }
    private val selectedQuantityFilter
        get() = quantityFilter.filter {
            it.isSelect
        }

    /**
     * Rebuilds the category choices from the given items. The old ItemFilterModel objects and
     * their isSelect flags are thrown away.
     */
    fun updateCategoryFilter(data: List<KitchenV2>) {
        viewModelScope.launch {
            categoryFilter.clear()

            val list = data.map {
                ItemFilterModel(id = it.prioritization_cooking_id, name = it.prioritization_cooking_name)
            }

            // distinctBy keeps the first item for each id. Items with ids 4, 4 and 7 give two
            // choices, and the choice for 4 takes its name from the first of those items.
            categoryFilter.addAll(
                list.distinctBy {
                    it.id
                }
            )
        }

    }

    fun clearFilters() {
        categoryFilter.forEach {
            it.isSelect = false
        }
        expirationFilter.forEach {
            it.isSelect = false
        }
        quantityFilter.forEach {
            it.isSelect = false
        }
    }

    fun applyFilters() {
        // Order is category, then expiration, then quantity. Null means nothing has been applied
        // yet, and an empty list means nothing was selected.
        _selectedFilter.value = selectedCategoryFilter + selectedExpirationFilter + selectedQuantityFilter;
    }

    /**
     * The three groups combine as AND, and ids within a group combine as OR. An empty group does
     * not filter, so with no selection the result is a copy of inputItems.
     */
    fun filter(inputItems: List<KitchenV2>): List<KitchenV2> {
        var items = inputItems.toList()

        if (selectedCategoryFilter.isNotEmpty()) {
            selectedCategoryFilter.map { it.id }.let { ids ->
                items = items.filter { ids.contains(it.prioritization_cooking_id) }
            }
        }
        if (selectedExpirationFilter.isNotEmpty()) {
            // Expiration filters combine as OR: an item stays if it falls in any selected window.
            // Items with no expiryDate are always dropped.
            items = items.filter {
                if (it.expiryDate == null) {
                    false
                } else {
                    // With a value of 2, the three-day and seven-day windows match but the one-day
                    // window does not. A value of 0 or less counts as already expired.
                    val expirationDate = AppUtils.getExpiredDate(it)
                    selectedExpirationFilter.any { filter ->
                        when (filter.id) {
                            alreadyExpiredFilter.id -> expirationDate <= 0
                            oneDayExpiredFilter.id -> expirationDate == 1
                            threeDaysExpiredFilter.id -> expirationDate in 1..3
                            sevenDaysExpiredFilter.id -> expirationDate in 1..7
                            else -> false
                        }
                    }
                }
            }
        }
        if (selectedQuantityFilter.isNotEmpty()) {
            // Only runningLowFilter is recognised here; any other selected quantity id leaves the
            // items unchanged.
            selectedQuantityFilter.forEach {
                if (it.id == runningLowFilter.id) {

                    items = items.filter {
                        // Items whose pieces is not 1 stay only when quantity is exactly 1.0.
                        // Items whose pieces is 1 are decided by isLow().
                        if (it.pieces != 1) {
                            it.quantity == 1.0
                        } else {
                            it.isLow()
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * These objects are shared by every instance of the view model, so their isSelect flags are
     * too. filter() tells them apart by id alone, so each id must stay distinct.
     */
    companion object {
        private val runningLowFilter = KitchenItemFilter(
            id = -1,
            nameRes = R.string.kitchen_filter_running_low
        )
        private val alreadyExpiredFilter = KitchenItemFilter(
            id = -2,
            nameRes = R.string.kitchen_filter_already_expired
        )
        private val oneDayExpiredFilter = KitchenItemFilter(
            id = -3,
            nameRes = R.string.kitchen_filter_one_day_expired
        )
        private val threeDaysExpiredFilter = KitchenItemFilter(
            id = -4,
            nameRes = R.string.kitchen_filter_three_days_expired
        )
        private val sevenDaysExpiredFilter = KitchenItemFilter(
            id = -5,
            nameRes = R.string.kitchen_filter_seven_days_expired
        )
    }
}
