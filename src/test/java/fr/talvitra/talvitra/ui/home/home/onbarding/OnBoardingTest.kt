/*
 * Robolectric tests for the onboarding chooser that HomeActivity shows over the home screen, run
 * against a stub backend that holds one saved user. Each test calls start(), which destroys any
 * earlier activity, launches a fresh HomeActivity through HomeSession and waits until both the
 * profile user and the home fragment are ready. shown() then finds the newest fragment of a type
 * that still has a view, and choose() taps the action button of one chooser row. The tests check
 * what each choice writes to the stub store and where navigation ends: a saved diet and the
 * recipes tab, the premium screen for a limited user, or a dismissed chooser that does not come
 * back.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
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
class OnBoardingTest {
    private lateinit var backend: BackendStub
    /**
     * Holds every launched activity so that both stop() and a second start() can tear them down;
     * runCatching keeps one controller that fails during teardown from stopping the rest.
     */
    private val controllers = mutableListOf<ActivityController<HomeActivity>>()
    private lateinit var home: HomeActivity
    /**
     * The id returned by HomeSession.save; start() waits until ProfileFragment reports this same
     * user.
     */
    private var userId = 0

    @Before
    fun session() {
        // The backend and its saved user must exist before start() launches the activity, because
        // the activity loads the user from it.
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
    }

    @After
    fun stop() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        // Runs after the activities are destroyed, so none of them is still calling the backend.
        backend.stop()
    }

    private fun start() {
        // When a test calls start() twice, this destroys the first activity, so only one
        // HomeActivity is live afterwards.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        val c = HomeSession.start()
        controllers += c
        home = c.get()
        // ProfileFragment.user is read through the class rather than through this activity, so the
        // test also waits for the home fragment's view before it goes on.
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.id == userId && home.homeFragment.view != null })
    }

    /**
     * Takes the last-added fragment of type T that still has a view, so a removed fragment does
     * not count; it returns null when there is none, which the tests use to check that a screen
     * was dismissed.
     */
    private inline fun <reified T> shown(): T? = home.supportFragmentManager.fragments.lastOrNull { it is T && it.view != null } as T?

    private fun choose(position: Int) {
        // The !! throws if the chooser is not on screen; callers first wait for its four rows.
        val chooser = shown<OnBoardChoseActionFragment>()!!
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // position is an index among the RecyclerView's laid-out children, which matches the row
        // order only while all four rows are laid out.
        list.getChildAt(position).findViewById<View>(R.id.manageActions).performClick()
    }

    @Test
    fun findRecipesSavesADietAndOpensTheRecipesTab() {
        start()
        // Waits for all four chooser rows, because choose(3) below indexes them by child position.
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 4 })
        // The bottom navigation bar stays hidden while the chooser covers the home screen.
        assertEquals(View.GONE, home.bottomNavigationBar.visibility)
        choose(3)
        lateinit var recipe: OnBoardChoseActionRecipeFragment
        // The also block stores the found fragment in recipe during the wait, so the test does not
        // need a second lookup.
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionRecipeFragment>()?.also { recipe = it } != null })
        val diets = recipe.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(HomeSession.idleUntil { diets.childCount > 0 })
        diets.getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        // Reads the id of the adapter's first diet, which is the row at child 0 that was just
        // tapped.
        val diet = recipe.adapterDietaryRestriction.getDiets()[0].id
        // The tap on its own writes the diet to the store, before the confirm button is pressed.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).diets == setOf(diet) })
        recipe.requireView().findViewById<View>(R.id.btnPositiveOnBoarding).performClick()
        assertTrue(HomeSession.idleUntil { home.bottomNavigationBar.selectedItemId == R.id.recipes })
        // After confirming, both the chooser and the recipe step must be gone.
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionFragment>() == null && shown<OnBoardChoseActionRecipeFragment>() == null })
    }

    @Test
    fun aFreeLimitedUserPastTheScanLimitGetsThePremiumScreenFreeOfTheProgressDialog() {
        // The user type and scan count are set before start(), so the activity loads the limited
        // user; 100 successful scans puts that user past the scan limit named in the test.
        backend.store().setUserType(userId, "free_limited")
        backend.store().user(userId).scansOk = 100
        start()
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 4 })
        choose(1)
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionKitchenFragment>() != null })
        shown<OnBoardChoseActionKitchenFragment>()!!.requireView().findViewById<View>(R.id.btnPositiveOnBoarding).performClick()
        assertTrue(HomeSession.idleUntil { shown<PremiumFragment>() != null })
        // alertDialog may be null, so the == true comparison makes the assertion pass when there
        // is no dialog as well as when the dialog is not showing.
        assertFalse(home.progressBarDialog.alertDialog?.isShowing == true)
    }

    @Test
    fun declinedScanningHidesQuickSortAndTheChooserIsShownOnce() {
        start()
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 4 })
        choose(1)
        lateinit var scan: OnBoardChoseActionKitchenFragment
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionKitchenFragment>()?.also { scan = it } != null })
        // Row 1 opens the kitchen step, whose title must be the scan-product description.
        assertEquals(home.getString(R.string.onboard_scan_product_description), scan.requireView().findViewById<android.widget.TextView>(R.id.welcomeTitle).text.toString())
        scan.requireView().findViewById<View>(R.id.btnNegativeOnBoarding).performClick()
        assertTrue(HomeSession.idleUntil { shown<OnBoardChoseActionFragment>() == null && shown<OnBoardChoseActionKitchenFragment>() == null })
        // Declining the scan hides the toolbar's tinder item, which the test name calls quick
        // sort.
        assertFalse(home.homeFragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.tinder).isVisible)
        start()
        // The condition never holds, so idleUntil runs for its whole 2000 budget, which gives a
        // second chooser time to appear if it were going to.
        HomeSession.idleUntil(2000) { false }
        assertTrue(shown<OnBoardChoseActionFragment>() == null)
        // With no chooser on top, the bottom bar is visible again.
        assertEquals(View.VISIBLE, home.bottomNavigationBar.visibility)
    }
}
