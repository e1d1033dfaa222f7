/*
 * One end-to-end test of the smart-cooking path: with the store's recipes emptied, the recipes tab
 * offers "get ideas", whose sheet opens the manual search. An ingredient picked there turns the
 * selection screen's add button into the create-smart-cooking action. The test then checks the
 * record written to the stub store and the smart-records screen that opens.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetGetIdeasFragment
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The smart-cooking record's other end: the manual search's selection becomes a smart-cooking record, which then opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SmartCookingFromSearchTest {
    private lateinit var backend: BackendStub
    /**
     * The activity is launched inside the test, after the store is changed, so the field stays
     * null until then and stop() uses safe calls.
     */
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // ProfileFragment.user is held at class level, so it is cleared here and the new activity
        // loads the saved user rather than one left from an earlier test.
        ProfileFragment.user = null
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private inline fun <reified T : Fragment> pushed(): T {
        // Counts any fragment of type T that has a view, whether or not isVisible is true yet.
        assertTrue(T::class.java.simpleName, HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is T && it.view != null } })
        HomeSession.idleUntil(300) { false }
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    @Test
    fun theChosenIngredientsBecomeASmartCookingRecordThatOpens() {
        // With no recipes to show, the recipes tab offers "get ideas"
        val all = backend.store().recipes
        // Removes the first element until the collection is empty, which empties the store's
        // recipe list in place before the activity loads it.
        while (all.size() > 0) all.remove(0)
        controller = HomeSession.start()
        home = controller!!.get()
        // The result is ignored; the wait only gives the activity time to attach its first
        // fragments before the tab switch.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.recipes
        val tab = home.recipesFragment
        assertTrue(HomeSession.idleUntil { tab.view?.findViewById<View>(R.id.getIdeas)?.isShown == true })
        tab.requireView().findViewById<View>(R.id.getIdeas).performClick()
        // The ideas sheet lives in the recipes tab's child fragment manager, not the activity's,
        // so it is looked up there by its tag.
        HomeSession.idleUntil { tab.childFragmentManager.findFragmentByTag(BottomSheetGetIdeasFragment.getFRAGMENT_TAG())?.view != null }
        tab.childFragmentManager.findFragmentByTag(BottomSheetGetIdeasFragment.getFRAGMENT_TAG())!!.requireView()
            .findViewById<View>(R.id.addManual).performClick()

        val search = pushed<SearchFragment>()
        (search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search).actionView as SearchView)
            .setQuery("egg", false)
        assertTrue(HomeSession.idleUntil { findText(search.requireView(), "Egg") != null })
        var row = findText(search.requireView(), "Egg")!!
        // Climbs from the "Egg" text to its clickable main_row.
        while (row.id != R.id.main_row) row = row.parent as View
        row.performClick()
        HomeSession.idleUntil(300) { false }
        search.requireView().findViewById<View>(R.id.addIngredients).performClick()

        val selected = pushed<SelectedSearchItemsFragment>()
        assertTrue(HomeSession.idleUntil { selected.view?.findViewById<View>(R.id.addToKitchen) != null })
        val create = selected.requireView().findViewById<TextView>(R.id.addToKitchen)
        // Reached from the ideas sheet, the selection's button is labelled create_smart_cooking
        // instead of an add-to-kitchen label.
        assertEquals(home.getString(R.string.create_smart_cooking), create.text.toString())
        create.performClick()

        assertTrue(HomeSession.idleUntil { backend.store().smartRecords.values.any { it.userId == userId } })
        val record = backend.store().smartRecords.values.single { it.userId == userId }
        // The record's items are JSON-like objects; the test reads the "ingredient_id" of each and
        // expects only Egg's id.
        assertEquals(listOf(backend.store().ingredients.first { it.name == "Egg" }.id), record.items.map { it["ingredient_id"].asInt })
        // Creating the record adds nothing to the kitchen.
        assertTrue(backend.store().kitchen(userId).isEmpty())
        val smart = pushed<SmartRecordsRecipesFragment>()
        // The smart-records screen lists Egg among its suggestions.
        assertTrue(HomeSession.idleUntil { smart.view?.findViewById<View>(R.id.recyclerViewSuggestion)?.let { findText(it, "Egg") } != null })
    }
}
