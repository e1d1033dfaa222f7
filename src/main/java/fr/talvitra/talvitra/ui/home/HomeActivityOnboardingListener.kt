package fr.talvitra.talvitra.ui.home

import fr.talvitra.talvitra.ui.home.home.onbarding.OnboardActionListener

/**
 * Provide onboarding actions for [HomeActivity]
 */
class HomeActivityOnboardingListener: OnboardActionListener {

    /**
     * Both callbacks are empty, so either answer leaves HomeActivity unchanged.
     */
    override fun onPositiveClick() {
        // Nothing to do here
    }

    override fun onNegativeClick() {
        // Nothing to do here
    }
}
