/*
 * Starts HomeActivity with no backend or session and checks the configuration it applies. A stored
 * dark-mode choice sets the application night mode, and a stored language replaces the locale. A
 * system font scale above AppUtils.MAX_FONT_SCALE is lowered to that cap, while a smaller one is
 * kept.
 */
package fr.talvitra.talvitra.ui

import android.app.UiModeManager
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher with no session (it goes on to the welcome screen): theme, language and font scale. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun firebase() = HomeSession.initFirebase()

    @Test
    fun theChosenDarkModeLanguageAndACappedFontScaleApplyAtStart() {
        AppUtils.updateDarkTheme(app, true)
        SharedPreferenceUtils(app).putString(Constants.LANGUAGE_APP, "fr")
        // 2.0 is above the cap, so the activity's configuration must report MAX_FONT_SCALE
        // instead.
        RuntimeEnvironment.setFontScale(2.0f)
        val home = HomeSession.start().get()
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(app.getSystemService(UiModeManager::class.java)).applicationNightMode)
        assertEquals("fr", home.resources.configuration.locales[0].language)
        assertEquals(AppUtils.MAX_FONT_SCALE, home.resources.configuration.fontScale)
    }

    @Test
    fun aSmallerFontScaleAndTheSystemThemeStayAsTheyAre() {
        RuntimeEnvironment.setFontScale(1.15f)
        val home = HomeSession.start().get()
        assertEquals(1.15f, home.resources.configuration.fontScale)
        // With no stored choice, the night mode stays at 0 and the locale at English.
        assertEquals(0, shadowOf(app.getSystemService(UiModeManager::class.java)).applicationNightMode)
        assertEquals("en", home.resources.configuration.locales[0].language)
    }
}
