/*
 * Exercises cooking from the detail page: a quick recipe followed step by step, and a recipe in
 * sections whose source opens a partner web page. Finishing either records a "cooked" record and
 * starts UpdateKitchenQuantityActivity for result; updateKitchenScreen builds that activity from
 * the intent home started, keeps the intent for receiveResult and adds its controller to the list
 * that stop tears down. The first test changes pieces and filling on the kitchen screen and checks
 * the saved kitchen and the kitchen tab; the second checks that closing the screen without changes
 * leaves the kitchen as it was.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CookingModeTest {
    private lateinit var backend: BackendStub
    /**
     * Home's controller and each kitchen screen's controller, all destroyed in stop in the order
     * added.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    private lateinit var home: HomeActivity
    private var userId = 0
    /**
     * The intent of the last kitchen screen started; receiveResult needs it to match the result to
     * its request.
     */
    private lateinit var updateRequest: android.content.Intent

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    /** Home signed in with three eggs, cheddar and butter in the kitchen. */
    private fun start() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        val store = backend.store()
        // Pairs of ingredient id and piece count; these items count pieces rather than a quantity.
        for ((ingredient, count) in listOf(18 to 3, 20 to 1, 17 to 1)) {
            val item = Store.Item().apply {
                id = store.newId(); userId = this@CookingModeTest.userId; addedBy = userId; storageId = 1; type = "ingredient"
                ingredientId = ingredient; name = store.ingredient(ingredient).name; unit = store.ingredient(ingredient).unit; pieces = count
            }
            store.items[item.id] = item
        }
        val controller = HomeSession.start()
        controllers += controller
        home = controller.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
    }

    /** Opens the first recipe of a row of the recipes tab, as a user taps it. */
    private fun openFromRecipesTab(row: Int): RecipeDetailFragment {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.recipes
        lateinit var list: RecyclerView
        assertTrue(HomeSession.idleUntil {
            list = home.findViewById(row) ?: return@idleUntil false
            list.childCount > 0
        })
        list.getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        lateinit var detail: RecipeDetailFragment
        assertTrue(HomeSession.idleUntil {
            // The last RecipeDetailFragment added; the wait holds until its ingredient list has
            // rows.
            detail = home.supportFragmentManager.fragments.filterIsInstance<RecipeDetailFragment>().lastOrNull() ?: return@idleUntil false
            (detail.view?.findViewById<RecyclerView>(R.id.recyclerViewMyList)?.childCount ?: 0) > 0
        })
        return detail
    }

    private inline fun <reified T : Fragment> shown(): T {
        var f: T? = null
        assertTrue(HomeSession.idleUntil { f = home.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull(); f?.view != null })
        return f!!
    }

    /**
     * The root followed by all its descendants, depth first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * The first shown Button with exactly this text; first throws when there is none.
     */
    private fun shownButton(root: View, text: String) = views(root).filterIsInstance<Button>().first { it.isShown && it.text.toString() == text }

    /** The kitchen screen the cooked step started, run as the app starts it. */
    private fun updateKitchenScreen(): UpdateKitchenQuantityActivity {
        // Robolectric only records the start, so the activity is built from the same intent and
        // taken through setup.
        val started = shadowOf(home).nextStartedActivityForResult
        updateRequest = started.intent
        assertEquals(UpdateKitchenQuantityActivity::class.java.name, started.intent.component!!.className)
        val controller = Robolectric.buildActivity(UpdateKitchenQuantityActivity::class.java, started.intent).setup()
        controllers += controller
        return controller.get()
    }

    /**
     * Recipe ids of the stored "cooked" records, in order.
     */
    private fun cooked() = backend.store().records("cooked").map { it.get("recipe_id").asInt }

    @Test
    fun cookingStepByStepRecordsItAndDeductsWhatWasUsed() {
        start()
        val detail = openFromRecipesTab(R.id.recyclerViewRecipesQuickCooking)
        detail.requireView().findViewById<View>(R.id.btnHowToCook).performClick()
        val cook = shown<HowToCookFragment>()
        repeat(2) {
            // Each pass taps the step button currently shown and idles briefly; after two passes
            // the last step's text is on screen.
            views(cook.requireView()).first { it.id == R.id.step_button && it.isShown }.performClick()
            HomeSession.idleUntil(200) { false }
        }
        assertTrue(HomeSession.texts(cook.requireView()).any { it.contains("fold and serve") })
        shownButton(cook.requireView(), home.getString(R.string.update_kitchen)).performClick()
        // Updating the kitchen records recipe 2 as cooked before the kitchen screen opens.
        assertTrue(HomeSession.idleUntil { cooked() == listOf(2) })

        val update = updateKitchenScreen()
        val rv = update.findViewById<RecyclerView>(R.id.rv)
        assertTrue(HomeSession.idleUntil { rv.adapter?.itemCount == 3 })
        // Butter, cheddar and eggs, the recipe's ingredients found in the kitchen; eggs come last.
        rv.scrollToPosition(2)
        HomeSession.idleUntil(200) { false }
        // Looks only at attached rows, so a row scrolled out of view gives null; hence the scrolls
        // before each lookup.
        fun row(name: String) = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_title).text == name }
        val eggs = row("Egg")!!
        eggs.findViewById<View>(R.id.minus).performClick()
        // Two taps on minus bring the eggs from 3 pieces to 1.
        eggs.findViewById<View>(R.id.minus).performClick()
        // The last egg is a quarter left; the single cheddar is half used: their chips take the taps.
        assertTrue(HomeSession.idleUntil { row("Egg")?.findViewById<View>(R.id.chipLow)?.isShown == true })
        // The low chip gives the egg a filling of 0.25; the half chip gives the cheddar 0.5.
        row("Egg")!!.findViewById<View>(R.id.chipLow).performClick()
        row("Cheddar")!!.findViewById<View>(R.id.chipHalf).performClick()
        // The butter is used up; the redrawn rows keep each filling on its own item.
        rv.scrollToPosition(0)
        assertTrue(HomeSession.idleUntil { row("Butter") != null })
        row("Butter")!!.findViewById<View>(R.id.minus).performClick()
        // Minus on a single butter removes its row, and the butter is gone from the saved kitchen.
        assertTrue(HomeSession.idleUntil { "Butter" !in HomeSession.texts(rv) })
        update.findViewById<View>(R.id.btn_update_kitchen).performClick()
        assertTrue(HomeSession.idleUntil { update.isFinishing })
        val kitchen = backend.store().kitchen(userId)
        assertEquals(1, kitchen.first { it.ingredientId == 18 }.pieces)
        assertEquals(0.25, kitchen.first { it.ingredientId == 18 }.filling, 0.0)
        assertEquals(0.5, kitchen.first { it.ingredientId == 20 }.filling, 0.0)
        assertTrue(kitchen.none { it.ingredientId == 17 })
        // the kitchen tab shows the saved filling once home has the screen's result
        shadowOf(home).receiveResult(updateRequest, android.app.Activity.RESULT_OK, null)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.kitchen
        assertTrue(HomeSession.idleUntil { views(home.homeFragment.requireView()).any { it.id == R.id.main_row && HomeSession.texts(it).containsAll(listOf("Cheddar", "50%")) } })
    }

    @Test
    fun aRecipeInSectionsListsThemAndThePartnerPageRecordsTheCookedRecipe() {
        start()
        val detail = openFromRecipesTab(R.id.recyclerViewRecipesMainCourses)
        detail.requireView().findViewById<View>(R.id.btnHowToCook).performClick()
        val sections = shown<SectionsHowToCookFragment>()
        val rv = sections.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The sectioned recipe lists two sections before any steps.
        assertTrue(HomeSession.idleUntil { rv.childCount == 2 })
        assertTrue(HomeSession.texts(rv).containsAll(listOf("Sauce", "Pasta")))
        // The second section opens its own step-by-step page.
        rv.getChildAt(1).findViewById<View>(R.id.main_row).performClick()
        val pasta = shown<HowToCookFragment>()
        assertTrue(HomeSession.texts(pasta.requireView()).any { it.contains("Cook the spaghetti") })
        // Nothing was deducted yet: the kitchen screen closes without a change.
        home.onBackPressed(); home.onBackPressed()
        HomeSession.idleUntil(300) { false }
        detail.requireView().findViewById<View>(R.id.btnSource).performClick()
        val partner = shown<HowToCookPartnerFragment>()
        // The partner page loads the recipe's web address.
        assertTrue(shadowOf(partner.requireView().findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl.endsWith("/recipes/1-spaghetti-with-tomato-sauce"))
        partner.requireView().findViewById<View>(R.id.btnUpdateKitchen).performClick()
        assertTrue(HomeSession.idleUntil { cooked() == listOf(1) })
        val update = updateKitchenScreen()
        update.findViewById<View>(R.id.btn_update_kitchen).performClick()
        // The kitchen screen finishes at once, without waiting for idle.
        assertTrue(update.isFinishing)
        // The eggs keep their 3 pieces.
        assertEquals(3, backend.store().kitchen(userId).first { it.ingredientId == 18 }.pieces)
    }
}
