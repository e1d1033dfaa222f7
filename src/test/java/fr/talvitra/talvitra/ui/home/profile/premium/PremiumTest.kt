/*
 * Tests what the profile and the premium page show for free, subscribed and lifetime users.
 * startProfile builds the backend, saves a user and runs the given account change on the stored
 * user before HomeActivity starts, so the app loads that state. There is no @Before, so each test
 * calls startProfile first. Purchases are checked on the store side: clicking a package records
 * none, and only unLockFeatures, called directly, records one and makes the user premium.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PremiumTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var userId = 0

    /** The profile tab of a user whose account the backend holds as set up by [account]. */
    private fun startProfile(account: (fr.talvitra.talvitra.backend.Store.User) -> Unit = {}) {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        account(backend.store().user(userId))
        controller = HomeSession.start()
        home = controller.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.profile
        // The test waits both for the static profile to hold this user and for the logout button
        // to be shown, so the title and buttons read next reflect this user.
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.id == userId && profile().findViewById<View>(R.id.btnLogout).isShown })
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    private fun profile() = home.profileFragment.requireView()

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Null until a PremiumFragment is attached, and null again after it is removed, which the
     * first test waits for.
     */
    private fun premiumPage() = home.supportFragmentManager.fragments.filterIsInstance<PremiumFragment>().firstOrNull()

    private fun title() = profile().findViewById<TextView>(R.id.premiumTitle).text.toString()

    @Test
    fun thePremiumPageOffersThePackagesButAnUnpaidPurchaseUnlocksNothing() {
        startProfile()
        assertEquals(home.getString(R.string.basic), title())
        // A basic user is shown neither the lifetime button nor the manage button.
        assertTrue(listOf(R.id.btnGetLifetime, R.id.btnManageSubscription).none { profile().findViewById<View>(it).isShown })
        profile().findViewById<View>(R.id.btnPremium).performClick()
        assertTrue(HomeSession.idleUntil { premiumPage()?.view?.findViewById<View>(R.id.recyclerView)?.isShown == true })
        val page = premiumPage()!!.requireView()
        // The page's list has four entries, and the literal Text view3 appears in none of its
        // texts.
        assertEquals(4, page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertTrue("Text view3" !in HomeSession.texts(page))
        assertTrue(HomeSession.idleUntil { views(page).any { it.id == R.id.main_row } })
        // The first package row shows the amount 1, and the page shows the monthly and yearly
        // prices in dollars.
        assertEquals("1", page.findViewById<TextView>(R.id.monthAMountInPackage).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.monthlyPackagePriceFormat).text.contains("$2.99"))
        assertTrue(page.findViewById<TextView>(R.id.yearlyPackagePriceFormat).text.contains("$11.99"))
        views(page).first { it.id == R.id.main_row }.performClick()
        // Waits without an exit condition after the package click. The store must then hold no
        // purchase and keep the type free, and the static profile must not be premium.
        HomeSession.idleUntil(1500) { false }
        assertTrue(backend.store().records("purchase").isEmpty())
        assertEquals("free", backend.store().user(userId).userType)
        assertFalse(ProfileFragment.user!!.isPremiumUser())

        // What the app does once the store confirms a purchase; the store is only reached here, by code.
        home.unLockFeatures("1month_sub_2.99", "token-from-a-test")
        // After unLockFeatures, one purchase record and the premium type reach the store. The app
        // then closes the premium page, marks the profile premium, and shows the premium title
        // with premiumLayout gone.
        assertTrue(HomeSession.idleUntil { backend.store().records("purchase").size == 1 })
        assertEquals("premium", backend.store().user(userId).userType)
        assertTrue(HomeSession.idleUntil { premiumPage() == null && ProfileFragment.user!!.isPremiumUser() && title() == home.getString(R.string.premium) })
        assertEquals(View.GONE, profile().findViewById<View>(R.id.premiumLayout).visibility)
    }

    @Test
    fun aSubscriberManagesTheSubscriptionOrAsksForLifetime() {
        // A premium subscriber sees the manage block titled for the lifetime upgrade, with both
        // buttons shown.
        startProfile { it.userType = "premium" }
        assertEquals(View.VISIBLE, profile().findViewById<View>(R.id.vLnLtManageSubscription).visibility)
        assertEquals(home.getString(R.string.update_to_lifetime_title), profile().findViewById<TextView>(R.id.vTvManageTitle).text.toString())
        assertTrue(listOf(R.id.btnGetLifetime, R.id.btnManageSubscription).all { profile().findViewById<View>(it).isShown })

        // Managing the subscription, once confirmed, opens a VIEW intent on the Play Store
        // subscriptions page.
        profile().findViewById<View>(R.id.btnManageSubscription).performClick()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/account/subscriptions", opened.dataString)

        // Asking for lifetime and confirming changes nothing in the store: lifetime stays false
        // and no purchase is recorded.
        profile().findViewById<View>(R.id.btnGetLifetime).performClick()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        HomeSession.idleUntil(1500) { false }
        assertFalse(backend.store().user(userId).lifetime)
        assertTrue(backend.store().records("purchase").isEmpty())
    }

    @Test
    fun aLifetimeMemberHasNothingToManage() {
        // With lifetime set, the title reads premium and the manage block is gone.
        startProfile { it.userType = "premium"; it.lifetime = true }
        assertEquals(home.getString(R.string.premium), title())
        assertEquals(View.GONE, profile().findViewById<View>(R.id.vLnLtManageSubscription).visibility)
    }
}
