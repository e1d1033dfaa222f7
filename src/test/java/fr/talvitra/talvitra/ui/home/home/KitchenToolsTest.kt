/*
 * Exercises the kitchen toolbar's tools on HomeActivity against a stub backend: the swipe-card
 * suggestions, search in the kitchen, CSV export and the leftover sheet for cooked recipes. Tests
 * seed the backend through post(), which calls the engine's HTTP API with the app's token. They
 * then start the activity and wait for the profile user and the home fragment's view. Menu actions
 * go through kitchenMenu(), which waits until the item is enabled and visible. Results are read
 * back from the stub store's kitchen, user counters and records, and some tests end the activity
 * and call start() again to check what survives a restart.
 */
package fr.talvitra.talvitra.ui.home.home

import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.wenchao.cardstack.CardStack
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenToolsTest {
    private lateinit var backend: BackendStub
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // Tabbed storage pages by default; the first leftover test switches to the category view
        // before starting.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // The finally stops the backend even if destroying the activity throws.
        try { controller?.pause()?.stop()?.destroy() } finally { backend.stop() }
    }

    private fun start() {
        controller = HomeSession.start()
        home = controller!!.get()
        // Waits until the loaded profile is the saved user and the home fragment has a view, since
        // kitchenMenu reads that fragment's toolbar.
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.id == userId && home.homeFragment.view != null })
    }

    /**
     * Sends JSON with the app's bearer token and returns the status code, which no caller checks.
     */
    private fun post(path: String, body: String): Int {
        val con = URL("https://kitchenpal-engine-prod.nw.r.appspot.com$path").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Authorization", "Bearer " + AppUtils.getToken(RuntimeEnvironment.getApplication()))
        con.setRequestProperty("Content-Type", "application/json")
        con.outputStream.use { it.write(body.toByteArray()) }
        return con.responseCode
    }

    /**
     * Ids go in as JSON strings: addToKitchen(16, 18) sends
     * {"list":[{"ingredient_id":"16"},{"ingredient_id":"18"}]}.
     */
    private fun addToKitchen(vararg ingredientIds: Int) =
        post("/v3/kitchens/add-items", """{"list":[${ingredientIds.joinToString(",") { """{"ingredient_id":"$it"}""" }}]}""")

    private fun kitchenMenu(id: Int) {
        val menu = home.homeFragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // Waits until the item exists, is enabled and is visible, because the toolbar fills its
        // menu after start.
        assertTrue(HomeSession.idleUntil { menu.findItem(id)?.run { isEnabled && isVisible } == true })
        menu.performIdentifierAction(id, 0)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun kitchen() = backend.store().kitchen(userId)

    /**
     * Replays a horizontal drag at y 200 that starts at x 200: down, half way, full way, then up
     * at the end, all with one timestamp; dx 500 goes to 450, then 700, and lifts at 700.
     */
    private fun swipe(stack: CardStack, dx: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx / 2, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx).forEach { (a, x) ->
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 200f + x, 200f, 0))
        }
    }

    @Test
    fun swipeRightAddsTheCardAndSwipeLeftSkipsIt() {
        start()
        kitchenMenu(R.id.tinder)
        lateinit var stack: CardStack
        // Waits until the card stack exists and holds cards, capturing it into stack along the
        // way.
        assertTrue(HomeSession.idleUntil { home.homeFragment.requireView().findViewById<CardStack?>(R.id.kitchenSuggestionCardStack)?.also { stack = it }?.childCount ?: 0 > 0 })
        // The game's overlay must take touches and have a fully opaque background, so the kitchen
        // beneath neither shows through nor receives them.
        assertTrue(home.homeFragment.binding.tinderFragment.run { isClickable && (background as ColorDrawable).alpha == 255 })
        val first = stack.adapter.getItem(0) as Ingredient
        val second = stack.adapter.getItem(1) as Ingredient
        // The top card is the stack's last child and shows the adapter's first ingredient.
        assertEquals(first.ingredientName, (views(stack.getChildAt(stack.childCount - 1)).first { it.id == R.id.ingredientName } as TextView).text.toString())
        // A right swipe adds the top card's ingredient to the kitchen.
        swipe(stack, 500f)
        assertTrue(HomeSession.idleUntil { kitchen().size == 1 })
        assertEquals(first.id, kitchen()[0].ingredientId)
        swipe(stack, -500f)
        swipe(stack, 100f) // too short a drag: the card comes back
        // After the skip and the short drag, only the first card's ingredient is in the kitchen.
        HomeSession.idleUntil(1000) { false }
        assertEquals(listOf(first.id), kitchen().map { it.ingredientId })
        // Two cards have been decided, one added and one skipped; the short drag does not count.
        assertEquals(2, home.homeFragment.requireView().findViewById<params.com.stepprogressview.StepProgressView>(R.id.stepCounter).currentProgress)
        // With two cards gone, the top card now shows adapter item 2.
        val top = stack.adapter.getItem(2) as Ingredient
        assertTrue(second.id != top.id)
        assertEquals(top.ingredientName, (views(stack.getChildAt(stack.childCount - 1)).first { it.id == R.id.ingredientName } as TextView).text.toString())
    }

    /**
     * The stack only while it is shown and holds cards, otherwise null, so waits can poll it.
     */
    private fun cards(): CardStack? = home.homeFragment.view?.findViewById<CardStack?>(R.id.kitchenSuggestionCardStack)?.takeIf { it.isShown && it.childCount > 0 }

    private fun progress() = home.homeFragment.requireView().findViewById<params.com.stepprogressview.StepProgressView>(R.id.stepCounter).currentProgress

    /**
     * True only while a dialog is showing whose texts include the finish title.
     */
    private fun finishShown() = HomeSession.dialog()?.run { isShowing && home.getString(R.string.tinder_finish_dialog_title) in HomeSession.texts(window!!.decorView) } == true

    @Test
    fun skippingTheCardsWithTheBackendGoneSaysTheKitchenCouldNotBeFetched() {
        start()
        kitchenMenu(R.id.tinder)
        assertTrue(HomeSession.idleUntil { cards() != null })
        // The backend stops after the cards have loaded, so skipping must fail its kitchen fetch.
        backend.stop()
        home.homeFragment.requireView().findViewById<View>(R.id.skipTinderGame).performClick()
        // The failure is reported, no progress dialog is left showing, and the activity keeps
        // running.
        assertTrue(HomeSession.said(home.getString(R.string.kitchen_ms_fail_fetch_items)))
        assertFalse(home.progressBarDialog.alertDialog?.isShowing == true)
        assertFalse(home.isFinishing)
    }

    @Test
    fun cardsShownAgainEndWithTheFinishDialogJustAfterTheirLastCard() {
        start()
        kitchenMenu(R.id.tinder)
        assertTrue(HomeSession.idleUntil { cards() != null })
        (1..3).forEach { swipe(cards()!!, -500f); assertTrue(HomeSession.idleUntil { progress() == it }) }
        home.homeFragment.requireView().findViewById<View>(R.id.skipTinderGame).performClick()
        assertTrue(HomeSession.idleUntil { !home.homeFragment.binding.tinderFragment.isShown })
        kitchenMenu(R.id.tinder)
        // Reopening the game starts over at step 0.
        assertTrue(HomeSession.idleUntil { cards() != null && progress() == 0 })
        val total = cards()!!.adapter.count
        (1 until total).forEach { swipe(cards()!!, -500f); assertTrue(HomeSession.idleUntil { progress() == it }) }
        assertFalse(finishShown())
        swipe(cards()!!, -500f)
        assertTrue(HomeSession.idleUntil { finishShown() })
    }

    @Test
    fun searchInKitchenEditsTheQuantityAndDeletes() {
        addToKitchen(16, 18, 26) // Milk, Egg, Tomato
        start()
        kitchenMenu(R.id.action_search)
        assertTrue(HomeSession.idleUntil { views(home.window.decorView).any { it is SearchView && it.isShown } })
        val search = views(home.window.decorView).first { it is SearchView && it.isShown } as SearchView
        // The lower-case query must match the Egg item and no other.
        search.setQuery("egg", false)
        lateinit var list: RecyclerView
        // Reads the search fragment's list again on each poll until it holds one row.
        assertTrue(HomeSession.idleUntil {
            list = home.supportFragmentManager.fragments.filterIsInstance<SearchInKitchenFragment>().first().requireView().findViewById(R.id.recyclerView)
            list.childCount == 1
        })
        val row = list.getChildAt(0)
        assertEquals("Egg", row.findViewById<TextView>(R.id.itemName).text.toString())
        row.findViewById<View>(R.id.plus).performClick()
        // Plus and minus change the egg's piece count in the store one step at a time.
        assertTrue(HomeSession.idleUntil { kitchen().first { it.ingredientId == 18 }.pieces == 2 })
        row.findViewById<View>(R.id.minus).performClick()
        assertTrue(HomeSession.idleUntil { kitchen().first { it.ingredientId == 18 }.pieces == 1 })
        row.findViewById<View>(R.id.minus).performClick() // at one piece the minus deletes, after a reason
        lateinit var reason: DialogFragment
        // Waits for the reason sheet, found by its tag, and captures it once its dialog shows.
        assertTrue(HomeSession.idleUntil { (home.supportFragmentManager.findFragmentByTag(BottomSheetReasonDeleteFragment.FRAGMENT_TAG) as DialogFragment?)?.also { reason = it }?.dialog?.isShowing == true })
        reason.dialog!!.findViewById<View>(R.id.threwItAway).performClick()
        // Choosing that it was thrown away deletes only the egg and counts one thrown item on the
        // user.
        assertTrue(HomeSession.idleUntil { kitchen().none { it.ingredientId == 18 } })
        assertEquals(2, kitchen().size)
        assertEquals(1, backend.store().user(userId).thrown)
        assertTrue(HomeSession.idleUntil { list.childCount == 0 })
        search.setQuery("nothing like it", false)
        // A query with no match shows the no-result view.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<SearchInKitchenFragment>().first().requireView().findViewById<View>(R.id.noItemWasFound).isShown })
    }

    @Test
    fun csvExportIsForPremiumUsers() {
        addToKitchen(16)
        start()
        kitchenMenu(R.id.action_export_csv)
        // A user who is not premium gets the premium page instead of an export, and no export
        // record is written.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is PremiumFragment } })
        assertTrue(backend.store().records("csv-export").isEmpty())
        HomeSession.idleUntil(1000) { false } // the premium page's delayed layout work
        // The activity ends and the user is made premium in the store before the next start loads
        // them.
        controller!!.pause().stop().destroy()
        backend.store().setUserType(userId, "premium")
        start()
        kitchenMenu(R.id.action_export_csv)
        // The export asks for confirmation first; confirming writes one export whose CSV has a
        // Milk line in the Fridge.
        val dialog = HomeSession.dialog()!!
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().records("csv-export").size == 1 })
        assertTrue(backend.store().records("csv-export")[0].get("csv").asString.contains("Milk,Fridge,"))
        // The export ends with a success snackbar and no premium page.
        assertTrue(HomeSession.idleUntil { HomeSession.texts(home.snackbarPosition).contains(home.getString(R.string.export_snackbar_success)) })
        assertFalse(home.supportFragmentManager.fragments.any { it is PremiumFragment })
    }

    @Test
    fun leftoverSheetRatesAndAddsLeftovers() {
        // the category view, which loads the kitchen one category at a time
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", true).commit()
        // The stub records recipes 1 and 2 as cooked, which brings up the leftover sheet at the
        // next start.
        post("/v1/recipes/cooked", """{"recipe_ids":[1,2]}""")
        start()
        lateinit var sheet: LeftoverBottomSheet
        assertTrue(HomeSession.idleUntil {
            // Returns false from the wait while the sheet is not added yet; otherwise captures it
            // and checks for two rows.
            sheet = home.homeFragment.childFragmentManager.fragments.filterIsInstance<LeftoverBottomSheet>().firstOrNull() ?: return@idleUntil false
            sheet.view?.findViewById<RecyclerView>(R.id.recycle_view)?.childCount == 2
        })
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        // Rows follow the order the recipes were cooked in.
        assertEquals(listOf("Spaghetti with tomato sauce", "Cheese omelette"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.recipe_name).text.toString() })
        val stars = rows.getChildAt(1).findViewById<RatingBar>(R.id.rating)
        val t = SystemClock.uptimeMillis()
        // A tap at 90% of the second row's star bar rates that recipe, id 2, near the top of its
        // scale.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { stars.dispatchTouchEvent(MotionEvent.obtain(t, t, it, stars.width * 0.9f, stars.height / 2f, 0)) }
        assertTrue(HomeSession.idleUntil { backend.store().records("rating").isNotEmpty() })
        assertEquals(2, backend.store().records("rating")[0].get("recipe_id").asInt)
        // Only the first recipe is picked, so finishing adds one leftover named after it.
        rows.getChildAt(0).findViewById<View>(R.id.selected_button).performClick()
        sheet.requireView().findViewById<View>(R.id.finish_button).performClick()
        assertTrue(HomeSession.idleUntil { kitchen().size == 1 })
        assertEquals("Leftovers: Spaghetti with tomato sauce", kitchen()[0].name)
        // The sheet closes and the category view lists the new leftover.
        assertTrue(HomeSession.idleUntil { !sheet.isAdded })
        assertTrue(HomeSession.idleUntil { "Leftovers: Spaghetti with tomato sauce" in HomeSession.texts(home.homeFragment.columnViewFragment.requireView()) })
        // After confirming the switch to the tabbed view, the leftover must appear on page 0.
        kitchenMenu(R.id.action_switchview)
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        val fridge = home.homeFragment.adapter!!.getItem(0)!!
        assertTrue(HomeSession.idleUntil { "Leftovers: Spaghetti with tomato sauce" in (fridge.view?.let(HomeSession::texts) ?: emptyList()) })
    }

    @Test
    fun leftoverSheetFinishedWithNothingPickedAddsNothingAndIsNotShownAgain() {
        // One cooked recipe is enough to bring up the sheet.
        post("/v1/recipes/cooked", """{"recipe_ids":[3]}""")
        start()
        lateinit var sheet: LeftoverBottomSheet
        assertTrue(HomeSession.idleUntil {
            sheet = home.homeFragment.childFragmentManager.fragments.filterIsInstance<LeftoverBottomSheet>().firstOrNull() ?: return@idleUntil false
            sheet.view != null
        })
        // Finishing with no recipe picked adds nothing to the kitchen.
        sheet.requireView().findViewById<View>(R.id.finish_button).performClick()
        assertTrue(HomeSession.idleUntil { !sheet.isAdded })
        assertTrue(kitchen().isEmpty())
        controller!!.pause().stop().destroy()
        start()
        // After a restart and 2 s, the sheet must not come back for the same cooked recipe.
        HomeSession.idleUntil(2000) { false }
        assertTrue(home.homeFragment.childFragmentManager.fragments.none { it is LeftoverBottomSheet })
    }
}
