/*
 * Shows an onboarding step where the user toggles dietary restrictions and a single dietary
 * preference, in two three-column grids seeded from ProfileFragment.user. Each tap flips the
 * tapped diet's status and rebuilds that adapter's list. It then collects the selected ids from
 * both grids into updateUserInfoRequest and schedules a debounced repository update through
 * handlerDelayDietry. On success the response is cached and written to ProfileFragment.user. On
 * failure the grids are reverted to the cached data and an error is shown.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.databinding.FragmentOnboardingChoseActionRecipeBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Diet
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.DietaryReferenceAdapter
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import javax.inject.Inject

/**
 *
 * A simple [Fragment] subclass.
 * Use the [OnBoardChoseActionRecipeFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class OnBoardChoseActionRecipeFragment : BaseFragment() {
    private val binding: FragmentOnboardingChoseActionRecipeBinding by viewBinding()

    /**
     * Debounce delay in milliseconds for updateUserInfo. The setter is private and this class
     * never assigns it, so it stays 0 and each update is posted to run on the handler's next
     * looper pass.
     */
    var delayingTime: Long = 0
        private set

    var onBoardingActionsInterface: OnboardActionListener? = null

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository
    /**
     * Holds the last successful response, used on failure to revert the grids. While it is null, a
     * failure leaves the toggled grids as they are, because showUserData ignores null.
     */
    var userInfoResponseCached: UserInfoResponse? = null

    var isPremiumWelcome: Boolean? = false
    var isWelcomeToKP: Boolean? = false

    var adapterDietaryPreferences = DietaryReferenceAdapter()
    var adapterDietaryRestriction = DietaryReferenceAdapter()

    /**
     * Shared request object whose diets field is refilled on every tap. It is replaced with a
     * fresh instance after each successful update.
     */
    var updateUserInfoRequest = UpdateUserInfoRequest()

    /**
     * Only one update can be pending, because every new post first clears this handler's queued
     * callbacks.
     */
    private val handlerDelayDietry = Handler()

    companion object {
        fun newInstance(): OnBoardChoseActionRecipeFragment {
            val fragment = OnBoardChoseActionRecipeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_onboarding_chose_action_recipe,
            container,
            false
        )
    }

    /**
     * The injection must run before any tap, since the click handlers use repository and
     * progressBarDialog. Every cast here requires the host activity to be a HomeActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as HomeActivity).activityComponent.inject(this)


        setUpToolBar()

        (activity as HomeActivity).hideBottomNavigation()



        // Hides the activity's onboarding container and pops 2 fragments before notifying the
        // optional listener.
        binding.btnPositiveOnBoarding.setSafeOnClickListener {
            (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
            (activity as HomeActivity).popFragment(2)

            onBoardingActionsInterface?.onPositiveClick()
        }

        val mLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerViewPreferences.layoutManager = mLayoutManager
        binding.recyclerViewPreferences.itemAnimator = DefaultItemAnimator()

        adapterDietaryPreferences.setViewType("GRID")
        binding.recyclerViewPreferences.adapter = adapterDietaryPreferences
        binding.recyclerViewPreferences.setHasFixedSize(false)

        val mLayoutRestrictManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.layoutManager = mLayoutRestrictManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        adapterDietaryRestriction.setViewType("GRID")

        binding.recyclerView.adapter = adapterDietaryRestriction
        // Restrictions are multi-select. Status 1 means selected and any other value becomes 1, so
        // 0→1, 1→0 and 2→1.
        adapterDietaryRestriction.setClickListener { position ->
            val index: Int = position
            val diet = adapterDietaryRestriction.getDiets()[index]


            diet.status = if (diet.status == 1)
                0
            else
                1


            val tmpDiets = adapterDietaryRestriction.getDiets()
            tmpDiets[index] = diet
            // A new ArrayList copy is handed to swap rather than the adapter's own list.
            adapterDietaryRestriction.swap(ArrayList(tmpDiets))


            // The request carries ids from both grids, so changing a restriction keeps the current
            // preference. The recipes fragment's dietary preference filter is then emptied, and
            // its type filter is hidden only if that fragment is added.
            updateUserInfoRequest.diets = getArrayDietsSelected()
            updateUserInfo(updateUserInfoRequest, true)
            (activity as HomeActivity).recipesFragment.filterModel.dietaryPreferences =
                ArrayList()
            if ((activity as HomeActivity).recipesFragment.isAdded) {
                (activity as HomeActivity).recipesFragment.hideTypeFilter()
            }
        }
        // Preferences are single-select. All other diets are cleared first, then the tapped one is
        // toggled, so tapping the selected one leaves none. Example: A=1, B=0; tap B gives A=0,
        // B=1; tap B again gives both 0.
        adapterDietaryPreferences.setClickListener { position ->
            val index: Int = position
            val diet = adapterDietaryPreferences.getDiets()[index]
            // Only one preference can be selected at a time
            adapterDietaryPreferences.getDiets().forEachIndexed(fun(index, it) {
                // Matching is by id, so an entry sharing the tapped diet's id keeps its status.
                if (diet.id != it.id) {
                    it.status = 0
                }
            })
            diet.status = if (diet.status == 1)
                0
            else
                1

            val tmpDiets = adapterDietaryPreferences.getDiets()
            tmpDiets[index] = diet
            adapterDietaryPreferences.swap(ArrayList(tmpDiets))

            updateUserInfoRequest.diets = getArrayDietsPreferenceSelected()
            updateUserInfo(updateUserInfoRequest, true)
            (activity as HomeActivity).recipesFragment.filterModel.dietaryPreferences =
                ArrayList()
            if ((activity as HomeActivity).recipesFragment.isAdded) {
                (activity as HomeActivity).recipesFragment.hideTypeFilter()
            }
        }


        showUserData(ProfileFragment.user)
        (activity as HomeActivity).containerOnBoarding.visibility = View.VISIBLE
    }

    /**
     * Returns ids whose status is exactly 1, restrictions first and then preferences. Empty grids
     * give an empty list.
     */
    private fun getArrayDietsSelected(): ArrayList<Int> {
        val ids = ArrayList<Int>()
        adapterDietaryRestriction.getDiets().forEach {
            if (it.status == 1)
                ids.add(it.id)
        }

        adapterDietaryPreferences.getDiets().forEach {
            if (it.status == 1)
                ids.add(it.id)
        }
        return ids
    }

    /**
     * Builds the same list, in the same order, as getArrayDietsSelected.
     */
    private fun getArrayDietsPreferenceSelected(): ArrayList<Int> {
        val ids = ArrayList<Int>()
        adapterDietaryRestriction.getDiets().forEach {
            if (it.status == 1)
                ids.add(it.id)
        }

        adapterDietaryPreferences.getDiets().forEach {
            if (it.status == 1)
                ids.add(it.id)
        }
        return ids
    }

    /**
     * Debounces updates. removeCallbacksAndMessages(null) drops any pending update, so several
     * taps within delayingTime send only the last one.
     */
    private fun updateUserInfo(
        userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean = false,
        dontHaveDataChanged: Boolean = false
    ) {
        handlerDelayDietry.removeCallbacksAndMessages(null)
        handlerDelayDietry.postDelayed(
            {
                callApiUpdate(userInfoRequest, dontUpdateUI, dontHaveDataChanged)
            },
            delayingTime
        )
    }

    /**
     * The repository takes three callbacks: success, error and network failure. Each one hops to
     * the UI thread through activity and does nothing if the activity is gone or the fragment is
     * no longer added.
     */
    private fun callApiUpdate(
        userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean = false,
        dontHaveDataChanged: Boolean = false
    ) {


        repository.updateUserInfo(userInfoRequest, {
            activity?.runOnUiThread {
                if (this.isAdded) {
                    progressBarDialog.dismiss()
                    // Writing the data to ProfileFragment.user means the next onViewCreated seeds
                    // the grids from the updated server state.
                    userInfoResponseCached = it.copy()
                    ProfileFragment.user = it.data
                    updateUserInfoRequest = UpdateUserInfoRequest()

                }
            }
        }, {
            activity?.runOnUiThread {
                if (this.isAdded) {
                    progressBarDialog.dismiss()
                    // Reverts the optimistic toggles to the last cached server data. This does
                    // nothing before the first success.
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showErrors(it)
                }
            }
        }, {
            activity?.runOnUiThread {
                if (this.isAdded) {
                    progressBarDialog.dismiss()
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showGeneralNetworkError(it!!)
                }
            }
        })
    }

    /**
     * A null user or null diets leaves both adapters unchanged. Otherwise the restriction and
     * preference lists are copied into new ArrayLists and swapped in.
     */
    private fun showUserData(user: KPUserInfo?) {
        user?.let {
            it.diets?.let {
                adapterDietaryRestriction.swap(
                    ArrayList<Diet>(it.restrictions)
                )
            }
            it.diets?.let {
                adapterDietaryPreferences.swap(
                    ArrayList<Diet>(it.preferences)
                )
            }

        }
    }


    /**
     * Clears any menu items and consumes all menu clicks. The back arrow hides the onboarding
     * container and pops one fragment, unlike the positive button, which pops two.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()

        binding.toolbar.title = getString(R.string.app_name)

        binding.toolbar.setOnMenuItemClickListener { true }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)

        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).containerOnBoarding.visibility = View.GONE
            (activity as HomeActivity).popFragment(1)
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
