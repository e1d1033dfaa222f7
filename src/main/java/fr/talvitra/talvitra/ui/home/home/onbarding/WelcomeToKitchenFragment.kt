/*
 * Shows an onboarding welcome screen in the host HomeActivity's onboarding container. It has a
 * default variant and a premium variant, chosen by a flag. newInstance writes the flags into the
 * arguments bundle, onCreate reads them back, and onViewCreated wires the toolbar and the two
 * buttons. Every dismissal path hides the container, pops one fragment and notifies the optional
 * listener; only the two buttons also record a tracking event. The host activity is cast to
 * HomeActivity throughout, so any other host throws.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentOnboardingWelcomeBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class WelcomeToKitchenFragment : BaseFragment() {

    companion object {
        /**
         * A flag is stored only when it is true, so false and null both leave its key absent from
         * the bundle.
         */
        fun newInstance(isWelcomeToKP: Boolean? = false, isPremiumWelcome: Boolean? = false): WelcomeToKitchenFragment{
            return WelcomeToKitchenFragment().apply {
                arguments = Bundle().apply {

                    if (isPremiumWelcome == true) {
                        putBoolean("isPremiumWelcome", isPremiumWelcome)
                    }
                    if (isWelcomeToKP == true) {
                        putBoolean("isWelcomeToKP", isWelcomeToKP)
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean { return false }

    /**
     * Set from outside after construction. It is not kept in the arguments, and while it is null
     * the click callbacks are skipped through safe calls.
     */
    var onBoardingActionsInterface: OnboardActionListener?= null
    private var isPremiumWelcome: Boolean? = false
    private var isWelcomeToKP: Boolean? = false
    private val binding by viewBinding(FragmentOnboardingWelcomeBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key makes getBoolean return false, so the null fallback applies only when the
        // fragment has no arguments at all.
        isPremiumWelcome = arguments?.getBoolean("isPremiumWelcome") ?: null
        isWelcomeToKP = arguments?.getBoolean("isWelcomeToKP") ?: null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).activityComponent.inject(this)

        setUpToolBar()
        (activity as HomeActivity).hideBottomNavigation()
        (activity as HomeActivity).menuFab.visibility = View.INVISIBLE

        // Hides the container and pops one fragment before calling the listener, then logs event
        // 45.
        binding.btnPositiveOnBoarding.setSafeOnClickListener {
            (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
            (activity as HomeActivity).popFragment(1)
            onBoardingActionsInterface?.onPositiveClick()
            EventTrackManager.eventTrackManager
                .addEventId(45,
                    (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        // Same dismissal order as the positive button, but it calls onNegativeClick and logs event
        // 46.
        binding.btnNegativeOnBoarding.setSafeOnClickListener {
            (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
            (activity as HomeActivity).popFragment(1)
            onBoardingActionsInterface?.onNegativeClick()
            EventTrackManager.eventTrackManager
                .addEventId(46,
                    (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        // The default variant has a regular title and bold content. These lines must run before
        // the premium setup, which swaps the two typefaces.
        binding.welcomeTitle.setTypeface(Typeface.DEFAULT)
        binding.welcomeTextContent.setTypeface(Typeface.DEFAULT_BOLD)
        // For example, newInstance(isPremiumWelcome = true) stores true, so the premium texts
        // replace the defaults here.
        if (isPremiumWelcome != null && isPremiumWelcome == true){
            setUpPremiumWelcomeViews()
        }

        (activity as HomeActivity).containerOnBoarding.visibility = View.VISIBLE
    }

    /**
     * The premium variant hides the negative button, which leaves the positive button and the
     * toolbar back arrow as the only ways out.
     */
    private fun setUpPremiumWelcomeViews(){
        binding.toolbar.title = getString(R.string.welcome_to_premium_header)
        binding.welcomeTitle.text = getString(R.string.welcome_to_premium_title)
        binding.welcomeTextContent.text = getString(R.string.welcome_to_premium_text_content)
        binding.btnNegativeOnBoarding.visibility = View.GONE
        binding.btnPositiveOnBoarding.text = getString(R.string.welcome_to_premium_positive_button)

        binding.welcomeTitle.setTypeface(Typeface.DEFAULT_BOLD)
        binding.welcomeTextContent.setTypeface(Typeface.DEFAULT)
    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.welcome_to_kp_header)

        // Consumes every menu item click without acting on it. The menu was cleared just above.
        binding.toolbar.setOnMenuItemClickListener {
            true
        }

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        // Dismisses like the negative button but records no tracking event.
        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
            (activity as HomeActivity).popFragment(1)
            onBoardingActionsInterface?.onNegativeClick()
        }
    }

}
