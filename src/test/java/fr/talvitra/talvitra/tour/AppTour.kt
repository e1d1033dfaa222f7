/*
 * Walks the app once from launch to every bottom tab, saving a PNG of each screen and printing its
 * visible text. The launcher's next intent opens welcome, and sign-up starts email sign-in. The
 * sign-in result goes back to welcome, whose next intent opens home. The run then closes the
 * chooser, dismisses the prompts and selects each tab. All waiting is done by idling the main
 * looper in fixed steps.
 */
package fr.talvitra.talvitra.tour

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.firebase.ui.auth.EmailSignInActivity
import com.google.firebase.FirebaseApp
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The start command's host: the backend replacement and the launcher under Robolectric, driven as a user would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppTour {
    /**
     * Output folder taken from the tour.dir system property and created if it is absent.
     */
    private val dir = File(System.getProperty("tour.dir", "target/tour")).absoluteFile.apply { mkdirs() }

    @Test
    fun tour() {
        val backend = BackendStub.start(443)
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()) // the manifest's FirebaseInitProvider; Robolectric starts no providers
        println("Backend replacement on 127.0.0.1:${backend.port()}; screenshots in $dir")
        val launcher = Robolectric.buildActivity(HomeActivity::class.java).create().get() // its splash stays drawn while it hands over to welcome
        // The launcher is only created, not resumed. The activity it starts is looked up by class
        // name from its next intent and then fully set up.
        val welcome = Robolectric.buildActivity(next(launcher).component!!.let { Class.forName(it.className) as Class<Activity> }).setup().get()
        show("1-welcome", welcome)
        welcome.findViewById<View>(R.id.btnSignUp).performClick()
        // The intent that sign-up started is reused both to build the sign-in activity and to
        // return its result to welcome.
        val request = shadowOf(welcome).nextStartedActivity
        val signIn = Robolectric.buildActivity(EmailSignInActivity::class.java, request).setup().get()
        views(signIn.window.decorView).filterIsInstance<EditText>().first().setText("guest@example.com")
        show("2-sign-in", signIn)
        views(signIn.window.decorView).filterIsInstance<Button>().first().performClick()
        // Hands sign-in's result code and intent back to welcome as the system would.
        shadowOf(welcome).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next(welcome)).setup().get()
        idle(40)
        show("3-first-run-chooser", home)
        val back = home.getString(R.string.label_general_arrow_back_icon) // the chooser's close arrow
        views(home.window.decorView).first { it.isShown && it.contentDescription == back }.performClick()
        idle(20)
        tapAwayPrompts(home)
        // Tabs are numbered from 4 on, after the three earlier screens; for example, kitchen
        // becomes 4-kitchen.
        listOf(R.id.kitchen, R.id.shopping_list, R.id.recipes, R.id.planner, R.id.profile).forEachIndexed { i, tab ->
            home.bottomNavigationBar.selectedItemId = tab
            idle(30)
            tapAwayPrompts(home)
            show("${i + 4}-${home.resources.getResourceEntryName(tab)}", home)
        }
        backend.stop()
    }

    /**
     * Idles 10 steps before capturing. It then draws the decor view into an ARGB bitmap of the
     * view's own size and writes it as a PNG at quality 100.
     */
    private fun show(name: String, activity: Activity) {
        idle(10)
        val root = activity.window.decorView
        println("== $name ==\n" + text(root).trim())
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A tap on each tap-target prompt in turn, as a user closes them. */
    private fun tapAwayPrompts(activity: Activity) {
        // Handles at most 20 prompts and returns as soon as none is shown.
        repeat(20) {
            // The last shown match in depth-first order, found by class-name suffix, is tapped at
            // its centre with a down event followed by an up event.
            val prompt = views(activity.window.decorView).lastOrNull { it.javaClass.name.endsWith("PromptView") && it.isShown } ?: return
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, prompt.width / 2f, prompt.height / 2f, 0))
            }
            idle(20)
        }
    }

    /**
     * Waits up to 100 steps for a started activity, then takes it; if none came,
     * nextStartedActivity gives null.
     */
    private fun next(activity: Activity) = shadowOf(activity).run {
        repeat(100) { if (peekNextStartedActivity() == null) idle(1) }
        nextStartedActivity
    }

    /**
     * Each step advances the main looper by 100 ms, then sleeps 50 ms of wall-clock time.
     */
    private fun idle(steps: Int) = repeat(steps) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /**
     * Collects visible text depth-first, one line per non-blank TextView. An EditText is shown in
     * brackets, with its text or, when that is empty, its hint.
     */
    private fun text(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is EditText -> "[${v.text.ifEmpty { v.hint ?: "" }}]\n"
        v is TextView -> if (v.text.isNullOrBlank()) "" else "${v.text}\n"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { text(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * Returns the view and all its descendants, each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
