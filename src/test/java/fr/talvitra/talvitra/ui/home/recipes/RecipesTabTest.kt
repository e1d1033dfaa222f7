/*
 * Tests the recipes tab against the backend stub's recipe data. It covers the tab's sections,
 * search and results, the filter page, the diets kept from the profile, an empty catalogue and
 * saved filters. Setup saves a user and clears the static profile, but each test starts the
 * activity itself through openTab or searchFor, so it can change the store or the on-device
 * database first. pushed waits for a fragment of a given type to have a view and returns it, and
 * waitFor fails with a dump of the list it was watching. texts and names read the recipe names
 * from the rows that are shown.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import fr.talvitra.talvitra.domain.db.FeedDb
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.domain.entities.FilterItemEntity
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetGetIdeasFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.filter.FilterRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RecipesTabTest {
    private lateinit var backend: BackendStub
    /**
     * Nullable because a test can fail before openTab runs; stop then skips the activity teardown.
     */
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        freshProcess()
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun recipesTabShowsKitchenSectionsLatestAndSearch() {
        // Stocks four ingredients that expire in two days, so that recipes using them can fill the
        // cook-now and expiring sections.
        listOf(18, 20, 17, 4).forEach { stock(it, 2) }
        openTab()
        val tab = home.recipesFragment
        waitFor(tab, R.id.recyclerViewRecipesCookNow) { "Cheese omelette" in texts(tab, R.id.recyclerViewRecipesCookNow) }
        // Cheese omelette comes first in the expiring-this-week list, and the banner is hidden.
        assertEquals("Cheese omelette", texts(tab, R.id.recyclerViewRecipesExpiringThisWeek).first())
        assertFalse(tab.requireView().findViewById<View>(R.id.bannerView).isShown)
        waitFor(tab, R.id.recyclerViewRecipesCocktailParty) { "Hot chocolate" in texts(tab, R.id.recyclerViewRecipesCocktailParty) }
        // Hot chocolate is in the cocktail-party section while Chicken and rice is not; the latest
        // list puts Hot chocolate first.
        assertFalse("Chicken and rice" in texts(tab, R.id.recyclerViewRecipesCocktailParty))
        waitFor(tab, R.id.recycler_view) { texts(tab, R.id.recycler_view).firstOrNull() == "Hot chocolate" }

        tab.openSearch()
        val search = tab.searchMenu.actionView as SearchView
        // Typing without submitting fills the suggestion list; submitting with true pushes the
        // results page.
        search.setQuery("omel", false)
        waitFor(tab, R.id.searchRecyclerView) { "Cheese omelette" in texts(tab, R.id.searchRecyclerView) }
        search.setQuery("omelette", true)
        val results = pushed<SearchResultRecipeFragment>()
        waitFor(results, R.id.recyclerView) { texts(results, R.id.recyclerView).contains("Cheese omelette") }
        assertEquals(listOf("Cheese omelette"), texts(results, R.id.recyclerView))
        assertTrue(results.requireView().run { isClickable && (background as ColorDrawable).alpha == 255 }) // hides and holds the tab beneath
        // Only the submitted query is saved as a search, not the typed prefix.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).searches == listOf("omelette") })
        // a latest-recipe card opens its recipe, handing on the image it shows
        tab.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        // The detail page gets the tapped recipe serialized under the key recipe.
        assertEquals("Hot chocolate", (pushed<RecipeDetailFragment>().requireArguments().getSerializable("recipe") as Recipe).name)
    }

    @Test
    fun theSectionsKeepToTheProfilesDiets() {
        backend.store().user(userId).diets.add(5) // vegan
        openTab()
        waitFor(home.recipesFragment, R.id.recyclerViewRecipesMainCourses) { texts(home.recipesFragment, R.id.recyclerViewRecipesMainCourses) == listOf("Chickpea curry") }
    }

    @Test
    fun withoutRecipesTheSectionsHideAndTheEmptyCardOffersIdeas() {
        val all = backend.store().recipes
        // Removes index 0 until the recipe collection is empty, so the app loads no recipes.
        while (all.size() > 0) all.remove(0)
        openTab()
        val tab = home.recipesFragment
        assertTrue(HomeSession.idleUntil { tab.requireView().findViewById<View>(R.id.getIdeas)?.isShown == true })
        // With no recipes, the getIdeas card shows and the cook-now and main-course sections hide.
        assertTrue(HomeSession.idleUntil { listOf(R.id.layoutRecipesCookNow, R.id.layoutRecipesMainCourses).none { tab.requireView().findViewById<View>(it).isShown } })
        tab.requireView().findViewById<View>(R.id.getIdeas).performClick()
        // The sheet is found by its tag in the tab's child fragment manager, and its manual-add
        // button pushes SearchFragment.
        HomeSession.idleUntil { tab.childFragmentManager.findFragmentByTag(BottomSheetGetIdeasFragment.getFRAGMENT_TAG())?.view != null }
        val sheet = tab.childFragmentManager.findFragmentByTag(BottomSheetGetIdeasFragment.getFRAGMENT_TAG()) as BottomSheetGetIdeasFragment
        sheet.requireView().findViewById<View>(R.id.addManual).performClick()
        pushed<SearchFragment>()
    }

    @Test
    fun aPremiumUserFiltersTheSearchResultsByCourse() {
        // setUserType makes the user premium, so the filter is applied: the results lose Chicken
        // and rice, gain Banana pancakes, and the type chip reads the courses label.
        backend.store().setUserType(userId, "premium")
        val results = searchFor("a")
        waitFor(results, R.id.recyclerView) { "Chicken and rice" in texts(results, R.id.recyclerView) }
        chooseCourse(results, "Dessert")
        // The filter page must be gone from the resumed fragments before the results are read.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.none { it is FilterRecipeFragment && it.isResumed } })
        waitFor(results, R.id.recyclerView) { "Chicken and rice" !in texts(results, R.id.recyclerView) }
        waitFor(results, R.id.recyclerView) { "Banana pancakes" in texts(results, R.id.recyclerView) }
        assertEquals(home.getString(R.string.courses), results.requireView().findViewById<Chip>(R.id.tvTypeFilter).text.toString())
    }

    @Test
    fun aFreeUserIsSentToPremiumAndTheResultsStay() {
        // A free user who chooses a course is sent to PremiumFragment with source RECIPE_FILTERS,
        // and the earlier results are left in place.
        val results = searchFor("a")
        waitFor(results, R.id.recyclerView) { "Chicken and rice" in texts(results, R.id.recyclerView) }
        chooseCourse(results, "Dessert")
        assertEquals(PremiumFragment.SourcePage.RECIPE_FILTERS, pushed<PremiumFragment>().requireArguments().getSerializable(PremiumFragment.ARG_SOURCE_PAGE))
        assertTrue("Chicken and rice" in texts(results, R.id.recyclerView))
    }

    @Test
    fun savedFiltersTheServerNoLongerOffersAreDroppedAndFavouritesOnlyIsKept() {
        backend.store().user(userId).favorites.add(5)
        // Writes to feed.db before the activity starts: three saved filters, two courses with
        // apiIds 99 and 1 and one favourites-only. The database is closed before openTab.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), FeedDb::class.java, "feed.db").allowMainThreadQueries().build()
        db.recipeFilterDao().insertAll(listOf(FilterItemEntity(category = FilterItemEntity.COURSES, apiId = 99),
            FilterItemEntity(category = FilterItemEntity.COURSES, apiId = 1), FilterItemEntity(category = FilterItemEntity.FAVOURITES_ONLY)))
        db.close()
        openTab()
        // what the kitchen tab starts once its first load ends
        home.startLoadingDataParallelForTheRestPart()
        val dao = home.recipesFragment.recipeFilterDao
        // After the load, the saved filters shrink from three to two: apiId 99 is dropped, apiId 1
        // stays, and the favourites-only row stays with apiId -1.
        assertTrue(HomeSession.idleUntil { dao.getAll().size == 2 })
        assertEquals(listOf(1, -1), dao.getAll().map { it.apiId })
        // Searching in the tab that is already open applies the kept filters, so only Banana
        // pancakes is listed.
        val results = searchFor("a", opened = true)
        waitFor(results, R.id.recyclerView) { texts(results, R.id.recyclerView).contains("Banana pancakes") }
        assertEquals(listOf("Banana pancakes"), texts(results, R.id.recyclerView))
    }

    /**
     * The profile lives in a static, which a new process starts without.
     */
    private fun freshProcess() {
        ProfileFragment.user = null
    }

    private fun waitFor(fragment: Fragment, list: Int, done: () -> Boolean) {
        // The dump of the watched list is built only when the wait fails, and it becomes the
        // assertion's message.
        if (!HomeSession.idleUntil(done = done)) throw AssertionError(dump(fragment, list))
    }

    private fun dump(fragment: Fragment, list: Int): String {
        val l = fragment.view?.findViewById<RecyclerView>(list)
        // For example, "items 3 children 0 0x0 shown false" points to a list that holds data but
        // was never laid out.
        return "items ${l?.adapter?.itemCount} children ${l?.childCount} ${l?.width}x${l?.height} shown ${l?.isShown}: ${fragment.view?.let { HomeSession.texts(it) }}"
    }

    private fun openTab() {
        // Starts a new HomeActivity and waits for its fragments, then selects the recipes item and
        // waits for that tab's view.
        controller = HomeSession.start()
        home = controller!!.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.recipes
        HomeSession.idleUntil { home.recipesFragment.view != null }
    }

    /**
     * opened true reuses the running activity, which the saved-filters test needs after its load;
     * otherwise a new activity is started.
     */
    private fun searchFor(query: String, opened: Boolean = false): SearchResultRecipeFragment {
        if (!opened) openTab()
        home.recipesFragment.openSearch()
        (home.recipesFragment.searchMenu.actionView as SearchView).setQuery(query, true)
        return pushed()
    }

    private fun chooseCourse(results: SearchResultRecipeFragment, course: String) {
        // The filter button is pressed only after the loading indicator is hidden.
        HomeSession.idleUntil { results.requireView().findViewById<View>(R.id.progressLoading).visibility != View.VISIBLE }
        results.requireView().findViewById<View>(R.id.btnFilter).performClick()
        val filter = pushed<FilterRecipeFragment>()
        val chips = filter.requireView().findViewById<ChipGroup>(R.id.coursesChipGroup)
        (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.first { it.text == course }.performClick()
        filter.requireView().findViewById<View>(R.id.tvSave).performClick()
    }

    /**
     * reified T is what lets the is T check run at run time. The last matching fragment is
     * returned, so a newer page of the same type wins, and last throws if none was ever added.
     */
    private inline fun <reified T : Fragment> pushed(): T {
        HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    /** The recipe names a list shows. */
    private fun texts(fragment: Fragment, list: Int): List<String> = fragment.view?.findViewById<View>(list)?.let { names(it) }.orEmpty()

    /**
     * Skips views that are not shown, so a hidden row contributes nothing. A TextView with id
     * itemName or tvRecipeName gives its text, and a ViewGroup gives its children's names in
     * order.
     */
    private fun names(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView && v.id in setOf(R.id.itemName, R.id.tvRecipeName) -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { names(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Builds a store item for this user in storage 1, named after the ingredient and expiring days
     * from now; for example, days 2 gives now plus 2 * Store.DAY. this@RecipesTabTest is needed
     * because Item has its own userId. The item is then registered in items under its new id.
     */
    private fun stock(ingredient: Int, days: Int) = Store.Item().apply {
        id = backend.store().newId(); userId = this@RecipesTabTest.userId; storageId = 1; ingredientId = ingredient
        name = backend.store().ingredient(ingredient).name; expiryDate = System.currentTimeMillis() + days * Store.DAY
        backend.store().items[id] = this
    }
}
