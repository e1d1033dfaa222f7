/*
 * Drives the profile tab of an anonymous user through account sign-up under Robolectric, with a
 * backend stub and Firebase set up by HomeSession. Setup signs into Firebase anonymously and saves
 * that uid in the backend store as an ANONYMOUS user. It then starts HomeActivity and waits for
 * the profile's sign-up prompt. Each test clicks a sign-up entry point, and signIn plays the email
 * sign-in screen the app launched and feeds its result back to HomeActivity. The assertions read
 * the backend store, the app's saved user id and the static ProfileFragment.user, each through
 * HomeSession.idleUntil because the updates arrive asynchronously.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.firebase.ui.auth.EmailSignInActivity
import com.google.firebase.auth.AuthCredential
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/**
 * The shadow and the instrumented messaging package go together: Robolectric applies a shadow only
 * to classes it instruments, so FirebaseMessaging.getToken is answered by PushToken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp", shadows = [AccountUpgradeTest.PushToken::class], instrumentedPackages = ["com.google.firebase.messaging"])
class AccountUpgradeTest {
    /** The device's push service handing out a token, as Play services do on a phone (Robolectric has none). */
    @Implements(FirebaseMessaging::class)
    class PushToken {
        /**
         * Returns a task that is already complete and holds a fixed token.
         */
        @Implementation
        fun getToken(): Task<String> = Tasks.forResult("push-token")
    }

    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var userId = 0
    /**
     * A random UUID in the address gives every test instance its own email, so an account made in
     * one test does not collide with another test's.
     */
    private val email = "cook-${UUID.randomUUID()}@example.com"

    @Before
    fun startAnonymous() {
        backend = HomeSession.backend()
        HomeSession.initFirebase()
        // The anonymous Firebase user comes first because its uid is what HomeSession.save stores
        // for the backend user. Its result is read at once, which needs the task to be complete
        // already, since an unfinished Task throws on result.
        val anonymous = FirebaseAuth.getInstance().signInAnonymously().result.user!!
        userId = HomeSession.save(backend, anonymous.uid, "")
        // Marking the stored user ANONYMOUS sets the value that the first test later expects to
        // see changed to password after sign-up.
        backend.store().user(userId).provider = "ANONYMOUS"
        controller = HomeSession.start()
        home = controller.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.profile
        // The signUpAnonymous view being shown confirms that the profile took the user as
        // anonymous; every test starts from this state.
        assertTrue(HomeSession.idleUntil { home.profileFragment.view?.findViewById<View>(R.id.signUpAnonymous)?.isShown == true })
    }

    @After
    fun stop() {
        // The activity is taken down its lifecycle before the Firebase sign-out and the backend
        // stop, so its screens are gone before the session and server they use.
        controller.pause().stop().destroy()
        FirebaseAuth.getInstance().signOut()
        backend.stop()
    }

    /**
     * Flattens a view tree depth first, each view before its children; for example, a group
     * holding two buttons gives [group, button1, button2].
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The sign-in screen the app asked for, filled with [address] and sent back to the app. */
    private fun signIn(address: String) {
        // nextStartedActivityForResult takes the pending request off the queue, so signIn handles
        // one launch per call. Its intent both starts the sign-in screen and is the request that
        // receiveResult answers.
        val request = shadowOf(home).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EmailSignInActivity::class.java, request.intent).setup()
        // The sign-in screen's first EditText and first Button are used as the email field and the
        // continue action.
        views(screen.get().window.decorView).filterIsInstance<EditText>().first().setText(address)
        views(screen.get().window.decorView).filterIsInstance<Button>().first().performClick()
        // The result code and data are read after the click, then handed to HomeActivity as the
        // answer to the same request intent.
        shadowOf(home).receiveResult(request.intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        screen.destroy()
    }

    /**
     * Sign-up with a new email keeps the same backend user row, now holding that email and
     * provider password. The profile then drops the anonymous sign-up layout.
     */
    @Test
    fun anAnonymousUserSignsUpFromTheProfileAndKeepsTheKitchen() {
        home.profileFragment.requireView().findViewById<View>(R.id.signUpAnonymous).performClick()
        signIn(email)
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).email == email })
        assertEquals("password", backend.store().user(userId).provider)
        // The app's saved user id stays the anonymous user's id, showing that the account was
        // upgraded rather than replaced.
        assertEquals(userId.toString(), AppUtils.getUserID(home))
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.isAnonyMousUser == false })
        assertTrue(HomeSession.idleUntil { !home.profileFragment.requireView().findViewById<View>(R.id.layoutSignUpAnonymous).isShown })
    }

    /**
     * The banner's positive button requests EmailSignInActivity. Its negative button hides the
     * banner and records ANONYMOUS_RECIPE_DETAIL as shown, after which reloading the user keeps
     * the banner hidden.
     */
    @Test
    fun theSignUpBannerLeadsToSignInAndOnceDismissedStaysAway() {
        val banner = home.profileFragment.requireView().findViewById<BannerView>(R.id.bannerView)
        assertTrue(banner.isShown)
        banner.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals(EmailSignInActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component?.className)

        banner.findViewById<View>(R.id.btnNegative).performClick()
        assertTrue(HomeSession.idleUntil { !banner.isShown })
        assertTrue(BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL, home.sharedPreferenceUtils))
        home.profileFragment.getUserInfo()
        // This wait's result is ignored: it only gives the reload time to bring the banner back,
        // and the assertion below checks that it did not.
        HomeSession.idleUntil(1500) { banner.isShown }
        assertFalse(banner.isShown)
    }

    /**
     * When the email already belongs to another Firebase account, the flow switches to that
     * account. The saved user id becomes the existing backend id, Firebase holds the existing uid,
     * and HomeActivity is started anew.
     */
    @Test
    fun anEmailOfAnotherAccountSignsIntoThatAccount() {
        val anonymous = FirebaseAuth.getInstance().currentUser!!
        // Signing in by credential with the test email creates the existing account; the backend
        // store knows it by uid, which gives its backend id.
        val existing = FirebaseAuth.getInstance().signInWithCredential(AuthCredential(email)).result.user!!.uid
        val existingId = backend.store().userForUid(existing).id
        FirebaseAuth.getInstance().signOut()
        // A fresh anonymous session is made current so the flow starts as it does in setup. The
        // assertion below confirms the session is anonymous and that the setup uid differs from
        // the existing account's.
        FirebaseAuth.getInstance().signInAnonymously()
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous && anonymous.uid != existing)

        // The sign-up-required dialog is opened directly, and its positive button leads to the
        // same sign-in request that signIn answers.
        home.showAnonymousSignUpRequired()
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        signIn(email)
        assertTrue(HomeSession.idleUntil { AppUtils.getUserID(home) == existingId.toString() })
        assertEquals(existing, FirebaseAuth.getInstance().currentUser!!.uid)
        assertTrue(HomeSession.idleUntil { shadowOf(home).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name })
    }
}
