/*
 * Exercises the cookbook of favourites and the user's own recipes, reached through the favourite
 * action on the search results for "cheese", and the gate in front of it: an anonymous user gets a
 * sign-up dialog, a free user who has not shared the app gets ShareAppLockFragment, while a free
 * user who has shared and a premium user reach the cookbook. session builds the backend and a user
 * with two favourites before each test; openResults clears the static profile state, starts home
 * and runs the search; favouriteAction then lets the app choose the next screen, which pushed
 * waits for. Assertions compare the recipe names shown in lists with the favourites, banner
 * records and share state kept in the stub's store.
 */
package fr.talvitra.talvitra.ui.home.recipes.favoriterecipes

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CookbookTest {
    private lateinit var backend: BackendStub
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // The user starts with favourites 5 and 2; removing "Cheese omelette" in the first test
        // must leave exactly listOf(5).
        backend.store().user(userId).favorites.addAll(listOf(5, 2))
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun theCookbookShowsFavouritesAndMyRecipesAndRemovesAFavourite() {
        // A shared app lets this free user past the lock.
        backend.store().user(userId).sharedApp = 1
        // A pending recipe of the user's own, which should appear only on the second tab.
        backend.store().userRecipes.add(JsonObject().apply {
            addProperty("id", 900); addProperty("user_id", userId); addProperty("title", "Grandma's soup")
            addProperty("status", "pending"); addProperty("createdAt", System.currentTimeMillis())
        })
        val cookbook = openCookbook<FavoriteRecipesFragment>()
        waitFor(cookbook, R.id.recyclerView) { names(cookbook, R.id.recyclerView) == listOf("Cheese omelette", "Banana pancakes") }
        // names() skips hidden views, so the user-recipe list yields nothing while the first tab
        // is selected.
        waitFor(cookbook, R.id.recyclerViewUserRecipe) { names(cookbook, R.id.recyclerViewUserRecipe).isEmpty() }
        val tabs = cookbook.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(HomeSession.tabReadable(tabs, 1))
        tabs.getTabAt(1)!!.select()
        waitFor(cookbook, R.id.recyclerViewUserRecipe) { names(cookbook, R.id.recyclerViewUserRecipe) == listOf("Grandma's soup") }
        tabs.getTabAt(0)!!.select()

        // The long click selects the row; the first toolbar menu item is then triggered as the
        // removal action.
        item(cookbook, "Cheese omelette").performLongClick()
        cookbook.requireView().findViewById<Toolbar>(R.id.toolbar).menu.let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
        // The favourite removed in the store leaves only 5, and the list redraws with just the
        // other recipe.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).favorites.toList() == listOf(5) })
        waitFor(cookbook, R.id.recyclerView) { names(cookbook, R.id.recyclerView) == listOf("Banana pancakes") }

        item(cookbook, "Banana pancakes").performClick()
        // Tapping a remaining favourite opens its detail page.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is RecipeDetailFragment } })
    }

    @Test
    fun anAnonymousUserIsAskedToSignUp() {
        backend.store().user(userId).provider = "anonymous"
        val results = openResults()
        favouriteAction(results)
        // The result is not checked here; the next line's !! fails if no dialog appeared.
        HomeSession.idleUntil { HomeSession.dialog() != null }
        assertTrue(HomeSession.texts(HomeSession.dialog()!!.window!!.decorView).contains(home.getString(R.string.anonymous_user_title)))
        // Neither the cookbook nor the lock was opened for the anonymous user.
        assertTrue(home.supportFragmentManager.fragments.none { it is FavoriteRecipesFragment || it is ShareAppLockFragment })
    }

    @Test
    fun aFreeUserWhoHasNotSharedSharesTheAppThenOpensTheCookbook() {
        val lock = openCookbook<ShareAppLockFragment>()
        assertEquals(home.getString(R.string.share_title_1), lock.requireView().findViewById<TextView>(R.id.title).text.toString())
        lock.requireView().findViewById<View>(R.id.btnShare).performClick()
        // Sharing starts a chooser activity.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
        // The share is recorded three ways: sharedApp in the store, one accepted banner record and
        // the static profile's shared_app.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).sharedApp == 1 })
        assertEquals("accepted", backend.store().records("banner").single().get("status").asString)
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.shared_app == 1 })
        home.onBackPressed()
        // Back on the search results, the same favourite action now goes straight to the cookbook.
        favouriteAction(home.supportFragmentManager.fragments.last { it is SearchResultRecipeFragment } as SearchResultRecipeFragment)
        pushed<FavoriteRecipesFragment>()
    }

    @Test
    fun theLockOffersPremium() {
        val lock = openCookbook<ShareAppLockFragment>()
        lock.requireView().findViewById<View>(R.id.btnPremium).performClick()
        pushed<PremiumFragment>()
        // Choosing premium records no banner.
        assertTrue(backend.store().records("banner").isEmpty())
    }

    @Test
    fun aPremiumUserSkipsTheLock() {
        backend.store().setUserType(userId, "premium")
        openCookbook<FavoriteRecipesFragment>()
        assertNull(home.supportFragmentManager.fragments.firstOrNull { it is ShareAppLockFragment })
    }

    /**
     * The profile lives in a static, which a new process starts without.
     */
    private fun freshProcess() {
        ProfileFragment.user = null
        // The multi-selection flag is static as well, so it is reset with the profile.
        FavoriteRecipesFragment.multiSelectionSuggestion = false
    }

    private fun waitFor(fragment: Fragment, list: Int, done: () -> Boolean) {
        // On a timeout the assertion message carries dump's description of the list, instead of a
        // bare failure.
        if (!HomeSession.idleUntil(done = done)) throw AssertionError(dump(fragment, list))
    }

    private fun dump(fragment: Fragment, list: Int): String {
        val l = fragment.view?.findViewById<RecyclerView>(list)
        // Adapter item count, attached children, size, visibility and every text in the fragment,
        // all null-tolerant so the dump works even when the view is gone.
        return "items ${l?.adapter?.itemCount} children ${l?.childCount} ${l?.width}x${l?.height} shown ${l?.isShown}: ${fragment.view?.let { HomeSession.texts(it) }}"
    }

    /**
     * T is whichever screen the gate is expected to show: the cookbook or the lock.
     */
    private inline fun <reified T : Fragment> openCookbook(): T {
        favouriteAction(openResults())
        return pushed()
    }

    private fun openResults(): SearchResultRecipeFragment {
        // Cleared before the activity starts, so a previous test's profile or flag cannot carry
        // over.
        freshProcess()
        controller = HomeSession.start()
        home = controller!!.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.recipes
        // Waits for both the recipes view and a non-null ProfileFragment.user before opening the
        // search.
        HomeSession.idleUntil { home.recipesFragment.view != null && ProfileFragment.user != null }
        home.recipesFragment.openSearch()
        (home.recipesFragment.searchMenu.actionView as SearchView).setQuery("cheese", true)
        return pushed()
    }

    private fun favouriteAction(results: SearchResultRecipeFragment) {
        results.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.performIdentifierAction(R.id.action_favorite, 0)
    }

    private inline fun <reified T : Fragment> pushed(): T {
        // Unlike the other files' shown(), the wait's result is not asserted; if no T appears,
        // last throws instead.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is T && it.view != null } }
        // The most recently added fragment of type T.
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    /** The item view of a list row showing the recipe. */
    private fun item(fragment: Fragment, name: String): View {
        // Only the list's attached children are searched; first throws when no row shows the name.
        val list = fragment.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in names(it) }
    }

    private fun names(fragment: Fragment, list: Int): List<String> = fragment.view?.findViewById<View>(list)?.let { names(it) }.orEmpty()

    /**
     * Collects the texts of tvRecipeName views depth first, dropping any subtree that is not
     * shown, so rows of a hidden tab or list add nothing.
     */
    private fun names(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView && v.id == R.id.tvRecipeName -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { names(v.getChildAt(it)) }
        else -> emptyList()
    }
}
