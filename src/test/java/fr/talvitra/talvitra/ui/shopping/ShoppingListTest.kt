/*
 * Robolectric tests of the shopping tab that seed the backend stub's store, drive the screens by
 * clicks, menu actions and dialog answers, then check both the store and the texts shown. The
 * @Before method must run first, because backend and me come from it and every store() call reads
 * that backend. Each openShopping adds a controller, and @After destroys all of them before
 * stopping the backend. Helpers wait with HomeSession.idleUntil because the backend answers on
 * other threads, then assert afterwards so a timeout fails with the screen's texts.
 * ShoppingFragment's class-level fields are reset per test because they outlive each activity in
 * the shared JVM.
 */
package fr.talvitra.talvitra.ui.shopping

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchShoppingItemsFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortType
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment
import fr.talvitra.talvitra.ui.home.shopping.shoppinghistory.ShoppingListHistoryFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Fixes the screen at 360 by 800 dp, so the heights assertFills compares and the rows a list lays
 * out are the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ShoppingListTest {
    /**
     * Started anew per test by HomeSession.backend(), which waits while another run holds port
     * 443, so stop() must run for the next test.
     */
    private lateinit var backend: BackendStub
    /**
     * Every activity a test starts; recreate() keeps the same controller, so last() gives the
     * current activity.
     */
    private val controllers = mutableListOf<ActivityController<HomeActivity>>()
    private lateinit var home: HomeActivity
    /**
     * The signed-in user's id from HomeSession.save; 0 until session() runs.
     */
    private var me = 0

    @Before
    fun session() {
        // backend() also resets the process-wide state, so it must come before save(), which
        // exchanges the token against this stub.
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        // Class-level state that would otherwise carry a shared list chosen in an earlier test
        // into this one.
        ShoppingFragment.disableShareShoppingList = false
        ShoppingFragment.currentShoppingListId = null
    }

    @After
    fun stop() {
        // The finally stops the backend even when destroying an activity throws, so the port is
        // free for the next test.
        try {
            controllers.forEach { it.pause().stop().destroy() }
        } finally {
            backend.stop()
        }
    }

    private fun store() = backend.store()

    private fun myList() = store().user(me).shoppingListId!!

    /**
     * Puts an ingredient item on a list straight into the store; the name is copied from the
     * store's ingredient, and userId can name another member for a shared list.
     */
    private fun item(list: Int, ingredient: Int, userId: Int = me) = Store.Item().apply {
        id = store().newId(); this.userId = userId; storageId = 1; ingredientId = ingredient
        name = store().ingredient(ingredient).name; shoppingListId = list; store().items[id] = this
    }

    /**
     * Sorted so comparisons ignore the order the list keeps.
     */
    private fun names(list: Int) = store().shopping(list).map { it.name }.sorted()

    private fun kitchen() = store().kitchen(me).map { it.name }.sorted()

    /** Starts home and taps the shopping_list tab, waiting for the list to show [first]. */
    private fun openShopping(first: String? = null, intent: Intent? = null): ShoppingFragment {
        // The controller is added before any wait, so @After destroys the activity even when a
        // later wait fails.
        controllers += HomeSession.start(intent).also { home = it.get() }
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.shopping_list
        // The result is not checked here; assertShows does the checking when first is given.
        HomeSession.idleUntil { home.shoppingFragment.isVisible && home.homeFragment.isHidden }
        if (first != null) assertShows(home.shoppingFragment, first)
        return home.shoppingFragment
    }

    /**
     * Gives an empty string while the fragment has no view, so assertions report rather than
     * throw.
     */
    private fun text(f: Fragment) = f.view?.let { HomeSession.texts(it).joinToString("\n") } ?: ""

    private fun assertShows(f: Fragment, expected: String) {
        // The wait's result is ignored; the assert repeats the test and prints the fragment's
        // texts when it fails.
        HomeSession.idleUntil { expected in text(f) }
        assertTrue("$expected in: ${text(f)}", expected in text(f))
    }

    private inline fun <reified T : Fragment> top(): T {
        // Also waits for the view, since callers use requireView; after a timeout the cast throws
        // instead.
        HomeSession.idleUntil { home.getTopFragmentInBackStack() is T && home.getTopFragmentInBackStack()!!.view != null }
        return home.getTopFragmentInBackStack() as T
    }

    /** The row of a list that shows [name], scrolling the list to it. */
    private fun row(f: Fragment, list: Int, name: String): View {
        // A RecyclerView holds views only for laid-out rows, so the row may have to be scrolled
        // into view.
        val recycler = f.requireView().findViewById<RecyclerView>(list)
        fun find() = (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { name in HomeSession.texts(it) }
        // Waits for a match or for the adapter to hold more items than there are children, meaning
        // some rows are off screen.
        HomeSession.idleUntil { find() != null || (recycler.adapter?.itemCount ?: 0) > recycler.childCount }
        var position = 0
        // Scrolls one position at a time with up to 300 ms each: for 20 items and a match at
        // position 15, it stops once that row is bound or after position 19.
        while (find() == null && position < (recycler.adapter?.itemCount ?: 0)) {
            recycler.scrollToPosition(position++)
            HomeSession.idleUntil(300) { find() != null }
        }
        return find() ?: throw AssertionError("$name in ${recycler.childCount} rows: ${text(f)}")
    }

    /** The list fills the screen under its bars. */
    private fun assertFills(f: Fragment, list: Int) = assertTrue(f.requireView().findViewById<View>(list).height > f.requireView().height * 2 / 3)

    private fun menu(f: Fragment, toolbar: Int, id: Int) {
        // Toolbar menus are inflated after the view, so the item is awaited first;
        // performIdentifierAction is false when no shown item has that id.
        HomeSession.idleUntil { f.requireView().findViewById<Toolbar>(toolbar).menu.findItem(id) != null }
        assertTrue(f.requireView().findViewById<Toolbar>(toolbar).menu.performIdentifierAction(id, 0))
    }

    /** Waits for a dialog titled or saying [text] and taps [button]. */
    private fun answer(text: String, button: WhichButton = WhichButton.POSITIVE, input: String? = null): MaterialDialog {
        // Only the latest dialog is checked; its window's texts are joined, so the match can be in
        // the title or the message.
        fun shown() = HomeSession.dialog()?.takeIf { it.isShowing && text in HomeSession.texts(it.window!!.decorView).joinToString("\n") }
        HomeSession.idleUntil { shown() != null }
        val dialog = shown()
        assertNotNull(text, dialog)
        dialog!!
        // The input is set before the click so the dialog's callback reads it.
        if (input != null) dialog.getInputField().setText(input)
        dialog.getActionButton(button).performClick()
        // A condition that is never true runs the full 300 ms, letting the click's callbacks and
        // backend calls go through before the caller checks.
        HomeSession.idleUntil(300) { false }
        return dialog
    }

    private fun query(f: Fragment, text: String) {
        // setQuery with submit true fires the submit listener, as the keyboard's search key would.
        val item = f.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search)
        (item.actionView as androidx.appcompat.widget.SearchView).setQuery(text, true)
    }

    @Test
    fun theTabShowsTheListAndDeletesTheSelectedItems() {
        item(myList(), 3); item(myList(), 9); item(myList(), 10)
        val shopping = openShopping("Olive oil")
        assertShows(shopping, "Rice")
        // A long press starts multi-selection with that row selected; the second long press adds
        // Rice.
        row(shopping, R.id.recyclerViewMyList, "Olive oil").findViewById<View>(R.id.main_row).performLongClick()
        row(shopping, R.id.recyclerViewMyList, "Rice").findViewById<View>(R.id.main_row).performLongClick()
        menu(shopping, R.id.toolbar, R.id.clear_kitchen)
        // Checks the store first, then waits for the screen, which drops rows only after the
        // backend answers.
        assertTrue(HomeSession.idleUntil { names(myList()) == listOf("Pasta") })
        val myList = shopping.requireView().findViewById<View>(R.id.recyclerViewMyList)
        HomeSession.idleUntil { "Rice" !in HomeSession.texts(myList) }
        // The filter keeps only item names, so headers and other texts do not affect the check.
        assertEquals(listOf("Pasta"), HomeSession.texts(myList).filter { it in listOf("Olive oil", "Pasta", "Rice") })
    }

    @Test
    fun sortByAisleGroupsTheListAndIsSaved() {
        item(myList(), 12); item(myList(), 3)
        val shopping = openShopping("Sugar")
        shopping.requireView().findViewById<View>(R.id.sortingButton).performClick()
        HomeSession.idleUntil { home.supportFragmentManager.findFragmentByTag("fragment_bottom_sheet_sorting")?.view != null }
        // Per the assertion below, the sortByLastAdded option is the one that saves
        // ShoppingSortType.AISLE.
        home.supportFragmentManager.findFragmentByTag("fragment_bottom_sheet_sorting")!!.requireView().findViewById<View>(R.id.sortByLastAdded).performClick()
        // The aisle headers of the two seeded ingredients show once the list is grouped.
        assertShows(shopping, "Condiments")
        assertShows(shopping, "Sweets")
        assertEquals(ShoppingSortType.AISLE, SharedPreferenceUtils(home).shoppingSortState!!.shoppingSortType)
        // the sheet opened again comes back with aisle chosen when the screen is re-created (a rotation)
        val sheet = { home.supportFragmentManager.findFragmentByTag("fragment_bottom_sheet_sorting")?.takeIf { it.isAdded }?.view }
        val button = shopping.requireView().findViewById<View>(R.id.sortingButton)
        // While the sheet is absent, the right side of || taps again and yields false, so the wait
        // retries the tap each step.
        assertTrue(HomeSession.idleUntil { sheet() != null || run { button.performClick(); false } }) // the button takes one tap a second
        // recreate builds a new activity on the same controller, so home must be read again.
        controllers.last().recreate()
        home = controllers.last().get()
        assertTrue(HomeSession.idleUntil { sheet()?.isShown == true })
        assertTrue(sheet()!!.findViewById<View>(R.id.sortByLastAddedArrow).isShown && !sheet()!!.findViewById<View>(R.id.sortByNameArrow).isShown)
    }

    @Test
    fun checkoutPutsTheTickedItemsInTheKitchenAndClosesTheList() {
        val list = myList()
        item(list, 3); item(list, 9); item(list, 10)
        openShopping("Pasta")
        home.fabShopping.performClick()
        val today = top<TodayShoppingListFragment>()
        assertFills(today, R.id.recyclerViewMyList)
        // Plain clicks tick the rows for checkout; Pasta stays unticked.
        row(today, R.id.recyclerViewMyList, "Olive oil").findViewById<View>(R.id.main_row).performClick()
        row(today, R.id.recyclerViewMyList, "Rice").findViewById<View>(R.id.main_row).performClick()
        today.requireView().findViewById<View>(R.id.fabAddToKitchen).performClick()
        // The first dialog names the ticked items and is confirmed; the second names the unticked
        // Pasta and is declined.
        answer("Olive oil")
        answer("Pasta", WhichButton.NEGATIVE)
        assertTrue(HomeSession.idleUntil { kitchen() == listOf("Olive oil", "Rice") })
        // The closed list keeps its id with closedAt set, and myList() then returns a new open
        // list.
        assertNotNull(store().lists[list]!!.closedAt)
        // Checkout ends by switching the bottom bar to the kitchen tab.
        assertTrue(HomeSession.idleUntil { home.bottomNavigationBar.selectedItemId == R.id.kitchen })
        assertTrue(myList() != list && store().lists[myList()]!!.closedAt == null)
    }

    @Test
    fun checkoutWithNothingTickedWarnsAndCancelKeepsTheListOpen() {
        val list = myList()
        item(list, 3)
        openShopping("Olive oil")
        home.fabShopping.performClick()
        val today = top<TodayShoppingListFragment>()
        today.requireView().findViewById<View>(R.id.fabAddToKitchen).performClick()
        // The warning is declined, so the list must stay open with nothing moved.
        answer(home.getString(R.string.no_item_bought_title), WhichButton.NEGATIVE)
        // A fixed one-second wait gives the app time to send any request before the store is
        // checked.
        HomeSession.idleUntil(1000) { false }
        assertEquals(null, store().lists[list]!!.closedAt)
        assertEquals(listOf("Olive oil"), names(list))
        assertTrue(kitchen().isEmpty())
    }

    @Test
    fun listsAreCreatedRenamedDeletedAndAClosedOneShowsItsHistory() {
        // A list closed a day earlier, so it shows among the closed lists with a history.
        val closed = store().newList(me, "Last week").apply { closedAt = System.currentTimeMillis() - Store.DAY }
        item(closed.id, 13)
        val shopping = openShopping()
        menu(shopping, R.id.toolbar, R.id.shoppingSharedLists)
        val lists = top<ShoppingOpenCloseSharedFragment>()
        assertShows(lists, "Last week")
        assertFills(lists, R.id.recyclerView)
        // The toolbar item with id 123 opens the new-list dialog that the next line answers.
        menu(lists, R.id.toolbar, 123)
        answer(home.getString(R.string.title_new_shopping_list), input = "Party")
        assertTrue(HomeSession.idleUntil { store().lists.values.any { it.name == "Party" } })
        // The store's own object, so later checks on it see the rename.
        val party = store().lists.values.first { it.name == "Party" }
        assertShows(lists, "Party")
        row(lists, R.id.recyclerView, "Party").findViewById<View>(R.id.edit_shopping_list).performClick()
        // Renaming reuses the new-list dialog title.
        answer(home.getString(R.string.title_new_shopping_list), input = "Barbecue")
        assertTrue(HomeSession.idleUntil { party.name == "Barbecue" })
        assertShows(lists, "Barbecue")
        row(lists, R.id.recyclerView, "Barbecue").findViewById<View>(R.id.delete_shopping_list).performClick()
        answer(home.getString(R.string.delete_shopping_list))
        assertTrue(HomeSession.idleUntil { party.id !in store().lists })
        row(lists, R.id.recyclerView, "Last week").findViewById<View>(R.id.main_row).performClick()
        assertShows(top<ShoppingListHistoryFragment>(), "Dark chocolate")
        // The history rows must show item names, never the text "Item name replace".
        assertTrue(text(top<ShoppingListHistoryFragment>()), "Item name replace" !in text(top<ShoppingListHistoryFragment>()))
        assertFills(top<ShoppingListHistoryFragment>(), R.id.recyclerViewMyList)
    }

    @Test
    fun anEmptyListNameIsRefused() {
        val shopping = openShopping()
        menu(shopping, R.id.toolbar, R.id.shoppingSharedLists)
        val lists = top<ShoppingOpenCloseSharedFragment>()
        menu(lists, R.id.toolbar, 123)
        // Counted after the dialog opens, so only a list created by the empty name would change
        // it.
        val n = store().lists.size
        answer(home.getString(R.string.title_new_shopping_list), input = "")
        HomeSession.idleUntil(1000) { false }
        assertEquals(n, store().lists.size)
    }

    @Test
    fun aSharedListClosedElsewhereSwitchesBackToTheUsersOwnList() {
        item(myList(), 10)
        // A second user whose own list is then shared with me by adding me as a member.
        val owner = store().userForUid("uid-ann").apply { displayName = "Ann" }
        val shared = store().lists[owner.shoppingListId]!!.apply { members.add(me); name = "Ann's list" }
        item(shared.id, 5, owner.id)
        val shopping = openShopping("Rice")
        menu(shopping, R.id.toolbar, R.id.shoppingSharedLists)
        val lists = top<ShoppingOpenCloseSharedFragment>()
        row(lists, R.id.recyclerView, "Ann's list").findViewById<View>(R.id.main_row).performClick()
        assertShows(shopping, "Orange juice")
        // Closed in the store behind the app's back; the app learns of it only on reload.
        shared.closedAt = System.currentTimeMillis()
        shopping.reloadAll() // what pulling the list down runs
        answer(home.getString(R.string.dialog_message_shopping_list_being_closed))
        assertShows(shopping, "Rice")
        // Back on the user's own list, the chosen shared list id is cleared.
        assertEquals(null, ShoppingFragment.currentShoppingListId)
    }

    @Test
    fun viewAllAddsTheChosenSuggestions() {
        val shopping = openShopping()
        // Ketchup showing means the suggestions have loaded before View all is tapped.
        HomeSession.idleUntil { "Ketchup" in text(shopping) }
        shopping.requireView().findViewById<View>(R.id.viewAll).performClick()
        val all = top<ShoppingSuggestionFragment>()
        // A long press starts selection with Mustard; tapping Salt's selection icon adds it.
        row(all, R.id.recyclerView, "Mustard").findViewById<View>(R.id.main_row).performLongClick()
        row(all, R.id.recyclerView, "Salt").findViewById<View>(R.id.iconSelection).performClick()
        val toolbar = all.requireView().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's first item adds the chosen suggestions to the list.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertTrue(HomeSession.idleUntil { names(myList()) == listOf("Mustard", "Salt") })
    }

    @Test
    fun searchAddsTheChosenIngredientsToTheList() {
        openShopping()
        home.findViewById<View>(R.id.searchIngredients).performClick()
        val search = top<SearchShoppingFragment>()
        // A query nothing matches shows btnCreate, the offer to create the item.
        query(search, "zzqx")
        assertTrue(HomeSession.idleUntil { search.requireView().findViewById<View>(R.id.btnCreate).isShown })
        // no product is named so: the ingredient search finds it
        query(search, "Carrot")
        row(search, R.id.recyclerView, "Carrot").findViewById<View>(R.id.main_row).performLongClick()
        // Once results show, none of the empty-result views may stay visible.
        assertTrue(listOf(R.id.btnCreate, R.id.tryAgain, R.id.btnSeePopular).none { search.requireView().findViewById<View>(it).isShown })
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()
        val selected = top<SelectedSearchShoppingItemsFragment>()
        assertShows(selected, "Carrot")
        // The button is awaited because the screen's view can exist before it is inflated.
        HomeSession.idleUntil { selected.requireView().findViewById<View>(R.id.addToKitchen) != null }
        // Despite its name, addToKitchen here puts the chosen items on the shopping list.
        selected.requireView().findViewById<View>(R.id.addToKitchen).performClick()
        assertTrue(HomeSession.idleUntil { names(myList()) == listOf("Carrot") })
    }

    @Test
    fun searchFromAPlannerSlotPlansTheChosenIngredient() {
        openShopping()
        home.bottomNavigationBar.selectedItemId = R.id.planner
        HomeSession.idleUntil { home.findViewById<View>(R.id.vTvAddProduct)?.isShown == true }
        // The planner slot opens the same search screen, but its result becomes a plan entry.
        home.findViewById<View>(R.id.vTvAddProduct).performClick()
        val search = top<SearchShoppingFragment>()
        query(search, "Rice")
        row(search, R.id.recyclerView, "Rice").findViewById<View>(R.id.main_row).performLongClick()
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()
        val selected = top<SelectedSearchShoppingItemsFragment>()
        HomeSession.idleUntil { selected.requireView().findViewById<View>(R.id.addToKitchen) != null }
        selected.requireView().findViewById<View>(R.id.addToKitchen).performClick()
        // The entity type in Kotlin source reads App\Models\Ingredient once the escapes are
        // removed; ingredient 10 is the Rice chosen above.
        assertTrue(HomeSession.idleUntil { store().plans.values.any { it.userId == me && it.entityType == "App\\Models\\Ingredient" && it.entityId == 10 } })
        // Planning from a slot must leave the shopping list empty.
        assertTrue(names(myList()).isEmpty())
    }

    /** Sharing from the checkout screen is gated by premium; billing answers unpaid, so a free user gets the premium page. */
    @Test
    fun sharingFromCheckoutAsksAFreeUserToGoPremium() {
        item(myList(), 3)
        openShopping("Olive oil")
        home.fabShopping.performClick()
        val today = top<TodayShoppingListFragment>()
        menu(today, R.id.toolbar, R.id.action_share_shopping)
        // The premium page opens inside HomeActivity as a fragment.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is PremiumFragment } })
        // No share activity was started for the free user.
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }
}
