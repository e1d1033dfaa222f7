/*
 * Shows a web page chosen by the Destination extra in the launching intent. getIntent stores the
 * enum as a serializable extra. onCreate reads it back, sets up the toolbar and loads the FAQ URL
 * or the demo video URL into a JavaScript-enabled WebView. The toolbar always shows the FAQ title,
 * and its back arrow finishes the activity.
 */
package fr.talvitra.talvitra.ui.home.profile.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ActivityFaqBinding
import fr.talvitra.talvitra.ui.BaseActivity
import java.io.Serializable

class FaqActivity : BaseActivity() {

    private val binding: ActivityFaqBinding by viewBinding(ActivityFaqBinding::bind)

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        // Expects the extra that getIntent sets; the non-null cast needs it to be present.
        val destination = intent.getSerializableExtra(ARG_DESTINATION) as Destination

        setUpToolBar()

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true

        // Only FAQ loads the FAQ page; GUIDE falls to the demo video URL.
        if (destination == Destination.FAQ)
            binding.webView.loadUrl(getString(R.string.faq_url))
        else
            binding.webView.loadUrl(getString(R.string.demo_video_url))
    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.faq)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    enum class Destination {
        FAQ,
        GUIDE
    }

    companion object {

        fun getIntent(context: Context, destination: Destination): Intent {
            val faqIntent = Intent(context, FaqActivity::class.java)
            // The cast selects the Serializable overload of putExtra, which matches
            // getSerializableExtra in onCreate.
            faqIntent.putExtra(ARG_DESTINATION, destination as Serializable)
            return faqIntent
        }
    }
}
