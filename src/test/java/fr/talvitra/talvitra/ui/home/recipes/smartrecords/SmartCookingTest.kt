/*
 * Drives the smart cooking screen end to end under Robolectric. Each test seeds the stub backend
 * with a user and a smart record holding ingredients 18 and 20, then starts HomeActivity. It
 * reaches the record through the recipes tab's search suggestions. Assertions read what a user
 * would see by walking the shown view tree for item names, then check the stub store for what the
 * screen wrote. Time passes only through HomeSession.idleUntil, which polls a condition, and
 * waitFor turns a timeout into a failure that carries a dump of the list.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonObject
import com.wenchao.cardstack.CardStack
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.IngredientType
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient.ViewAllSmartIngredientsFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SmartCookingTest {
    private lateinit var backend: BackendStub
    /**
     * Null until openRecord starts the activity, so teardown only closes an activity that was
     * actually built.
     */
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    /**
     * The record the screen edits; tests read its items and ignored set directly to see what the
     * app saved.
     */
    private lateinit var record: Store.SmartRecord
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // Sets the welcome onboarding flag to true for this user only, because the key is the
        // onboarding type's string followed by the user id.
        SharedPreferenceUtils(RuntimeEnvironment.getApplication()).putBoolean(OnBoardingType.ON_BOARDING_WELCOME_TO_KP.onBoardingType + userId, true)
        record = Store.SmartRecord().apply {
            // Inside apply, a bare userId names the record's own field, so the test's value has to
            // be reached through this@SmartCookingTest.
            id = backend.store().newId(); userId = this@SmartCookingTest.userId
            // Both starting ingredients are mandatory; the swipe test later expects an ingredient
            // added by a card to be optional instead.
            listOf(18, 20).forEach { items.add(JsonObject().apply { addProperty("ingredient_id", it); addProperty("ingredient_type", "mandatory") }) }
        }
        backend.store().smartRecords[record.id] = record
    }

    @After
    fun stop() {
        // Safe calls skip teardown of the activity when no test step created one.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun aSmartRecordShowsItsIngredientsAndRecipesAndFillsTheKitchen() {
        val smart = openRecord()
        waitFor(smart, R.id.recyclerViewSuggestion) { names(smart, R.id.recyclerViewSuggestion).toSet() == setOf("Egg", "Cheddar") }
        waitFor(smart, R.id.recyclerView) { names(smart, R.id.recyclerView).firstOrNull() == "Cheese omelette" }
        // Opens the full ingredient list as a pushed fragment, which must show the same two names
        // as the screen's own list.
        smart.requireView().findViewById<View>(R.id.viewAll).performClick()
        val all = pushed<ViewAllSmartIngredientsFragment>()
        waitFor(all, R.id.recyclerViewSuggestion) { names(all, R.id.recyclerViewSuggestion).toSet() == setOf("Egg", "Cheddar") }
        // The first back pops the view-all fragment; waiting for its view to go makes sure the
        // second back reaches the smart record screen.
        home.onBackPressed()
        HomeSession.idleUntil { all.view == null }

        // Backing out of the record asks for confirmation; accepting must put both ingredients
        // into the user's kitchen and close the screen.
        home.onBackPressed()
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(userId).map { it.ingredientId }.toSet() == setOf(18, 20) })
        assertTrue(HomeSession.idleUntil { smart.view == null })
        home.bottomNavigationBar.selectedItemId = R.id.kitchen
        // A lambda, so each poll reads the kitchen list afresh instead of a stale snapshot.
        val kitchen = { HomeSession.texts(home.homeFragment.columnViewFragment.binding.recyclerView) }
        assertTrue(kitchen().toString(), HomeSession.idleUntil { "Cheddar" in kitchen() })
    }

    @Test
    fun scrollingToTheEndOfTheRecipesAddsEachPageToTheOnesBefore() {
        val omelette = backend.store().recipe(2)
        // Each copy of recipe 2 keeps its ingredients, so it matches the record too and lengthens
        // the result list.
        repeat(120) { n ->
            backend.store().recipes.add(omelette.deepCopy().apply { addProperty("id", backend.store().newId()); addProperty("name", "Omelette $n") })
        }
        // 125 recipes hold egg or cheddar: three pages of 50.
        val matching = backend.store().recipes.map { it.asJsonObject }
            .filter { r -> r.getAsJsonArray("ingredients").any { it.asJsonObject["id"].asInt in setOf(18, 20) } }.map { it["id"].asInt }
        val smart = openRecord()
        waitFor(smart, R.id.recyclerView) { names(smart, R.id.recyclerView).firstOrNull() == "Cheese omelette" }
        val grid = smart.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the adapter's loaded items rather than the laid-out children, so recipes scrolled
        // out of view still count.
        val shown = { (grid.adapter as SmartRecordRecipeAdapter).getRecipeItems().map { it.id!! } }
        // Each poll scrolls to the current last item, which is how this test asks for more
        // recipes; polling stops once at least as many ids have loaded as match.
        HomeSession.idleUntil(30000) {
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            shown().size >= matching.size
        }
        // Sorting makes the order irrelevant, while list equality still catches a page loaded
        // twice or one never loaded.
        assertEquals(matching.sorted(), shown().sorted())
    }

    @Test
    fun aCardSwipedRightJoinsTheRecordAndOneSwipedLeftIsIgnored() {
        val smart = openRecord()
        waitFor(smart, R.id.recyclerView) { names(smart, R.id.recyclerView).isNotEmpty() }
        // Shows the card stack of ingredients that can be added.
        smart.requireView().findViewById<View>(R.id.addIngredients).performClick()
        val cards = smart.requireView().findViewById<CardStack>(R.id.cardStack)
        assertTrue(cards.isShown)
        // Each card's name is read before its swipe, because the swipe brings the next card to the
        // top.
        val first = topCard(cards)
        swipe(cards, 400f)
        val second = topCard(cards)
        swipe(cards, -400f)
        // A right swipe must add the card's ingredient to the record as optional, while a left
        // swipe only puts the other ingredient into the ignored set.
        assertTrue(HomeSession.idleUntil { record.items.any { it["ingredient_id"].asInt == id(first) } })
        assertEquals(IngredientType.OPTIONAL.ingredientType, record.items.first { it["ingredient_id"].asInt == id(first) }["ingredient_type"].asString)
        assertTrue(HomeSession.idleUntil { record.ignored == setOf(id(second)) })
        // The ingredient added by the right swipe must also appear in the screen's ingredient
        // list.
        assertTrue(HomeSession.idleUntil { first in names(smart, R.id.recyclerViewSuggestion) })
    }

    @Test
    fun everyIngredientCannotBeRemovedButSomeCan() {
        val smart = openRecord()
        waitFor(smart, R.id.recyclerViewSuggestion) { names(smart, R.id.recyclerViewSuggestion).size == 2 }
        // A condition that never holds turns idleUntil into a plain 500 ms of idling, which spaces
        // the long clicks apart.
        HomeSession.idleUntil(500) { false }
        row(smart, "Egg").performLongClick()
        HomeSession.idleUntil(500) { false }
        row(smart, "Cheddar").performLongClick()
        val toolbar = smart.requireView().findViewById<Toolbar>(R.id.toolbar)
        // With both rows selected, the toolbar's first item asks to remove every ingredient, so a
        // refusal dialog appears and the record keeps both items.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        assertTrue(HomeSession.texts(HomeSession.dialog()!!.window!!.decorView).contains(home.getString(R.string.cant_delete_all_ingredients)))
        HomeSession.dialog()!!.dismiss()
        assertEquals(2, record.items.size)

        HomeSession.idleUntil(500) { false }
        // The assertions below expect only Egg (18) to go, so this long click takes Cheddar back
        // out of the selection.
        row(smart, "Cheddar").performLongClick()
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertTrue(HomeSession.idleUntil { record.items.map { it["ingredient_id"].asInt } == listOf(20) })
        waitFor(smart, R.id.recyclerViewSuggestion) { names(smart, R.id.recyclerViewSuggestion) == listOf("Cheddar") }
        // The recipes follow what is left (cheddar alone), and a tap on one opens it.
        waitFor(smart, R.id.recyclerView) { "Banana pancakes" !in names(smart, R.id.recyclerView) && names(smart, R.id.recyclerView).isNotEmpty() }
        // Taps the first shown recipe's row; a RecipeDetailFragment must then be in the fragment
        // manager.
        smart.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is RecipeDetailFragment } })
    }

    /**
     * The profile lives in a static, which a new process starts without.
     */
    private fun freshProcess() {
        ProfileFragment.user = null
    }

    private fun waitFor(fragment: Fragment, list: Int, done: () -> Boolean) {
        // On timeout the condition alone says nothing about why it failed, so the message carries
        // the list's state.
        if (!HomeSession.idleUntil(done = done)) throw AssertionError(dump(fragment, list))
    }

    private fun dump(fragment: Fragment, list: Int): String {
        val l = fragment.view?.findViewById<RecyclerView>(list)
        // Every step is null-safe, so a missing view prints null in the message instead of
        // throwing.
        return "items ${l?.adapter?.itemCount} children ${l?.childCount} ${l?.width}x${l?.height} shown ${l?.isShown}: ${fragment.view?.let { HomeSession.texts(it) }}"
    }

    private fun openRecord(): SmartRecordsRecipesFragment {
        // Clears the profile static before each start.
        freshProcess()
        controller = HomeSession.start()
        home = controller!!.get()
        // The bottom bar is used only after the activity has added its first fragments.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.recipes
        HomeSession.idleUntil { home.recipesFragment.view != null }
        home.recipesFragment.openSearch()
        val suggestions = home.recipesFragment.requireView().findViewById<ViewGroup>(R.id.searchRecyclerView)
        // The suggestion row may not exist yet when the search opens, so it is polled for before
        // the click.
        HomeSession.idleUntil { recordRow(suggestions) != null }
        recordRow(suggestions)!!.performClick()
        // T is inferred from the return type, so this waits for a SmartRecordsRecipesFragment.
        return pushed()
    }

    private inline fun <reified T : Fragment> pushed(): T {
        // Waits until a fragment of type T has a view, then returns the last such entry in the
        // manager's list.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    /** The shown last-smart-cooking row of the search suggestions. */
    private fun recordRow(v: View): View? = when {
        // Hidden subtrees are skipped, so the first shown main_row in depth-first child order
        // wins.
        !v.isShown -> null
        v.id == R.id.main_row -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { recordRow(v.getChildAt(it)) }
        else -> null
    }

    /**
     * The stack's last child is taken as the top card, and the first non-blank text in it is the
     * card's name.
     */
    private fun topCard(cards: CardStack): String = allTexts(cards.getChildAt(cards.childCount - 1)).first { it.isNotBlank() }

    /**
     * Throws NoSuchElementException if no ingredient in the store carries that name.
     */
    private fun id(name: String) = backend.store().ingredients.first { it.name == name }.id

    private fun swipe(cards: CardStack, dx: Float) {
        val t = SystemClock.uptimeMillis()
        // All four events share one timestamp and y 100: down at x 500, moves to 500 + dx/2 and
        // 500 + dx, up at 500 + dx. With dx 400 the finger goes from 500 to 900, and with -400 it
        // goes to 100.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx / 2, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx).forEach { (action, x) ->
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f + x, 100f, 0))
        }
        // A second of idling lets the card's swipe finish before the next card is read.
        HomeSession.idleUntil(1000) { false }
    }

    private fun row(fragment: Fragment, name: String): View {
        val list = fragment.requireView().findViewById<ViewGroup>(R.id.recyclerViewSuggestion)
        // Picks the attached child whose names include the given one, then its main_row, the view
        // the long click goes to.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in names(it) }.findViewById(R.id.main_row)
    }

    /**
     * Empty when the fragment has no view or the id is not found in it.
     */
    private fun names(fragment: Fragment, list: Int): List<String> = fragment.view?.findViewById<View>(list)?.let { names(it) }.orEmpty()

    private fun names(v: View): List<String> = when {
        !v.isShown -> emptyList()
        // Only TextViews with id itemName count, so other labels in a row are left out and names
        // come in layout order.
        v is TextView && v.id == R.id.itemName -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { names(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike names, this ignores visibility and ids and collects the text of every TextView.
     */
    private fun allTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
