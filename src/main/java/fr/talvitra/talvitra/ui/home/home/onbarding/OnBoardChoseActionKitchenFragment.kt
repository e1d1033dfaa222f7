/*
 * Shows an onboarding screen inside HomeActivity whose description depends on an onboarding type,
 * and offers a positive and a negative choice. newInstance stores the type in the fragment
 * arguments, and onViewCreated reads it back, falling back to ORGANIZE_KITCHEN if it is missing.
 * On creation the fragment injects itself through the activity component, hides the activity's
 * bottom navigation and menu, and shows the onboarding container. Each button tap is forwarded to
 * onBoardingActionsInterface and recorded as a tracked event.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentOnboardingChoseActionKitchenBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class OnBoardChoseActionKitchenFragment : BaseFragment() {

  private val binding: FragmentOnboardingChoseActionKitchenBinding by viewBinding()

  /**
   * The host sets this listener. If it is null, taps still show the dialog, pop fragments and
   * record events, but no one is notified.
   */
  var onBoardingActionsInterface: OnboardActionListener? = null

  private var onBoardType = OnBoardAction.Type.ORGANIZE_KITCHEN

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_onboarding_chose_action_kitchen, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The typed getSerializable overload exists only from API 33. Older versions use the
    // deprecated untyped call with a nullable cast. Both branches fall back to the same default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      onBoardType =
        arguments?.getSerializable(KEY_ONBOARD_TYPE, OnBoardAction.Type::class.java)
          ?: OnBoardAction.Type.ORGANIZE_KITCHEN
    } else {
      @Suppress("DEPRECATION")
      onBoardType = arguments?.getSerializable(KEY_ONBOARD_TYPE) as OnBoardAction.Type?
        ?: OnBoardAction.Type.ORGANIZE_KITCHEN
    }

    // This cast requires the host to be HomeActivity. Injection runs before the listeners below
    // are set up.
    val homeActivity = (activity as HomeActivity).also {
      it.activityComponent.inject(this)
    }

    setUpToolBar()
    homeActivity.hideBottomNavigation()
    homeActivity.menu.visibility = View.GONE

    with(binding) {
      btnPositiveOnBoarding.setSafeOnClickListener {
        // This path only shows the progress dialog and leaves this fragment in place. The negative
        // path hides the container and pops two fragments.
        homeActivity.progressBarDialog.show()
        onBoardingActionsInterface?.onPositiveClick()
        EventTrackManager.eventTrackManager.addEventId(
          64,
          (activity as BaseActivity).sharedPreferenceUtilsParent
        )
      }

      btnNegativeOnBoarding.setSafeOnClickListener {
        homeActivity.containerOnBoarding.visibility = View.GONE
        // The negative button pops two fragments, while the toolbar back arrow pops only one.
        homeActivity.popFragment(2)
        onBoardingActionsInterface?.onNegativeClick()
        EventTrackManager.eventTrackManager.addEventId(
          65,
          (activity as BaseActivity).sharedPreferenceUtilsParent
        )
      }

      welcomeTitle.typeface = Typeface.DEFAULT
      welcomeTitle.setText(
        when (onBoardType) {
          OnBoardAction.Type.SCAN_PRODUCTS -> R.string.onboard_scan_product_description
          else -> R.string.onboard_kitchen_description
        }
      )
      welcomeTextContent.typeface = Typeface.DEFAULT_BOLD

      homeActivity.containerOnBoarding.visibility = View.VISIBLE
    }
  }

  private fun setUpToolBar() {
    with(binding) {
      toolbar.menu.clear()
      toolbar.title = getString(R.string.app_name)
      // The menu was just cleared, and this listener reports every item click as handled.
      toolbar.setOnMenuItemClickListener { true }
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
      toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
      toolbar.setNavigationOnClickListener {
        val homeActivity = activity as HomeActivity
        homeActivity.containerOnBoarding.visibility = View.GONE
        (activity as HomeActivity).popFragment(1)
      }
    }
  }

  override fun onBackPressed() = false

  companion object {
    private const val KEY_ONBOARD_TYPE = "KEY_ONBOARD_TYPE"

    /**
     * The type is passed through the arguments Bundle, so it is restored when the fragment is
     * recreated.
     */
    fun newInstance(type: OnBoardAction.Type) = OnBoardChoseActionKitchenFragment().apply {
      arguments = Bundle().also { it.putSerializable(KEY_ONBOARD_TYPE, type) }
    }
  }
}
