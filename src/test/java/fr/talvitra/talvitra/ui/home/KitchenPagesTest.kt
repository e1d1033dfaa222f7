/*
 * Robolectric tests that seed a stub backend with kitchen items, start HomeActivity on it and
 * check what the storage pages and the category view show. Each test first adds items with item()
 * and sets the layout with view(), then calls start(). Waits are never fixed sleeps alone: until()
 * polls HomeSession.idleUntil with a condition, and ok() fails with every text on screen. Lists
 * are read two ways: shown() walks the visible child views of a RecyclerView in adapter order,
 * while column() reads the category view's GroupAdapter rows directly, including rows scrolled off
 * screen. The shared preference file "KITCHEN_COLUMN_DATA_PREFS" carries the layout and sort
 * choices between the test and the app.
 */
package fr.talvitra.talvitra.ui.home

import android.content.ClipData
import android.content.ClipDescription
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.chip.Chip
import com.xwray.groupie.GroupAdapter
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionViewHolder
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.FilterEmptyKitchenItem
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.PrioritisationHeader
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.PrioritisationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.DragEventBuilder
import com.google.gson.Gson

/** The kitchen's pages: one per storage with its sort and layout, and the category view with its filter. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenPagesTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    /**
     * Id of the user HomeSession.save stored in the backend; items and the onboarding key are tied
     * to it.
     */
    private var uid = 0
    /**
     * A getter rather than a stored value, so every read goes through the current test's
     * application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0)

    @Before
    fun session() {
        // A new stub backend for each test, so items never carry over between tests.
        backend = HomeSession.backend()
        uid = HomeSession.save(backend)
        // what a fresh process starts with: the app keeps these in statics
        ProfileFragment.user = null
        // The filter model is built on the application alone, with no screen, so no category
        // filter from an earlier test narrows this one's rows.
        FilterKitchenViewModel(RuntimeEnvironment.getApplication()).clearFilters()
    }

    @After
    fun stop() {
        // The controller exists only if the test reached start(); a test that destroys it itself
        // and then starts again leaves the second one for this step.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Adds one item to the user's kitchen. days null leaves it with no expiry date; otherwise the
     * expiry is now plus days times Store.DAY, minus one hour. For example, days = 2 expires an
     * hour short of two full days from now, and days = -1 is already past.
     */
    private fun item(storage: Int, ingredient: Int, days: Long? = null, pieces: Int = 1, filling: Double = 1.0) =
        HomeSession.item(backend, uid, storage, ingredient).apply {
            this.pieces = pieces; this.filling = filling
            expiryDate = days?.let { System.currentTimeMillis() + it * Store.DAY - 3_600_000 }
        }

    private fun view(unicolumn: Boolean) {
        // commit() writes before returning, so the value is in place when the activity reads it.
        prefs.edit().putBoolean("PREF_UNICOLUMN", unicolumn).commit()
    }

    /**
     * Waits up to 10 s for ready and fails with the screen's texts; the 500 ms idle that follows
     * has a condition that never holds, so it lets pending work settle before the test goes on.
     */
    private fun start(ready: () -> Boolean) {
        controller = HomeSession.start()
        home = controller.get()
        ok(until(f = ready))
        HomeSession.idleUntil(500) { false }
    }

    private fun ok(done: Boolean) { if (!done) org.junit.Assert.fail(text()) }
    /**
     * runCatching turns an exception thrown while views or fragments are not there yet into false,
     * so it means "not yet" rather than a failed test.
     */
    private fun until(ms: Long = 10000, f: () -> Boolean) = HomeSession.idleUntil(ms) { runCatching(f).getOrDefault(false) }
    private fun text() = HomeSession.texts(home.window.decorView).toString()
    /**
     * Depth-first, each parent before its children, so first() finds the outermost match.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun page(i: Int): KitchenCollectionsFragment = home.homeFragment.adapter!!.getItem(i)!!
    /**
     * Attached children are ordered by adapter position, so index 0 is the list's first row, the
     * header on a storage page.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) }

    /** The card names a list shows, top to bottom, with the category headers as "#name". */
    private fun shown(rv: RecyclerView): List<String> = rows(rv).flatMap { row ->
        views(row).filter { it.isShown && (it.id == R.id.itemName || it.id == R.id.priortizationCookieName) }
            .map { (if (it.id == R.id.itemName) "" else "#") + (it as TextView).text }
    }
    /**
     * Throws NoSuchElementException when no shown row holds a card with that exact name.
     */
    private fun card(rv: RecyclerView, name: String) = rows(rv).first { r -> views(r).any { it.id == R.id.itemName && (it as TextView).text == name } }
    /** The rows of the category view, top to bottom: "#category", card names, "(none)" for the empty filter row. */
    private fun column(): List<String> = (columnList().adapter as GroupAdapter<*>).let { a ->
        (0 until a.itemCount).mapNotNull {
            // Any other row type is dropped by mapNotNull.
            when (val row = a.getItem(it)) {
                is PrioritisationHeader -> "#" + row.header
                is PrioritisationItem -> row.kitchenItem.kitchen_record_name
                is FilterEmptyKitchenItem -> "(none)"
                else -> null
            }
        }
    }
    private fun pageList(i: Int) = page(i).binding.recyclerView
    private fun columnList() = home.homeFragment.columnViewFragment.binding.recyclerView
    /**
     * Clicks the first view with that id inside the list's first row, where the sort and layout
     * controls sit.
     */
    private fun click(rv: RecyclerView, id: Int) = views(rows(rv)[0]).first { it.id == id }.performClick()

    private fun sortBy(option: Int) {
        // Looked up again on each call, since the sheet fragment may not be added yet when the
        // wait starts.
        val sheet = { home.homeFragment.childFragmentManager.findFragmentByTag("fragment_bottom_sheet_sorting")?.takeIf { it.isAdded } }
        assertTrue(until { sheet()?.view != null })
        sheet()!!.requireView().findViewById<View>(option).performClick()
        HomeSession.idleUntil(300) { false }
    }

    /**
     * Opens the filter screen from the category view, clears it, taps each chip whose text
     * matches, saves and waits until the screen is removed. With no chips it saves an empty
     * filter, which shows every row again; an unknown chip name throws.
     */
    private fun filter(vararg chips: String) {
        click(columnList(), R.id.btnFilter)
        val screen = { home.supportFragmentManager.fragments.filterIsInstance<FilterKitchenFragment>().firstOrNull() }
        assertTrue(until { screen()?.view != null })
        val f = screen()!!
        val root = f.requireView()
        root.findViewById<View>(R.id.tvClear).performClick()
        chips.forEach { name -> views(root).filterIsInstance<Chip>().first { it.text == name }.performClick() }
        root.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(until { !f.isAdded })
        HomeSession.idleUntil(300) { false }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // words take their real width, so the header's row can overflow
    fun eachStoragePageShowsItsOwnCardsAndTheChosenSortOrdersThem() {
        // Storage 1 holds Orange juice (2 days, 2 pieces), Mustard (30 days) and Milk (10 days);
        // storage 2 holds only Ketchup.
        item(1, 5, 2, pieces = 2); item(1, 2, 30); item(1, 16, 10); item(2, 1, 100)
        view(unicolumn = false)
        // the welcome chooser, which lies over the kitchen, was seen
        SharedPreferenceUtils(RuntimeEnvironment.getApplication()).putBoolean(OnBoardingType.ON_BOARDING_WELCOME_TO_KP.onBoardingType + uid, true)
        // More than three children means the header and all three cards are attached.
        start { pageList(0).childCount > 3 }
        assertEquals(listOf("Milk", "Mustard", "Orange juice"), shown(pageList(0)))
        val juice = HomeSession.texts(card(pageList(0), "Orange juice"))
        // Two days minus an hour from now must read as 2 days left.
        assertTrue(juice.toString(), "2" in juice && "2" + home.getString(R.string.days_of_expiry) in juice)
        // the metric user sees the two cartons' volume
        val volume = card(pageList(0), "Orange juice").findViewById<TextView>(R.id.defaultWeight).text.toString()
        assertTrue(volume, volume.startsWith("2") && volume != "2")
        // Tab 1 is the second storage, which must show only its own item.
        home.homeFragment.binding.tabLayout.getTabAt(1)!!.select()
        assertTrue(until { shown(pageList(1)) == listOf("Ketchup") })

        home.homeFragment.binding.tabLayout.getTabAt(0)!!.select()
        HomeSession.idleUntil(300) { false }
        val header = rows(pageList(0))[0] // a finger reaches the sort text: the header shows no filter chips of the category view
        HomeSession.tap(header, header.findViewById<TextView>(R.id.sortingText).text.toString())
        sortBy(R.id.sortByExpiredDate)
        // Expiry order: Orange juice (2 days), Milk (10), Mustard (30).
        assertTrue(until { shown(pageList(0)) == listOf("Orange juice", "Milk", "Mustard") })
        // The first tab's sort is stored under its own key.
        assertTrue(prefs.getString("PREF_CAROUSEL_TAB_1", "")!!.contains("EXPIRED_DATE"))

        click(pageList(0), R.id.collectionStyle)
        HomeSession.idleUntil(300) { false }
        // The layout button turns the grid into a single column.
        assertEquals(1, (pageList(0).layoutManager as GridLayoutManager).spanCount)
        // Position 0 is the header, so the first card sits at position 1.
        assertTrue(pageList(0).findViewHolderForAdapterPosition(1) is KitchenCollectionViewHolder)
        // The sort order survives the layout change.
        assertEquals("Orange juice", shown(pageList(0)).first())
    }

    @Test
    fun theSameSortAgainReversesItKeepsUndatedItemsLastAndEachStorageKeepsItsOwn() {
        // Butter has no expiry date; Ketchup (100 days) and Olive oil (5 days) sit in storage 2.
        item(1, 5, 2); item(1, 2, 30); item(1, 17); item(2, 1, 100); item(2, 3, 5)
        // The first tab starts with an ascending expiry sort already stored.
        prefs.edit().putString("PREF_CAROUSEL_TAB_1", """{"sortType":"EXPIRED_DATE","sortDirection":"UP"}""").commit()
        view(unicolumn = false)
        start { pageList(0).childCount > 3 }
        assertEquals(listOf("Orange juice", "Mustard", "Butter"), shown(pageList(0)))
        click(pageList(0), R.id.sortingText)
        sortBy(R.id.sortByExpiredDate)
        // Choosing the current sort again flips the dated cards, Mustard (30 days) before Orange
        // juice (2 days), and Butter, with no date, stays last.
        assertTrue(until { shown(pageList(0)) == listOf("Mustard", "Orange juice", "Butter") })
        home.homeFragment.binding.tabLayout.getTabAt(1)!!.select()
        // An expiry sort would put Olive oil (5 days) first, so this order shows the second tab
        // does not take the first tab's stored sort.
        assertTrue(until { shown(pageList(1)) == listOf("Ketchup", "Olive oil") })
    }

    @Test
    fun theOpenSortSheetComesBackWithItsChoiceWhenTheScreenIsRecreated() {
        item(1, 5, 2); item(1, 2, 30)
        // The category view's sort lives under its own key, separate from each tab's.
        prefs.edit().putString("PREF_SORT_STATE", """{"sortType":"EXPIRED_DATE","sortDirection":"DOWN"}""").commit()
        view(unicolumn = true)
        // With this expiry sort the category view lists the two cards with no category headers,
        // hence two rows.
        start { column().size == 2 }
        click(columnList(), R.id.sortingText)
        // the category view's sheet lies in the kitchen page's fragments
        val sheet = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it.tag == "fragment_bottom_sheet_sorting" && it.isAdded }?.view }
        assertTrue(until { sheet() != null })
        controller.recreate() // a rotation: the system re-creates the screen and the sheet on it
        home = controller.get()
        ok(until { sheet()?.isShown == true })
        val shown = { id: Int -> sheet()!!.findViewById<View>(id).isShown }
        // After recreation the arrow still marks the stored expiry choice, not the name option.
        assertTrue(shown(R.id.sortByExpiredDateArrow) && !shown(R.id.sortByNameArrow))
        // This sheet offers prioritisation but not the custom order.
        assertTrue(shown(R.id.sortByPrioritisation) && !shown(R.id.sortByCustom))
    }

    @Test
    fun switchingToTheCategoryViewGroupsTheItemsAndAFilterKeepsTheMatchingOnes() {
        item(1, 5, 2); item(1, 2, 30); item(1, 16, 10); item(2, 1, 100)
        view(unicolumn = false)
        start { pageList(0).childCount > 3 }
        // The toolbar action switches from storage tabs to the category view.
        home.homeFragment.binding.toolbar.menu.performIdentifierAction(R.id.action_switchview, 0)
        // Seven rows: three category headers plus the four items from both storages.
        ok(until { home.homeFragment.columnViewFragment.view?.isShown == true && column().size == 7 })
        assertEquals(listOf("#Beverages", "Orange juice", "#Condiments", "Mustard", "Ketchup", "#Dairy", "Milk"), column()) // each category keeps the kitchen's order
        assertTrue(!home.homeFragment.columnViewFragment.binding.noItemWasFound.isShown)
        // The switch is written back, so the category view comes back on the next start.
        assertTrue(prefs.getBoolean("PREF_UNICOLUMN", false))
        filter("Dairy")
        // Only the chosen category's header and its item remain.
        ok(until { column() == listOf("#Dairy", "Milk") })
        // The first row shows the active filter's name.
        assertTrue(HomeSession.texts(rows(columnList())[0]).contains("Dairy"))
    }

    @Test
    fun theCategoryViewIsKeptSortsByNameAndGoesBackToTabsAfterTheInfo() {
        item(1, 5, 2); item(1, 2, 30); item(2, 1, 100)
        view(unicolumn = true)
        // Five rows: two headers and three items, Ketchup coming from the second storage.
        start { column().size == 5 }
        assertEquals(listOf("#Beverages", "Orange juice", "#Condiments", "Ketchup", "Mustard"), column())
        click(columnList(), R.id.sortingText)
        sortBy(R.id.sortByName)
        // A name sort lists the cards flat, with no category headers.
        assertTrue(until { column() == listOf("Ketchup", "Mustard", "Orange juice") })
        assertTrue(prefs.getString("PREF_SORT_STATE", "")!!.contains("NAME"))
        home.homeFragment.binding.toolbar.menu.performIdentifierAction(R.id.action_switchview, 0)
        // Leaving the category view first shows an info dialog; only its positive button goes back
        // to tabs.
        assertTrue(until { HomeSession.dialog()?.isShowing == true })
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        // The first tab shows only storage 1's two items again.
        ok(until { home.homeFragment.binding.viewPager.isShown && shown(pageList(0)) == listOf("Mustard", "Orange juice") })
        assertEquals(false, prefs.getBoolean("PREF_UNICOLUMN", true))
    }

    @Test
    fun filtersAcrossSectionsNarrowEachOtherAndNoMatchShowsTheEmptyRow() {
        // Orange juice expires in 2 days, Egg in 1, Milk in 10, Mustard expired a day ago, and
        // Yogurt has no date but is 20% full. With no view() call the layout is the app's own
        // default, here the category view.
        item(1, 5, 2); item(1, 18, 1); item(1, 16, 10); item(1, 19, filling = 0.2); item(1, 2, -1)
        // Eight rows: Beverages, Condiments and Dairy headers plus five items.
        start { column().size == 8 }
        filter(home.getString(R.string.kitchen_filter_three_days_expired))
        // The three-day filter keeps Orange juice and Egg; neither Milk at 10 days nor the already
        // expired Mustard matches.
        ok(until { column() == listOf("#Beverages", "Orange juice", "#Dairy", "Egg") })
        filter("Dairy", home.getString(R.string.kitchen_filter_running_low))
        // A category and a stock filter together keep only items matching both: Yogurt is the one
        // low Dairy item.
        ok(until { column() == listOf("#Dairy", "Yogurt") })
        filter("Beverages", home.getString(R.string.kitchen_filter_running_low))
        // No low beverage exists, so the list holds only the empty filter row.
        ok(until { column() == listOf("(none)") })
        filter()
        assertTrue(until { column().size == 8 })
    }

    @Test
    fun aNewUsersEmptyKitchenShowsItsEmptyState() {
        view(unicolumn = true)
        // Waits until the user is loaded, so the second start finds it already there.
        start { ProfileFragment.user != null }
        controller.pause().stop().destroy()
        HomeSession.newProcess() // the user stays loaded, as after signing in: the kitchen loads as a new user's
        // The expected empty text is the app's template filled with "kitchen".
        val empty = String.format(RuntimeEnvironment.getApplication().getString(R.string.empty_state), "kitchen")
        start { home.homeFragment.columnViewFragment.binding.emptyState.let { it.isShown && it.text == empty } }
        // the empty fridge shows, with no placeholder drawn over it
        assertEquals(null, home.homeFragment.columnViewFragment.binding.emptyStateImage.drawable)
        // nor the layout's unused sort controls: the list's header holds them
        home.homeFragment.columnViewFragment.binding.let { assertTrue(!it.sortingLayout.isShown && !it.collectionStyle.isShown) }
        // its add button opens the add menu
        home.homeFragment.columnViewFragment.binding.btnAddAProduct.performClick()
        assertTrue(until { home.findViewById<FloatingActionMenu>(R.id.menu).isOpened })
    }

    @Test
    fun aSuggestionDroppedOnTheGuideLineIsAddedToTheStorageShown() {
        // Only storage 1 has an item, so the second storage's page shows suggestions.
        item(1, 5)
        view(unicolumn = false)
        start { pageList(0).childCount > 0 }
        home.homeFragment.binding.tabLayout.getTabAt(1)!!.select()
        // The page's suggestion list, separate from its cards.
        val list = page(1).binding.recyclerViewSuggestion
        assertTrue(until { list.layoutManager!!.findViewByPosition(0) != null })
        val row = list.layoutManager!!.findViewByPosition(0)!!
        val suggestion = page(1).itemsSuggestion[0]
        // A long press on a suggestion shows the guide line to drop it on.
        row.findViewById<View>(R.id.main_row).performLongClick()
        val line = page(1).binding.layoutDragAndDropGuideLine
        assertTrue(until { line.isShown })
        HomeSession.idleUntil(300) { false }
        // The clip carries the suggestion as Gson JSON, with the row it came from as the drag's
        // local state.
        val clip = ClipData("startDragDropSuggestion", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), ClipData.Item(Gson().toJson(suggestion)))
        // A drag started then a drop, both sent straight to the guide line.
        listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP).forEach {
            line.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(it).setLocalState(row).setClipData(clip).build())
        }
        // The dropped ingredient must land in storage 2, the storage of the tab shown.
        assertTrue(until { backend.store().kitchen(uid).any { it.ingredientId == suggestion.id && it.storageId == 2 } })
    }
}
