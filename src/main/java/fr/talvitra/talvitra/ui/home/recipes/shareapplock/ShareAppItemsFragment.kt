/*
 * Shows a share-the-app screen inside HomeActivity with two buttons. One records a tracking event,
 * starts a timer on the activity and calls AppUtils.shareAppActionNew. The other records a
 * different event and pushes the premium screen. When the view is created, the fragment injects
 * its dependencies from the activity component, sets up the toolbar and hides the bottom
 * navigation. It casts its host to HomeActivity and BaseActivity throughout, so it has to be
 * hosted by a HomeActivity.
 */
package fr.talvitra.talvitra.ui.home.recipes.shareapplock

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentShareAppItemsBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class ShareAppItemsFragment : BaseFragment() {

    private val binding: FragmentShareAppItemsBinding by viewBinding(FragmentShareAppItemsBinding::bind)

    companion object {

        // The arguments bundle stays empty because the fragment takes no parameters.
        fun newInstance(): ShareAppItemsFragment {
            val fragment = ShareAppItemsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_app_items, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as HomeActivity?).apply {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).activityComponent?.inject(this)
        setUpToolBar()
        (activity as HomeActivity).hideBottomNavigation()

        binding.btnShare.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(74, (activity as BaseActivity).sharedPreferenceUtilsParent)
            // Runs only when a profile user is loaded and that user is not premium.
            if (ProfileFragment.user != null && !ProfileFragment.user!!.isPremiumUser()) {
                ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore()
            }
            (activity as HomeActivity).startTimerr10Sec()
            AppUtils.shareAppActionNew(this.requireActivity() as Activity)
        }

        // Opens the premium screen on the HomeActivity fragment stack instead of replacing this
        // one.
        binding.btnPremium.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(75, (activity as BaseActivity).sharedPreferenceUtilsParent)
            val fragment = PremiumFragment.newInstance()
            (this.requireActivity() as HomeActivity).pushFragment(fragment)
        }

    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.share_app_page_title)
        // The menu is cleared and item clicks are consumed, so the toolbar shows only the title
        // and the back arrow.
        binding.toolbar.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener true
        }

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        // The back arrow goes through the activity's own back handling.
        binding.toolbar.setNavigationOnClickListener { (activity as HomeActivity).onBackPressed() }
    }
}
