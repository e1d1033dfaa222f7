/*
 * Tests for the planner tab, run against a stub store. start() seeds today's plan for recipe 1
 * with 2 servings in meal slot 2, launches HomeActivity, switches to the planner tab and waits for
 * that recipe's card. views() flattens the view tree so that row() can find a card by the name it
 * shows, plans() limits the store's plans to this user, and menu() fires a planner toolbar action.
 * The tests cover changing servings, duplicating and removing plans, sending a planned product and
 * a recipe's missing ingredients to the shopping list, routing the first add-meal button to the
 * recipe search, and removing a plan that is already gone from the server.
 */
package fr.talvitra.talvitra.ui.home.planner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PlannerTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var userId = 0
    /**
     * LocalDate.toString gives the ISO year-month-day form, the same string stored in plan dates
     * and compared in the assertions.
     */
    private val today = LocalDate.now().toString()
    /**
     * The name the card for planned recipe 1 must show.
     */
    private val recipe = "Spaghetti with tomato sauce"

    @Before
    fun start() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // The doubled backslashes produce the entity type App\Models\Recipe; the plan is stored
        // before launch so the planner loads it.
        plan("App\\Models\\Recipe", 1, 2)
        controller = HomeSession.start()
        home = controller.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.planner
        assertTrue(HomeSession.idleUntil { row(recipe) != null })
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Gives the plan a fresh store id, files it under that id in the store's plans and returns it;
     * mealType defaults to 2.
     */
    private fun plan(type: String, entity: Int, servings: Int, mealType: Int = 2) = Store.MealPlan().also {
        it.id = backend.store().newId(); it.userId = userId; it.date = today; it.mealType = mealType
        it.entityType = type; it.entityId = entity; it.servings = servings
        backend.store().plans[it.id] = it
    }

    /**
     * first() throws if the planner fragment is not attached.
     */
    private fun planner() = home.supportFragmentManager.fragments.filterIsInstance<PlannerFragment>().first()

    /**
     * Lists the view itself and then every descendant in pre-order, so firstOrNull finds the
     * topmost match.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun row(name: String) = views(planner().requireView()).firstOrNull {
        // A card matches when it is a vCvRoot whose vTvRecipeName text equals the name exactly.
        it.id == R.id.vCvRoot && it.findViewById<TextView>(R.id.vTvRecipeName).text.toString() == name
    }

    private fun plans() = backend.store().plans.values.filter { it.userId == userId }

    /**
     * Returns whether the menu handled the action; the tests ignore that result.
     */
    private fun menu(id: Int) = planner().requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    private fun screenSays(text: String) = HomeSession.said(text)

    @Test
    fun changeServingsOfAPlannedRecipe() {
        // The count shows the 2 servings seeded in start().
        assertEquals("2", row(recipe)!!.findViewById<TextView>(R.id.vTvCount).text.toString())
        row(recipe)!!.findViewById<View>(R.id.vTvCount).performClick()
        // getLatestDialog returns the servings dialog that the count tap just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.plus).performClick()
        dialog.findViewById<View>(R.id.vTvDone).performClick()
        // One press of plus takes the servings from 2 to 3, and Done saves that to the store.
        assertTrue(HomeSession.idleUntil { plans().single().servings == 3 })
        assertTrue(HomeSession.idleUntil { row(recipe)?.findViewById<TextView>(R.id.vTvCount)?.text.toString() == "3" })
    }

    @Test
    fun duplicateToAnotherDayThenRemoveOneAndAll() {
        row(recipe)!!.performLongClick()
        // A long click enters selection mode, and the toolbar title then shows the selected count
        // of 1.
        assertTrue(HomeSession.idleUntil { planner().requireView().findViewById<Toolbar>(R.id.toolbar).title == home.getString(R.string.number_selected_format, 1) })
        menu(R.id.duplicate)
        val tomorrow = LocalDate.now().plusDays(1)
        // onDateSet is called directly with a zero-based month, the DatePicker convention, so
        // monthValue is lowered by 1.
        planner().onDateSet(null, tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.vTvDuplicate).performClick()
        assertTrue(HomeSession.idleUntil { plans().size == 2 })
        // The original plan stays on today and the copy lands on tomorrow.
        assertEquals(listOf(today, tomorrow.toString()), plans().map { it.date })
        assertTrue(HomeSession.idleUntil { row(recipe) != null })

        // Removes one of the two matching cards, leaving one plan.
        row(recipe)!!.findViewById<View>(R.id.vIvRemove).performClick()
        assertTrue(HomeSession.idleUntil { plans().size == 1 })
        assertTrue(screenSays(home.getString(R.string.recipe_removed)))
        // Waits for the removal snackbar to close, so that it does not hide the next message.
        assertTrue(HomeSession.snackGone())

        menu(R.id.remove_all)
        // Remove-all asks for confirmation first, and the positive button confirms it.
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { plans().isEmpty() })
        assertTrue(screenSays(home.getString(R.string.all_recipes_removed)))
    }

    @Test
    fun sendAPlannedProductAndTheChosenMissingIngredientsOfARecipeToTheShoppingList() {
        home.getShoppingListsSilently() // as the shopping screens do once the user has seen their lists
        // The shopping lists must be loaded into ProfileFragment.shoppingLists before a plan can
        // be sent to one.
        assertTrue(HomeSession.idleUntil { ProfileFragment.shoppingLists.isNotEmpty() })
        val milk = backend.store().products.first()
        plan("App\\Models\\Product", milk.id, 2, mealType = 1)
        // Clearing the planner's cache makes it fetch again and show the product plan added after
        // launch.
        planner().clearCache()
        assertTrue(HomeSession.idleUntil { row(milk.name) != null })
        row(milk.name)!!.findViewById<View>(R.id.vIvIngredients).performClick()
        // Confirms the dialog only if one is showing.
        HomeSession.dialog()?.takeIf { it.isShowing }?.getActionButton(WhichButton.POSITIVE)?.performClick()
        val list = backend.store().user(userId).shoppingListId
        assertTrue(HomeSession.idleUntil { backend.store().shopping(list).any { it.productId == milk.id } })
        // The product plan's 2 servings become 2 pieces on the list.
        assertEquals(2, backend.store().shopping(list).first { it.productId == milk.id }.pieces)

        // The planned recipe's missing ingredients, in pieces where they are counted; the user picks two.
        row(recipe)!!.findViewById<View>(R.id.vIvIngredients).performClick()
        lateinit var missing: MissingIngredientsFragment
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<MissingIngredientsFragment>().firstOrNull()?.also { missing = it }?.view != null })
        val rows = missing.requireView().findViewById<RecyclerView>(R.id.recyclerViewMyList)
        // Checks the bound rows first, then scrolls to each adapter position in turn so later rows
        // get bound, and checks once more at the end; it returns null if the name never appears.
        fun rowOf(name: String): View? {
            for (i in 0 until (rows.adapter?.itemCount ?: 0)) {
                views(rows).firstOrNull { it.id == R.id.main_row && name in HomeSession.texts(it) }?.let { return it }
                rows.scrollToPosition(i)
                HomeSession.idleUntil(100) { false }
            }
            return views(rows).firstOrNull { it.id == R.id.main_row && name in HomeSession.texts(it) }
        }
        assertTrue(HomeSession.idleUntil { rowOf("Pasta") != null })
        // A long click selects Pasta and starts selection mode, so that Onion can then be added
        // through its selection icon.
        rowOf("Pasta")!!.performLongClick()
        // Garlic is listed as counted pieces, but it is not picked.
        assertTrue(rowOf("Garlic (2 pieces)") != null)
        rowOf("Onion (1 piece)")!!.findViewById<View>(R.id.iconSelection).performClick()
        HomeSession.idleUntil(300) { false }
        missing.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionAddFromMissing, 0)
        HomeSession.dialog()?.takeIf { it.isShowing }?.getActionButton(WhichButton.POSITIVE)?.performClick()
        // the list gets what was picked, once; the plan records that it went to the list
        assertTrue(HomeSession.idleUntil { plans().first { it.entityId == 1 }.addedToShopping })
        // Only entries with no productId are compared, which leaves out the milk product; the
        // picked onion is stored as 110.0 g even though its row shows 1 piece, and sorting makes
        // the order irrelevant.
        assertEquals(listOf("Onion 110.0 g", "Pasta 200.0 g"), backend.store().shopping(list).filter { it.productId == null }
            .map { "${it.name} ${it.quantity} ${it.unit}" }.sorted())
    }

    @Test
    fun theFirstAddMealOpensTheRecipeSearchForItsDayAndSlot() {
        // The first add-meal button that is shown belongs to today's first empty slot.
        views(planner().requireView()).first { it.id == R.id.vTvAddMeal && it.isShown }.performClick()
        val recipes = home.recipesFragment
        assertTrue(HomeSession.idleUntil { recipes.view?.findViewById<View>(R.id.layoutSearchRecipe)?.isShown == true })
        (recipes.searchMenu.actionView as SearchView).setQuery("Spaghetti", true)
        lateinit var results: SearchResultRecipeFragment
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<SearchResultRecipeFragment>().firstOrNull()?.also { results = it } != null })
        // The results screen receives today's date and the BREAKFAST slot in its arguments.
        assertEquals(listOf(today, "BREAKFAST"), listOf("DATE", "SLOT_TYPE").map { results.requireArguments().getString(it) })
    }

    @Test
    fun removingAMealGoneFromTheServerSaysSo() {
        // The store's plans are cleared after the card has loaded, so the card is still shown but
        // the server no longer has the plan.
        backend.store().plans.clear()
        row(recipe)!!.findViewById<View>(R.id.vIvRemove).performClick()
        assertTrue(screenSays(home.getString(R.string.recipe_not_removed)))
    }
}
