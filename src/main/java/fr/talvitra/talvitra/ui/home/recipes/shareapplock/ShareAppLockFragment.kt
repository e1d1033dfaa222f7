/*
 * Shows a share-the-app prompt whose toolbar, title, subtitle and share-button text come from one
 * of two string sets, picked by the SourcePage stored in the arguments by newInstance. The share
 * button may start a 10-second timer on the host's recipes fragment, opens the share action, sends
 * an ACCEPTED ShareAppRecordingRequest to shareAppRecording and logs event 2. The premium button
 * logs event 75 and pushes a PremiumFragment. Every cast expects the host to be a HomeActivity,
 * and the user check reads the shared ProfileFragment.user.
 */
package fr.talvitra.talvitra.ui.home.recipes.shareapplock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.SharingAppStatus
import fr.talvitra.talvitra.databinding.FragmentShareAppLockBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class ShareAppLockFragment : BaseFragment() {

    private val binding by viewBinding(FragmentShareAppLockBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share_app_lock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null SourcePage, so the fragment must be built through newInstance.
        // A missing argument makes the cast throw here.
        val sourcePage = arguments?.getSerializable(ARG_SOURCE_PAGE) as SourcePage
        // Only COOKBOOK gets the first string set. KITCHEN_ITEMS_LIMIT, or any value added later,
        // falls to the second set.
        if (sourcePage == SourcePage.COOKBOOK) {
            binding.toolbar.title = getString(R.string.header_text_1)
            binding.title.text = getString(R.string.share_title_1)
            binding.subtitle.text = getString(R.string.share_sub_title_1)
            binding.btnShare.text = getString(R.string.share_button_text_1)
        } else {
            binding.toolbar.title = getString(R.string.header_text_2)
            binding.title.text = getString(R.string.share_title_2)
            binding.subtitle.text = getString(R.string.share_sub_title_2)
            binding.btnShare.text = getString(R.string.share_button_text_2)
        }
        (activity as HomeActivity).activityComponent?.inject(this)
        setUpToolBar()
        (activity as HomeActivity).hideBottomNavigation()
        binding.btnShare.setSafeOnClickListener {
            // The timer starts only for a loaded, non-premium user who has not shared before. The
            // share, recording and event logging below run for everyone.
            if (ProfileFragment.user != null) {
                if (!ProfileFragment.user!!.isPremiumUser()) {
                    if (ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore()) {
                        (activity as HomeActivity).recipesFragment.startTimer10Sec()
                    }
                }
            }

            AppUtils.shareAppAction(requireContext())
            // The request carries only the ACCEPTED status code.
            val request = ShareAppRecordingRequest()
            request.status = SharingAppStatus.ACCEPTED.status
            shareAppRecording(request)

            EventTrackManager.eventTrackManager
                .addEventId(2, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        binding.btnPremium.setSafeOnClickListener {
            EventTrackManager.eventTrackManager
                .addEventId(75, (activity as BaseActivity).sharedPreferenceUtilsParent)
            // The source page passed here is UPLOAD_RECIPES, whichever SourcePage opened this
            // screen.
            val premiumFragment = PremiumFragment.newInstance(PremiumFragment.SourcePage.UPLOAD_RECIPES)
            (requireActivity() as HomeActivity).pushFragment(premiumFragment)
        }
    }

    /**
     * setup Common toolbar
     */
    private fun setUpToolBar() {
        // Removes any menu items left on the toolbar. The listener below consumes every menu click
        // without acting on it.
        binding.toolbar.menu.clear()
        binding.toolbar.setOnMenuItemClickListener {
            true
        }

        // The back arrow routes to HomeActivity.onBackPressed, so going back follows the
        // activity's own back handling.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
    }

    companion object {
        /**
         * The source page goes into the arguments Bundle under ARG_SOURCE_PAGE, so the fragment
         * can read it again after the framework recreates it.
         */
        fun newInstance(sourcePage: SourcePage): ShareAppLockFragment {
            val fragment = ShareAppLockFragment()
            val args = Bundle()
            args.putSerializable(ARG_SOURCE_PAGE, sourcePage)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passed as a Serializable, which enums support directly.
     */
    enum class SourcePage {
        COOKBOOK,
        KITCHEN_ITEMS_LIMIT
    }
}
