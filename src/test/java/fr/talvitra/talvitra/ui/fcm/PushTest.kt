/*
 * Drives MyFirebaseMessagingService as FCM would and follows the notification it posts into
 * HomeActivity. push() builds a notification message from FCM's gcm.n.* keys plus data pairs and
 * hands it to a fresh service. It then returns the saved intent of the last posted notification's
 * content PendingIntent. open() starts HomeActivity with that intent and waits for its fragments.
 * The click_action value picks the bottom tab, and a recipe with recipe_id_link also raises a
 * dialog whose positive button opens that recipe's detail screen. Further tests cover a data-only
 * push, a new token reaching the backend, and the notification permission request once the welcome
 * chooser was seen.
 */
package fr.talvitra.talvitra.ui.fcm

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var backend: BackendStub
    /**
     * The backend id of the signed-in user, needed for per-user preference keys and the token
     * check.
     */
    private var userId = 0

    @Before
    fun signIn() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
    }

    /**
     * Every HomeActivity a test opens, so stop() can tear all of them down.
     */
    private val started = mutableListOf<ActivityController<HomeActivity>>()

    @After
    fun stop() {
        // runCatching lets teardown go on to stop the backend even if one activity fails to move
        // through its lifecycle.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    /**
     * A new service instance for each call, created through its lifecycle as the system would.
     */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /** Posts a push as FCM delivers it and returns the intent its notification opens. */
    private fun push(vararg data: Pair<String, String>): Intent {
        val bundle = Bundle().apply {
            // With gcm.n.e set to "1", the bundle counts as a notification message, so gcm.n.title
            // and gcm.n.body become its title and body.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Talvitra")
            putString("gcm.n.body", "Your milk expires tomorrow")
            data.forEach { putString(it.first, it.second) }
        }
        service().onMessageReceived(RemoteMessage(bundle))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The last posted notification is this push's; earlier ones from the same test stay in the
        // list.
        val notification = shadowOf(manager).allNotifications.last()
        // The PendingIntent's saved intent is what a tap on the notification would send.
        return shadowOf(notification.contentIntent).savedIntent
    }

    private fun open(intent: Intent): HomeActivity {
        val home = HomeSession.start(intent).also { started += it }.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        return home
    }

    private fun tab(home: HomeActivity) = home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId

    @Test
    fun aPushIsPostedOnItsChannelAndItsTapOpensTheRecipe() {
        // Recipe 1 in the backend stub is the one titled Spaghetti with tomato sauce, checked
        // below.
        val intent = push("click_action" to "recipe", "recipe_id_link" to "1")
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The channel exists after the push, and the notification was posted on it.
        assertNotNull(manager.getNotificationChannel("talvitra_default"))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("talvitra_default", notification.channelId)
        assertEquals("Your milk expires tomorrow", shadowOf(notification).contentText)
        assertEquals(HomeActivity::class.java.name, intent.component?.className)

        val home = open(intent)
        assertEquals(R.id.recipes, tab(home))
        // The recipe link first asks in a dialog; only its positive button opens the recipe.
        val dialog = HomeSession.dialog()!!
        assertTrue(HomeSession.texts(dialog.window!!.decorView).contains(home.getString(R.string.open_notification_recipe)))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { HomeSession.texts(home.window.decorView).contains("Spaghetti with tomato sauce") })
        assertTrue(home.supportFragmentManager.fragments.any { it is RecipeDetailFragment })
    }

    @Test
    fun aDataOnlyPushShowsNoBodyText() {
        // With no gcm.n.* keys, the data alone still posts a notification, with no body text.
        service().onMessageReceived(RemoteMessage(Bundle().apply { putString("click_action", "shopping") }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertEquals(null, shadowOf(shadowOf(manager).allNotifications.single()).contentText)
    }

    @Test
    fun aNewTokenIsSentToTheBackend() {
        service().onNewToken("fcm-token-2")
        // The token is sent off the main thread, so the test waits for the store to change.
        assertTrue(HomeSession.idleUntil { backend.store().user(userId).fcmToken == "fcm-token-2" })
    }

    @Test
    fun aShoppingActionOpensTheShoppingTab() {
        assertEquals(R.id.shopping_list, tab(open(push("click_action" to "shopping"))))
    }

    @Test
    fun aProfileActionOpensTheProfileTab() {
        assertEquals(R.id.profile, tab(open(push("click_action" to "profile"))))
    }

    @Test
    fun aRecipeActionWithoutARecipeOnlyOpensTheRecipesTab() {
        // The latest dialog may be one left from earlier; if no new dialog is shown,
        // getLatestDialog still returns this same object.
        val before = HomeSession.dialog()
        val home = open(push("click_action" to "recipe"))
        assertEquals(R.id.recipes, tab(home))
        assertTrue(HomeSession.dialog() === before)
    }

    @Test
    fun theNotificationPermissionIsAskedOnceTheWelcomeChooserWasSeen() {
        // the chooser's flag is kept per signed-in user
        SharedPreferenceUtils(RuntimeEnvironment.getApplication()).putBoolean(OnBoardingType.ON_BOARDING_WELCOME_TO_KP.onBoardingType + userId, true)
        // A plain launch with no push extras, so only the permission request follows.
        val home = open(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        assertTrue(HomeSession.idleUntil { shadowOf(home).lastRequestedPermission != null })
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
    }
}
