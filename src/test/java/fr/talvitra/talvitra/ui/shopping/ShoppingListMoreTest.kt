/*
 * Exercises the shopping tab of HomeActivity under Robolectric against a backend stub: searching
 * the list, moving selected items to the kitchen, raising a count with plus, and dragging a
 * suggestion onto the list. Each test seeds items into the current user's shopping list with
 * stock, opens the tab through openShopping, acts on the views, then waits for the stub's store to
 * change. The drag tests first hold a suggestion down with holdKetchup, then send the window's
 * drag events by hand in drag. session() resets two ShoppingFragment class-level fields before
 * each test.
 */
package fr.talvitra.talvitra.ui.shopping

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ShoppingListMoreTest {
    private lateinit var backend: BackendStub
    private val controllers = mutableListOf<ActivityController<HomeActivity>>()
    private lateinit var home: HomeActivity
    private var me = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        // These fields are set on the class itself, so they outlive a single test; resetting them
        // keeps one test's list id out of the next.
        ShoppingFragment.disableShareShoppingList = false
        ShoppingFragment.currentShoppingListId = null
    }

    @After
    fun stop() {
        try {
            // The finally block stops the backend even if destroying a controller throws.
            controllers.forEach { it.pause().stop().destroy() }
        } finally {
            backend.stop()
        }
    }

    private fun store() = backend.store()

    /**
     * Returns the user's shopping list id; the !! fails the test if the seeded user has no list.
     */
    private fun myList() = store().user(me).shoppingListId!!

    /**
     * Adds one item per ingredient id, in storage 1 and on the user's list, named after the
     * store's ingredient. A repeated id adds a separate item each time.
     */
    private fun stock(vararg ingredients: Int) = ingredients.forEach { ingredient ->
        val item = Store.Item().apply { id = store().newId(); userId = me; storageId = 1; ingredientId = ingredient
            name = store().ingredient(ingredient).name; shoppingListId = myList() }
        store().items[item.id] = item
    }

    /**
     * first is a text that must show on the tab before the tab counts as loaded. Only the last
     * wait is asserted; the first two simply idle.
     */
    private fun openShopping(first: String): ShoppingFragment {
        controllers += HomeSession.start().also { home = it.get() }
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.shopping_list
        HomeSession.idleUntil { home.shoppingFragment.isVisible && home.homeFragment.isHidden }
        assertTrue(HomeSession.idleUntil { first in HomeSession.texts(home.shoppingFragment.requireView()) })
        return home.shoppingFragment
    }

    /**
     * Returns only the rows currently attached to the RecyclerView, in child order, not every item
     * in its adapter.
     */
    private fun rows(f: Fragment, list: Int) = f.requireView().findViewById<RecyclerView>(list).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    /**
     * Waits until the menu item exists and is enabled, then fires it and asserts that the toolbar
     * handled it.
     */
    private fun menu(f: Fragment, id: Int) {
        val toolbar = f.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertTrue(HomeSession.idleUntil { toolbar.menu.findItem(id)?.isEnabled == true })
        assertTrue(toolbar.menu.performIdentifierAction(id, 0))
    }

    /**
     * Opens the tab, then the search screen on home's back stack. It waits for Olive oil to show
     * so the full list is present before setQuery submits the query.
     */
    private fun search(query: String): SearchInShoppingFragment {
        val shopping = openShopping("Pasta")
        menu(shopping, R.id.action_search)
        assertTrue(HomeSession.idleUntil { home.getTopFragmentInBackStack() is SearchInShoppingFragment })
        val search = home.getTopFragmentInBackStack() as SearchInShoppingFragment
        assertTrue(HomeSession.idleUntil { "Olive oil" in HomeSession.texts(search.requireView()) })
        val item = search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search)
        (item.actionView as SearchView).setQuery(query, true)
        return search
    }

    @Test
    fun searchingTheListKeepsOnlyTheMatchingRows() {
        stock(3, 9, 10)
        val search = search("pas")
        // Waits until Olive oil has left the rows. Of the three names, only Pasta may remain, and
        // the empty-list buttons must stay hidden.
        assertTrue(HomeSession.idleUntil { rows(search, R.id.recyclerView).none { "Olive oil" in HomeSession.texts(it) } })
        assertEquals(listOf("Pasta"), rows(search, R.id.recyclerView).flatMap { HomeSession.texts(it) }.filter { it in listOf("Olive oil", "Pasta", "Rice") })
        assertTrue(listOf(R.id.btnCreateLessThan10, R.id.btnSeePopular).none { search.requireView().findViewById<View>(it).isShown })
    }

    @Test
    fun aSearchMatchingNothingSaysSo() {
        stock(3, 9)
        val search = search("zzz")
        // A query that matches none of the items must show the no-result view.
        assertTrue(HomeSession.idleUntil { search.requireView().findViewById<View>(R.id.noItemWasFound).isShown })
    }

    @Test
    fun theSelectedItemsGoToTheKitchen() {
        stock(3, 9, 10)
        val shopping = openShopping("Pasta")
        // Long-clicks each named row in turn with a 300 pause after each; addToKitchen must then
        // put exactly those two items in the kitchen.
        listOf("Olive oil", "Rice").forEach { name ->
            rows(shopping, R.id.recyclerViewMyList).first { name in HomeSession.texts(it) }.findViewById<View>(R.id.main_row).performLongClick()
            HomeSession.idleUntil(300) { false }
        }
        menu(shopping, R.id.addToKitchen)
        assertTrue(HomeSession.idleUntil { store().kitchen(me).size == 2 })
        assertEquals(listOf("Olive oil", "Rice"), store().kitchen(me).map { it.name }.sorted())
    }

    @Test
    fun plusTapsRaiseTheItemsCount() {
        stock(9)
        val shopping = openShopping("Pasta")
        // The plus button is taken from the Pasta row; two taps must leave the single list item at
        // 3 pieces.
        val plus = rows(shopping, R.id.recyclerViewMyList).first { "Pasta" in HomeSession.texts(it) }.findViewById<View>(R.id.plus)
        plus.performClick()
        plus.performClick()
        assertTrue(HomeSession.idleUntil { store().shopping(myList()).single().pieces == 3 })
    }

    // A suggestion held down and dragged onto the list joins it.

    private fun names() = store().shopping(myList()).map { it.name }.sorted()

    /** Opens the shopping tab and holds the Ketchup suggestion down, which starts its drag. */
    private fun holdKetchup(): View {
        // One item is stocked, and the tab counts as loaded once Olive oil shows.
        stock(3)
        val shopping = openShopping("Olive oil")
        fun ketchup() = rows(shopping, R.id.recycler_view_suggestions).firstOrNull { "Ketchup" in HomeSession.texts(it) }
        assertTrue(HomeSession.idleUntil { ketchup() != null })
        val row = ketchup()!!
        // The long click starts the drag, and the pause follows before any drag event is sent.
        row.findViewById<View>(R.id.main_row).performLongClick()
        HomeSession.idleUntil(300) { false }
        return row
    }

    /** What the system sends the window for a drag of [row] that ends at (x, y), dropped there when [drop]. */
    private fun drag(row: View, x: Float, y: Float, drop: Boolean) {
        // The same label and the name/type JSON appear on every event's description, but the clip
        // data itself travels only with ACTION_DROP.
        val clip = ClipData.newPlainText("startDragDropShoppingSuggestion", """{"name":"Ketchup","type":"ingredient"}""")
        // Each event goes to the window's decor view, so the view under (x, y) receives it, and
        // row is carried as the local state.
        fun send(action: Int, result: Boolean = false) = home.window.decorView.dispatchDragEvent(DragEventBuilder.newBuilder()
            .setAction(action).setX(x).setY(y).setLocalState(row).setClipDescription(clip.description)
            .setClipData(if (action == DragEvent.ACTION_DROP) clip else null).setResult(result).build())
        send(DragEvent.ACTION_DRAG_STARTED)
        send(DragEvent.ACTION_DRAG_LOCATION)
        // ACTION_DROP is sent only when drop is true, and whether a view accepted it becomes the
        // result of ACTION_DRAG_ENDED. With drop false, the end event reports false.
        val dropped = drop && send(DragEvent.ACTION_DROP)
        send(DragEvent.ACTION_DRAG_ENDED, dropped)
        HomeSession.idleUntil(300) { false }
    }

    /**
     * Returns the centre of v in window coordinates, the same space in which the drag events are
     * dispatched.
     */
    private fun centre(v: View): Pair<Float, Float> {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return at[0] + v.width / 2f to at[1] + v.height / 2f
    }

    @Test
    fun aSuggestionDroppedOnTheListIsAdded() {
        val row = holdKetchup()
        // The drop lands in the middle of the list; Ketchup must join the list with source
        // suggested_list and show in its rows.
        val (x, y) = centre(home.shoppingFragment.requireView().findViewById(R.id.recyclerViewMyList))
        drag(row, x, y, drop = true)
        assertTrue(HomeSession.idleUntil { names() == listOf("Ketchup", "Olive oil") })
        assertEquals("suggested_list", store().shopping(myList()).single { it.name == "Ketchup" }.source)
        val myList = home.shoppingFragment.requireView().findViewById<View>(R.id.recyclerViewMyList)
        assertTrue(HomeSession.idleUntil { "Ketchup" in HomeSession.texts(myList) })
    }

    @Test
    fun aSuggestionLetGoOutsideTheListIsNotAddedAndShowsAgain() {
        val row = holdKetchup()
        // viewAll lies outside the list. After a 500 pause, the store must still hold only Olive
        // oil, and the held row must be VISIBLE.
        val (x, y) = centre(home.shoppingFragment.requireView().findViewById(R.id.viewAll))
        drag(row, x, y, drop = true)
        HomeSession.idleUntil(500) { false }
        assertEquals(listOf("Olive oil"), names())
        assertEquals(View.VISIBLE, row.visibility)
    }
}
