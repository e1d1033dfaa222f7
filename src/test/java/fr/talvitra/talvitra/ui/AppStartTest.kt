package fr.talvitra.talvitra.ui

import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub.start(443)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun launchWithNoSessionShowsWelcome() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
