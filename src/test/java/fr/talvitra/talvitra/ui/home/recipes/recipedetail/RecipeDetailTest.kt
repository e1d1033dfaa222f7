/*
 * Exercises RecipeDetailFragment for the first recipe of the main-courses row: ingredients grouped
 * against the kitchen, the favourite toggle, occasions of a related recipe, scaling by servings,
 * sharing, the premium limit on the planner, dislikes, missing ingredients sent to the shopping
 * list, and the list of ratings. start seeds the kitchen with the given ingredients and starts
 * home; openFromRecipesTab taps the row and waits until the ingredient list has rows and has
 * settled. The tests then act through toolbar menu ids, buttons and dialogs and check the texts
 * shown together with the users, records and lists in the stub's store.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.content.Intent
import android.view.View
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RecipeDetailTest {
    private lateinit var backend: BackendStub
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /** Starts home signed in, with these ingredients in the kitchen. */
    private fun start(vararg ingredients: Int) {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        val store = backend.store()
        // Each ingredient id becomes a kitchen item of quantity 500.0 in storage 1, with name and
        // unit copied from the store's ingredient entry; no ids means an empty kitchen.
        for (i in ingredients) {
            val item = Store.Item().apply {
                // Inside apply, userId is the item's own property, so the test's field needs the
                // qualified this; addedBy then reads the item's value just set.
                id = store.newId(); userId = this@RecipeDetailTest.userId; addedBy = userId; storageId = 1; type = "ingredient"
                ingredientId = i; name = store.ingredient(i).name; unit = store.ingredient(i).unit; quantity = 500.0
            }
            // Items are keyed by their own fresh id from newId.
            store.items[item.id] = item
        }
        controller = HomeSession.start()
        home = controller!!.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
    }

    /** Opens the first recipe of the main-courses row of the recipes tab (spaghetti), as a user taps it. */
    private fun openFromRecipesTab(): RecipeDetailFragment {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.recipes
        lateinit var list: RecyclerView
        assertTrue(HomeSession.idleUntil {
            list = home.findViewById(R.id.recyclerViewRecipesMainCourses) ?: return@idleUntil false
            list.childCount > 0
        })
        list.getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        // Rows in the ingredient list mean the detail page has loaded; the extra idle after it
        // lets remaining work finish before the test reads texts.
        assertTrue(HomeSession.idleUntil { (detail()?.view?.findViewById<RecyclerView>(R.id.recyclerViewMyList)?.childCount ?: 0) > 0 })
        HomeSession.idleUntil(300) { false }
        return detail()!!
    }

    /**
     * Null when no detail page is in the manager; the last one is the most recently added.
     */
    private fun detail() = home.supportFragmentManager.fragments.filterIsInstance<RecipeDetailFragment>().lastOrNull()

    private fun texts(f: androidx.fragment.app.Fragment) = HomeSession.texts(f.requireView())

    /**
     * Triggers the toolbar action by id without opening the menu.
     */
    private fun menu(f: androidx.fragment.app.Fragment, id: Int) {
        f.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
    }

    @Test
    fun aRecipeOpenedFromTheTabShowsWhatTheKitchenHasAndIsSavedAsFavourite() {
        // Ingredients 9 and 3 are in the kitchen; the order below expects olive oil as the only
        // available one.
        start(9, 3)
        val f = openFromRecipesTab()
        val shown = texts(f)
        assertTrue(shown.contains("Spaghetti with tomato sauce"))
        // Missing ones first, each group under its header (a row's name comes before its header), then those the kitchen has.
        val order = listOf("Canned tomatoes", home.getString(R.string.missing_insufficient_ingredients), "Onion (1 piece)", "Parmesan",
            "Pasta", home.getString(R.string.available_ingredients), "Olive oil").map { shown.indexOf(it) }
        // Each string's index in the flattened texts; all found and in ascending order means they
        // appear on screen in that order. The message prints the indices.
        assertTrue(order.toString(), order.none { it < 0 } && order == order.sorted())
        assertTrue(shown.contains(home.getString(R.string.medium))) // its difficulty, 1
        // Back from another screen, the loaded ingredients still show no "nothing found".
        controller!!.pause().resume()
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.noItemWasFound).visibility)
        menu(f, R.id.action_favorite)
        // The opened recipe has id 1, so the favourite toggle adds and then removes 1.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).favorites.contains(1) })
        assertTrue(HomeSession.said(home.getString(R.string.ms_success_add_to_cookbook)))
        // A second tap on the heart takes it out of the favourites again.
        menu(f, R.id.action_favorite)
        assertTrue(HomeSession.idleUntil { !backend.store().user(userId).favorites.contains(1) })
        assertTrue(HomeSession.said(home.getString(R.string.ms_success_remove_from_cookbook)))
    }

    @Test
    fun aRelatedRecipeTappedShowsItsOwnOccasions() {
        start()
        val f = openFromRecipesTab()
        val occasions = f.requireView().findViewById<ChipGroup>(R.id.occasionChipGroup)
        // The ChipGroup is hidden while the recipe has no occasions.
        assertTrue(!occasions.isShown) // spaghetti has none
        val related = f.requireView().findViewById<RecyclerView>(R.id.recyclerViewRecipeRelate)
        assertTrue(HomeSession.idleUntil { related.childCount > 0 })
        related.getChildAt(0).performClick() // chickpea curry, a weeknight dish
        // The same ChipGroup reference is read again, so this passes only if the tapped related
        // recipe is shown in this fragment's view.
        assertTrue(HomeSession.idleUntil { occasions.isShown && HomeSession.texts(occasions) == listOf("Weeknight") })
    }

    @Test
    fun moreServingsScaleTheQuantitiesAndMayBecomeTheHouseholdSize() {
        start()
        val f = openFromRecipesTab()
        // counted ingredients in pieces, beside their weight; a serving's weight
        assertTrue(texts(f).toString(), texts(f).containsAll(listOf("200 g", "400 g", "Onion (1 piece)", "110 g", "Garlic (2 pieces)", "383.0 g")))
        // One more serving scales every quantity by 3/2 here: 200 g becomes 300 g, 400 g becomes
        // 600 g and 2 garlic pieces become 3.
        f.requireView().findViewById<View>(R.id.numberOfPeopleCookFor).findViewById<View>(R.id.plus).performClick()
        assertTrue(HomeSession.idleUntil { texts(f).containsAll(listOf("300 g", "600 g", "Garlic (3 pieces)")) })
        // The first change offers to keep 3 as the number of people the user cooks for.
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).peopleCook == 3 })
    }

    @Test
    fun shareDislikeAndThePlannerPastTheFreeCountAskForPremium() {
        start()
        val f = openFromRecipesTab()
        menu(f, R.id.action_share_shopping)
        // Sharing first creates a recipe-share record in the backend for recipe 1.
        assertTrue(HomeSession.idleUntil { backend.store().records("recipe-share").isNotEmpty() })
        val shared = backend.store().records("recipe-share")[0]
        assertEquals(1, shared.get("recipe_id").asInt)
        val sheet = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        // The chooser wraps an intent whose text is exactly the link the backend returned.
        assertEquals(shared.get("link").asString, sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // A count of 21 planner meals already added puts the user past the free count, so the
        // planner action opens PremiumFragment and stores no plan.
        SharedPreferenceUtils(home).countOfAddedToPlannerMeals = 21
        menu(f, R.id.action_add_to_planner)
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is PremiumFragment } })
        assertTrue(backend.store().plans.isEmpty())
        menu(f, R.id.action_dislike)
        // The dislike needs confirming before it reaches the store.
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).disliked.contains(1) })
    }

    @Test
    fun missingIngredientsGoToTheShoppingList() {
        // Only ingredient 9 is in the kitchen, so the others are missing.
        start(9)
        val f = openFromRecipesTab()
        menu(f, R.id.action_shopping)
        lateinit var missing: MissingIngredientsFragment
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<MissingIngredientsFragment>().firstOrNull()?.also { missing = it }?.view != null })
        val list = missing.requireView().findViewById<RecyclerView>(R.id.recyclerViewMyList)
        HomeSession.idleUntil(500) { false }
        // The missing-ingredients list takes more than two thirds of its fragment's height.
        assertTrue(list.height > missing.requireView().height * 2 / 3) // the list fills the screen
        // The first missing ingredient, chosen on the list, goes to the user's list for this recipe.
        list.getChildAt(0).findViewById<View>(R.id.main_row).performLongClick()
        HomeSession.idleUntil(300) { false }
        menu(missing, R.id.actionAddFromMissing)
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        val listId = backend.store().user(userId).shoppingListId
        assertTrue(HomeSession.idleUntil { backend.store().shopping(listId).isNotEmpty() })
        // Exactly one entry reaches the user's shopping list: its name, quantity 400.0 and recipe
        // id 1.
        assertEquals(listOf("Canned tomatoes 400.0 1"), backend.store().shopping(listId).map { "${it.name} ${it.quantity} ${it.recipeId}" })
        // After adding, the missing-ingredients page is removed and the detail page is visible
        // again.
        assertTrue(HomeSession.idleUntil { detail()?.isVisible == true && !missing.isAdded })
    }

    @Test
    fun allRatingsOfTheRecipeAreListed() {
        start()
        // A second user and a rating record of theirs for recipe 1 are stored before the page
        // opens.
        val other = backend.store().userForUid("uid-other").apply { displayName = "Ana" }
        backend.store().record("rating", other.id, JsonObject().apply { addProperty("recipe_id", 1); addProperty("votes", 4.0); addProperty("text", "Lovely sauce") })
        val f = openFromRecipesTab()
        f.requireView().findViewById<View>(R.id.readAllReviews).performClick()
        lateinit var ratings: RatingsRecipesFragment
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<RatingsRecipesFragment>().firstOrNull()?.also { ratings = it }?.view != null })
        assertTrue(HomeSession.idleUntil { texts(ratings).any { it.contains("Lovely sauce") } })
        // The literal "Item name replace" must not be among the texts; the message lists them all.
        assertTrue(texts(ratings).toString(), "Item name replace" !in texts(ratings))
    }
}
