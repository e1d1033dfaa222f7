/*
 * Drives the activities under Robolectric against the backend replacement to check the start
 * paths. Covered are no session leading to welcome, email sign-up and anonymous skip reaching
 * home, and a saved session showing the user's data on each tab. Also checked are a language
 * prompt, splash opening home, a login error toast and a rejected token. Each test gets a fresh
 * backend and Firebase setup in start. stop tears down every activity launched through launch,
 * signs out and stops the backend. Waits poll the main looper in 100 ms steps until a condition
 * holds or 100 steps pass.
 */
package fr.talvitra.talvitra.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.firebase.ui.auth.EmailSignInActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivity
import fr.talvitra.talvitra.ui.splash.SplashActivity
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the saved session before the sign-ins, whose screens keep loading
class AppStartTest {
    private lateinit var backend: BackendStub
    /**
     * Holds every controller built by launch, so stop can tear them down even after a failed test.
     */
    private val launched = mutableListOf<ActivityController<*>>()

    @Before
    fun start() {
        backend = HomeSession.backend()
        // What the manifest's FirebaseInitProvider does on a device; Robolectric starts no providers.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // The kitchen by storage tabs, not the default category columns
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // runCatching lets one controller's teardown fail without skipping the others or the
        // sign-out.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        FirebaseAuth.getInstance().signOut()
        backend.stop()
    }

    @Test
    fun launchWithNoSessionShowsWelcome() {
        val home = launch(HomeActivity::class.java)
        // Checks the runtime class name of the field, so any class whose name ends in
        // FeedRepository passes.
        assertTrue("injected by Dagger", home.repository.javaClass.name.endsWith("FeedRepository"))
        assertEquals(WelcomeActivity::class.java.name, next(home).component?.className)
    }

    @Test
    fun signUpWithEmailReachesHome() {
        val welcome = launch(WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.btnSignUp).performClick()
        // The sign-up click's intent, reused to build the sign-in screen and to return its result.
        val request = shadowOf(welcome).nextStartedActivity
        val signIn = launch(EmailSignInActivity::class.java, request)
        views(signIn.window.decorView).filterIsInstance<EditText>().first().setText("ann@example.com")
        views(signIn.window.decorView).filterIsInstance<Button>().first().performClick()
        // Delivers sign-in's result code and intent to welcome as the system would, after which
        // welcome must start home.
        shadowOf(welcome).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        assertHome(next(welcome), "ann@example.com")
    }

    @Test
    fun skipAsAnonymousReachesHome() {
        val welcome = launch(WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.skipWithAnonymous).performClick()
        assertHome(next(welcome), null)
    }

    @Test
    fun savedSessionShowsTheUsersStoragesAndEachTab() {
        // Adds storage 77 holding ingredient 6 and an item of ingredient 3 in storage 1 on the
        // shopping list. Plan 0 is replaced by a plan dated today whose recipe id is looked up by
        // name among the stored recipes' JSON.
        val u = backend.store().userForUid("uid-bob")
        u.storages.add(Store.Storage(77, "Wine cellar"))
        item(u.id, 77, 6, null)
        item(u.id, 1, 3, u.shoppingListId)
        backend.store().plans[0] = Store.MealPlan().apply { userId = u.id; mealType = 1; servings = 2; date = LocalDate.now().toString()
            entityType = "App\\Models\\Recipe"; entityId = backend.store().recipes.map { it.asJsonObject }.first { it["name"].asString == "Tomato mozzarella salad" }["id"].asInt }
        session(u)
        val home = launch(HomeActivity::class.java)
        assertShows(home, "Wine cellar")
        // Tabs are selected in map order, and each must show its text within the polling limit.
        val tabs = mapOf(R.id.kitchen to "Wine cellar", R.id.shopping_list to "Olive oil", R.id.recipes to "Chicken and rice",
            R.id.planner to "Tomato mozzarella salad", R.id.profile to "bob")
        for ((id, expected) in tabs) {
            home.bottomNavigationBar.selectedItemId = id
            assertShows(home, expected)
        }
    }

