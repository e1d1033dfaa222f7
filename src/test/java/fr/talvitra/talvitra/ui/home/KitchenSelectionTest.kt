/*
 * Robolectric tests of multi-selection on kitchen cards and of the expiring-items popup, run
 * against a stub backend. A long press or a tick starts a selection, and toolbar actions then
 * delete the selected items with a reason, add them to the chosen shopping list, or open recipes
 * filtered on them. Results are checked in the backend's store and in the recipes fragment rather
 * than only on screen. start() waits until cards are shown and all kitchen loads are finished,
 * because a load that lands later drops the ticks; only after that may a test tick cards.
 */
package fr.talvitra.talvitra.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import kotlinx.coroutines.job
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Selecting kitchen items (add to a shopping list, cook now) and the daily expiring-items popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenSelectionTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var uid = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        uid = HomeSession.save(backend)
        // what a fresh process starts with: the app keeps these in statics
        ProfileFragment.user = null
        // Each test begins in the storage tabs; the cook-now test switches to the category view
        // before starting.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Expiry falls a whole number of days from now; days null leaves the item with no expiry date.
     */
    private fun item(storage: Int, ingredient: Int, days: Long? = null) = HomeSession.item(backend, uid, storage, ingredient).apply {
        expiryDate = days?.let { System.currentTimeMillis() + it * Store.DAY }
    }

    /**
     * The default condition waits for a card with an id on the first page, that is, an item loaded
     * from the backend.
     */
    private fun start(shown: () -> Boolean = { home.homeFragment.adapter?.getItem(0)?.items?.any { it.id != null } == true }) {
        controller = HomeSession.start()
        home = controller.get()
        assertTrue(text(), HomeSession.idleUntil(done = shown))
        // the kitchen's loads have landed (each one that lands drops the cards' ticks): the home's is done, no page is fetching
        assertTrue(HomeSession.idleUntil { !home.homeFragment.viewModel.isKitchenLoading.value
            && home.homeFragment.adapter!!.fragments.all { !it.isAdded || it.kitchenCollectionViewModel.viewModelScope.coroutineContext.job.children.none() } })
    }

    private fun text() = HomeSession.texts(home.window.decorView).toString()
    /**
     * Matches part of any text on screen, so "1 selected" is found within a longer label.
     */
    private fun shows(s: String) = HomeSession.texts(home.window.decorView).any { s in it }
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * First view with that id whose subtree holds a TextView with exactly that text.
     */
    private fun row(root: View, name: String, id: Int = R.id.main_row) = views(root).first { r -> r.id == id && views(r).any { it is TextView && it.text.toString() == name } }
    private fun card(name: String) = row(home.homeFragment.adapter!!.getItem(0)!!.binding.recyclerView, name)
    /**
     * selected is the count expected after the click, so the same call checks both ticking and
     * unticking.
     */
    private fun tick(card: View, selected: Int) {
        card.findViewById<View>(R.id.iconSelection).performClick()
        assertTrue(text(), HomeSession.idleUntil { shows("$selected selected") })
    }
    private fun menu(id: Int) = home.homeFragment.binding.toolbar.menu.performIdentifierAction(id, 0)
    /**
     * Waits for a fragment whose view holds the option, then clicks the first one found.
     */
    private fun reason(id: Int) {
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it.view?.findViewById<View>(id) != null } })
        home.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<View>(id) }.first().performClick()
    }
    /**
     * Sorted, so checks do not depend on the store's order.
     */
    private fun kitchen() = backend.store().kitchen(uid).map { it.name }.sorted()
    /**
     * Only a popup whose view exists counts as shown.
     */
    private fun popup() = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetExpiredItemsFragment>().firstOrNull { it.view != null }

    @Test
    fun selectedItemsAreDeletedWithTheReasonChosen() {
        item(1, 5, 30); item(1, 2, 30)
        start()
        // The long press both ticks Orange juice and starts selection mode.
        card("Orange juice").performLongClick()
        HomeSession.idleUntil { home.homeFragment.binding.toolbar.menu.findItem(R.id.action_cook_now) != null }
        // a card ticked and unticked again stays
        tick(card("Mustard"), 2)
        // Ticking Mustard again removes it, leaving only Orange juice selected.
        tick(card("Mustard"), 1)
        menu(R.id.clear_kitchen)
        // The chosen reason is also recorded on the user: one item counted as cooked.
        reason(R.id.alreadyCooked)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Mustard") })
        assertEquals(1, backend.store().user(uid).cooked)
    }

    @Test
    fun selectedItemsGoToTheShoppingListChosen() {
        item(1, 5, 30); item(1, 2, 30); item(1, 16, 30)
        start()
        card("Orange juice").performLongClick()
        assertTrue(HomeSession.idleUntil { shows("1 selected") })
        // A plain click selects a card once selection mode is on.
        card("Mustard").performClick()
        assertTrue(HomeSession.idleUntil { shows("2 selected") })
        menu(R.id.addToShopping)
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        val list = backend.store().user(uid).shoppingListId!!
        assertTrue(HomeSession.idleUntil { backend.store().shopping(list).size == 2 })
        assertEquals(listOf("Mustard", "Orange juice"), backend.store().shopping(list).map { it.name }.sorted())
        // Adding items to a shopping list leaves them in the kitchen.
        assertEquals(listOf("Milk", "Mustard", "Orange juice"), kitchen())
        // the finished selection leaves nothing behind: Cook now takes only the next one
        assertTrue(HomeSession.idleUntil { !HomeDragFragment.multiSelectionModeEnabled })
        card("Milk").performLongClick()
        menu(R.id.action_cook_now)
        assertTrue(HomeSession.idleUntil { home.recipesFragment.searchResultRequest?.filterByIngredient != null })
        // Only Milk, ingredient 16, reaches the recipe filter; no item from the finished selection
        // is carried along.
        assertEquals(listOf(16), home.recipesFragment.searchResultRequest?.filterByIngredient)
    }

    @Test
    fun cookNowOpensRecipesFilteredOnTheSelection() {
        // Milk, Butter and Egg are ingredients 16, 17 and 18.
        item(1, 16, 30); item(1, 17, 30); item(1, 18, 30)
        // in the category view (the default), whose ticks are its cards' boxes
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", true).commit()
        start { home.homeFragment.columnViewFragment.view?.let { "Egg" in HomeSession.texts(it) } == true }
        val card = { name: String -> row(home.homeFragment.columnViewFragment.binding.recyclerView, name) }
        tick(card("Milk"), 1)
        tick(card("Butter"), 2)
        tick(card("Egg"), 3)
        // Egg is unticked again, so only Milk and Butter stay selected.
        tick(card("Egg"), 2)
        menu(R.id.action_cook_now)
        assertTrue(HomeSession.idleUntil { home.recipesFragment.isVisible })
        assertTrue(HomeSession.idleUntil { home.recipesFragment.searchResultRequest?.filterByIngredient != null })
        // Sorted, since the selection's order is not checked; 18 is absent because Egg was
        // unticked.
        assertEquals(listOf(16, 17), home.recipesFragment.searchResultRequest?.filterByIngredient?.sorted())
        // The recipes screen marks the same two ingredients as selected.
        assertEquals(listOf(16, 17), home.recipesFragment.ingredientsData.filter { it.isSelect }.mapNotNull { it.id }.sorted())
    }

    @Test
    fun thePopupShowsOnceADay() {
        item(1, 5, 2)
        // Records the popup as already shown today for this user, before the activity starts.
        SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setLastExpiredPopupShowedModel(LastExpiredPopupShowedModel(uid, DateTime.now().toString()))
        start()
        // The condition never holds: this gives a popup two seconds to appear before the checks.
        HomeSession.idleUntil(2000) { false }
        assertNull(popup())
        assertFalse(home.supportFragmentManager.fragments.any { it is BottomSheetExpiredItemsFragment })
    }
}
