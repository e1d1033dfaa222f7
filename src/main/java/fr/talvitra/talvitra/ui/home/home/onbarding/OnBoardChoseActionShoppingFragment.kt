/*
 * Shows an onboarding screen with a positive and a negative button inside the HostActivity's
 * onboarding container. While it is shown, the bottom navigation is hidden and the container is
 * made visible. Each button notifies the optional OnboardActionListener and records a tracked
 * event id. The negative button and the toolbar back arrow both hide the container and pop the
 * fragment stack, by two entries and one entry respectively. Every step casts the host activity to
 * HomeActivity, so this fragment only works when HomeActivity hosts it.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentOnboardingChoseActionShoppingBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * A simple [Fragment] subclass.
 */
class OnBoardChoseActionShoppingFragment : BaseFragment() {

    private val binding: FragmentOnboardingChoseActionShoppingBinding by viewBinding(
        FragmentOnboardingChoseActionShoppingBinding::bind
    )

    /**
     * The creator of the fragment sets this; when it is null, clicks still run their other steps
     * and only the callback is skipped.
     */
    var onBoardingActionsInterface: OnboardActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_chose_action_shopping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).activityComponent.inject(this@OnBoardChoseActionShoppingFragment)
        setUpToolBar()

        (activity as HomeActivity).hideBottomNavigation()

        with(binding) {
            // The progress dialog is shown before the listener is called, so any work the listener
            // starts runs while the dialog is visible; the event id 70 is recorded after the
            // callback returns.
            btnPositiveOnBoarding.setSafeOnClickListener {
                (activity as HomeActivity).progressBarDialog.show()
                onBoardingActionsInterface?.onPositiveClick()
                EventTrackManager.eventTrackManager.addEventId(70, (activity as BaseActivity).sharedPreferenceUtilsParent)
            }
            // This pops two stack entries, unlike the toolbar back arrow, which pops one, and it
            // hides the container before the listener runs.
            btnNegativeOnBoarding.setSafeOnClickListener {
                (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
                (activity as HomeActivity).popFragment(2)
                onBoardingActionsInterface?.onNegativeClick()
                EventTrackManager.eventTrackManager.addEventId(71, (activity as BaseActivity).sharedPreferenceUtilsParent)
            }

            welcomeTitle.setTypeface(Typeface.DEFAULT)
            welcomeTextContent.setTypeface(Typeface.DEFAULT_BOLD)
        }
        (activity as HomeActivity).containerOnBoarding.visibility = View.VISIBLE
    }

    private fun setUpToolBar() {
        with(binding) {
            toolbar.menu.clear()
            toolbar.title = getString(R.string.app_name)
            // The menu is cleared just above, and returning true marks any menu item click as
            // handled without doing anything.
            toolbar.setOnMenuItemClickListener { true }
            toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationContentDescription(getString(R.string.label_general_arrow_back_icon))
            toolbar.setNavigationOnClickListener {
                (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
                (activity as HomeActivity).popFragment(1)
            }
        }
    }

    override fun onBackPressed(): Boolean = false

    companion object {
        fun newInstance(): OnBoardChoseActionShoppingFragment {
            return OnBoardChoseActionShoppingFragment().apply {
                // An empty Bundle is attached so the fragment always has non-null arguments.
                this.arguments = Bundle()
            }
        }
    }
}
