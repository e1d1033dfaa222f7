/*
 * Checks the first-run feature tour of tap-target prompts on the home screen, on a 360 by 800 dp
 * screen. start() opens HomeActivity and, if the first-run chooser shows, closes it with its back
 * arrow. tapAway() then taps each prompt at its centre, records its title and waits for it to
 * leave the view tree, until no prompt comes within 2 s. The kitchen button's prompt is marked as
 * seen in the default preferences under KITCHEN_FAB_ADD plus the user id. A second start in the
 * same test must then show none of the first titles.
 */
package fr.talvitra.talvitra.ui.home

import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class FeatureTourTest {
    private lateinit var backend: BackendStub
    private val started = mutableListOf<ActivityController<HomeActivity>>()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    /**
     * Flattens the tree depth-first, parent before children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The prompt view is matched by class name; of several shown, the last in tree order is taken.
     */
    private fun prompt(home: HomeActivity) = views(home.window.decorView).lastOrNull { it.javaClass.name.endsWith("PromptView") && it.isShown }

    /** The home screen with the first-run chooser closed by its back arrow, as a user closes it. */
    private fun start(): HomeActivity {
        val home = HomeSession.start().also { started += it }.get()
        val back = home.getString(R.string.label_general_arrow_back_icon)
        // Up to 4 s for the chooser; if none appears, the null check below skips the click.
        HomeSession.idleUntil(4000) { views(home.window.decorView).any { it.isShown && it.contentDescription == back } }
        views(home.window.decorView).firstOrNull { it.isShown && it.contentDescription == back }?.performClick()
        return home
    }

    /**
     * Down then up at the view's centre, both at time 0, which the prompt takes as a tap that
     * dismisses it.
     */
    private fun tap(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width / 2f, view.height / 2f, 0))
    }

    /** Taps each prompt away as a user does, and gives the titles of those shown. */
    private fun tapAway(home: HomeActivity): List<String> {
        val titles = mutableListOf<String>()
        // Ten prompts at most, so a prompt that keeps returning cannot loop forever.
        while (HomeSession.idleUntil(2000) { prompt(home) != null } && titles.size < 10) {
            val prompt = prompt(home) as MaterialTapTargetPrompt.PromptView
            titles += prompt.promptOptions.primaryText.toString()
            tap(prompt)
            HomeSession.idleUntil(1000) { prompt.parent == null }
        }
        return titles
    }

    @Test
    fun eachPromptIsShownOnce() {
        // Started here rather than in a @Before, so stop() relies on this test having run it.
        backend = HomeSession.backend()
        val userId = HomeSession.save(backend)
        val prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
        val home = start()
        val fab = home.getString(R.string.prompt_title_kitchen_fab)
        assertTrue(HomeSession.idleUntil { prompt(home) != null })
        // The flag is keyed per user and stays false while the prompt is only shown.
        assertFalse(prefs.getBoolean("KITCHEN_FAB_ADD$userId", false))
        val first = tapAway(home)
        assertEquals(fab, first.first())
        assertTrue(prefs.getBoolean("KITCHEN_FAB_ADD$userId", false))

        val again = start()
        // Two seconds for the second start's prompts to appear before tapAway looks.
        HomeSession.idleUntil(2000) { false }
        val second = tapAway(again)
        assertFalse(second.toString(), second.any { it in first })
    }
}
