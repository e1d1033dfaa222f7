/*
 * Tests the profile tab of a signed-in user against the backend stub. Setup saves a user, starts
 * HomeActivity, selects the profile tab and waits for the logout button. Each test then clicks
 * profile controls and checks the stored user, the app's local values read through AppUtils, or
 * the next activity started. setting finds a settings toggle by the label beside it, and
 * nextStarted waits for an activity start and takes it off the queue.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.faq.FaqActivity
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class ProfileTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun start() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        controller = HomeSession.start()
        home = controller.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.profile
        assertTrue(HomeSession.idleUntil { home.profileFragment.view?.findViewById<View>(R.id.btnLogout)?.isShown == true })
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    private fun profile() = home.profileFragment.requireView()

    /**
     * Flattens a view tree depth first, each view before its children, so setting can search the
     * whole profile.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Matches the settingStatus view whose parent also holds a settingName label equal to the
     * string for name. first throws if nothing matches, and the match is cast to CompoundButton so
     * isChecked can be read.
     */
    private fun setting(name: Int) = views(profile()).first {
        it.id == R.id.settingStatus && (it.parent as View).findViewById<TextView>(R.id.settingName).text == home.getString(name)
    } as CompoundButton

    /**
     * Reads the store anew on each call; it is null once the account is deleted, which the last
     * test relies on.
     */
    private fun user() = backend.store().user(userId)

    /**
     * peekNextStartedActivity leaves the queue untouched while waiting; nextStartedActivity then
     * removes the start, so each start is read once.
     */
    private fun nextStarted() = shadowOf(home).run {
        HomeSession.idleUntil { peekNextStartedActivity() != null }
        nextStartedActivity
    }

    @Test
    fun settingsAndStatsAreSavedAndShown() {
        // The kitchen count on the profile is the backend's kitchen size written as text.
        assertEquals(backend.store().kitchen(userId).size.toString(), profile().findViewById<TextView>(R.id.productInKitchen).text.toString())
        val nutriScore = setting(R.string.setting_nutriscore)
        // The nutriscore toggle starts on; one click turns it off both in the store, as 0, and in
        // the app's local setting.
        assertTrue(nutriScore.isChecked)
        nutriScore.performClick()
        assertTrue(HomeSession.idleUntil { user().nutriscoreShow == 0 })
        assertFalse(AppUtils.getShowNutriscore(home))

        // The auto-add option stores 1 once clicked, and sharing the app stores sharedApp as 1.
        setting(R.string.option_auto_add_to_shopping_list).performClick()
        assertTrue(HomeSession.idleUntil { user().addShoppingFromKitchen == 1 })

        profile().findViewById<View>(R.id.shareApp).performClick()
        assertTrue(HomeSession.idleUntil { user().sharedApp == 1 })

        profile().findViewById<View>(R.id.faq_button).performClick()
        assertEquals(FaqActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun dietsAndPushCategoriesAreSaved() {
        // The first diet row adds one diet to the stored user, and the first notification row's
        // toggle sets the entry at 1 to 1.
        profile().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        assertTrue(HomeSession.idleUntil { user().diets.size == 1 })
        profile().findViewById<RecyclerView>(R.id.recyclerViewNotification).getChildAt(0).findViewById<View>(R.id.notificationStatus).performClick()
        assertTrue(HomeSession.idleUntil { user().notifications[1] == 1 })
    }

    @Test
    fun logOutEndsTheSessionOnBothSides() {
        profile().findViewById<View>(R.id.btnLogout).performClick()
        assertEquals(WelcomeActivity::class.java.name, nextStarted().component?.className)
        assertTrue(AppUtils.getToken(home).isNullOrEmpty())
        // Logout clears the local token and leaves a logout record in the store carrying this
        // user's id.
        assertTrue(HomeSession.idleUntil { backend.store().records("logout").any { it.get("user_id").asInt == userId } })
    }

    @Test
    fun deleteAccountOnlyWithAValidSession() {
        // The valid token is kept aside, and the literal token "expired" is saved in its place so
        // the first delete is sent with it.
        val jwt = AppUtils.getToken(home)!!
        AppUtils.saveToken(home, "expired")
        profile().findViewById<View>(R.id.btnDelete).performClick()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        // A wait with no exit condition just gives the request time to finish. Afterwards the user
        // must still exist and no activity may have been started.
        HomeSession.idleUntil(1500) { false }
        assertNotNull(user())
        assertNull(shadowOf(home).peekNextStartedActivity())

        // With the real token back, the same dialog deletes the user in the store, opens
        // WelcomeActivity and clears the token.
        AppUtils.saveToken(home, jwt)
        profile().findViewById<View>(R.id.btnDelete).performClick()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { user() == null })
        assertEquals(WelcomeActivity::class.java.name, nextStarted().component?.className)
        assertTrue(AppUtils.getToken(home).isNullOrEmpty())
    }
}
