/*
 * Tests kitchen sharing between two backend users, each seen through its own HomeActivity. start
 * destroys any running activity before starting a new one and waits until the static
 * ProfileFragment.user is the expected user, so only one session is live at a time; every
 * controller is kept for teardown. The first test has the owner share, decodes the invite from the
 * chooser's short link through the backend's short-link table, then has the guest accept, see the
 * owner's items and disconnect. The second has the owner see an existing guest, refuse a link back
 * to that guest, and stop sharing.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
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
class KitchenShareTest {
    private lateinit var backend: BackendStub
    private val controllers = mutableListOf<ActivityController<HomeActivity>>()
    private lateinit var home: HomeActivity

    @Before
    fun startBackend() {
        backend = HomeSession.backend()
    }

    @After
    fun stop() {
        // A controller that start already destroyed is torn down again here; runCatching swallows
        // any failure so the remaining controllers and backend.stop still run.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    private fun start(userId: Int) {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        val c = HomeSession.start()
        controllers += c
        home = c.get()
        // ProfileFragment.user is static and outlives the previous activity, so the id check is
        // what shows the new session has loaded userId. The home fragment having a view shows the
        // kitchen tab is up.
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.id == userId && home.homeFragment.view != null })
    }

    private fun profile(): View {
        home.bottomNavigationBar.selectedItemId = R.id.profile
        // profile waits for the shared-kitchen list itself, so callers can read that list right
        // after it returns.
        assertTrue(HomeSession.idleUntil { home.profileFragment.view?.findViewById<View>(R.id.recyclerViewSharedKitchen)?.isShown == true })
        return home.profileFragment.requireView()
    }

    private fun kitchens() = home.profileFragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewSharedKitchen)

    private fun snackbar(text: String) = HomeSession.said(text)

    @Test
    fun anInviteeJoinsTheSharedKitchenAndLeavesIt() {
        val owner = HomeSession.save(backend)
        HomeSession.item(backend, owner, 1, 26) // a tomato in the owner's fridge
        start(owner)
        val share = profile().findViewById<View>(R.id.shareKitchen)
        assertTrue(HomeSession.idleUntil { share.isShown })
        share.performClick()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick() // the first-time explanation
        lateinit var chooser: Intent
        // The started activity is captured inside the wait, because nextStartedActivity removes it
        // from the queue and a second call would return the next start or null.
        assertTrue(HomeSession.idleUntil { shadowOf(home).nextStartedActivity?.also { chooser = it } != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shortLink = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Resolves the invite in two steps: the short link's last path segment is the key into
        // backend.store().shortLinks, and the long link found there carries the invite URI in its
        // link query parameter. For example, a short link ending in /abc maps through
        // shortLinks["abc"] to a URL whose link value holds invitedby, shareType and invitedname.
        val invite = Uri.parse(Uri.parse(backend.store().shortLinks[Uri.parse(shortLink).lastPathSegment]).getQueryParameter("link"))
        assertEquals("$owner", invite.getQueryParameter("invitedby"))
        assertEquals("KITCHEN", invite.getQueryParameter("shareType"))
        assertEquals("cook", invite.getQueryParameter("invitedname"))

        val guest = HomeSession.save(backend, "uid-guest", "guest@example.com")
        // The preference key is the onboarding type's value followed by the guest id, so setting
        // it true skips the first-run chooser for this user only.
        SharedPreferenceUtils(home).putBoolean(OnBoardingType.ON_BOARDING_WELCOME_TO_KP.onBoardingType + guest, true) // the first-run chooser answered
        start(guest)
        // What the link handler (HomeActivity.handleDeeplink) calls when the invitee accepts
        home.homeFragment.callConnectToKitchen(guest, invite.getQueryParameter("invitedby"), invite.getQueryParameter("invitedname"), true, shortLink, true)
        // Accepting links the guest to the owner in the store, then the success snackbar names the
        // owner.
        assertTrue(HomeSession.idleUntil { backend.store().user(guest).connectedTo == owner })
        assertTrue(snackbar(home.getString(R.string.success_share_kitchen_connect, "cook")))
        // Written as a lambda so each poll reads the column view's texts anew.
        val kitchen = { HomeSession.texts(home.homeFragment.columnViewFragment.binding.recyclerView) }
        assertTrue(HomeSession.idleUntil { "Tomato" in kitchen() })
        profile()
        // Back on the profile, the guest's list shows one row, the owner's kitchen, labelled as
        // already connected.
        assertTrue(HomeSession.idleUntil { kitchens().childCount == 1 })
        val row = kitchens().getChildAt(0)
        assertEquals(home.getString(R.string.you_already_connected, "cook"), row.findViewById<TextView>(R.id.ownerBy).text.toString())
        row.findViewById<View>(R.id.connDiscKitchen).performClick()
        // The row's connDiscKitchen control clears the link in the store and empties the list.
        assertTrue(HomeSession.idleUntil { backend.store().user(guest).connectedTo == null })
        assertTrue(HomeSession.idleUntil { kitchens().childCount == 0 })
        // the guest's own kitchen, empty, shows again
        home.bottomNavigationBar.selectedItemId = R.id.kitchen
        assertTrue(HomeSession.idleUntil { home.getString(R.string.empty_state, "kitchen") in HomeSession.texts(home.homeFragment.requireView()) })
    }

    @Test
    fun theOwnerSeesTheGuestAndStopsSharingButCannotJoinTheGuest() {
        val guest = HomeSession.save(backend, "uid-guest", "guest@example.com")
        val owner = HomeSession.save(backend)
        backend.store().user(guest).connectedTo = owner
        start(owner)
        profile()
        assertTrue(HomeSession.idleUntil { kitchens().childCount == 1 })
        assertEquals(home.getString(R.string.connecting_to_format, "guest"), kitchens().getChildAt(0).findViewById<TextView>(R.id.ownerBy).text.toString())
        // An invite from one's own guest leads back to one's own kitchen: refused
        home.homeFragment.callConnectToKitchen(owner, "$guest", "guest", true, null, true)
        // The refusal shows the failure snackbar and leaves both links as they were: the owner
        // stays unconnected and the guest stays on the owner.
        assertTrue(snackbar(home.getString(R.string.fail_share_kitchen_connect)))
        assertNull(backend.store().user(owner).connectedTo)
        assertEquals(owner, backend.store().user(guest).connectedTo)
        // From the owner's side the same control ends the share and clears the guest's link.
        kitchens().getChildAt(0).findViewById<View>(R.id.connDiscKitchen).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().user(guest).connectedTo == null })
        assertTrue(HomeSession.idleUntil { kitchens().childCount == 0 })
    }
}
