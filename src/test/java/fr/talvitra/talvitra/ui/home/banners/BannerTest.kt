/*
 * Checks the kitchen's like, feedback and share banners. Each test writes per-user banner counters
 * and flags into default shared preferences and starts HomeActivity on a kitchen seeded with one
 * item. It then finds the shown BannerView by walking the window's views. The outcome is checked
 * three ways: the banner's message, the banner records the stub backend stores, read as
 * banner:status strings, and the user's counters in the store.
 */
package fr.talvitra.talvitra.ui.home.banners

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BannerTest {
    private lateinit var backend: BackendStub
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        ProfileFragment.user = null // a cold start: the user loads after HomeActivity counts the start
        // Banners show on the kitchen's pages, which a kitchen with something in it has.
        val store = backend.store()
        // Put straight into the store with a fresh id, in storage 1 with a quantity of 1000, so
        // the kitchen has a page to show banners on.
        val item = Store.Item().apply { id = store.newId(); userId = this@BannerTest.userId; addedBy = userId; storageId = 1; type = "ingredient"
            ingredientId = 16; name = store.ingredient(16).name; unit = store.ingredient(16).unit; quantity = 1000.0 }
        store.items[item.id] = item
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /** Banner state as the app keeps it, per user; a start counts itself. */
    private fun prefs(vararg values: Pair<BannerType, Any>) = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().apply {
        // Keys are the type's bannerType followed by the user id, so each user's counters stay
        // apart; Int values go in with putInt, anything else is cast to Boolean, and commit writes
        // them before the activity starts.
        for ((type, value) in values) (type.bannerType + userId).let { key ->
            if (value is Int) putInt(key, value) else putBoolean(key, value as Boolean) }
    }.commit()

    private fun startKitchen() {
        controller = HomeSession.start()
        home = controller!!.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        // Allows up to 3 s for a banner; the result is not asserted, so tests expecting no like
        // banner go on either way.
        HomeSession.idleUntil(3000) { banner() != null }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * First banner in the window's tree that is currently shown, or null.
     */
    private fun banner() = views(home.window.decorView).firstOrNull { it is BannerView && it.isShown } as BannerView?

    private fun says(banner: BannerView) = banner.findViewById<TextView>(R.id.bannerMessage).text.toString()

    /**
     * Each banner record as banner:status, such as like:displayed.
     */
    private fun recorded() = backend.store().records("banner").map { it.get("banner").asString + ":" + it.get("status").asString }

    @Test
    fun aLikeBannerThenFeedbackAfterANo() {
        // Two stored starts plus this start's own count bring the like banner.
        prefs(BannerType.KITCHEN_LIKE_APP_COUNTER to 2)
        startKitchen()
        val shown = banner()!!
        assertEquals(home.getString(R.string.banner_like_app), says(shown))
        val no = shown.findViewById<MaterialButton>(R.id.btnNegative)
        // The No button's label colour must differ from its background tint, so its text stays
        // readable.
        assertNotEquals(no.currentTextColor, no.backgroundTintList!!.getColorForState(no.drawableState, 0))
        assertTrue(HomeSession.idleUntil { "like:displayed" in recorded() })

        shown.findViewById<View>(R.id.btnNegative).performClick()
        // The same banner view switches to the feedback question after the No.
        assertEquals(home.getString(R.string.banner_feedback_app), says(shown))
        assertTrue(HomeSession.idleUntil { recorded().containsAll(listOf("like:refused", "feedback:displayed")) })

        shown.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(HomeSession.idleUntil { "feedback:accepted" in recorded() })
        // Accepting the feedback banner is also counted on the user in the store.
        assertEquals(1, backend.store().user(userId).feedbackApp)
    }

    @Test
    fun aShareBannerAfterAYesToTheLikeOne() {
        // The like banner counts as answered yes, and four stored starts plus this one bring the
        // share banner.
        prefs(BannerType.KITCHEN_LIKE_APP to true, BannerType.KITCHEN_LIKE_APP_DID_ANSWER_YES to true, BannerType.KITCHEN_SHARE_APP_COUNTER to 4)
        startKitchen()
        val shown = banner()!!
        assertEquals(home.getString(R.string.banner_share_app), says(shown))
        shown.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(HomeSession.idleUntil { recorded().containsAll(listOf("share:displayed", "share:accepted")) })
        assertEquals(1, backend.store().user(userId).sharedApp)
        val share = shadowOf(home).nextStartedActivity
        // The share may come wrapped in a chooser or as the send intent itself; either way its
        // action must be SEND.
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.action ?: share.action)
    }

    @Test
    fun noBannerBeforeTheThirdLaunchNorOnceTheAppIsRated() {
        // One stored start plus this one stays below the like banner's turn.
        prefs(BannerType.KITCHEN_LIKE_APP_COUNTER to 1)
        // A kitchen with items may show its share-kitchen banner; the like banner waits.
        startKitchen()
        // A null banner passes too; only the like message is ruled out.
        assertNotEquals(home.getString(R.string.banner_like_app), banner()?.let { says(it) })
        controller!!.pause().stop().destroy()

        // Even with five stored starts, a user the store marks as having rated the app gets no
        // like banner and no like record.
        backend.store().user(userId).ratedApp = 1
        prefs(BannerType.KITCHEN_LIKE_APP_COUNTER to 5)
        startKitchen()
        assertNotEquals(home.getString(R.string.banner_like_app), banner()?.let { says(it) })
        assertTrue(recorded().none { it.startsWith("like") })
    }
}
