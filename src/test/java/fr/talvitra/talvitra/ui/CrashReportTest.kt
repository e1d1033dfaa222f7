/*
 * Checks the default uncaught-exception handler the app installs once started. An exception thrown
 * on any thread becomes an "exception" record on the backend with the user id, app version, OS and
 * the stack text with its cause, and the home screen then finishes. An Error is instead handed to
 * the handler that was in place before, with no report. The handler in place before each test is
 * restored afterwards.
 */
package fr.talvitra.talvitra.ui

import fr.talvitra.talvitra.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    private lateinit var backend: BackendStub
    /**
     * Captured when the test instance is built, before start() lets the app replace it.
     */
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startBackend() {
        backend = HomeSession.backend()
    }

    @After
    fun stopBackend() {
        // Restoring it keeps this test's app handler from catching throws in later tests of the
        // same JVM.
        Thread.setDefaultUncaughtExceptionHandler(previous)
        backend.stop()
    }

    /**
     * Throws on a fresh thread so the default handler runs; join() returns only after it has.
     */
    private fun crash(ex: Throwable) = Thread { throw ex }.apply { start(); join() }

    @Test
    fun anUncaughtExceptionIsReportedAndClosesTheApp() {
        // Saving the session before start() is what gives the report a user id.
        val id = HomeSession.save(backend)
        val home = HomeSession.start().get()
        crash(IllegalStateException("shelf collapsed", RuntimeException("bad weight")))
        assertTrue(HomeSession.idleUntil { backend.store().records("exception").isNotEmpty() })
        val report = backend.store().records("exception").single()
        assertEquals(id, report.get("user_id").asInt)
        assertEquals("5.8.2", report.get("app_version").asString)
        assertEquals("Android", report.get("os_type").asString)
        val detail = report.get("crash_detail").asString
        assertTrue(detail, detail.startsWith("java.lang.IllegalStateException: shelf collapsed"))
        assertTrue(detail, detail.contains("--------- Cause ---------\n\njava.lang.RuntimeException: bad weight"))
        assertTrue(HomeSession.idleUntil { home.isFinishing })
    }

    @Test
    fun anErrorGoesToThePreviousHandlerUnreported() {
        var handed: Throwable? = null
        // Installed before the app starts, so the app's handler finds this one as the previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed = e }
        HomeSession.initFirebase()
        HomeSession.start()
        val error = OutOfMemoryError("no room in the freezer")
        crash(error)
        assertSame(error, handed)
        // Gives any report 1.5 s to arrive before checking that none did.
        HomeSession.idleUntil(1500) { false }
        assertTrue(backend.store().records("exception").isEmpty())
    }
}
