/*
 * Checks each kind of shared link from end to end. The app builds a link, the stub link service
 * shortens it, and opened() turns the short link into the intent the device would deliver.
 * HomeActivity is then started with that intent or handed it while running. answer() confirms or
 * declines the prompt the link raises, and the test checks the stub store for the effect: list
 * membership, a kitchen connection, or the recipe screen on top. controllers keeps every activity
 * started so teardown can destroy them all, and the backend is stopped even if destroying one
 * throws.
 */
package fr.talvitra.talvitra.ui.home

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Links the app builds (DynamicLinkUtils), as its home screen's handler receives them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class LinksTest {
    private lateinit var backend: BackendStub
    /**
     * Every activity a test started, in order; a test that ends one itself removes it here so
     * teardown does not destroy it again.
     */
    private val controllers = mutableListOf<ActivityController<HomeActivity>>()
    private lateinit var home: HomeActivity

    @Before
    fun startBackend() {
        backend = HomeSession.backend()
    }

    @After
    fun stop() {
        try {
            controllers.forEach { it.pause().stop().destroy() }
        } finally {
            backend.stop()
        }
    }

    private fun start(intent: Intent? = null): HomeActivity {
        // home always points at the most recently started activity.
        controllers += HomeSession.start(intent).also { home = it.get() }
        // Waits until the activity has added its first fragments, so dialogs and views can be
        // looked up.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        return home
    }

    /**
     * What the device hands the app for an opened link: Play services resolves the short link and
     * starts the app with the link's data in the intent, where FirebaseDynamicLinks.getDynamicLink reads it.
     */
    private fun opened(shortLink: String): Intent {
        // Redirects are off so the 302 and its Location header, the long link, can be read; the
        // deep link is that long link's link query parameter.
        val c = URL(shortLink).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        assertEquals(302, c.responseCode)
        val long = c.getHeaderField("Location")
        val deep = Uri.parse(long).getQueryParameter("link")
        // The intent keeps the short link as its data and names HomeActivity explicitly, so it
        // reaches that activity directly.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(shortLink)).setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(long, deep, 0, 0L, null, null), intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        return intent
    }

    /** A link built by the app's link builder, shortened by the link service. */
    private fun link(by: Int, name: String, type: String, item: String): String {
        var long = ""
        // long is read right after this call, so the callback must run before generateContentLink
        // returns.
        DynamicLinkUtils.generateContentLink(RuntimeEnvironment.getApplication(), "$by", name, type, item) { long = it.toString() }
        val c = URL("https://firebasedynamiclinks.googleapis.com/v1/shortLinks?key=k").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.write("{\"longDynamicLink\":\"$long\"}".toByteArray())
        // The short link is pulled from the JSON reply with a regex; the !! fails the test if the
        // reply has none.
        return Regex("\"shortLink\":\"([^\"]+)\"").find(c.inputStream.reader().readText())!!.groupValues[1]
    }

    private fun answer(text: String, button: WhichButton = WhichButton.POSITIVE) {
        // The current dialog, but only while it shows and its texts, joined by newlines, contain
        // the expected text.
        fun shown() = HomeSession.dialog()?.takeIf { it.isShowing && text in HomeSession.texts(it.window!!.decorView).joinToString("\n") }
        assertTrue(text, HomeSession.idleUntil { shown() != null })
        // Clicks the chosen button, positive unless the caller asks for another.
        shown()!!.getActionButton(button).performClick()
    }

    @Test
    fun aSharedShoppingListLinkJoinsTheRecipientToTheList() {
        val owner = HomeSession.save(backend, "uid-ann", "ann@example.com")
        // The owner's list id is read up front to check its members at the end.
        val list = backend.store().user(owner).shoppingListId!!
        start()
        home.bottomNavigationBar.selectedItemId = R.id.shopping_list
        HomeSession.idleUntil { home.shoppingFragment.isVisible }
        val toolbar = home.shoppingFragment.requireView().findViewById<Toolbar>(R.id.toolbar)
        HomeSession.idleUntil { toolbar.menu.findItem(R.id.action_share_shopping) != null }
        toolbar.menu.performIdentifierAction(R.id.action_share_shopping, 0)
        answer(home.getString(R.string.share_sl_welcome_title))
        var chooser: Intent? = null
        // Polls the started activities until the share sheet appears; its wrapped intent's text is
        // the short link.
        assertTrue(HomeSession.idleUntil { chooser = shadowOf(home).nextStartedActivity; chooser != null })
        val shortLink = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

        HomeSession.idleUntil(1500) { false } // the list's prompts, shown after a delay
        // removeAt(0) takes the owner's activity out of controllers as it is destroyed, so
        // teardown ends only the second one.
        controllers.removeAt(0).pause().stop().destroy()
        val me = HomeSession.save(backend, "uid-bob", "bob@example.com")
        start(opened(shortLink))
        answer(home.getString(R.string.share_shopping_dialog_title))
        // Accepting the prompt puts the second user among the shared list's members.
        assertTrue(HomeSession.idleUntil { me in backend.store().lists[list]!!.members })
    }

    @Test
    fun theSharersOwnLinkOnlySaysTheyOwnIt() {
        val me = HomeSession.save(backend)
        val list = backend.store().user(me).shoppingListId!!
        // The sharer opens a link to their own list, built with their own id.
        start(opened(link(me, "Cook", "SHOPPING", "$list")))
        answer(home.getString(R.string.dialog_message_you_already_shopping_owner))
        HomeSession.idleUntil(500) { false }
        // The owner gets only the notice: no member is added and no share record is written.
        assertTrue(backend.store().lists[list]!!.members.isEmpty())
        assertTrue(backend.store().records("shopping-share").isEmpty())
    }

    @Test
    fun aKitchenLinkOpenedWhileRunningConnectsToTheSharersKitchen() {
        val ann = backend.store().userForUid("uid-ann")
        HomeSession.item(backend, ann.id, 1, 26) // a tomato in Ann's fridge
        val me = HomeSession.save(backend)
        // Started without a link so the link can arrive later, while the activity runs.
        val controller = HomeSession.start().also { controllers += it; home = it.get() }
        val kitchen = { HomeSession.texts(home.homeFragment.columnViewFragment.binding.recyclerView) }
        assertTrue(HomeSession.idleUntil { home.homeFragment.columnViewFragment.view?.isShown == true })
        HomeSession.idleUntil(1500) { false } // the own kitchen loaded
        // newIntent delivers the kitchen link to the activity already running.
        controller.newIntent(opened(link(ann.id, "Ann", "KITCHEN", "${ann.id}")))
        answer(home.getString(R.string.share_kitchen))
        // Accepting connects the user to the sharer's kitchen, whose tomato must then appear in
        // the kitchen list.
        assertTrue(HomeSession.idleUntil { backend.store().user(me).connectedTo == ann.id })
        assertTrue(kitchen().toString(), HomeSession.idleUntil { "Tomato" in kitchen() })
    }

    @Test
    fun aDeclinedKitchenLinkLeavesTheKitchenAsItWas() {
        val ann = backend.store().userForUid("uid-ann")
        val me = HomeSession.save(backend)
        start(opened(link(ann.id, "Ann", "KITCHEN", "${ann.id}")))
        answer(home.getString(R.string.share_kitchen), WhichButton.NEGATIVE)
        HomeSession.idleUntil(1000) { false }
        // A second after the prompt is declined, the user is still not connected to any kitchen.
        assertEquals(null, backend.store().user(me).connectedTo)
    }

    @Test
    fun aRecipeLinkOpensTheRecipe() {
        val me = HomeSession.save(backend)
        // As the recipe screen builds it: the recipe id, then its name as the addition.
        start(opened(link(me, "Cook", "RECIPE", "1&${DynamicLinkUtils.ADDITION}=Spaghetti with tomato sauce")))
        answer(home.getString(R.string.share_recipe))
        assertTrue(HomeSession.idleUntil { home.getTopFragmentInBackStack() is RecipeDetailFragment })
        val detail = home.getTopFragmentInBackStack()!!
        // This wait's result is not asserted; the assertion below repeats the check so a failure
        // prints the detail's texts.
        HomeSession.idleUntil { "Spaghetti with tomato sauce" in HomeSession.texts(detail.requireView()).joinToString() }
        assertTrue(HomeSession.texts(detail.requireView()).joinToString(), "Spaghetti with tomato sauce" in HomeSession.texts(detail.requireView()).joinToString())
    }
}
