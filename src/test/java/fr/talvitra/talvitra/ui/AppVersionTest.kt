/*
 * Checks the app-version gate that runs when the launcher, with no session, opens the welcome
 * screen. welcome() puts a latest version and a force flag into the backend stub's options, starts
 * HomeActivity, waits for the activity it launches and builds that welcome screen; the gate's
 * dialog appears once the backend's answer reaches the main looper. A newer forced version gives a
 * dialog that back cannot dismiss and whose positive button opens the store page, while an equal,
 * older or unforced version gives none, compared against the installed package's version name.
 */
package fr.talvitra.talvitra.ui

import android.content.Intent
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonParser
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppVersionTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = HomeSession.backend()
        HomeSession.initFirebase()
    }

    @After
    fun stopBackend() = backend.stop()

    /** The backend's latest version, then the welcome screen that the launcher opens with no session. */
    private fun welcome(version: String, force: Boolean): WelcomeActivity {
        backend.store().options.add("appVersion", JsonParser.parseString("""{"appVersion": "$version", "description": "", "forceVersion": $force}"""))
        val home = HomeSession.start().get()
        // The launcher may start the welcome screen only after the looper runs; peek leaves the
        // intent queued so nextStartedActivity below can take it.
        HomeSession.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun aNewerForcedVersionBlocksTheAppUntilTheStoreOpens() {
        val welcome = welcome("5.9.0", true)
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        val dialog = HomeSession.dialog()!!
        val texts = HomeSession.texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("5.9.0") })
        assertTrue(texts.contains(welcome.getString(R.string.new_app_version)))
        // Back is swallowed: a forced update keeps the dialog up, so the app stays blocked.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The store intent is started from the welcome screen's context.
        val store = shadowOf(welcome).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=fr.talvitra.talvitra", store.dataString)
    }

    @Test
    fun theSameOrAnUnforcedVersionLetsTheAppRun() {
        // 5.8.2 is forced but equal to the installed version, 5.9.0 is newer but not forced, and
        // 5.8.1 is forced but older.
        for ((version, force) in listOf("5.8.2" to true, "5.9.0" to false, "5.8.1" to true)) {
            welcome(version, force)
            // Runs the looper for the full 1.5 s, since no event marks a dialog that should never
            // appear.
            HomeSession.idleUntil(1500) { false }
            assertFalse(version, HomeSession.dialog()?.isShowing == true)
        }
    }

    @Test
    fun theInstalledVersionIsComparedNotAWrittenInOne() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's package info now reports 5.9.0 as installed, so the same forced 5.9.0 from
        // the backend is no longer newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "5.9.0"
        welcome("5.9.0", true)
        HomeSession.idleUntil(1500) { false }
        assertFalse(HomeSession.dialog()?.isShowing == true)
    }
}
