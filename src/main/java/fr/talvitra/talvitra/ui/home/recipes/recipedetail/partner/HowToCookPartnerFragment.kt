/*
 * Shows a partner's cooking page in a WebView and lets the user record that the recipe was cooked.
 * newInstance stores the recipe id and URL in the arguments. onViewCreated reads them back and
 * loads the URL with JavaScript enabled. The update-kitchen button passes the recipe id to
 * UpdateKitchenQuantityActivity, starts it for a result on the host activity, logs event 85 and
 * reports the cook to the repository on a background thread. The fragment must be hosted by
 * HomeActivity, which supplies injection and back navigation.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.CookedRequest
import fr.talvitra.talvitra.databinding.FragmentHowToCookPartnerBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import javax.inject.Inject
import kotlin.concurrent.thread

class HowToCookPartnerFragment : BaseFragment(){

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Stays -1 only until onViewCreated reads the arguments. Bundle.getInt returns 0 if the key is
     * absent.
     */
    private var recipeId: Int = -1
    private var url: String? = null

    private val binding by viewBinding(FragmentHowToCookPartnerBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_how_to_cook_partner, container, false)
    }

    override fun onViewCreated(view: View, args: Bundle?) {
        super.onViewCreated(view, args)

        (activity as HomeActivity).activityComponent?.inject(this@HowToCookPartnerFragment)

        setUpToolBar()

        val bundle = requireArguments()
        recipeId = bundle.getInt(ARG_RECIPE_ID)
        url = bundle.getString(ARG_URL)

        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        // Throws if the fragment was not built through newInstance, since the URL argument would
        // be missing.
        binding.webView.loadUrl(url!!)

        binding.btnUpdateKitchen.setSafeOnClickListener {
            // The id goes through a companion field rather than intent extras, so it must be set
            // before the activity is started.
            UpdateKitchenQuantityActivity.recipeId = recipeId
            activity?.startActivityForResult(Intent(requireContext(), UpdateKitchenQuantityActivity::class.java), UpdateKitchenQuantityActivity.REQUEST_UPDATE_KITCHEN)
            EventTrackManager.eventTrackManager.addEventId(85, (activity as BaseActivity).sharedPreferenceUtilsParent)
            executeRecipeCooked()
        }
    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.how_to_cook)
        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }

        binding.toolbar.navigationIcon =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back_white_24dp
            )
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)
    }

    private fun executeRecipeCooked() {
        val request = CookedRequest(listOf(recipeId))
        // The thread prepares its own Looper and blocks in loop() until any of the three callbacks
        // quits it, and then the thread ends.
        thread(start = true) {
            Looper.prepare()
            val looper = Looper.myLooper()
            // Each callback only quits this thread's looper, so the outcome is ignored.
            repository.cooked(
                request,
                { looper?.quitSafely() },
                { looper?.quitSafely() },
                { looper?.quitSafely() }
            )
            Looper.loop()
        }
    }

    companion object {
        const val ARG_RECIPE_ID = "ARG_RECIPE_ID"
        const val ARG_URL = "ARG_URL"

        /**
         * The arguments Bundle outlives fragment recreation, so the id and URL are read from it in
         * onViewCreated rather than held only in fields.
         */
        fun newInstance(recipeId: Int, url: String) =
            HowToCookPartnerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_RECIPE_ID, recipeId)
                    putString(ARG_URL, url)
                }
            }
    }
}
