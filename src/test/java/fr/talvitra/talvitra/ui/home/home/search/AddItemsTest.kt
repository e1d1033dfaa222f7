/*
 * Robolectric tests for adding food through HomeActivity's manual search and its voice entry, run
 * against a stub backend. startHome saves a user, forces the kitchen's multi-column layout through
 * shared preferences, launches the activity and waits for the "Fridge" storage label. Helpers
 * search the view tree: findText finds a shown TextView by its exact text, tapRow climbs from that
 * text to its enclosing main_row and clicks the row, and addSelected scrolls the selection screen
 * to its add button. Each test then reads the stub store's kitchen or shopping list to check
 * product and ingredient ids, quantity, unit, storage and the recorded source.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AddItemsTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private lateinit var user: Store.User

    @Before
    fun startHome() {
        backend = HomeSession.backend()
        // commit() writes the preference synchronously, before start() below, so the activity
        // reads the multi-column setting from its first layout.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        user = backend.store().user(HomeSession.save(backend))
        controller = HomeSession.start()
        home = controller.get()
        // "Fridge" appears only once the user's storages have loaded, so the tests can rely on
        // that data.
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    private inline fun <reified T : Fragment> shown(): T {
        // The fragment's class name is the failure message, so a timed-out wait names the screen
        // that never appeared.
        assertTrue(T::class.java.simpleName, HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is T && it.isVisible } })
        // A fixed extra idle, with a condition that never holds, lets the fragment finish binding
        // its views.
        HomeSession.idleUntil(300) { false }
        // Takes the most recently added fragment of type T; the assertion above ensures at least
        // one exists, so last does not throw.
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    /**
     * Searches depth-first in child order; isShown is false when the view or any of its ancestors
     * is hidden, so hidden copies of the text are skipped, and the result is null when nothing
     * matches.
     */
    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    /** Taps the result row showing the name. */
    private fun tapRow(root: View, name: String) {
        // On timeout, the message lists every text under root, which shows what the screen held.
        assertTrue(HomeSession.texts(root).toString(), HomeSession.idleUntil { findText(root, name) != null })
        var v = findText(root, name)!!
        // Row texts sit inside the row layout, so the loop climbs parent views until it reaches
        // the clickable main_row.
        while (v.id != R.id.main_row) v = v.parent as View
        v.performClick()
        HomeSession.idleUntil(300) { false }
    }

    /**
     * Throws NoSuchElementException if the user has no storage with that name.
     */
    private fun storageId(name: String) = user.storages.first { it.name == name }.id

    /** The selection screen's add button, at the end of its list. */
    private fun addSelected(): SelectedSearchItemsFragment {
        val selected = shown<SelectedSearchItemsFragment>()
        val list = selected.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // as a user scrolls down to it
        assertTrue(HomeSession.idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); selected.requireView().findViewById<View>(R.id.addToKitchen) != null })
        selected.requireView().findViewById<View>(R.id.addToKitchen).performClick()
        return selected
    }

    @Test
    fun manualSearchAddsTheChosenProductToTheShownStorage() {
        home.findViewById<View>(R.id.searchIngredients).performClick()
        val search = shown<SearchFragment>()
        val query = search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search).actionView as SearchView
        // a word that names an ingredient but no product still finds the ingredient
        query.setQuery("carrot", false)
        assertTrue(HomeSession.idleUntil { findText(search.requireView(), "Carrot") != null })
        // Replacing "carrot" with "rice" makes the list show the product rows.
        query.setQuery("rice", false)
        tapRow(search.requireView(), "Basmati rice 1kg")
        // The selection shows no score-search indicator text on this screen.
        assertTrue("Score search indicator" !in HomeSession.texts(search.requireView()))
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()
        addSelected()
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).isNotEmpty() })
        // single() also checks that exactly one kitchen item was written.
        val item = backend.store().kitchen(user.id).single()
        // 9 is the product id behind the "Basmati rice 1kg" row tapped above.
        assertEquals(9, item.productId)
        // the product's own quantity and unit: 1 kg of rice
        assertEquals(listOf(1000.0, "g"), listOf(item.quantity, item.unit))
        // The item goes to the Fridge storage, the one shown when the home screen opened.
        assertEquals(storageId("Fridge"), item.storageId)
        assertEquals("manual", item.source)
        // Adding closes the search screen.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.none { it is SearchFragment && it.isVisible } })
    }

    @Test
    fun voiceResultIsAddedToTheKitchen() {
        home.findViewById<View>(R.id.speakToText).performClick()
        // Robolectric records the recognition intent instead of running it, and receiveResult
        // below hands the activity a made-up result for that same intent.
        val ask = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.action)
        // One spoken phrase names two foods, and both rows must then be offered in the search.
        val said = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("two bananas and 500 grams of spinach"))
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, said)
        val search = shown<SearchFragment>()
        tapRow(search.requireView(), "Banana")
        tapRow(search.requireView(), "Spinach")
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()
        addSelected()
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).size == 2 })
        // The test compares sets, so the order of the two kitchen items does not matter; every
        // item must record "voice" as its source.
        assertEquals(setOf(24, 31), backend.store().kitchen(user.id).map { it.ingredientId }.toSet())
        assertEquals(setOf("voice"), backend.store().kitchen(user.id).map { it.source }.toSet())
    }

    @Test
    fun voiceResultOnTheShoppingTabGoesToTheList() {
        // Setting selectedItemId switches to the shopping tab, which changes where the voice
        // result is sent.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.shopping_list
        // Idles for the full 500 so that the tab switch completes before the microphone is tapped.
        HomeSession.idleUntil(500) { false }
        home.findViewById<View>(R.id.speakToText).performClick()
        val ask = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("a lemon")))
        // From the shopping tab, the voice result opens SearchShoppingFragment rather than
        // SearchFragment.
        val search = shown<SearchShoppingFragment>()
        tapRow(search.requireView(), "Lemon")
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()
        HomeSession.idleUntil(800) { false }
        // After the fixed idle, the newest fragment is taken to be the selection screen, without a
        // type check.
        val selected = home.supportFragmentManager.fragments.last()
        selected.requireView().findViewById<View>(R.id.addToKitchen).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().shopping(user.shoppingListId).any { it.ingredientId == 25 } })
        // The voice source is carried over to the shopping entry, and the kitchen stays empty.
        assertEquals("voice", backend.store().shopping(user.shoppingListId).single { it.ingredientId == 25 }.source)
        assertTrue(backend.store().kitchen(user.id).isEmpty())
    }

    @Test
    fun searchWithNoMatchOffersToCreateAProduct() {
        home.findViewById<View>(R.id.searchIngredients).performClick()
        val search = shown<SearchFragment>()
        // The create button is hidden before any query is typed.
        assertFalse(search.requireView().findViewById<View>(R.id.btnCreate).isShown)
        (search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search).actionView as SearchView)
            .setQuery("zzqx", false)
        // A query that matches nothing makes the create-product button appear.
        assertTrue(HomeSession.idleUntil { search.requireView().findViewById<View>(R.id.btnCreate).isShown })
    }
}
