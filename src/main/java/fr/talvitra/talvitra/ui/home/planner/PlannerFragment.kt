/*
 * Shows a day-by-day meal planner in a ViewPager2 whose positions 0 to 4 are managed here, moving
 * a selected date one day per page step. updateSelectedDateUI is the hub: it renders the selected
 * day and both neighbours from loadedItems, or fetches them through the repository on a background
 * Thread, posts results back to the UI thread and turns responses into rows with toPlannerItems. A
 * calendar overlay shows per-day dots from loadedCalendarMarkers, which are filled month by month.
 * Planned meals can be removed, have their servings changed, be added to a shopping list, or be
 * multi-selected and duplicated to another date. Each successful change drops cached days and
 * re-renders the affected pages.
 */
package fr.talvitra.talvitra.ui.home.planner

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.DailyPlanDataResponse
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.databinding.FragmentPlannerBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.FoundAndMissingIngredient
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerEmptyItem
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerHeader
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerItem
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerRecipe
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import fr.talvitra.talvitra.ui.home.planner.viewpageradapter.InfiniteRecyclerAdapter
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class PlannerFragment : BaseFragment(), DatePickerFragment.DatePickerDialogListener {

    /**
     * Bound from this fragment's view, so it can only be read once onCreateView has returned that
     * view.
     */
    private val binding by viewBinding(FragmentPlannerBinding::bind)

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Created on first use and then reused; showChangeServingCountUI rebinds its buttons on each
     * reuse because their click lambdas capture the row they were built for.
     */
    private var changeServingCountAlert: AlertDialog? = null
    /**
     * Created once by showChooseDateView and reused; its date field and buttons are rebound and
     * its date is reset every time it is opened again.
     */
    private var duplicateMealsAlert: AlertDialog? = null
    private lateinit var infiniteRecyclerAdapter: InfiniteRecyclerAdapter
    /**
     * Rows per day, keyed by the yyyy-MM-dd string from getDateInStringFormat; a missing key means
     * the day must be fetched, and loadItemsForDay never stores an empty list because it swaps in
     * the eight-row template instead.
     */
    private val loadedItems = HashMap<String, List<DailyPlannerItem>>()
    /**
     * Meal counts per yyyy-MM-dd day from getPlannerByMonth; each month is merged in rather than
     * replacing earlier ones, until clearCache or removeRecipe drops entries.
     */
    private val loadedCalendarMarkers = HashMap<String, Int>()
    /**
     * The day shown on the current page; page steps, the calendar and duplication move it, and its
     * yyyy-MM-dd form is the key into loadedItems.
     */
    private var selectedDate: DateTime = DateTime.now()
    /**
     * Three placeholder pages handed to the adapter; a size of three sets the position math,
     * giving five pager positions with 0 and 4 as the edges to wrap from.
     */
    private val sampleList = mutableListOf<List<DailyPlannerItem>>()
    /**
     * IDs reported by the adapter's selection callback; a non-empty list means selection mode is
     * on, which changes both the toolbar and back handling.
     */
    private var selectedMealsIds: List<Int> = emptyList()
    /**
     * Flattened missing-then-found ingredient rows, rebuilt by showMissingIngredientsData each
     * time a recipe's ingredients are opened.
     */
    private var itemsGroupByRecipesToShow: ArrayList<IngredientMissing> = ArrayList()
    /**
     * Last page index seen by onPageSelected; it starts at 1 to match the initial
     * setCurrentItem(1), and only a difference of exactly one from it changes the date.
     */
    private var lastViewPagerPosition = 1
    /**
     * Target date for duplicating the selected meals; reset to now whenever the duplicate dialog
     * opens and replaced when the user picks a date.
     */
    private var currentDate: Date = Date()

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Empties both caches and re-renders, so the selected day and both neighbours are refetched;
     * the calendar dots are cleared too and stay empty until getMonthEvents runs again.
     */
    fun clearCache(withLoader: Boolean = true) {
        loadedItems.clear()
        loadedCalendarMarkers.clear()
        updateSelectedDateUI(withLoader = withLoader)
    }

    /**
     * Injects repository and progressBarDialog before inflating; this has to happen before
     * onViewCreated, because initUi uses both lateinit fields straight away. The cast throws if
     * the host is not a HomeActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_planner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        initUi()
        // Each value emitted by the reload flow, true or false, clears the cache with the loader;
        // collection stops with the fragment's lifecycle scope.
        lifecycleScope.launch {
            cacheRepository.getNeedReloadPlan().collect {
                clearCache(true)
            }
        }
    }

    /**
     * Restores the normal toolbar; the menu is cleared before inflating so that repeated calls,
     * one per updateSelectedDateUI, do not stack duplicate items.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.planner)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.planner_menu)
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_calendar) {
                onCalendarClicked()
                EventTrackManager.eventTrackManager.apply {
                    addEventId(
                        eventId = EventTrackingType.UserClickedOnTopNavbarCalendarIconToOpenCalendar.eventType,
                        sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                }
            } else if (it.itemId == R.id.remove_all) {
                onRemoveAllClicked()
            }
            // Returning true marks every menu click as handled, including items with neither ID.
            true
        }
        // Removes the close icon and its handler left behind by showSelectedItemsToolbar.
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null
    }

    private fun onRemoveAllClicked() {
        showRemoveAllConfirmationAlert()
    }

    private fun showRemoveAllConfirmationAlert() {
        MaterialDialog(requireContext()).show {
            title(R.string.confirmation_required)
            message(text = getString(R.string.confirm_remove_all_recipe))
            // Only the positive button removes anything; the negative button just closes the
            // dialog.
            positiveButton(R.string.yes) {
                removeAllRecipes()
            }
            negativeButton(R.string.no) { }
        }
    }

    /**
     * Runs the repository call on a new Thread and posts each result back to the UI thread; every
     * UI step is guarded by isAdded because the fragment may be detached by the time the response
     * arrives.
     */
    private fun removeAllRecipes() {
        progressBarDialog.show()
        Thread {
            repository.removeAllMealsFromPlanner(response = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        // The success path does not dismiss the progress dialog itself: clearCache
                        // empties loadedItems, so the selected day is reloaded with the loader,
                        // and that load dismisses the dialog when it ends.
                        clearCache()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.all_recipes_removed)
                        )
                    }
                }
            }, callBackGeneralError = {
                progressBarDialog.dismiss()
                activity?.runOnUiThread {
                    // Both failure callbacks dismiss the loader and show the same message.
                    if (isAdded) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.all_recipe_not_removed)
                        )
                    }
                }
            }, callback = {
                progressBarDialog.dismiss()
                activity?.runOnUiThread {
                    if (isAdded) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.all_recipe_not_removed)
                        )
                    }
                }
            })
        }.start()
    }

    /**
     * Fills sampleList with three template pages dated with the selected day; real rows replace
     * them through updateItem once they are loaded.
     */
    private fun getSampleData() {
        sampleList.add(getEmptyPageItems())
        sampleList.add(getEmptyPageItems())
        sampleList.add(getEmptyPageItems())
    }


    /**
     * Order matters here: sampleList is filled before the adapter is built, the adapter exists
     * before updateSelectedDateUI uses it, and the page callback is registered before the pager is
     * moved to position 1.
     */
    private fun initUi() {
        getSampleData()
        infiniteRecyclerAdapter = InfiniteRecyclerAdapter(
            sampleList,
            onAddProductClicked = {
                goToSearchProducts(slotType = it)
            },
            onSelectionModeChanged = {
                onSelectionModeChanged(it)
            },
            onAddToMealClicked = {
                goToSearchRecipe(slotType = it)
                EventTrackManager.eventTrackManager.apply {
                    addEventId(
                        eventId = EventTrackingType.UserClickedOnAddMealButtonInTheMealPlanner.eventType,
                        sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                }
            },
            onRemoveClicked = {
                removeRecipe(it)
            },
            onIngredientsClicked = {
                if (it.item.entityType?.toItemType() == ItemType.RECIPE) {
                    getRecipeDetails(
                        it.item.entityId?.toInt() ?: -1,
                        it.item.servings?.toInt() ?: 1,
                        it.item.mealPlanItemId?.toInt() ?: -1
                    )
                } else {
                    onAddToSlClicked(it)
                }
            },
            onChangeCountClicked = {
                showChangeServingCountUI(it)
            },
            onMealClicked = {
                if (it.item.entityType?.toItemType() == ItemType.RECIPE) {
                    goToRecipe(it)
                }
            }
        )
        binding.infiniteViewPager.adapter = infiniteRecyclerAdapter
        (binding.infiniteViewPager.getChildAt(0) as RecyclerView).overScrollMode =
            View.OVER_SCROLL_NEVER
        // listSize is 3 + 2 = 5, so the callback treats positions 0 and 4 as the edges to jump
        // away from.
        onInfinitePageChangeCallback(listSize = sampleList.size + 2)
        // With lastViewPagerPosition at 1, this puts the selected day on position 1 and its
        // neighbours on 0 and 2.
        updateSelectedDateUI()
        // lastViewPagerPosition is already 1, so selecting position 1 here gives a difference of 0
        // and does not shift the date.
        binding.infiniteViewPager.setCurrentItem(1, false)
        binding.vIvNavigateLeft.setOnClickListener {
            // From position 1 this asks for 0, and from 3 the right button asks for 4;
            // navigateToPosition redirects both edges so that onPageSelected still sees a one-step
            // move.
            navigateToPosition(lastViewPagerPosition - 1)

            EventTrackManager.eventTrackManager.apply {
                addEventId(
                    eventId = EventTrackingType.UserClickedOnPreviousButtonToChangeDate.eventType,
                    sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                )
            }
        }
        binding.vIvNavigateRight.setOnClickListener {
            navigateToPosition(lastViewPagerPosition + 1)

            EventTrackManager.eventTrackManager.apply {
                addEventId(
                    eventId = EventTrackingType.UserClickedOnNextButtonToChangeDate.eventType,
                    sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                )
            }
        }

        binding.vFabSearch.setSafeOnClickListener {
            goToSearchRecipe(null)
            EventTrackManager.eventTrackManager.apply {
                addEventId(
                    eventId = EventTrackingType.UserClickedOnTheSearchFabFromTheMealPlannerPage.eventType,
                    sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                )
            }
        }
        // Tapping the calendar container hides it again.
        binding.vFlCalendar.setSafeOnClickListener { binding.vFlCalendar.visibility = View.GONE }
        binding.calendarView.setDate(selectedDate.toDate())
        // Picking a day jumps straight to it; lastViewPagerPosition is unchanged, so the pager
        // stays where it is and only the current page and its neighbours are refilled.
        binding.calendarView.setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {
            selectedDate = DateTime(eventDay.calendar.time)
            updateSelectedDateUI()
            binding.vFlCalendar.visibility = View.GONE

            EventTrackManager.eventTrackManager.apply {
                addEventId(
                    eventId = EventTrackingType.UserSelectedDateInCalendarToLoad.eventType,
                    sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                )
            }
        } })
        binding.vTvDate.setSafeOnClickListener {
            onCalendarClicked()
        }
        // Joda's monthOfYear is 1-based, the same month numbering the page listeners below
        // compute.
        getMonthEvents(selectedDate.year, selectedDate.monthOfYear)
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month that
        // getMonthEvents passes on.
        binding.calendarView.setOnForwardPageChangeListener(object : OnCalendarPageChangeListener { override fun onChange() {
            getMonthEvents(
                binding.calendarView.currentPageDate.get(Calendar.YEAR),
                binding.calendarView.currentPageDate.get(Calendar.MONTH) + 1
            )
        } })
        binding.calendarView.setOnPreviousPageChangeListener(object : OnCalendarPageChangeListener { override fun onChange() {
            getMonthEvents(
                binding.calendarView.currentPageDate.get(Calendar.YEAR),
                binding.calendarView.currentPageDate.get(Calendar.MONTH) + 1
            )
        } })

        // Refresh drops all caches without the blocking loader and then refetches month markers;
        // the spinner stops when a day load succeeds or fails.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = true
            clearCache(withLoader = false)
            getMonthEvents(selectedDate.year, selectedDate.monthOfYear)
        }
    }

    /**
     * The shopping list ID chosen through processSelectShoppingList is passed to addItemToSl
     * together with a one-item request built from this row.
     */
    private fun onAddToSlClicked(it: DailyPlannerRecipe) {
        processSelectShoppingList { shoppingListId ->
            addItemToSl(shoppingListId = shoppingListId!!, getAddIngredientRequest(it))
        }
    }

    /**
     * Calls the repository on the calling thread rather than on a new Thread, and posts each
     * outcome to the UI thread: success, API errors through showErrors, and network failure
     * through showGeneralNetworkError.
     */
    private fun addItemToSl(shoppingListId: Int, addIngredientRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(
            addIngredientRequest,
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        // The message is formatted with a count of 1 because the request always
                        // carries exactly one item.
                        val message =
                            String.format(getString(R.string.sms_add_single_shopping), 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            message
                        )
                        // If the shopping fragment is attached it reloads at once; otherwise it is
                        // flagged through haveDataChanged.
                        if ((activity as HomeActivity).shoppingFragment.isAdded) {
                            (activity as HomeActivity).shoppingFragment.reloadAll(true)
                        } else {
                            (activity as HomeActivity).shoppingFragment.haveDataChanged = true
                        }
                    }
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
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            },
            shoppingListId
        )
    }

    /**
     * Fills only one ID field, chosen by entity type: an ingredient row sets ingredient_id, a
     * product row sets product_id, and any other type leaves both null. For example, a product row
     * with entityId 42 gives product_id "42" and ingredient_id null.
     */
    private fun getAddIngredientRequest(it: DailyPlannerRecipe): AddIngredientRequest {
        val entityId =
            if (it.item.entityType?.toItemType() == ItemType.INGREDIENT) {
                it.item.entityId
            } else null
        val productId =
            if (it.item.entityType?.toItemType() == ItemType.PRODUCT) {
                it.item.entityId
            } else null
        return AddIngredientRequest(
            arrayListOf(
                IngredientRequest().apply {
                    // quantity and pieces both take the row's servings value.
                    quantity = it.item.servings
                    ingredient_id = entityId?.toString()
                    product_id = productId?.toString()
                    pieces = it.item.servings
                    source = AddingSourceType.RECIPE.sourceType
                }
            )
        )
    }

    /**
     * Starts KitchenDetailActivity with the kitchen under the extra key "detail:kitchen" and the
     * host's request code, so the result goes to the host activity; if the fragment is detached,
     * nothing starts.
     */
    fun showKitchenContentPage(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        activity?.overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)
    }

    /**
     * Called by the adapter whenever its selection changes; an empty list restores the normal
     * toolbar, otherwise the selection toolbar shows the count.
     */
    private fun onSelectionModeChanged(selectedItems: List<Int>) {
        selectedMealsIds = selectedItems
        if (selectedItems.isEmpty()) showNoSelectedItemsToolbar()
        else showSelectedItemsToolbar(selectedItems.size)
    }

    /**
     * While meals are selected, back only clears the selection and restores the normal toolbar,
     * returning false without calling the base implementation; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (selectedMealsIds.isNotEmpty()) {
            selectedMealsIds = emptyList()
            infiniteRecyclerAdapter.clearSelection()
            showNoSelectedItemsToolbar()
            return false
        }
        return super.onBackPressed()
    }

    /**
     * Replaces the normal toolbar with a title that shows the selection count, a close icon that
     * clears the adapter's selection, and a menu whose duplicate item opens the date dialog.
     */
    private fun showSelectedItemsToolbar(selectedItemsCount: Int) {
        binding.toolbar.menu.clear()
        binding.toolbar.title =
            String.format(getString(R.string.number_selected_format), selectedItemsCount)
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            infiniteRecyclerAdapter.clearSelection()
            showNoSelectedItemsToolbar()
        }
        binding.toolbar.inflateMenu(R.menu.planner_menu_copy_items)
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.duplicate) {
                showChooseDateView()
            }
            true
        }
    }

    /**
     * Sends the selected meal IDs with currentDate formatted as yyyy-MM-dd; on success the caches
     * are cleared, selection mode ends and the view moves to the target date.
     */
    private fun onDuplicateClicked() {
        val dueDate = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(currentDate)
        progressBarDialog.show()
        Thread {
            repository.duplicateMeals(selectedMealsIds, dueDate, response = {
                duplicateMealsAlert?.dismiss()
                activity?.runOnUiThread {
                    if (isAdded) {
                        // clearCache re-renders the current day before navigateUserToNewDate
                        // switches to the target day; since the caches were just emptied, both
                        // days are fetched through loadItemsForDay.
                        clearCache()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.copy_meals_success)
                        )
                    }
                    infiniteRecyclerAdapter.clearSelection()
                    showNoSelectedItemsToolbar()
                    navigateUserToNewDate()
                }
            }, callBackGeneralError = {
                progressBarDialog.dismiss()
                activity?.runOnUiThread {
                    if (isAdded) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.copy_meals_fail)
                        )
                    }
                }
            }, callback = {
                progressBarDialog.dismiss()
                activity?.runOnUiThread {
                    if (isAdded) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.copy_meals_fail)
                        )
                    }
                }
            })
        }.start()
    }

    /**
     * Moves selectedDate to the duplicate target without moving the pager, then re-renders the
     * current page and its neighbours for that date.
     */
    private fun navigateUserToNewDate() {
        selectedDate = DateTime(currentDate)
        updateSelectedDateUI()
    }

    private fun showNoSelectedItemsToolbar() {
        setUpToolBar()
    }

    /**
     * Fetches a month's per-day meal counts on a new Thread and merges them into
     * loadedCalendarMarkers; both failure callbacks are empty, so a failed fetch leaves the
     * current dots as they are.
     */
    private fun getMonthEvents(year: Int, month: Int) {
        Thread {
            repository.getPlannerByMonth(month, year, response = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        // Each pair in data is a day string and its meal count; null data adds
                        // nothing.
                        loadedCalendarMarkers.putAll(it.data?.toList() ?: emptyList())
                        updateCalendarMarkers()
                    }
                }
            }, callBackGeneralError = {

            }, callback = {

            })
        }.start()
    }

    /**
     * Toggles the calendar overlay; opening it first moves the calendar to selectedDate and
     * refetches that month's markers.
     */
    private fun onCalendarClicked() {
        if (binding.vFlCalendar.visibility == View.VISIBLE) {
            binding.vFlCalendar.visibility = View.GONE
        } else {
            val utcDate = selectedDate
            binding.calendarView.setDate(utcDate.toDate())
            getMonthEvents(utcDate.year, utcDate.monthOfYear)
            binding.vFlCalendar.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the calendar's events with one dotted EventDay for each entry in
     * loadedCalendarMarkers.
     */
    private fun updateCalendarMarkers() {
        binding.calendarView.setEvents(
            loadedCalendarMarkers.toList().map { getEventBy(it.first, it.second) }
        )
    }

    /**
     * Parses the day string with Joda and copies its year, month and day into a Calendar,
     * subtracting 1 from the month because Calendar months start at 0; the time of day stays as
     * Calendar.getInstance left it.
     */
    private fun getEventBy(date: String, count: Int): EventDay {
        val calendar = Calendar.getInstance()
        val time = DateTime.parse(date)
        calendar.set(time.year, time.monthOfYear - 1, time.dayOfMonth)
        return EventDay(calendar, getDotsByCount(count))
    }

    /**
     * Counts 1 to 3 get that many dots; any other count, including 0 or anything above 3, gets the
     * four-dot drawable, so 6 planned meals show four dots.
     */
    private fun getDotsByCount(count: Int): Int {
        return when (count) {
            1 -> {
                R.drawable.ic_dot
            }
            2 -> {
                R.drawable.ic_two_dots
            }
            3 -> {
                R.drawable.ic_three_dots
            }
            else -> {
                R.drawable.ic_four_dots
            }
        }
    }

    /**
     * Resets SearchShoppingFragment's static lists so that this search starts empty; a null slot
     * is passed as an empty string, and the planner date is the selected day.
     */
    private fun goToSearchProducts(slotType: SlotType?) {
        SearchShoppingFragment.items = ArrayList()
        SearchShoppingFragment.kitchensToAdd = ArrayList()
        (activity as HomeActivity).pushFragment(
            SearchShoppingFragment.newInstance(
                0,
                slotType = slotType?.name ?: "",
                plannerDate = getDateInStringFormat(selectedDate)
            )
        )
    }

    /**
     * A null slotType, as sent by the search FAB, is passed as an empty string; the safe cast
     * makes this do nothing outside HomeActivity.
     */
    private fun goToSearchRecipe(slotType: SlotType?) {
        (activity as? HomeActivity)?.navigateToRecipeSearch(
            slotType = slotType?.name ?: "",
            plannerDate = getDateInStringFormat(selectedDate)
        )
    }

    /**
     * Each time the planner becomes visible, the host's shopping FAB and menu view are hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as? HomeActivity)?.let {
                it.fabShopping.visibility = View.GONE
                it.menu.visibility = View.GONE
            }
        }
    }

    /**
     * Configures a MissingIngredientsFragment with the flattened rows and the recipe and plan item
     * IDs, then pushes it; the rows passed are this fragment's own itemsGroupByRecipesToShow list
     * object.
     */
    private fun goToIngredients(recipeId: Int, recipePlannedId: Int, ingredients: ArrayList<IngredientMissing>) {
        val ingredientsFragment = MissingIngredientsFragment.newInstance(0)
        ingredientsFragment.setDataItemsGroupByRecipesToShow(ingredients)
        ingredientsFragment.setIndexSelectedGroup(-1)
        ingredientsFragment.setRecipeId(recipeId)
        ingredientsFragment.setRecipePlannedId(recipePlannedId)
        (activity as HomeActivity).pushFragment(ingredientsFragment)
    }

    /**
     * Shows the loader and starts a Thread that runs the four-argument overload; the chain ends in
     * the overload that takes a response, which dismisses the loader and opens the ingredient
     * list.
     */
    private fun getRecipeDetails(recipeId: Int, numberOfServing: Int, recipePlannedId: Int) {
        progressBarDialog.show()
        Thread {
            getRecipeDetails(
                this,
                recipeId = recipeId,
                numberOfServing = numberOfServing,
                recipePlannedId = recipePlannedId
            )
        }.start()
    }

    /**
     * Requests details for the recipe at the given servings; success moves to the UI thread and on
     * to the response overload, while API and network errors dismiss the loader and are shown by
     * the host, each only if the fragment is still added.
     */
    private fun getRecipeDetails(
        fragment: PlannerFragment,
        recipeId: Int,
        numberOfServing: Int,
        recipePlannedId: Int
    ) {
        fragment.repository.getRecipeDetails(
            recipeId.toString(),
            numberOfServing,
            {
                fragment.activity?.runOnUiThread { getRecipeDetails(fragment, recipeId, recipePlannedId, it) }
            },
            {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        (fragment.activity as BaseActivity).showErrors(it)
                    }
                }
            },
            {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        (fragment.activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            }
        )
    }

    /**
     * Runs on the UI thread; if the fragment is detached, nothing happens and the loader is left
     * as it is.
     */
    private fun getRecipeDetails(fragment: PlannerFragment, recipeId: Int, recipePlannedId: Int, response: RecipesDetailResponse) {
        if (fragment.isAdded) {
            fragment.progressBarDialog.dismiss()
            fragment.showMissingIngredientsData(
                recipeId,
                recipePlannedId,
                response.data.ingredients?.foundAndMissingIngredients
            )
        }
    }

    fun getItemsGroupByRecipesToShow(): ArrayList<IngredientMissing> {
        return itemsGroupByRecipesToShow
    }

    fun setItemsGroupByRecipesToShow(itemsGroupByRecipesToShow: ArrayList<IngredientMissing>) {
        this.itemsGroupByRecipesToShow = itemsGroupByRecipesToShow
    }

    /**
     * Flattens the response's sections into one list, each section giving its missing ingredients
     * first and then its found ones, and marks header rows by changing the response objects in
     * place. The first missing item of a section is both header and sub-header; the first found
     * item is always a sub-header, and becomes the main header only when the section had no
     * missing items.
     */
    private fun showMissingIngredientsData(recipeId: Int, recipePlannedId: Int, relatedIngredients: ArrayList<FoundAndMissingIngredient>?) {
        // Cleared first so that repeated openings do not pile up rows from earlier recipes.
        itemsGroupByRecipesToShow.clear()
        var sectionNumber = 0
        val foundIngredients: ArrayList<IngredientMissing> = arrayListOf()
        relatedIngredients?.forEach { foundAndMissingIngredient ->
            val missingIngredients = foundAndMissingIngredient.missing_ingredients

            // Set only when the section has at least one missing item; it decides whether the
            // section's first found item becomes the main header.
            var firstMissingHeader = false
            missingIngredients?.forEachIndexed { index, ingredient ->
                if (index == 0) {
                    firstMissingHeader = true
                    ingredient.isHeader = true
                    ingredient.isSubHeader = true
                    ingredient.isHeaderFound = false
                    ingredient.selected = false
                }
                ingredient.sectionIndex = sectionNumber
                ingredient.sectionName = foundAndMissingIngredient.section_name
                missingIngredients.let { itemsGroupByRecipesToShow.add(it[index]) }
            }

            foundAndMissingIngredient.found_ingredients?.forEachIndexed { index, ingredient ->
                if (index == 0) {
                    ingredient.isHeader = !firstMissingHeader
                    ingredient.isSubHeader = true
                    ingredient.isHeaderFound = true
                    ingredient.selected = false
                }
                // Found rows get sectionNumber + 1000 so the two halves of a section have separate
                // indexes: section 0 with two missing and one found yields 0, 0 and 1000, and a
                // next section with only found items yields 1001 with isHeader true.
                ingredient.sectionIndex = sectionNumber + 1000
                ingredient.sectionName = foundAndMissingIngredient.section_name
                itemsGroupByRecipesToShow.addAll(listOf(ingredient))
                foundIngredients.addAll(listOf(ingredient))
            }

            sectionNumber++
        }

        goToIngredients(recipeId, recipePlannedId, itemsGroupByRecipesToShow)
    }

    /**
     * Opens recipe details with the row's entity ID, or -1 when it is missing, plus the row's name
     * and servings.
     */
    private fun goToRecipe(it: DailyPlannerRecipe) {
        (activity as HomeActivity).pushFragment(
            RecipeDetailFragment.newInstance(
                0,
                null,
                null,
                RecipeData(
                    id = it.item.entityId?.toInt() ?: -1,
                    name = it.item.entityName,
                    servingCount = it.item.servings
                )
            )
        )
    }

    /**
     * The first call builds the dialog with listeners bound to this row; later calls reuse the
     * dialog, rebind Done and Cancel because the old listeners still capture the earlier row, and
     * reset the counter to this row's servings.
     */
    private fun showChangeServingCountUI(dailyPlannerRecipe: DailyPlannerRecipe) {
        if (changeServingCountAlert == null) {
            val builder = AlertDialog.Builder(requireContext())
            val view = requireActivity().layoutInflater.inflate(R.layout.view_change_serving_count, null)
            builder.setView(view)
            initAlertByView(view, dailyPlannerRecipe)
            changeServingCountAlert = builder.create()
            changeServingCountAlert?.show()
        } else {
            // alert already exists, so only its listeners and initial count are reset
            changeServingCountAlert?.findViewById<TextView>(R.id.vTvCancel)?.setSafeOnClickListener {
                changeServingCountAlert?.dismiss()
            }
            changeServingCountAlert?.findViewById<TextView>(R.id.vTvDone)?.setSafeOnClickListener {
                updateServingCountForRecipe(
                    recipePlannedId = dailyPlannerRecipe.item.mealPlanItemId?.toInt() ?: -1,
                    count = changeServingCountAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.count
                        ?: 1,
                    date = dailyPlannerRecipe.date
                )
                changeServingCountAlert?.dismiss()
            }
            changeServingCountAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.setDefaultCount(
                dailyPlannerRecipe.item.servings?.toInt() ?: 1
            )
            changeServingCountAlert?.show()
        }
    }

    /**
     * Wires a freshly inflated dialog view: Done sends the counter value, or 1 if the counter view
     * is missing, with the row's plan item ID (-1 when absent) and the row's date, then closes the
     * dialog.
     */
    private fun initAlertByView(view: View, dailyPlannerRecipe: DailyPlannerRecipe) {
        view.findViewById<TextView>(R.id.vTvDone)?.setSafeOnClickListener {
            updateServingCountForRecipe(
                recipePlannedId = dailyPlannerRecipe.item.mealPlanItemId?.toInt() ?: -1,
                count = view.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.count ?: 1,
                date = dailyPlannerRecipe.date
            )
            // changeServingCountAlert is assigned right after this wiring and before the dialog is
            // shown, so it is already set when any of these click lambdas runs.
            changeServingCountAlert?.dismiss()
        }
        view.findViewById<TextView>(R.id.vTvCancel)?.setSafeOnClickListener {
            changeServingCountAlert?.dismiss()
        }
        view.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)
            ?.setDefaultCount(dailyPlannerRecipe.item.servings?.toInt() ?: 1)
    }

    /**
     * Redirects the two edges so that onPageSelected still sees a step of exactly one. Going right
     * from 3 asks for 4: lastViewPagerPosition becomes 0 and the pager moves to 1, a difference of
     * +1, so the date advances. Going left from 1 asks for 0: lastViewPagerPosition becomes 4 and
     * the pager moves to 3, a difference of -1, so the date goes back.
     */
    private fun navigateToPosition(newPosition: Int) {
        if (newPosition == sampleList.size + 1) {
            lastViewPagerPosition = 0
            binding.infiniteViewPager.setCurrentItem(1, false)
        } else if (newPosition == 0) {
            lastViewPagerPosition = 4
            binding.infiniteViewPager.setCurrentItem(sampleList.size, false)
        } else {
            binding.infiniteViewPager.setCurrentItem(newPosition, false)
        }
    }

    /**
     * Keeps the pager within positions 1 to listSize - 2 once scrolling settles, and turns
     * one-step page changes into date changes.
     */
    private fun onInfinitePageChangeCallback(listSize: Int) {
        binding.infiniteViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // prevent to have conflict here with refreshLayout
                    binding.swipeRefreshLayout.isEnabled = state != ViewPager2.SCROLL_STATE_DRAGGING
                    // A swipe that settles on 4 jumps to 1, and one that settles on 0 jumps to 3;
                    // the date already moved when the edge was selected, and the jump is a
                    // difference of 3, so onPageSelected leaves the date alone.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (binding.infiniteViewPager.getCurrentItem() == listSize - 1) {
                            binding.infiniteViewPager.setCurrentItem(1, false)
                        } else if (binding.infiniteViewPager.getCurrentItem() == 0) {
                            binding.infiniteViewPager.setCurrentItem(listSize - 2, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Only a step of exactly +1 or -1 from the last position changes the date;
                    // larger jumps, such as the edge wrap, only record the new position.
                    if (position - lastViewPagerPosition == 1) {
                        selectedDate = selectedDate.plusDays(1)
                        // The page index is passed so that the new day and its neighbours go into
                        // the pages around the one just selected.
                        updateSelectedDateUI(adapterPosition = position)
                    } else if (position - lastViewPagerPosition == -1) {
                        selectedDate = selectedDate.minusDays(1)
                        updateSelectedDateUI(adapterPosition = position)
                    }
                    lastViewPagerPosition = position
                }
            }
        )
    }

    // this method update controller and it's data on each page selection or date selection
    private fun updateSelectedDateUI(adapterPosition: Int? = null, withLoader: Boolean = true) {
        // Resetting the toolbar and the selection first means that any page or date change ends
        // selection mode.
        setUpToolBar()
        infiniteRecyclerAdapter.clearSelection()
        // Shows the abbreviated weekday, the day and the abbreviated month in the device locale,
        // upper-cased.
        binding.vTvDate.text =
            SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(selectedDate.toDate()).uppercase(Locale.getDefault())
                ?: ""
        // A cache miss fetches the day, with the loader when withLoader is true, and fills the
        // page once the response arrives; when no page index was given, lastViewPagerPosition is
        // read at that later moment, not when the request starts.
        if (loadedItems[getDateInStringFormat(selectedDate)] == null) {
            loadItemsForDay(getDateInStringFormat(selectedDate), withLoader) {
                activity?.runOnUiThread {
                    infiniteRecyclerAdapter.updateItem(
                        it,
                        adapterPosition ?: lastViewPagerPosition
                    )
                }
            }
        } else {
            // Cached rows go straight to the page, and an empty cached list is swapped for the
            // template.
            if (adapterPosition == 0 || adapterPosition == 4) {
                val items =
                    loadedItems[getDateInStringFormat(selectedDate)]
                if (items != null) {
                    @Suppress("NAME_SHADOWING")
                    val items =
                        if (items.isEmpty()) getEmptyPageItems(date = getDateInStringFormat(selectedDate)) else items
                    activity?.runOnUiThread {
                        infiniteRecyclerAdapter.updateItem(
                            items,
                            adapterPosition ?: lastViewPagerPosition
                        )
                    }
                }
            } else {
                val items =
                    loadedItems[getDateInStringFormat(selectedDate)]
                if (items != null) {
                    @Suppress("NAME_SHADOWING")
                    val items =
                        if (items.isEmpty()) getEmptyPageItems(date = getDateInStringFormat(selectedDate)) else items
                    activity?.runOnUiThread {
                        infiniteRecyclerAdapter.updateItem(
                            items,
                            adapterPosition ?: lastViewPagerPosition
                        )
                    }
                }
            }
        }
        // Neighbours are filled after the selected day, then the calendar dots are redrawn from
        // whatever markers are cached.
        updateItemPlusDay(adapterPosition)
        updateItemsMinusDay(adapterPosition)
        updateCalendarMarkers()
    }

    /**
     * Fills the page before the selected one with the previous day, fetched without the loader
     * when it is not cached. The index is the selected page minus one, and a negative result
     * becomes 2: page 1 puts the previous day on 0, while page 0 puts it on 2.
     */
    private fun updateItemsMinusDay(adapterPosition: Int? = null) {
        if (loadedItems[getDateInStringFormat(selectedDate.minusDays(1))] == null) {
            loadItemsForDay(getDateInStringFormat(selectedDate.minusDays(1)), false) {
                var yesterday = (adapterPosition ?: lastViewPagerPosition) - 1
                if (yesterday < 0) {
                    yesterday = 2
                }
                activity?.runOnUiThread { infiniteRecyclerAdapter.updateItem(it, yesterday) }
            }
        } else {
            var yesterday = (adapterPosition ?: lastViewPagerPosition) - 1
            if (yesterday < 0) {
                yesterday = 2
            }
            loadedItems[getDateInStringFormat(selectedDate.minusDays(1))]?.let {
                val items =
                    if (it.isEmpty()) getEmptyPageItems(date = getDateInStringFormat(selectedDate.minusDays(1))) else it
                activity?.runOnUiThread { infiniteRecyclerAdapter.updateItem(items, yesterday) }
            }
        }
    }

    /**
     * Mirror of updateItemsMinusDay for the next day: the index is the selected page plus one, and
     * anything above 4 becomes 2, so page 3 puts the next day on 4 and page 4 puts it on 2.
     */
    private fun updateItemPlusDay(adapterPosition: Int? = null) {
        if (loadedItems[getDateInStringFormat(selectedDate.plusDays(1))] == null) {
            loadItemsForDay(getDateInStringFormat(selectedDate.plusDays(1)), false) {
                var tomorrow = (adapterPosition ?: lastViewPagerPosition) + 1
                if (tomorrow > 4) {
                    tomorrow = 2
                }
                activity?.runOnUiThread { infiniteRecyclerAdapter.updateItem(it, tomorrow) }
            }
        } else {
            var tomorrow = (adapterPosition ?: lastViewPagerPosition) + 1
            if (tomorrow > 4) {
                tomorrow = 2
            }
            loadedItems[getDateInStringFormat(selectedDate.plusDays(1))]?.let {
                val items =
                    if (it.isEmpty()) getEmptyPageItems(date = getDateInStringFormat(selectedDate.plusDays(1))) else it
                activity?.runOnUiThread { infiniteRecyclerAdapter.updateItem(items, tomorrow) }
            }
        }
    }

    private fun getSelectedDateInStringFormat(): String {
        return getDateInStringFormat(selectedDate)
    }

    /**
     * Produces the yyyy-MM-dd string used for loadedItems keys and for each row's date, so cache
     * removals by row date match the keys that loading stored.
     */
    private fun getDateInStringFormat(date: DateTime): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.toDate())
    }

    /**
     * Builds the eight-row template of one header and one empty item for each of breakfast, lunch,
     * break and dinner; with no date given, every row takes the selected day at call time.
     */
    private fun getEmptyPageItems(date: String? = null): List<DailyPlannerItem> {
        return mutableListOf<DailyPlannerItem>().apply {
            add(DailyPlannerHeader(SlotType.BREAKFAST, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerEmptyItem(SlotType.BREAKFAST, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerHeader(SlotType.LUNCH, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerEmptyItem(SlotType.LUNCH, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerHeader(SlotType.BREAK, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerEmptyItem(SlotType.BREAK, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerHeader(SlotType.DINNER, date = date ?: getSelectedDateInStringFormat()))
            add(DailyPlannerEmptyItem(SlotType.DINNER, date = date ?: getSelectedDateInStringFormat()))
        }
    }

    /**
     * Shows the loader only when asked, then runs the fetch on a new Thread; onSuccess is called
     * only on the UI thread by the response overload, and never on failure.
     */
    private fun loadItemsForDay(date: String, withLoader: Boolean, onSuccess: (List<DailyPlannerItem>) -> Unit) {
        if (withLoader) {
            progressBarDialog.show()
        }
        Thread { loadItemsForDay(fragment = this, date = date, withLoader = withLoader, function = onSuccess) }.start()
    }

    /**
     * Issues the request; a success is handed to the response overload on the UI thread, while
     * either failure dismisses the loader if it was shown, then shows a message and stops the
     * swipe spinner if the fragment is still added.
     */
    private fun loadItemsForDay(fragment: PlannerFragment, date: String, withLoader: Boolean, function: (List<DailyPlannerItem>) -> Unit) {
        fragment.repository.getPlannerForDay(
            date,
            response = {
                fragment.activity?.runOnUiThread { loadItemsForDay(withLoader, fragment, date, it, function) }
            },
            callBackGeneralError = {
                if (withLoader) {
                    fragment.progressBarDialog.dismiss()
                }
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        (fragment.activity as BaseActivity).showFastSnackMessage(
                            (fragment.activity as HomeActivity).snackbarPosition,
                            fragment.getString(R.string.planner_by_day_not_loaded)
                        )
                        fragment.binding.swipeRefreshLayout?.isRefreshing = false
                    }
                }
            },
            callback = {
                if (withLoader) {
                    fragment.progressBarDialog.dismiss()
                }
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        (fragment.activity as BaseActivity).showFastSnackMessage(
                            (fragment.activity as HomeActivity).snackbarPosition,
                            fragment.getString(R.string.planner_by_day_not_loaded)
                        )
                        fragment.binding.swipeRefreshLayout?.isRefreshing = false
                    }
                }
            }
        )
    }

    /**
     * Caches and delivers one day's rows: toPlannerItems returns an empty list only when the
     * response has no day entry, and in that case the eight-row template is used instead. The
     * loader is dismissed even when the fragment is detached, but caching, delivery and stopping
     * the spinner happen only while it is added.
     */
    private fun loadItemsForDay(withLoader: Boolean, fragment: PlannerFragment, date: String, response: DailyPlanDataResponse, function: (List<DailyPlannerItem>) -> Unit) {
        if (withLoader) {
            fragment.progressBarDialog.dismiss()
        }
        if (fragment.isAdded) {
            fragment.loadedItems[date] = response.toPlannerItems(date).run {
                if (isEmpty()) {
                    fragment.getEmptyPageItems(date = date)
                } else this
            }
            val items = response.toPlannerItems(date).run {
                if (isEmpty()) {
                    fragment.getEmptyPageItems(date = date)
                } else this
            }
            function(items)
            fragment.binding.swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * Deletes the meal by its plan item ID (-1 when absent) on a new Thread; success drops that
     * day's rows and marker count and then re-renders.
     */
    private fun removeRecipe(dailyPlannerRecipe: DailyPlannerRecipe) {
        progressBarDialog.show()
        Thread {
            repository.removeMealFromPlanner(
                dailyPlannerRecipe.item.mealPlanItemId?.toInt() ?: -1,
                response = {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            loadedItems.remove(dailyPlannerRecipe.date)
                            loadedCalendarMarkers.remove(dailyPlannerRecipe.date)
                            // When the removed meal is on the selected day, that day is now
                            // uncached, so this reloads it with the loader, and that load closes
                            // the progress dialog shown above.
                            updateSelectedDateUI()
                            EventTrackManager.eventTrackManager.apply {
                                addEventId(
                                    eventId = EventTrackingType.UserDeletedRecipeFromTheMealPlanner.eventType,
                                    sharedPreferenceUtils = (activity as BaseActivity).sharedPreferenceUtilsParent
                                )
                            }
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.recipe_removed)
                            )
                        }
                    }
                },
                callBackGeneralError = {
                    progressBarDialog.dismiss()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.recipe_not_removed)
                            )
                        }
                    }
                },
                callback = {
                    progressBarDialog.dismiss()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.recipe_not_removed)
                            )
                        }
                    }
                })
        }.start()
    }

    /**
     * Shows the loader and runs the update on a new Thread; on success the day is dropped from the
     * cache and re-rendered, so when it is the selected day its rows reload with the new servings
     * and that reload closes the dialog.
     */
    private fun updateServingCountForRecipe(recipePlannedId: Int, count: Int, date: String) {
        progressBarDialog.show()
        Thread { updateServingCountForRecipe(fragment = this, recipePlannedId = recipePlannedId, count = count, date = date) }.start()
    }

    /**
     * Success drops only the cached rows for the day and keeps its calendar count; both failure
     * paths dismiss the loader and show the same message.
     */
    private fun updateServingCountForRecipe(fragment: PlannerFragment, recipePlannedId: Int, count: Int, date: String) {
        fragment.repository.updateServingCountForMeal(
            recipePlannedId,
            count,
            response = {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.loadedItems.remove(date)
                        fragment.updateSelectedDateUI()
                        EventTrackManager.eventTrackManager.apply {
                            addEventId(
                                eventId = EventTrackingType.UserAdjustedServingQuantityFromTheMealPlannerPage.eventType,
                                sharedPreferenceUtils = (fragment.activity as BaseActivity).sharedPreferenceUtilsParent
                            )
                        }
                    }
                }
            },
            callBackGeneralError = {
                fragment.progressBarDialog.dismiss()
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        (fragment.activity as BaseActivity).showFastSnackMessage(
                            (fragment.activity as HomeActivity).snackbarPosition,
                            fragment.getString(R.string.servings_count_not_changed)
                        )
                    }
                }
            },
            callback = {
                fragment.progressBarDialog.dismiss()
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        (fragment.activity as BaseActivity).showFastSnackMessage(
                            (fragment.activity as HomeActivity).snackbarPosition,
                            fragment.getString(R.string.servings_count_not_changed)
                        )
                    }
                }
            })
    }
    /**
     * The first call builds the dialog from a freshly inflated view; later calls reuse it, rebind
     * the date field and buttons through the dialog's findViewById, and reset currentDate to now.
     */
    private fun showChooseDateView() {
        if (duplicateMealsAlert == null) {
            val builder = AlertDialog.Builder(requireContext())
            val view = requireActivity().layoutInflater.inflate(R.layout.view_duplicate_alert, null)
            builder.setView(view)
            initDuplicateMealsUiByView(view)
            duplicateMealsAlert = builder.create()
            duplicateMealsAlert?.show()
        } else {
            // alert already exists, so only its listeners and default date are reset
            duplicateMealsAlert?.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)
                ?.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        // The listener returns true for every event, so the field never handles
                        // touches itself; only lifting the finger opens the date picker.
                        showCalendarToChooseDate()
                    }
                    true
                }
            duplicateMealsAlert?.findViewById<TextView>(R.id.vTvCancel)?.setOnClickListener {
                duplicateMealsAlert?.dismiss()
            }
            duplicateMealsAlert?.findViewById<TextView>(R.id.vTvDuplicate)?.setSafeOnClickListener {
                onDuplicateClicked()
            }
            setDefaultDate(null)
            duplicateMealsAlert?.show()
        }
    }

    private fun initDuplicateMealsUiByView(view: View) {
        view.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showCalendarToChooseDate()
            }
            true
        }
        view.findViewById<TextView>(R.id.vTvCancel)?.setOnClickListener {
            duplicateMealsAlert?.dismiss()
        }
        view.findViewById<TextView>(R.id.vTvDuplicate)?.setSafeOnClickListener {
            onDuplicateClicked()
        }
        setDefaultDate(view)
    }

    /**
     * Resets currentDate to now and writes it into the date field as dd/MM/yyyy; with no view the
     * field is looked up in the existing dialog, and with a view it is looked up in that view
     * first and then in the dialog.
     */
    private fun setDefaultDate(view: View?) {
        currentDate = Date()
        val tvDueDate = if (view == null) {
            duplicateMealsAlert?.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)
        } else view.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)
            ?: duplicateMealsAlert?.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)
        tvDueDate?.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(currentDate)
        )
    }

    /**
     * Opens a DatePickerFragment that starts at currentDate; this fragment is its listener, so
     * onDateSet receives the chosen date.
     */
    private fun showCalendarToChooseDate() {
        val datePickerFragment = DatePickerFragment(currentDate)
        datePickerFragment.listener = this
        datePickerFragment.show(requireActivity().supportFragmentManager, "datePicker")
    }

    // called when date is picked
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months start at 0, so 1 is added; day and month are zero-padded, so day 5 of
        // month index 0 shows as 05/01 followed by the year.
        duplicateMealsAlert?.findViewById<TextInputEditText>(R.id.vDuplicateToPlanDate)
            ?.let {
                val dayStr = String.format("%02d", day)
                val monthStr = String.format("%02d", month + 1)
                it.setText(dayStr + "/" + monthStr + "/" + year)
            }
        // The same dd/MM/yyyy text is parsed back into currentDate, which onDuplicateClicked
        // sends; a null parse result falls back to now.
        currentDate = SimpleDateFormat(
            "dd/MM/yyyy"
        ).parse("${String.format("%02d", day)}/${String.format("%02d", month + 1)}/$year")
            ?: Date()
    }

    companion object {
        /**
         * Stores the instance number in the arguments under a package-qualified key.
         */
        fun newInstance(instance: Int) = PlannerFragment().apply {
            arguments = Bundle().apply {
                putInt("fr.talvitra.talvitra.argsInstance", instance)
            }
        }
    }
}


