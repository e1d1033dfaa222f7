/*
 * Screen inside HomeActivity where the user picks a first onboarding action. onViewCreated injects
 * the activity, sets up the toolbar, hides the bottom navigation and stores the activity. It then
 * fills a two-column grid with the tiles from OnBoardActionManager and greets the user by first
 * name. A tile tap sets Singleton.isFabMenuShown and hands the action to
 * HomeActivity.onManageActionClicked; the back arrow logs event 76 and calls
 * onManageActionNegativeClick. While homeActivity is set, each resume hides the activity's
 * floating menu.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentOnboardingChoseActionBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton

class OnBoardChoseActionFragment : BaseFragment(), SupportDarkTheme {

    /**
     * Set in onViewCreated; the click handlers read it when they run and do nothing while it is
     * null.
     */
    private var homeActivity: HomeActivity? = null

    private val binding by viewBinding(FragmentOnboardingChoseActionBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_chose_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        val activity = this.activity as HomeActivity
        activity.activityComponent.inject(activity)
        setUpToolBar()
        activity.hideBottomNavigation()
        homeActivity = activity

        generalRecylerViewSetUp()

        // Uses the first word of the display name: "Ab Cd" gives "Ab", and a name without spaces
        // is used whole. With no user or no display name, the plain title is shown.
        ProfileFragment.user?.display_name?.let {
            val name = if (it.contains(" ")) {
                it.substring(0, it.indexOf(" "))
            } else {
                it
            }
            binding.welcomeTitleCustom.text = getString(R.string.on_board_screen_action_title_header_custom, name)
        } ?: run {
            binding.welcomeTitleCustom.text = getString(
                R.string.on_board_screen_action_title_header_normal
            )
        }
        // Night mode gets a white list background; otherwise the list uses background_diet.
        val background = if (isNightMode(requireContext())) R.color.white else R.color.background_diet
        binding.recyclerView.setBackgroundResource(background)
    }

    private fun generalRecylerViewSetUp() {
        val actions = OnBoardActionManager.getAllOnBoardActions()
        val onBoardChoseActionAdapter = OnBoardChoseActionAdapter(
            object : OnBoardChoseActionAdapter.OnBoardChoseActionListener {
                override fun onActionChooseClicked(onBoardAction: OnBoardAction) {
                    // The flag is set before HomeActivity receives the chosen action.
                    Singleton.isFabMenuShown = true
                    homeActivity?.onManageActionClicked(onBoardAction)
                }
            }
        )
        // Converts 1.5 dp to whole pixels and spaces them across the same 2 columns as the layout
        // manager.
        val spacingInPixels = AppUtils.convertDpToPx(requireContext(), 1.5f).toInt()
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels))
        val mLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = onBoardChoseActionAdapter
        // The adapter is attached first, so this swap triggers a full refresh that draws the four
        // tiles.
        onBoardChoseActionAdapter.swap(actions)
        binding.recyclerView.setHasFixedSize(false)
    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.app_name)
        // Consumes every menu item click; the menu was just cleared.
        binding.toolbar.setOnMenuItemClickListener { true }
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        binding.toolbar.setNavigationOnClickListener { v: View? ->
            EventTrackManager.eventTrackManager.addEventId(76, (activity as BaseActivity).sharedPreferenceUtilsParent)
            homeActivity?.onManageActionNegativeClick()
        }
    }

    override fun onResume() {
        super.onResume()
        homeActivity?.let {
            val menu = it.menu
            AppUtils.hideFabMenu(menu)
            // Runs on each resume, so the floating menu stays hidden whenever this screen comes
            // back to the front.
            menu.visibility = View.GONE
        }
    }

    override fun onBackPressed(): Boolean = false
}