    @Test
    fun savedSessionWithAnotherAccountLanguageAsksToChange() {
        val u = backend.store().userForUid("uid-bob")
        u.language = "fr"
        session(u)
        launch(HomeActivity::class.java)
        // Waits for the dialog, then asserts the full question, so the wording is checked and not
        // only its ending.
        idle { "Français?" in dialogs() }
        assertTrue(dialogs(), "Change the language from English to Français?" in dialogs())
    }

    @Test
    fun savedSessionThroughSplashOpensHome() {
        session(backend.store().userForUid("uid-bob"))
        val splash = launch(SplashActivity::class.java)
        assertEquals(HomeActivity::class.java.name, next(splash).component?.className)
    }

    @Test
    fun theKitchenPalLoginShowsItsError() {
        val login = launch(LoginKitchenPalActivity::class.java)
        login.viewModel.login("URL LOGIN", "ann@example.com", "secret") // what its login button's delegate sends
        // The toast is polled for, since it appears only after the main looper has run.
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Url error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rejectedSavedTokenShowsErrorThenWelcome() {
        AppUtils.saveToken(RuntimeEnvironment.getApplication(), "expired")
        val home = launch(HomeActivity::class.java)
        // The error text must appear first, and then the home screen must still start welcome.
        assertShows(home, "Something went wrong")
        assertEquals(WelcomeActivity::class.java.name, next(home).component?.className)
    }

    private fun assertHome(intent: Intent, email: String?) {
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        // The saved token must be non-empty. The store's user with the current Firebase uid must
        // carry the given email, or null on the anonymous path.
        assertTrue(AppUtils.getToken(RuntimeEnvironment.getApplication())!!.isNotEmpty())
        val user = backend.store().userByUid(FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(email, user.email)
        val home = launch(HomeActivity::class.java, intent)
        assertShows(home, "Fridge")
    }

    private fun session(u: Store.User) {
        // A saved session is a JWT from the token exchange for the user's uid, plus the user id as
        // a string.
        AppUtils.saveToken(RuntimeEnvironment.getApplication(), jwt(u.uid))
        AppUtils.saveUserID(RuntimeEnvironment.getApplication(), u.id.toString())
    }

    /**
     * Text of every dialog that is still showing, joined in shown order.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.joinToString("") { text(it.window!!.decorView) }

    /**
     * Registers the controller before setup, so stop reaches it even if setup throws.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { launched += it }.setup().get()

    private fun assertShows(activity: Activity, expected: String) {
        // Polls until the text appears, then asserts, so a failure message lists the text actually
        // shown.
        idle { expected in text(activity) }
        assertTrue("$expected in: ${text(activity)}", expected in text(activity))
    }

    /**
     * Gives the item a fresh store id and its ingredient's name, then registers it under that id;
     * a null list keeps it off the shopping list.
     */
    private fun item(userId: Int, storageId: Int, ingredient: Int, list: Int?) = Store.Item().apply {
        id = backend.store().newId(); this.userId = userId; this.storageId = storageId; ingredientId = ingredient
        name = backend.store().ingredient(ingredient).name; shoppingListId = list; backend.store().items[id] = this
    }

    private fun jwt(uid: String): String {
        val c = URL("https://kitchenpal-engine-prod.nw.r.appspot.com/v1/firebase/token/exchange?firebase_uid=$uid&firebase_token=stub-token:$uid:bob@example.com:0")
            .openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // Posts the exchange request and pulls the jwt field out of the raw response with a regex;
        // if there is no match, !! throws.
        return Regex("\"jwt\":\"([^\"]+)\"").find(c.inputStream.reader().readText())!!.groupValues[1]
    }

    private fun next(activity: Activity): Intent {
        // Waits for a started activity, and takes whatever is there once the poll limit is
        // reached.
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Runs up to 100 rounds of 100 ms on the main looper, checking the condition after each round
     * and sleeping 50 ms between rounds. On timeout it returns silently and leaves the caller's
     * assertion to fail.
     */
    private fun idle(until: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun text(activity: Activity): String = text(activity.window.decorView)

    private fun text(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        // Every visible TextView adds its text and a newline, blank ones included, in depth-first
        // order.
        v is TextView -> v.text.toString() + "\n"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { text(v.getChildAt(it)) }
        else -> ""
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