/**
 * Turns a planner response into rows for one date; null or empty data gives an empty list. For
 * each of meal types 1 to 4, mapped to breakfast, lunch, break and dinner, it adds a header, then
 * one DailyPlannerRecipe for each planned item, and ends the section with exactly one
 * DailyPlannerEmptyItem, which stands alone when the type is absent or has no items.
 */
fun DailyPlanDataResponse.toPlannerItems(date: String): List<DailyPlannerItem> {
    val result: MutableList<DailyPlannerItem> = mutableListOf()
    // Only the first element of data is read; any further day entries are ignored.
    val dailyPlanItem = data?.getOrNull(0)
    if (dailyPlanItem != null) {
        // For example, two breakfast items and no lunch entry give a header, two recipes and an
        // empty item for breakfast, then a header and an empty item for lunch.
        val breakfastItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType?.mealTypeId == 1 }?.items
        result += DailyPlannerHeader(SlotType.BREAKFAST, date)
        result += breakfastItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.BREAKFAST, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.BREAKFAST, date))

        // The ifEmpty and null fallbacks already add the empty item when there are no items, so
        // this trailing one is added only for non-empty sections.
        if (breakfastItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.BREAKFAST, date)
        }

        val lunchItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType?.mealTypeId == 2 }?.items
        result += DailyPlannerHeader(SlotType.LUNCH, date)
        result += lunchItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.LUNCH, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.LUNCH, date))

        if (lunchItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.LUNCH, date)
        }

        val breakItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType?.mealTypeId == 3 }?.items
        result += DailyPlannerHeader(SlotType.BREAK, date)
        result += breakItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.BREAK, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.BREAK, date))

        if (breakItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.BREAK, date)
        }

        val dinnerItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType?.mealTypeId == 4 }?.items
        result += DailyPlannerHeader(SlotType.DINNER, date)
        result += dinnerItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.DINNER, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.DINNER, date))

        if (dinnerItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.DINNER, date)
        }
    }
    return result
}
