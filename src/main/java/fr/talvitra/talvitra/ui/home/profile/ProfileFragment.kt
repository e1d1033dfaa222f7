/*
 * Shows and edits the user's profile inside the home activity: personal data, measurement units,
 * dietary choices, notification and app settings, kitchen-sharing links, subscription state, and
 * account actions such as sign-in, logout and deletion. Profiles arrive from the repository on
 * background threads, are stored in userInfoResponse and in the companion's user cache, and
 * showUserData redraws the form from a KPUserInfo. Most edits are collected in one shared
 * UpdateUserInfoRequest and passed to updateUserInfo, which waits 800 ms before callApiUpdate
 * sends them and then redraws or rolls back the form. Sibling fragments reached through
 * HomeActivity are reloaded, or flagged as changed, after edits that concern them. The companion
 * fields keep the last profile and kitchen-sharing response across fragment instances, so a new
 * view can be drawn without waiting for the network.
 */
package fr.talvitra.talvitra.ui.home.profile


import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.lifecycle.ViewModelProviders
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ConnectSharedKitchenResponse
import fr.talvitra.talvitra.api.services.ConnectingToKitchen
import fr.talvitra.talvitra.api.services.KPNotification
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.OpenCloseShared
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.databinding.FragmentProfileBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.profile.faq.FaqActivity
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Date
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.api.services.NotificationRequest
import fr.talvitra.talvitra.ui.BaseIAPActivity
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton
import fr.talvitra.talvitra.utils.Constants
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxrelay2.BehaviorRelay
import fr.talvitra.talvitra.utils.numberFormatedToString
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import android.app.Activity
import android.util.Log
import com.firebase.ui.auth.AuthUI.IdpConfig.EmailBuilder
import com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.LogUtils

/**
 * Acts as the listener for the people counter's minus and plus buttons, the birth date picker and
 * the sign-up banner, so those views call back into the overriding methods below. It also supports
 * the dark theme contract through SupportDarkTheme.
 */
class ProfileFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface, SupportDarkTheme {

    /**
     * Injected fields are filled by the activity component in onCreateView, so nothing may read
     * them before that call runs.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * The decorator is bound to the root view in onViewCreated and then handed to the presenter as
     * its user interface; both are disposed in onDestroy.
     */
    @Inject
    lateinit var decorator: ProfileFragmentDecorator

    @Inject
    lateinit var presenter: ProfileFragmentPresenter

    /**
     * Injection has to run first because every lateinit injected field below depends on it. The
     * view model is obtained for this fragment's own scope before the layout is inflated, so it is
     * ready when onViewCreated calls initialize.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this)[ProfileViewModel::class.java]
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * Assigned in onCreateView, which always runs before onViewCreated calls initialize on it.
     */
    lateinit var viewModel: ProfileViewModel
    /**
     * Binding built by the viewBinding delegate from the fragment's view; every binding access
     * below assumes that view exists.
     */
    private val binding by viewBinding(FragmentProfileBinding::bind)

    /**
     * When true, onViewCreated ignores the cached user and reloads from the server once, then
     * clears the flag so later views use the cache again.
     */
    var needToCallProfile: Boolean = false

    /**
     * Latest profile response from the server; the birth date picker and
     * getLanguageCodeBaseOnLanguage read it, and the latter assumes it is not null.
     */
    private var userInfoResponse: UserInfoResponse? = null
    /**
     * Copy of the last good response. When an update fails, or a language change is declined, the
     * form is redrawn from it so the on-screen edit is undone.
     */
    private var userInfoResponseCached: UserInfoResponse? = null

    /**
     * Same list the notification adapter shows; the click handler writes into it and
     * getListNotifications turns it into the request payload.
     */
    private var kpNotifications: ArrayList<KPNotification>? = null
    /**
     * Set when a language change is confirmed. It makes callApiUpdate show the progress dialog
     * and, on success, restart through the splash screen; success and error both clear it.
     */
    private var changingLanguage: Boolean = false
    /**
     * Set when a height, weight or measurement unit changes; a successful update then reloads the
     * shopping fragment if it is added, and errors clear it.
     */
    private var changingMetricSystem: Boolean = false
    /**
     * Set to true when either lifetime purchase starts from the popup; this class never resets it.
     */
    var onByLifetimeClicked = false

    /**
     * Dietary preferences, drawn as a three-column grid; its click listener keeps at most one
     * entry selected.
     */
    private var adapterDietaryPreferences: DietaryReferenceAdapter = DietaryReferenceAdapter()
    /**
     * Dietary restrictions, also a three-column grid; each click toggles one entry independently
     * of the others.
     */
    private var adapterDietaryRestriction: DietaryReferenceAdapter = DietaryReferenceAdapter()
    private var adapterNotificationSetting: NotificationSettingAdapter =
        NotificationSettingAdapter()
    private val adapterAppCustomizationSettings = AppCustomizationSettingsAdapter()
    private var adapterConnectingToKitchen = ConnectingKitchenAdapter()

    /**
     * Language code to apply when the user accepts a language prompt; it starts as the app's
     * current code and is replaced by checkIfNeedToChangeCurrentLanguage or by a radio pick.
     */
    private var newLanguageCode = AppUtils.getLanguageCode(AndroidApplication.appContext)
    private var colorStateListNormal: ColorStateList? = null
    /**
     * One list instance shared with adapterConnectingToKitchen: showConnectingData clears and
     * refills it in place, and the row click listener indexes it by childPosition, so both must
     * stay in step.
     */
    private var connectingToKitchens: ArrayList<ConnectingToKitchen> = arrayListOf()
    /**
     * Debounce handler for updateUserInfo. The no-argument Handler binds to the Looper of the
     * thread that creates the fragment, and onDestroyView removes its pending posts.
     */
    private val handlerDelayDietry: Handler = Handler()
    /**
     * Debounce delay in milliseconds: a send happens only after 800 ms pass with no further edit.
     */
    private val delayingTime: Long = 800

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    /**
     * Gray fallback, replaced in onViewCreated by the height field's real background tint so
     * highlighting can restore fields to it later.
     */
    private var colorStateListNormalBackgroundTintColor: ColorStateList? =
        ColorStateList.valueOf(Color.GRAY)

    /**
     * Weight unit currently shown; the weight unit listener converts the number only when a
     * different unit is picked.
     */
    private var unitWeight: String = "kg"
    /**
     * Height unit currently shown; compared with the picked unit so re-selecting the same unit
     * does nothing.
     */
    private var unitPreferenceHeightDefault: String = "cm"

    override fun onDestroyView() {
        /**
         * Cleanup tasks before destroying the view
         */
        handlerDelayDietry.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Dismiss action of the banner: the banner and the coordinator both slide up by the banner's
     * height, then the banner is hidden and the coordinator is put back at zero offset so no gap
     * stays on screen.
     */
    override fun onNegativeAction(bannerView: BannerView) {
        bannerView.animate()?.translationY(-bannerView.height.toFloat())
            ?.withEndAction { bannerView.visibility = View.GONE }
        binding.coordinator.animate()?.translationY(-bannerView.height.toFloat())
            ?.withEndAction {
                bannerView.visibility = View.GONE
                binding.coordinator.translationY = 0F
            }
        // Marks both anonymous banners as shown; showUserData checks the profile one and keeps the
        // banner hidden from then on, even for anonymous users.
        BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
            BannerType.ANONYMOUS_PROFILE,
            sharedPreferenceUtils
        )
        BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
            BannerType.ANONYMOUS_RECIPE_DETAIL,
            sharedPreferenceUtils
        )
    }

    /**
     * The sign-up action starts the sign-in flow; its outcome comes back through onActivityResult.
     */
    override fun onPositiveAction(bannerView: BannerView) {
        createSignInIntent()
    }

    /**
     * Date picker dialogue
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based and Calendar.set also takes a zero-based month, so the
        // values go in unchanged.
        val calendar = Calendar.getInstance().apply {
            set(year, month, day)
        }
        updateDateOfBirthText(calendar.timeInMillis)


        // The request wants yyyy-MM-dd with a one-based, zero-padded month and day: year 1990,
        // month 4, day 7 becomes 1990-05-07.
        updateUserInfoRequest.birthday =
            "$year-${String.format("%02d", month + 1)}-${String.format("%02d", day)}"
        updateUserInfo(updateUserInfoRequest)
    }

    /**
     * Shared request that gathers edits from many controls until one debounced send; callApiUpdate
     * replaces it with an empty request only after a successful response. Some controls build
     * their own request instead, which leaves this one untouched.
     */
    private var updateUserInfoRequest: UpdateUserInfoRequest = UpdateUserInfoRequest()

    /**
     * This function updates the text for the user date of birth
     * @param milliseconds (Long)
     */
    private fun updateDateOfBirthText(milliseconds: Long) {
        // The milliseconds come either from the picker in onDateSet or from parsing the stored
        // yyyy-MM-dd birthday in showUserData.
        binding.userDateOfBirth.setText(milliseconds.valueToDisplayDDMMYY())
    }

    private var TAG: String? = TAG_FRAGMENT

    /**
     * Reads the counter's displayed value instead of the callback arguments, so minus and plus
     * send the same field. hasDataChanged is set here at once, and callApiUpdate sets it again
     * from its own argument once the response arrives.
     */
    override fun onMinus(item: SearchDataItem?, position: Int?) {
        updateUserInfoRequest.number_of_people_cook =
            binding.numberOfPeopleCookFor.defaultQuantitySearching.toString()
        hasDataChanged = true
        updateUserInfo(updateUserInfoRequest)
    }

    /**
     * Mirrors onMinus: the counter's current value, not the direction of the change, is what gets
     * sent.
     */
    override fun onPlus(item: SearchDataItem?, position: Int?) {
        updateUserInfoRequest.number_of_people_cook =
            binding.numberOfPeopleCookFor.defaultQuantitySearching.toString()
        hasDataChanged = true
        updateUserInfo(updateUserInfoRequest)
    }

    /**
     * Companion state outlives one fragment instance: the profile, the kitchen-sharing response,
     * the shopping lists and the change flags stay reachable through ProfileFragment when a new
     * instance is created.
     */
    companion object {
        var connectSharedKitchenResponse: ConnectSharedKitchenResponse? = null
        /**
         * Set whenever a profile update succeeds unless the caller passed dontHaveDataChanged as
         * true, and directly by the people counter.
         */
        var hasDataChanged: Boolean = false
        /**
         * Cached profile. When present, onViewCreated draws from it without a network call, and
         * every successful fetch or update replaces it.
         */
        var user: KPUserInfo? = null
        /**
         * Checked and cleared in onResume, which then redraws the form from user.
         */
        var userDataChanged: Boolean = false
        /**
         * Request code that ties startActivityForResult in createSignInIntent to the branch in
         * onActivityResult.
         */
        private val RC_SIGN_IN: Int = 1234
        var shoppingLists: List<OpenCloseShared> = arrayListOf()

        /**
         * Stores the given instance number in the arguments bundle under a fixed key; this class
         * never reads it back.
         */
        fun newInstance(instance: Int): ProfileFragment {

            return ProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt("fr.talvitra.talvitra.argsInstance", instance)
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pushes the cached server flags into local settings before the customization list is
        // built below, so its toggles show the account's values.
        user?.run {
            AppUtils.setAutoAddShoppingListValue(requireContext(), this.add_shopping_from_kitchen == 1)
            AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), this.display_expiring?.toInt() == 1)
        }

        // The decorator must be bound to the view before the presenter receives it as its user
        // interface.
        viewModel.initialize()
        decorator.bind(view)
        presenter.initialize(decorator as ProfileFragmentUserInterface, viewModel)

        setUpToolBar()
        // The default hint color and background tint are captured before any field is highlighted,
        // because checkEmptyInFieldAndHightLight restores fields to these two values; a redraw
        // before this point would restore to null or gray.
        colorStateListNormal = binding.userHeightTextInputLayout.defaultHintTextColor
        colorStateListNormalBackgroundTintColor = binding.userHeight.backgroundTintList

        // Turns the counter into the people-to-cook-for picker and registers this fragment for its
        // minus and plus callbacks.
        binding.numberOfPeopleCookFor.hideDefaultWeight()
        binding.numberOfPeopleCookFor.setSizeForPiecies(14f)
        binding.numberOfPeopleCookFor.setSearchingState(this)
        binding.numberOfPeopleCookFor.enableNumberUserCookFor()
        binding.numberOfPeopleCookFor.updateContentDescription(getString(R.string.label_profile_minus_icon), getString(R.string.label_profile_plus_icon))

        binding.recyclerViewPreferences.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.recyclerViewPreferences.itemAnimator = DefaultItemAnimator()
        adapterDietaryPreferences.setViewType("GRID")
        binding.recyclerViewPreferences.adapter = adapterDietaryPreferences
        binding.recyclerViewPreferences.setHasFixedSize(false)

        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapterDietaryRestriction.setViewType("GRID")
        binding.recyclerView.adapter = adapterDietaryRestriction
        binding.recyclerView.setHasFixedSize(false)


        binding.recyclerViewAppCustomization.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewAppCustomization.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewAppCustomization.adapter = adapterAppCustomizationSettings
        binding.recyclerViewAppCustomization.setHasFixedSize(false)
        // Items come from local settings, so the list reflects toggles stored on the device;
        // showUserData swaps them in again on each redraw.
        adapterAppCustomizationSettings.swap(AppUtils.getAppCustomizationSettings(requireContext()))
        // Each setting id has its own effect: some are kept only on the device, others are also
        // sent to the server with dontUpdateUI set so only highlighting refreshes afterwards.
        adapterAppCustomizationSettings.setClickListener { settingItemModel ->
            when(settingItemModel.id) {
                "PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS" -> {
                    // Stored only on the device. Recipes reload at once when their fragment is
                    // added; otherwise the activity refetches the recipes of every category.
                    AppUtils.setAllowSubstitutionsOfIngredientsValue(requireContext(),settingItemModel.status)
                    ((activity as? HomeActivity)?.recipesFragment)?.let { fragment ->
                        if(fragment.isAdded) {
                            fragment.reloadAll()
                        } else {
                            (activity as? HomeActivity)?.fetchAllRecipesForAllCategories()
                        }
                    }
                }

                "PREF_AUTO_ADD_TO_SHOPPING_LIST" -> {
                    // Event id 117 is logged only when the option is switched off.
                    if(!settingItemModel.status) {
                        EventTrackManager.eventTrackManager.addEventId(
                            117,
                            (activity as BaseActivity).sharedPreferenceUtilsParent)
                    }
                    // A separate request is built, and updateUserInfo removes whatever send is
                    // pending, so this request replaces it. The local setting is written in
                    // callApiUpdate from the server response, not here.
                    val updateUserInfoRequest = UpdateUserInfoRequest().apply {
                        add_shopping_from_kitchen = if(settingItemModel.status) 1 else 0
                    }
                    updateUserInfo(updateUserInfoRequest,true)
                }

                "PREF_DISPLAY_EXPIRED_ITEMS_POPUP" -> {
                    // Sent as 1 or 0; like the auto-add option, the device setting follows the
                    // server response in callApiUpdate.
                    val updateUserInfoRequest = UpdateUserInfoRequest().apply {
                        display_expiring = if(settingItemModel.status) 1 else 0
                    }
                    updateUserInfo(updateUserInfoRequest,true)
                }

                "PREF_SHOW_NUTRISCORE" -> {
                    // Event id 116 is logged only when the option is switched off.
                    if(!settingItemModel.status) {
                        EventTrackManager.eventTrackManager.addEventId(
                            116,
                            (activity as BaseActivity).sharedPreferenceUtilsParent)
                    }
                    // Saved on the device at once and the shopping fragment is flagged as changed,
                    // then the same value goes to the server as nutriscore_show.
                    AppUtils.setShowNutriscore(requireContext(), settingItemModel.status)
                    (activity as? HomeActivity)?.shoppingFragment?.haveDataChanged = true
                    val updateUserInfoRequest = UpdateUserInfoRequest().apply {
                        nutriscore_show = if(settingItemModel.status) 1 else 0
                    }
                    updateUserInfo(updateUserInfoRequest,true)
                }

                "PREF_DARK_MODE" -> {
                    (activity as HomeActivity?)?.let { act ->
                        AppUtils.updateDarkTheme(act, settingItemModel.status)
                        act.switchDarkTheme(settingItemModel.status)
                    }
                }
            }

        }

        binding.recyclerViewNotification.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewNotification.itemAnimator = DefaultItemAnimator()
        adapterNotificationSetting.setViewType("LIST")
        binding.recyclerViewNotification.adapter = adapterNotificationSetting
        binding.recyclerViewNotification.setHasFixedSize(false)
        // Positions 0 and 3 log event ids 118 and 119 before the update is prepared; other
        // positions log nothing.
        adapterNotificationSetting.setClickOnNotificationSettingListener { position ->
            when(position) {
                0 -> {
                    EventTrackManager.eventTrackManager.addEventId(
                        118,
                        (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
                3 -> {
                    EventTrackManager.eventTrackManager.addEventId(
                        119,
                        (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
            }
            // Writes the clicked entry back into kpNotifications, then sends the status of every
            // notification, not only the clicked one, through the shared request.
            kpNotifications?.let {
                val item = it[position]
                item?.let {
                    kpNotifications?.let { array -> array[position] = item }
                    val notificationHashMap = getListNotifications()
                    updateUserInfoRequest.notifications = notificationHashMap
                    updateUserInfo(updateUserInfoRequest)
                }
            }
        }

        // Multi-select toggle: only the clicked entry flips between 1 and 0, so with restrictions
        // at 1, 0, 1 a click on the second gives 1, 1, 1.
        adapterDietaryRestriction.setClickListener { position ->
            (activity as HomeActivity).recipesFragment.haveDataChanged = true
            val arrayDietaryPreference = this.adapterDietaryRestriction.getDiets()
            arrayDietaryPreference[position].let {
                it.status = if (it.status == 1) 0 else 1
                arrayDietaryPreference[position] = it
                adapterDietaryRestriction.swap(ArrayList(arrayDietaryPreference))
                // diets carries the selected ids of both grids together, so a restriction click
                // also resends the current preference; dontUpdateUI keeps the form from being
                // redrawn.
                updateUserInfoRequest.diets = getArrayDietsSelected()
                updateUserInfo(updateUserInfoRequest,true)
                // The cached user and the recipes filter are updated right away so the recipes
                // screen drops its dietary filter; hideTypeFilter and saveAndFilter run only when
                // that fragment is added.
                user?.diets?.restrictions = arrayDietaryPreference
                (activity as HomeActivity).recipesFragment.filterModel.dietaryPreferences = ArrayList()
                if((activity as HomeActivity).recipesFragment.isAdded) {
                    (activity as HomeActivity).recipesFragment.hideTypeFilter()
                }
                if((activity as HomeActivity).recipesFragment.isAdded) {
                    (activity as HomeActivity).recipesFragment.saveAndFilter((activity as HomeActivity).recipesFragment.filterModel)
                }
            }
        }

        adapterDietaryPreferences.setClickListener { position ->
            (activity as HomeActivity).recipesFragment.haveDataChanged = true
            val arrayDietaryPreference = this.adapterDietaryPreferences.getDiets()
            // Single-select: every other entry is set to 0, then the clicked one toggles. With A
            // at 1 and B at 0, a click on B gives A 0 and B 1; clicking B again leaves none
            // selected.
            arrayDietaryPreference[position].let {
                // Only one dietary preference can be selected at a time
                arrayDietaryPreference.onEachIndexed { index, item ->
                    if(it.id != item.id)
                        item.status = 0
                }
                it.status = if (it.status == 1) 0 else 1
                arrayDietaryPreference[position] = it
                adapterDietaryPreferences.swap(ArrayList(arrayDietaryPreference))
                // Sent like restrictions, with the combined id list and dontUpdateUI, so only
                // field highlighting refreshes after the response.
                updateUserInfoRequest.diets = getArrayDietsPreferenceSelected()
                updateUserInfo(updateUserInfoRequest,true)
                user?.diets?.preferences = arrayDietaryPreference
                (activity as HomeActivity).recipesFragment.filterModel.dietaryPreferences = ArrayList()
                if((activity as HomeActivity).recipesFragment.isAdded) {
                    (activity as HomeActivity).recipesFragment.hideTypeFilter()
                }
                if((activity as HomeActivity).recipesFragment.isAdded) {
                    (activity as HomeActivity).recipesFragment.saveAndFilter((activity as HomeActivity).recipesFragment.filterModel)
                }
            }
        }

        binding.recyclerViewSharedKitchen.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewSharedKitchen.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSharedKitchen.adapter = adapterConnectingToKitchen
        // The adapter receives the shared list instance, so it shows whatever showConnectingData
        // later writes into that same list.
        adapterConnectingToKitchen.swap(connectingToKitchens)
        binding.recyclerViewSharedKitchen.setHasFixedSize(false)
        // The planner cache is cleared before either disconnect call is made.
        adapterConnectingToKitchen.setClickListener { it ->
            (activity as? HomeActivity)?.clearPlannerCache()
            // isConnectingToKitchen is true only for the connected_to entry added in
            // showConnectingData. Other rows call callDisConnectToKitchenFromShareUser with the
            // row's user id first; the true row calls callDisConnectToKitchenFromBeingInvitedUser
            // with this user's id, parsed as an Int, first and the row's id as text.
            if (!connectingToKitchens[it.childPosition].isConnectingToKitchen) {
                (activity as HomeActivity).homeFragment.callDisConnectToKitchenFromShareUser(
                    connectingToKitchens[it.childPosition].user_id!!,
                    KitchenUsecase.getCurrentUserId(),
                    connectingToKitchens[it.childPosition].display_name,
                    false,
                    null,
                    true)
            } else {
                (activity as HomeActivity).homeFragment.callDisConnectToKitchenFromBeingInvitedUser(
                    Integer.parseInt(KitchenUsecase.getCurrentUserId()),
                    "${connectingToKitchens[it.childPosition].user_id!!}",
                    connectingToKitchens[it.childPosition].display_name,
                    false,
                    null,
                    true)
            }
        }

        // Opens the picker on finger lift and returns true for every touch event, so the field
        // itself never handles touches.
        binding.userDateOfBirth.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // The picker starts at the stored birthday, parsed as yyyy-MM-dd, or at today when
                // none is stored; this fragment is its listener, so the chosen date arrives in
                // onDateSet.
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val d = if (userInfoResponse?.data?.birthday != null) {
                    formatter.parse(userInfoResponse!!.data.birthday!!)
                } else {
                    Date()
                }
                val datePicker = DatePickerFragment(d)
                datePicker.listener = this
                datePicker.show(requireActivity().supportFragmentManager, "datePicker")
            }
            true
        }

        // An empty listener, so taps on the avatar do nothing.
        binding.circularImageView.setOnClickListener { }

        // Each social link opens the URL from its string resource through an ACTION_VIEW intent.
        binding.clickFacebook.setSafeOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url))))
        }
        binding.clickTwitter.setSafeOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_url))))
        }
        binding.clickInstagram.setSafeOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url))))
        }
        binding.clickYoutube.setSafeOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtube_url))))
        }
        // This link also logs event id 128 before opening.
        binding.clickIgtv.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(
                128,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.igtv_url))))
        }

        // rated_app goes through a full redraw (dontUpdateUI false), which hides the rate row once
        // the response reports the app as rated.
        binding.rateApp.setSafeOnClickListener {
            AppUtils.rateOurApp(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { rated_app = 1 }
            updateUserInfo(updateUserInfoRequest, false)
        }

        // dontHaveDataChanged is true, so a share leaves hasDataChanged false after the response;
        // event id 1 is logged.
        binding.shareApp.setSafeOnClickListener {
            AppUtils.shareAppAction(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { shared_app = 1 }
            updateUserInfo(updateUserInfoRequest,true, true)
            EventTrackManager.eventTrackManager.addEventId(1, sharedPreferenceUtils)
        }


        // feedback_app is recorded with dontUpdateUI, so only highlighting refreshes afterwards.
        binding.emailUs.setSafeOnClickListener {
            AppUtils.emailUs(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { feedback_app = 1 }
            updateUserInfo(updateUserInfoRequest,true)
        }

        // The login flag is cleared before the logout sequence starts.
        binding.btnLogout.setSafeOnClickListener {
            Singleton.isUserLogin = false
            logoutFirebaseUI()
        }

        // Gives the delete button a day or night background tint through the tintBackground
        // extension below.
        binding.btnDelete.tintBackground()
        binding.btnDelete.setSafeOnClickListener {
            showDeleteAccountConfirmationDialog()
        }

        // The welcome dialog appears only on the first tap. The link is then built from the cached
        // user's id and display name and shortened before sharing; nothing happens when no user is
        // cached.
        binding.shareKitchen.setSafeOnClickListener {
            checkAndShowIsFirstTimeClickOnShareKitchen {
                user?.run {
                    DynamicLinkUtils.generateContentLink(
                        requireContext(),
                        "${user!!.id}",
                        "${user?.display_name}",
                        DynamicLinkUtils.DynamicLinkShareType.SHARE_TYPE_KITCHEN.type,
                        "${user!!.id}"
                    ) { url ->
                        getShortLink(url.toString())
                    }
                }
            }


        }

        // Event id 3 is logged after the premium screen is pushed.
        binding.btnPremium.setSafeOnClickListener {
            (activity as HomeActivity).pushFragment(PremiumFragment.newInstance())
            EventTrackManager.eventTrackManager.addEventId(
                3,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        binding.btnManageSubscription.setSafeOnClickListener {
            showManageSubscriptionAlert()
        }
        binding.btnGetLifetime.setSafeOnClickListener {
            showLifeTimePopup()
        }

        // First show, or a forced refresh: getData(true) fetches twice. Otherwise the cached user
        // fills both responses and the form is drawn without a network call.
        if (user == null || needToCallProfile) {
            needToCallProfile = false
            getData(true)
        } else {
            userInfoResponseCached = UserInfoResponse(user!!)
            userInfoResponse = UserInfoResponse(user!!)
            showUserData(user!!)
        }

        // Kitchen sharing is drawn from the companion cache when present, otherwise loaded on a
        // plain background thread.
        connectSharedKitchenResponse?.let {
            showConnectingData(it)
        } ?: kotlin.run {
            getConnectingAndConnectedKitchenNoLoopPrepare()
        }

        // Anonymous users get the sign-up prompt; the empty callback does nothing after it closes.
        binding.anonymous.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired { }
        }

        binding.anonymousPremium.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired { }
        }
        binding.signUpAnonymous.setSafeOnClickListener {
            createSignInIntent()
        }

        // Pull-to-refresh reloads the profile and the kitchen links; getUserInfo stops the spinner
        // on success and on both errors.
        binding.swipeRefreshLayout.setOnRefreshListener {
            getUserInfo()
            getConnectingAndConnectedKitchen()
        }

        // Pull-to-refresh is enabled only while the app bar is fully expanded, so the refresh
        // gesture cannot start while it is collapsed or moving.
        binding.appbarlayout.addOnOffsetChangedListener(object: AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                binding.swipeRefreshLayout.isEnabled = state == State.EXPANDED
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {

            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {
            }
        })

        // Read by the height unit listener at click time; defaults to cm when the user has no
        // height preference.
        unitPreferenceHeightDefault =  user?.preference_height ?: "cm"

        // Logs event id 128, the same id as the video link, before opening the FAQ.
        binding.faqButton.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(
                128,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
            startActivity(FaqActivity.getIntent(requireContext(), FaqActivity.Destination.FAQ))
        }
    }

    /**
     * Returns early without a context. Both buttons set onByLifetimeClicked and start a lifetime
     * purchase through the in-app purchase activity, each with its own product id and event id;
     * event 148 is logged when the dialog is built, whichever button is later pressed.
     */
    private fun showLifeTimePopup() {
        if (context == null) return

        MaterialDialog(context!!).show {
            title(R.string.profile_lifetime_dialog_title)
            message(R.string.profile_lifetime_dialog_text)
            positiveButton(R.string.profile_lifetime_dialog_button) {
                onByLifetimeClicked = true
                (activity as BaseIAPActivity).purChaseAProduct("lifetime_24.99")
                EventTrackManager.eventTrackManager.addEventId(149, sharedPreferenceUtils)
            }
            negativeButton(R.string.profile_lifetime_dialog_family_button) {
                onByLifetimeClicked = true
                (activity as BaseIAPActivity).purChaseAProduct("lifetime_family")
                EventTrackManager.eventTrackManager.addEventId(
                    150,
                    sharedPreferenceUtils
                )
            }
            EventTrackManager.eventTrackManager.addEventId(148, sharedPreferenceUtils)
        }
    }

    /**
     * Night mode uses the list background color and day mode the color named read; either goes in
     * as a single-state tint.
     */
    private fun WhiteMaterialButton.tintBackground() {
        backgroundTintList = if (isNightMode(context))
            ColorStateList.valueOf(context.getColor(R.color.night_list_background))
        else ColorStateList.valueOf(context.getColor(R.color.read))
    }


    /**
     * Confirming opens the store's subscription management page in a browser or store app; cancel
     * only closes the dialog.
     */
    private fun showManageSubscriptionAlert() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.manage_subscription_alert_title))
            message(text = getString(R.string.manage_subscription_alert_description))
            positiveButton(R.string.manage_subscription_alert_positive) {
                this@ProfileFragment.openManageUrl()
            }
            negativeButton(R.string.cancel) {}
        }
    }

    /**
     * The intent starts only while an activity is attached.
     */
    private fun openManageUrl() {
        activity?.let {
            it.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        }
    }


    /**
     * Deletion runs only after the OK button is pressed.
     */
    private fun showDeleteAccountConfirmationDialog() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.delete_your_account_title))
            message(text = getString(R.string.delete_account_description))
            positiveButton(R.string.ok) {
                this@ProfileFragment.deleteAccount()
            }
            negativeButton(R.string.cancel) {}
        }
    }

    /**
     * The repository call starts on a new thread. Success runs the full logout sequence; both
     * error callbacks dismiss the progress dialog and show the error only while the fragment is
     * added.
     */
    private fun deleteAccount() {

        Thread {

            repository.deleteAccount({
                logoutFirebaseUI()

            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }
                }

            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            })
        }.start()


    }

    /**
     * The flag is cleared before the dialog appears, so the welcome text is seen once even if the
     * user closes it without Got it, in which case that tap does nothing further. Later taps call
     * the callback straight away with an empty string.
     */
    fun checkAndShowIsFirstTimeClickOnShareKitchen(onClickGotItCallBack: (String) -> Unit) {
        if (sharedPreferenceUtils.getBoolean("isFirstTimeClickOnShareKitchen", true)) {
            sharedPreferenceUtils.putBoolean("isFirstTimeClickOnShareKitchen", false)
            MaterialDialog(requireContext()).show {
                title(text = getString(R.string.share_kitchen_welcome_title))
                message(text = getString(R.string.share_kitchen_welcome_message))
                positiveButton(R.string.got_it) {
                    onClickGotItCallBack("")
                }
            }
        } else onClickGotItCallBack("")
    }

    /**
     * Order: the server logout starts, the local token, user id and cache are cleared, then the
     * sign-in library signs out. Success goes to the welcome screen; failure offers a retry that
     * repeats the whole sequence, including the server logout.
     */
    private fun logoutFirebaseUI() {
        logoutKPSilently()

        AppUtils.clearToken(requireContext())
        AppUtils.clearUserID(requireContext())
        cacheRepository.clearCache()
        AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener {
            if (it.isSuccessful) {
                (activity as? BaseActivity)?.navigateToWelcomeScreen()
            } else {
                MaterialDialog(requireContext()).show {
                    message(text = getString(R.string.ms_fail_logout))
                    positiveButton(R.string.retry) {
                        this@ProfileFragment.logoutFirebaseUI()
                    }
                }
            }
        }
    }

    /**
     * Server logout whose result is not awaited: success does nothing, and either error shows a
     * short snack message only while the fragment is added.
     */
    private fun logoutKPSilently() {
        run {
            repository.logoutKP({
                activity?.runOnUiThread {
                    if (isAdded)
                        return@runOnUiThread
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        (activity as? BaseActivity)?.showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.ms_fail_logout)
                        )
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        (activity as? BaseActivity)?.showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.ms_fail_logout)
                        )
                    }
                }
            })
        }
    }


    /**
     * Maps each cached notification to an id and status pair; returns an empty list when nothing
     * is cached.
     */
    private fun getListNotifications(): ArrayList<NotificationRequest> {
        val kpNotificationRequest = ArrayList<NotificationRequest>()
        kpNotifications?.forEach {
            kpNotificationRequest.add(
                NotificationRequest(
                    it.id,
                    it.status
                )
            )
        }
        return kpNotificationRequest
    }


    /**
     * The progress dialog stays up until one of the three callbacks runs. The worker thread gets
     * its own Looper and blocks in Looper.loop until a callback calls quitSafely, which lets the
     * thread finish.
     */
    private fun getShortLink(longLink: String) {
        val getShortLinkRequest = GetShortLinkRequest(longLink)
        progressBarDialog.show()
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getShortLink(
                getShortLinkRequest, {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // A null or empty short link, or a missing user or user id, shows a
                            // retry dialog that calls this method again with the same long link.
                            if (it.shortLink == null || it.shortLink == "" || user == null || user?.id == null) {
                                MaterialDialog(requireContext()).show {
                                    message(text = getString(R.string.message_generate_shortlink_failed))
                                    positiveButton(R.string.retry) {
                                        getShortLink(longLink)
                                    }
                                }
                                return@runOnUiThread
                            } else {
                                DynamicLinkUtils.onShareLinkClicked(requireContext(), it.shortLink!!)
                            }

                        }
                    }
                }, {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }, {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }

                }
            )
            Looper.loop()
        }.start()
    }

    /**
     * Does nothing unless the fragment is added. Uses the same Looper pattern as getShortLink:
     * each callback quits the thread's loop before posting to the UI thread.
     */
    fun getUserInfo(alsoRefreshTheKitchen: Boolean? = null) {
        if (!isAdded) return
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getUserInfo({ response ->
                looper?.quitSafely()
                (activity as? HomeActivity)?.let { homeActivity ->
                    homeActivity.runOnUiThread {
                        // The response, the rollback copy and the companion user are updated even
                        // when the fragment is no longer added; only dismissing, stopping the
                        // spinner and drawing are skipped then.
                        this.userInfoResponse = response
                        userInfoResponseCached = response.copy()
                        if (userInfoResponse != null) {
                            user = userInfoResponse!!.data
                        }
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            binding.swipeRefreshLayout.isRefreshing = false
                            showUserData(userInfoResponse?.data)
                        }
                        // Passed as true after sign-in: the home storages reload, and shopping and
                        // recipes either reload or are flagged as changed when they are not added.
                        if (alsoRefreshTheKitchen != null && alsoRefreshTheKitchen) {
                            homeActivity.homeFragment.reloadDataWithStorages()
                            if (homeActivity.shoppingFragment.isAdded) {
                                homeActivity.shoppingFragment.reloadAll()
                            } else {
                                homeActivity.shoppingFragment.haveDataChanged = true
                            }
                            if (homeActivity.recipesFragment.isAdded) {
                                homeActivity.recipesFragment.reloadAll()
                            } else {
                                homeActivity.recipesFragment.haveDataChanged = true
                            }
                        }
                        // Server flags are mirrored into local settings after every fetch, so the
                        // customization toggles follow the account.
                        val autoUpdateShopList = user!!.add_shopping_from_kitchen == 1
                        AppUtils.setAutoAddShoppingListValue(requireContext(), autoUpdateShopList)

                        val displayExpiredItemsPopup = user?.display_expiring == 1
                        AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), displayExpiredItemsPopup)

                        // The active language code and user type are reported as user properties
                        // through the activity.
                        homeActivity.setUserProperty("App_Language", response.data.languageCode)
                        homeActivity.setUserProperty("User_Status", response.data.user_type)
                    }
                }
            }, { error ->
                looper?.quitSafely()
                (activity)?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showErrors(error)
                    }
               }
           }, { error ->
                looper?.quitSafely()
                (activity)?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showGeneralNetworkError(error)
                    }
                }
            })

            Looper.loop()
        }.start()
    }

    /**
     * Debounce: any pending send is removed and a new one posted 800 ms later. Two edits 300 ms
     * apart cause one call, carrying both when they were written into updateUserInfoRequest; a
     * separately built request replaces the pending one instead.
     */
    private fun updateUserInfo(userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean? = false, dontHaveDataChanged: Boolean? = false) {
        handlerDelayDietry.removeCallbacksAndMessages(null)
        handlerDelayDietry.postDelayed({ callApiUpdate(userInfoRequest, dontUpdateUI, dontHaveDataChanged) }, delayingTime)
    }

    /**
     * Runs after the debounce delay. On success the response becomes the new state and the
     * rollback copy; dontUpdateUI limits the redraw to highlighting, and dontHaveDataChanged keeps
     * hasDataChanged false.
     */
    private fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean? = false, dontHaveDataChanged: Boolean? = false) {
        // Progress is shown only for language changes, which end in a restart rather than a
        // redraw.
        if (changingLanguage) {
            progressBarDialog.show()
        }
        repository.updateUserInfo(userInfoRequest, { response ->
            activity?.runOnUiThread {
                this.userInfoResponse = response
                userInfoResponseCached = response.copy()
                user = response.data
                // Resets the shared request so fields already sent are not sent again with the
                // next edit.
                updateUserInfoRequest = UpdateUserInfoRequest()
                if (isAdded) {
                    progressBarDialog.dismiss()
                    // True unless dontHaveDataChanged was passed as true; null counts as false.
                    hasDataChanged = !(dontHaveDataChanged != null && dontHaveDataChanged)
                    if (changingLanguage) {
                        changingLanguage = false
                        // The active language is the last entry whose status is 1; if none has it,
                        // the current app language is kept. It is saved and the app restarts
                        // through the splash screen, so no redraw is needed.
                        var languageCode = AppUtils.getLanguageCode(requireContext())
                        for (i in response.data.language!!.indices) {
                            if (response.data.language!![i].status == 1)
                                languageCode = response.data.language!![i].code!!
                        }
                        sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, languageCode)
                        navigateToSplashScreen()
                    } else if (dontUpdateUI != null && dontUpdateUI) {
                        checkEmptyInFieldAndHightLight()
                    } else {
                        showUserData(userInfoResponse?.data)
                    }
                    val autoUpdateShopList = user!!.add_shopping_from_kitchen == 1
                    AppUtils.setAutoAddShoppingListValue(requireContext(), autoUpdateShopList)
                    val displayExpiredItemsPopup = user?.display_expiring == 1
                    AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), displayExpiredItemsPopup)

                    // After a unit or measurement change the shopping fragment is reloaded when it
                    // is added.
                    if (changingMetricSystem) {
                        changingMetricSystem = false
                        (activity as HomeActivity).shoppingFragment.let {
                            if (it.isAdded)
                                (activity as HomeActivity).shoppingFragment.reloadAll()
                        }
                    }
                }
            }
        }, { error ->
            (activity)?.runOnUiThread {
                if (isAdded) {
                    // On error both flags are cleared and the form is redrawn from the last good
                    // response, undoing the edit on screen. The shared request is not reset here,
                    // so its fields are sent again with the next update.
                    changingLanguage = false
                    changingMetricSystem = false
                    progressBarDialog.dismiss()
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showErrors(error)
                }
           }
        }, { error ->
            (activity)?.runOnUiThread {
                if (isAdded) {
                    changingLanguage = false
                    changingMetricSystem = false
                    progressBarDialog.dismiss()
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showGeneralNetworkError(error)
                }
            }
        })
    }

    /**
     * Loads which kitchens are linked to this user, using the same Looper pattern as getUserInfo.
     * Both errors show the same fixed snack message instead of the error details.
     */
    fun getConnectingAndConnectedKitchen() {
        if (!isAdded) return
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getConnectingAndConnectedKitchen({ response ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showConnectingData(response)
                    }
                }
           }, { error ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_kitchen_share))
                    }
                }
            }, { error ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_kitchen_share))
                    }
                }
            })

            Looper.loop()
        }.start()
    }

    /**
     * The same request without a Looper on the worker thread; here errors show the repository's
     * error or the general network error instead of a fixed message.
     */
    private fun getConnectingAndConnectedKitchenNoLoopPrepare() {
        if (!isAdded) return
        Thread {
            repository.getConnectingAndConnectedKitchen({ response ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showConnectingData(response)
                    }
               }
           }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(error)
                    }
               }
           }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(error)
                    }
                }
            })
        }.start()
    }

    private fun showConnectingData(connectSharedKitchenResponse: ConnectSharedKitchenResponse) {
        // Caches the response in the companion so a new view can draw it at once, then chooses one
        // of three states.
        ProfileFragment.connectSharedKitchenResponse = connectSharedKitchenResponse
        // When isMeConnectedToSomeOne holds, only the connected_to entry is listed, flagged true
        // for the row click listener, and the share button is hidden.
        if (connectSharedKitchenResponse.isMeConnectedToSomeOne()) {
            connectingToKitchens.clear()
            val connectingKitchen = connectSharedKitchenResponse.data.connected_to!!
            connectingKitchen.isConnectingToKitchen = true
            connectingToKitchens.add(connectingKitchen)
            adapterConnectingToKitchen.swap(connectingToKitchens)
            binding.shareKitchen.visibility = View.GONE
        } else if (connectSharedKitchenResponse.isSomeOneConnectedToMe()) {
            // When isSomeOneConnectedToMe holds, every connected_to_me entry is listed with its
            // flag as received, and the share button stays visible.
            connectingToKitchens.clear()
            connectingToKitchens.addAll(connectSharedKitchenResponse.data.connected_to_me!!)
            adapterConnectingToKitchen.swap(connectingToKitchens)
            binding.shareKitchen.visibility = View.VISIBLE
        } else {
            // Neither case: the list is emptied and the share button shown.
            binding.shareKitchen.visibility = View.VISIBLE
            connectingToKitchens.clear()
            adapterConnectingToKitchen.swap(connectingToKitchens)
        }
    }

    /**
     * Yes saves the pending code and restarts the app; No changes nothing, so the prompt returns
     * on the next redraw while the server and app languages still differ.
     */
    private fun changeLanguage() {
        activity?.runOnUiThread {
            if (activity != null) {
                MaterialDialog(requireContext()).show {
                    title(text = getString(R.string.language_settings))
                    message(text = getString(R.string.profile_message_change_language))
                    positiveButton(R.string.yes) {
                        sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                        it.dismiss()
                        navigateToSplashScreen()
                    }
                    negativeButton(R.string.no) {

                    }
                }
            }
        }
    }

    private var adapterRestrictionAndAllergies: DietaryReferenceAdapter? = null

    private var date: MutableLiveData<Long> = MutableLiveData()

    private val signUpButtonClicked = BehaviorRelay.create<BannerView>()!!

    private val sharePoppupClicked = BehaviorRelay.create<Unit>()!!

    /**
     * Redraws the form from a profile and does nothing for null. It runs after fetches and
     * updates, so adapters and listeners are created again on every call and replace the previous
     * ones.
     */
    private fun showUserData(user: KPUserInfo?) {

        if (user == null) return

        // Every dropdown uses the same popup item layout and clears its focus when its popup
        // closes.
        val dropDownGendersAdapter: ArrayAdapter<*> = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                resources.getStringArray(R.array.userGenders))

        binding.userGender.setAdapter(dropDownGendersAdapter)

        binding.userGender.setOnDismissListener {
            binding.userGender.clearFocus()

        }

        //Life style adapter
        val defaultLifeStyles = resources.getStringArray(R.array.userLifeStyles)

        val dropDownAdapter: ArrayAdapter<*> = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                defaultLifeStyles)

        binding.userLifeStyle.setAdapter(dropDownAdapter)

        binding.userLifeStyle.setOnDismissListener {
            binding.userLifeStyle.clearFocus()

        }


        //currency adapter
        val currencyAdapter = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                user.currencies)

        binding.currency.setAdapter(currencyAdapter)

        binding.currency.setOnDismissListener {
            binding.currency.clearFocus()

        }


        //country adapter
        val countryAdapter = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                user.countries)

        binding.country.setAdapter(countryAdapter)

        binding.country.setOnDismissListener {
            binding.country.clearFocus()
        }


        val heightAdapter =
                ArrayAdapter(
                        requireContext(),
                        getAdapterItemLayout(),
                        resources.getStringArray(R.array.unitHeightForPerson))

        binding.heightReference.setAdapter(heightAdapter)

        binding.heightReference.setOnDismissListener {
            binding.heightReference.clearFocus()
        }

        // The counter defaults to 1 when no count is stored.
        if (user.number_of_people_cook != null) {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(user.number_of_people_cook?.toInt()!!)
        } else {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(1)
        }

        binding.userName.setText(user.display_name)
        binding.userEmail.setText(user.email)

        val format = SimpleDateFormat("yyyy-MM-dd")

        // The birthday is parsed as yyyy-MM-dd; without one the date field keeps whatever text it
        // had.
        if (user.birthday != null) {
            val date = format.parse(user.birthday!!).time
            updateDateOfBirthText(date)
        }


        // The height follows the unit: cm shows height_cm and ft shows height_ft. An empty
        // preference shows the first unit in the list and height_cm; any other value leaves the
        // unit blank and still shows height_cm. A null or 0.0 height leaves the field empty so
        // highlighting marks it.
        if (user.preference_height == "cm") {

            binding.heightReference.setText(user.preference_height, false)
            if (user.height_cm == null || user.height_cm == 0.0) {
                binding.userHeight.setText("")
            } else {
                binding.userHeight.setText(user.height_cm?.numberFormatedToString())
            }

        } else if (user.preference_height == "ft") {

            binding.heightReference.setText(user.preference_height, false)
            if (user.height_ft == null || user.height_ft == 0.0) {
                binding.userHeight.setText("")
            } else {
                binding.userHeight.setText(user.height_ft?.numberFormatedToString())
            }

        } else if (user.preference_height == "") {

            binding.heightReference.setText(resources.getStringArray(R.array.unitHeightForPerson)[0],
                    false)

            // without a unit preference the height is read from height_cm
            if (user.height_cm == null || user.height_cm == 0.0) {
                binding.userHeight.setText("")
            } else {
                binding.userHeight.setText(user.height_cm?.numberFormatedToString())
            }

        } else {

            binding.heightReference.setText("", false)

            // unknown unit preference: the height is read from height_cm
            if (user.height_cm == null || user.height_cm == 0.0) {
                binding.userHeight.setText("")
            } else {
                binding.userHeight.setText(user.height_cm?.numberFormatedToString())
            }
        }


        // Puts the cursor after the filled value.
        binding.userHeight.setSelection(binding.userHeight.text.toString().length)
        // On focus loss, a parseable value that differs from user.height is sent with the unit
        // currently displayed, and an empty field sends a null height. Text that does not parse as
        // a number sends nothing.
        binding.userHeight.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && binding.userHeight.text.toString() != "") {
                val typedHeight = binding.userHeight.text.toString().toDoubleOrNull()
                if (!hasFocus && typedHeight != null && user.height != typedHeight) {
                    updateUserInfoRequest.height = typedHeight
                    updateUserInfoRequest.preference_height =
                            binding.heightReference.text.toString()
                    updateUserInfo(updateUserInfoRequest)
                }

            } else if (!hasFocus && binding.userHeight.text.toString() == "") {
                binding.userHeight.setText("")
                updateUserInfoRequest.height = null
                updateUserInfoRequest.preference_height = binding.heightReference.text.toString()
                updateUserInfo(updateUserInfoRequest)
            }
        }

        val requestArray = resources.getStringArray(R.array.unitHeightForPerson)
        // Picking the unit already shown returns at once. Otherwise the displayed number is
        // converted with 1 ft = 30.48 cm: 6 ft becomes 182.88 cm, and 180 cm becomes about 5.91
        // ft. An empty field converts as 0.
        binding.heightReference.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = requestArray[position]
            if (unitPreferenceHeightDefault == selectedItem) return@OnItemClickListener

            unitPreferenceHeightDefault = selectedItem

            if (selectedItem == "cm") {

                //convert ft to cm
                val heightToFy =
                        (binding.userHeight.text.toString().toDoubleOrNull() ?: 0.0) * 30.48
                binding.userHeight.setText("${heightToFy.numberFormatedToString()}")

                updateUserInfoRequest.height = heightToFy.toString().toDouble()


            } else {
                //convert to ft
                val heightTocm =
                        (binding.userHeight.text.toString().toDoubleOrNull() ?: 0.0) / 30.48
                binding.userHeight.setText("${heightTocm.numberFormatedToString()}")
                updateUserInfoRequest.height = heightTocm.toString().toDouble()

            }

            // The new unit and the converted height are sent together, so the server stores both
            // in one request.
            updateUserInfoRequest.preference_height = selectedItem
            // Marks a unit change so the shopping fragment reloads after the update succeeds.
            changingMetricSystem = true
            updateUserInfo(updateUserInfoRequest)
        }


        // The first entry of this array counts as the default kilogram unit in every weight
        // comparison below.
        val weightArray: Array<out String> = resources.getStringArray(R.array.unitWeightForPerson)

        val unitWeightAdapter =
                ArrayAdapter(
                        requireContext(),
                        getAdapterItemLayout(),
                        weightArray)

        binding.weightReference.setAdapter(unitWeightAdapter)

        binding.weightReference.setOnDismissListener {
            binding.weightReference.clearFocus()
        }

        val kgByDefault = weightArray.first()


        // Empty and kg preferences show weightKg, and an empty one displays the default unit's
        // name; lb shows weightLb; any other value, or null, leaves the unit blank and shows
        // weightKg.
        if (user.preference_weight != null) {

            when (user.preference_weight) {
                "", "kg" -> {

                    // an empty preference shows the default unit
                    binding.weightReference.setText(user.preference_weight?.ifEmpty { kgByDefault }, false)
                    binding.userWeight.setText(user.weightKg)
                }
                "lb" -> {

                    binding.weightReference.setText(user.preference_weight, false)
                    binding.userWeight.setText(user.weightLb)
                }

                else -> {
                    binding.weightReference.setText("", false)
                    binding.userWeight.setText(user.weightKg)
                }
            }

        } else {
            binding.weightReference.setText("", false)
            binding.userWeight.setText(user.weightKg)

        }

        binding.userWeight.setSelection(binding.userWeight.text.toString().length)
        // On focus loss the typed number is compared with weight_kg when the default unit is shown
        // and with weight_lb otherwise, and only a difference is sent. Text that does not parse
        // becomes null, which is sent when the stored value is not null.
        binding.userWeight.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val weightprefererance = binding.userWeight.text.toString().toDoubleOrNull()

                val preferenceSelecteByTheUser = binding.weightReference.text.toString()

                if ((preferenceSelecteByTheUser == kgByDefault && user.weight_kg != weightprefererance)
                        || (preferenceSelecteByTheUser != kgByDefault && user.weight_lb != weightprefererance)) {

                    updateUserInfoRequest.weight = weightprefererance
                    updateUserInfoRequest.preference_weight = preferenceSelecteByTheUser
                    updateUserInfo(updateUserInfoRequest)
                }
            }
        }

        // Starting unit for the converter below; a null preference means the default unit.
        unitWeight = user.preference_weight ?: kgByDefault

        // A different unit converts the displayed number by 2.205: 154 lb to kg gives about 69.84,
        // and 70 kg to lb gives 154.35. The result is shown, sent with the new unit, and the unit
        // change is marked for the shopping reload.
        binding.weightReference.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

            val selectedItem = weightArray[position]

            if (unitWeight != selectedItem) {

                unitWeight = selectedItem

                val weightUs =
                        binding.userWeight.text.toString().toDoubleOrNull() ?: 0.0

                val computations = if (unitWeight == kgByDefault)
                    weightUs / 2.205
                else
                    weightUs * 2.205

                binding.userWeight.setText("${computations.numberFormatedToString()}")

                updateUserInfoRequest.weight = computations
                updateUserInfoRequest.preference_weight = selectedItem
                changingMetricSystem = true
                updateUserInfo(updateUserInfoRequest)

            }
        }


        // Lifestyle and gender show localized text; their click listeners turn the picked position
        // into the value sent to the server.
        binding.userLifeStyle.setText(user!!.getActiveLifeStyleLocalized(requireContext()), false)
        binding.userGender.setText(user!!.getGenderLocalized(requireContext()), false)


        binding.userLifeStyle.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->
            updateUserInfoRequest.activity_lifestyle = user.getActiveLifeStyleToSentServer(position)
            updateUserInfo(updateUserInfoRequest)
        }

        // Currency is sent as the text now in the field, country as the code found at the picked
        // position.
        binding.currency.setText(user.activeCurrency, false)
        binding.currency.setOnItemClickListener { _: AdapterView<*>, _: View, _: Int, _: Long ->

            updateUserInfoRequest.currency = binding.currency.text.toString()
            updateUserInfo(updateUserInfoRequest)
        }

        binding.country.setText(user.activeCountry, false)
        binding.country.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->

            updateUserInfoRequest.country = user.getSelectedCountryCodeByPosition(position)


            updateUserInfo(updateUserInfoRequest)
        }

        binding.userGender.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int,
                                                    _: Long ->

            updateUserInfoRequest.gender = user.getGenderToSentServer(position)
            updateUserInfo(updateUserInfoRequest)
        }


        //Metric Default
        addRadioButtonsMetric(user)

        // This listener is attached after addRadioButtonsMetric rebuilt the buttons with no
        // listener set, so a redraw does not trigger an update. The button's tag holds its index,
        // used to look up the server value; a missing or non-numeric tag falls back to index 0.
        binding.radioGroupMeasurement.setOnCheckedChangeListener { group, id ->
            if (group == null) return@setOnCheckedChangeListener
            if (group?.findViewById<RadioButton>(id) == null) return@setOnCheckedChangeListener


            //Perform action on clicks
            val radioButton =
                    group.findViewById<RadioButton>(id)

            val text = radioButton?.text

            changingMetricSystem = true
            updateUserInfoRequest.metric_setting =
                    user.getMetricToSentServer(group.findViewById<RadioButton>(id)?.tag?.toString()?.toIntOrNull()
                            ?: 0)

            updateUserInfo(updateUserInfoRequest)
        }

        addRadioButtonsLanguage(user)

        // A language pick is confirmed first. Yes resolves the code from the button text and
        // starts a language update; No redraws from the cached response, which checks the previous
        // button again.
        binding.radioGroupLanguage.setOnCheckedChangeListener { group, id ->

            if (group == null) return@setOnCheckedChangeListener
            if (group?.findViewById<RadioButton>(id) == null) return@setOnCheckedChangeListener
            if (this.activity == null) return@setOnCheckedChangeListener


            MaterialDialog(requireContext()).show {
                title(text = getString(R.string.confirm_changes))
                message(
                        text = String.format(getString(R.string.profile_message_change_language_format),
                                group.findViewById<RadioButton>(id)?.text?.toString()
                                        ?: ""
                        )
                )
                positiveButton(R.string.yes) {
                    val languageCode = getLanguageCodeBaseOnLanguage(
                            group.findViewById<RadioButton>(id)?.text?.toString()
                                    ?: ""
                    )
                    changingLanguage = true
                    newLanguageCode = languageCode!!
                    updateUserInfoRequest.language = languageCode
                    updateUserInfo(updateUserInfoRequest)
                }
                negativeButton(R.string.no) {
                    showUserData(userInfoResponseCached?.data)
                }
            }
        }

        // Restrictions and preferences load only when diets is present; a missing list inside it
        // shows as empty.
        if (user.diets != null) {
            adapterDietaryRestriction.swap(ArrayList(user.diets?.restrictions
                    ?: emptyList()))
        }

        if (user.diets != null) {
            adapterDietaryPreferences.swap(ArrayList(user.diets?.preferences
                    ?: emptyList()))
        }

        // The notification list is shared with the adapter and with the click handler, which sends
        // every entry's status.
        kpNotifications = user.notifications

        adapterNotificationSetting.swap(user.notifications)


        //Show user avatar
        val options = RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)


        // The avatar loads centered and cropped, showing the default image while loading and on
        // error; without a URL the view keeps its current image.
        if (user.profile_image_url != null) Glide.with(binding.circularImageView).load(user.profile_image_url).apply(options).into(binding.circularImageView)

        //CHECK CHANGE LANGUAGE
        checkIfNeedToChangeCurrentLanguage(user)

        //Share kitchen
        checkUserHasShareKitchen(user)

        binding.productInKitchen.text = user.product_in_the_kitchen.toString()
        // product_thrown_away is divided by 1000 and shown with one decimal in the default locale:
        // 1240 becomes 1.2, and null counts as 0.
        val co2Emission = user.product_thrown_away ?: 0.0
        binding.productThrow.text = String.format("%.1f", (co2Emission / 1000))
        binding.moneySaved.text = user.moneySavedFormated


        // Anonymous users see the sign-up layout; registered users get the empty-field
        // highlighting instead.
        if (user.isAnonyMousUser) {

            binding.anonymous.visibility = View.GONE
            binding.layoutSignUpAnonymous.visibility = View.VISIBLE
            binding.anonymousPremium.visibility = View.GONE
            binding.bannerView.visibility = View.VISIBLE

        } else {
            binding.anonymous.visibility = View.GONE
            binding.layoutSignUpAnonymous.visibility = View.GONE
            binding.anonymousPremium.visibility = View.GONE
            checkEmptyInFieldAndHightLight()
            binding.bannerView.visibility = View.GONE
        }


        // This check decides the banner: it shows only for anonymous users who have not yet
        // dismissed it, overriding the visibility set just above.
        if (user.isAnonyMousUser && !BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_PROFILE,
                        sharedPreferenceUtils)) {
            binding.bannerView.visibility = View.VISIBLE
        } else {
            binding.bannerView.visibility = View.GONE
        }

        binding.bannerView.bannerViewInterface = this


        // Premium users hide the upgrade layout and get the temp premium title when
        // isTempPremiumUser holds, or the premium title otherwise; all others see the basic title
        // and the upgrade layout.
        if (user.isPremiumUser()) {

            if (user.isTempPremiumUser()) {
                binding.premiumLayout.visibility = View.GONE
                binding.premiumTitle.text = getString(R.string.temp_premium)
                binding.userTempPremium.visibility = View.VISIBLE

            } else {
                binding.premiumLayout.visibility = View.GONE
                binding.premiumTitle.text = getString(R.string.premium)
                binding.userTempPremium.visibility = View.GONE
            }

        } else {

            binding.premiumLayout.visibility = View.VISIBLE
            binding.premiumTitle.text = getString(R.string.basic)
            binding.userTempPremium.visibility = View.GONE

            //Show the scanned items counter
            if (ProfileFragment.user!!.isFreeLimited()) {
                // For limited free accounts the step counter shows the scanned total, with markers
                // at that total and at 100.
                binding.layoutScannedItems.visibility = View.VISIBLE
                binding.stepCounterProfile.currentProgress = user.totalScannedProducts()
                binding.stepCounterProfile.setMarkers(mutableListOf(
                        user.totalScannedProducts(),
                        100))
            }
        }

        // The subscription row depends on the premium flags and is decided separately.
        showOrHideManageView(user)

        //App already rate
        if (user.isRatedApp()) {
            // The rate row is hidden once the server reports the app as rated.
            binding.layoutRateApp.visibility = View.GONE
        } else {
            binding.layoutRateApp.visibility = View.VISIBLE
        }

        // Rebuilds the customization list from local settings on each redraw.
        adapterAppCustomizationSettings.swap(AppUtils.getAppCustomizationSettings(requireContext()))

    }

    /**
     * Chooses the subscription row from premium_type: free or lifetime-only hides it; lifetime
     * plus subscription shows only the manage button, in the accent color; subscription-only shows
     * both buttons, with the lifetime one in the accent color. Any other combination leaves the
     * row as it was.
     */
    private fun showOrHideManageView(user: KPUserInfo) {
        if (user.isFree()) {
            // Hide the management view for free users
            binding.vLnLtManageSubscription.visibility = View.GONE
        } else if (user.isPremiumUser() && user.premium_type?.lifetime == 1 && user.premium_type?.subscription == 0) {
            binding.vLnLtManageSubscription.visibility = View.GONE
        } else if (user.isPremiumUser() && user.premium_type?.lifetime == 1 && user.premium_type?.subscription == 1) {
            // Manage subscription
            binding.vTvManageTitle.text = requireContext().getString(R.string.manage_subscription_title)
            binding.vTvManageDescription.text =
                requireContext().getString(R.string.manage_subscription_description)
            binding.btnManageSubscription.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            binding.btnManageSubscription.visibility = View.VISIBLE
            binding.btnGetLifetime.visibility = View.GONE
            binding.vLnLtManageSubscription.visibility = View.VISIBLE
        } else if (user.isPremiumUser() && user.premium_type?.lifetime == 0 && user.premium_type?.subscription == 1) {
            // Update to lifetime
            binding.vTvManageTitle.text = requireContext().getString(R.string.update_to_lifetime_title)
            binding.vTvManageDescription.text =
                requireContext().getString(R.string.update_to_lifetime_description)
            binding.btnManageSubscription.tintBackground()
            binding.btnGetLifetime.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            binding.btnManageSubscription.visibility = View.VISIBLE
            binding.btnGetLifetime.visibility = View.VISIBLE
            binding.vLnLtManageSubscription.visibility = View.VISIBLE
        }
    }


    /**
     * Popup item layout shared by every dropdown in showUserData.
     */
    fun getAdapterItemLayout(): Int {
        return R.layout.cat_exposed_dropdown_popup_item
    }

    /**
     * A field counts as missing when its text is empty or null, and for height and weight also
     * when its number is 0. Missing fields get the primary hint color and the highlight tint; the
     * rest return to the defaults captured in onViewCreated.
     */
    private fun checkEmptyInFieldAndHightLight() {
        val normalColor =
            ColorStateList.valueOf(requireContext().getColor(R.color.colorPrimary))
        // Background tint used on fields that still need a value
        val highlightBackgroundColor = if (isNightMode(requireContext()))
            // Night mode reuses the normal tint, so there only the hint color marks a missing
            // field.
            colorStateListNormalBackgroundTintColor
        else {
            ColorStateList.valueOf(Color.parseColor("#FBE5D7"))
        }
        if (binding.userGender.text.isEmpty()) {
            binding.userGenderTextInputLayout.setDefaultHintTextColor(normalColor)
            binding.userGender.setBackgroundTintList(highlightBackgroundColor)
        } else {
            binding.userGenderTextInputLayout.setDefaultHintTextColor(
                colorStateListNormal
            )
            binding.userGender.setBackgroundTintList(colorStateListNormalBackgroundTintColor)
        }
        if (binding.userDateOfBirth.text != null) {
            if (binding.userDateOfBirth.text != null) {
                if (binding.userDateOfBirth.text!!.isEmpty()) {
                    binding.userDateOfBirthTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userDateOfBirth.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    binding.userDateOfBirthTextInputLayout.setDefaultHintTextColor(
                        colorStateListNormal
                    )
                    binding.userDateOfBirth.setBackgroundTintList(
                        colorStateListNormalBackgroundTintColor
                    )
                }
            } else {
                binding.userDateOfBirthTextInputLayout.setDefaultHintTextColor(
                    colorStateListNormal
                )
                binding.userDateOfBirth.setBackgroundTintList(colorStateListNormalBackgroundTintColor)
            }
        } else {
            binding.userDateOfBirthTextInputLayout.setDefaultHintTextColor(normalColor)
            binding.userDateOfBirth.setBackgroundTintList(highlightBackgroundColor)
        }
        // Height also counts as missing when its text parses to 0.0, for example 0 or 0.0.
        if (binding.userHeight.text != null) {
            if (binding.userHeight.text != null) {
                if (binding.userHeight.text!!.isEmpty()) {
                    binding.userHeightTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userHeight.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    if (binding.userHeight.text != null && binding.userHeight.text.toString()
                            .toDoubleOrNull() != null && binding.userHeight.text.toString()
                            .toDoubleOrNull() == 0.0
                    ) {
                        binding.userHeightTextInputLayout.setDefaultHintTextColor(
                            normalColor
                        )
                        binding.userHeight.setBackgroundTintList(highlightBackgroundColor)
                    } else {
                        binding.userHeightTextInputLayout.setDefaultHintTextColor(
                            colorStateListNormal
                        )
                        binding.userHeight.setBackgroundTintList(
                            colorStateListNormalBackgroundTintColor
                        )
                    }
                }
            } else {
                if (binding.userHeight.text != null && binding.userHeight.text.toString()
                        .toDoubleOrNull() != null && binding.userHeight.text.toString().toDoubleOrNull() == 0.0
                ) {
                    binding.userHeightTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userHeight.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    binding.userHeightTextInputLayout.setDefaultHintTextColor(
                        colorStateListNormal
                    )
                    binding.userHeight.setBackgroundTintList(colorStateListNormalBackgroundTintColor)
                }
            }
        } else {
            binding.userHeightTextInputLayout.setDefaultHintTextColor(normalColor)
            binding.userHeight.setBackgroundTintList(highlightBackgroundColor)
        }
        // Unit dropdowns are checked for empty text only.
        if (binding.heightReference.text.isEmpty()) {
            binding.heightReferenceTextInputLayout.setDefaultHintTextColor(
                normalColor
            )
            binding.heightReference.setBackgroundTintList(highlightBackgroundColor)
        } else {
            binding.heightReferenceTextInputLayout.setDefaultHintTextColor(
                colorStateListNormal
            )
            binding.heightReference.setBackgroundTintList(
                colorStateListNormalBackgroundTintColor
            )
        }
        if (binding.userWeight.text != null) {
            if (binding.userWeight.text != null) {
                if (binding.userWeight.text!!.isEmpty()) {
                    binding.userWeightTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userWeight.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    if (binding.userWeight.text != null && binding.userWeight.text.toString()
                            .toDoubleOrNull() != null && binding.userWeight.text.toString()
                            .toDoubleOrNull() == 0.0
                    ) {
                        binding.userWeightTextInputLayout.setDefaultHintTextColor(
                            normalColor
                        )
                        binding.userWeight.setBackgroundTintList(highlightBackgroundColor)
                    } else {
                        binding.userWeightTextInputLayout.setDefaultHintTextColor(
                            colorStateListNormal
                        )
                        binding.userWeight.setBackgroundTintList(
                            colorStateListNormalBackgroundTintColor
                        )
                    }
                }
            } else {
                if (binding.userWeight.text != null && binding.userWeight.text.toString()
                        .toDoubleOrNull() != null && binding.userWeight.text.toString().toDoubleOrNull() == 0.0
                ) {
                    binding.userWeightTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userWeight.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    binding.userWeightTextInputLayout.setDefaultHintTextColor(
                        colorStateListNormal
                    )
                    binding.userWeight.setBackgroundTintList(colorStateListNormalBackgroundTintColor)
                }
            }
        } else {
            binding.userWeightTextInputLayout.setDefaultHintTextColor(normalColor)
            binding.userWeight.setBackgroundTintList(highlightBackgroundColor)
        }
        if (binding.weightReference.text.isEmpty()) {
            binding.weightReferenceTextInputLayout.setDefaultHintTextColor(
                normalColor
            )
            binding.weightReference.setBackgroundTintList(highlightBackgroundColor)
        } else {
            binding.weightReferenceTextInputLayout.setDefaultHintTextColor(
                colorStateListNormal
            )
            binding.weightReference.setBackgroundTintList(
                colorStateListNormalBackgroundTintColor
            )
        }
        if (binding.userLifeStyle.text.isEmpty()) {
            binding.userLifeStyleTextInputLayout.setDefaultHintTextColor(
                normalColor
            )
            binding.userLifeStyle.setBackgroundTintList(highlightBackgroundColor)
        } else {
            binding.userLifeStyleTextInputLayout.setDefaultHintTextColor(
                colorStateListNormal
            )
            binding.userLifeStyle.setBackgroundTintList(
                colorStateListNormalBackgroundTintColor
            )
        }
    }

    /**
     * Builds the share description with a tappable guide link only when user_kitchen_shared is
     * null; otherwise the text is left as it is.
     */
    private fun checkUserHasShareKitchen(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.user_kitchen_shared != null)
            return
        val str: SpannableString =
            SpannableString(getString(R.string.demo_video_desc))
        makeClickable(
            str,
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    startActivity(
                        FaqActivity.getIntent(
                            requireContext(),
                            FaqActivity.Destination.GUIDE
                        )
                    )
                }
            })
        // The plain description comes first, then a space, then the clickable guide text.
        val txtSpannable: SpannableStringBuilder = SpannableStringBuilder()
        txtSpannable.append(getString(R.string.share_kitchen_with_your_friends_family))
        txtSpannable.append(" ")
        txtSpannable.append(str)
        // LinkMovementMethod lets the ClickableSpan receive taps.
        binding.shareDesGuide.movementMethod = LinkMovementMethod.getInstance()
        binding.shareDesGuide.text = txtSpannable
    }

    /**
     * Spans the whole string, so a tap anywhere on the appended guide text opens the guide.
     */
    private fun makeClickable(str: SpannableString, clickableSpan: ClickableSpan): SpannableString {
        str.setSpan(clickableSpan, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    /**
     * The server's active language is the last entry with status 1, or the default code. It is
     * compared without case to the saved app language, which itself defaults to the current app
     * code; a mismatch stores it in newLanguageCode and shows the change prompt.
     */
    private fun checkIfNeedToChangeCurrentLanguage(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.language == null)
            return
        var currentServerCode: String = Constants.DEFAULT_LANGUAGE_CODE
        for (i in userInfoResponse.language!!) {
            if (i.status == 1) {
                currentServerCode = i.code!!
            }
        }
        if (!currentServerCode.equals(
                sharedPreferenceUtils.getString(
                    Constants.LANGUAGE_APP,
                    AppUtils.getLanguageCode(requireContext())
                ), true
            )
        ) {
            this.newLanguageCode = currentServerCode
            changeLanguage()
        }
    }

    /**
     * Collects ids with status 1 from restrictions first, then preferences; with restriction 2 and
     * preference 7 selected the result is [2, 7].
     */
    private fun getArrayDietsSelected(): ArrayList<Int> {
        val dietsSelected: ArrayList<Int> = ArrayList()
        for (i in adapterDietaryRestriction.getDiets()) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        for (i in adapterDietaryPreferences.getDiets()) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        return dietsSelected
    }

    /**
     * Builds the same combined list, restrictions first and then preferences.
     */
    private fun getArrayDietsPreferenceSelected(): ArrayList<Int> {
        val dietsSelected: ArrayList<Int> = ArrayList()
        for (i in adapterDietaryRestriction.getDiets()) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        for (i in adapterDietaryPreferences.getDiets()) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        return dietsSelected
    }

    /**
     * Matches the radio label against the server language names without case and returns that
     * entry's code, or the default code when nothing matches. A match therefore needs the label
     * from getLanguageBaseOnLanguageCode to equal a server name.
     */
    private fun getLanguageCodeBaseOnLanguage(language: String): String? {
        for (i in 0 until
                userInfoResponse!!.data.language!!.size) {
            if (language.equals(userInfoResponse!!.data.language!![i].name, true)) {
                return userInfoResponse!!.data.language!![i].code
            }
        }
        return Constants.DEFAULT_LANGUAGE_CODE
    }

    /**
     * Rebuilds the measurement radios from the server list with the old listener detached, so
     * checking a button here does not send an update. Labels come from the metricSystems array at
     * the same index, so that array needs at least as many entries; the tag stores the index.
     */
    private fun addRadioButtonsMetric(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.metric_setting == null)
            return
        val listMatricSettings: RadioGroup = binding.radioGroupMeasurement
        listMatricSettings.setOnCheckedChangeListener(null)
        listMatricSettings.removeAllViews()
        for (i in userInfoResponse.metric_setting!!.indices) {
            val rdbtn: RadioButton =
                LayoutInflater.from(context)
                    .inflate(R.layout.language_setting_item, null, false) as RadioButton
            rdbtn.id = View.generateViewId()
            rdbtn.tag = i
            rdbtn.text = resources.getStringArray(R.array.metricSystems)[i]
            rdbtn.isChecked = userInfoResponse.metric_setting!![i].status == 1
            listMatricSettings.addView(rdbtn)
        }
    }

    /**
     * Same rebuild for languages; a null code is labeled as en.
     */
    private fun addRadioButtonsLanguage(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.language == null)
            return
        val listLanguages: RadioGroup = binding.radioGroupLanguage
        listLanguages.setOnCheckedChangeListener(null)
        listLanguages.removeAllViews()
        for (i in userInfoResponse.language!!.indices) {
            val rdbtn: RadioButton =
                LayoutInflater.from(context)
                    .inflate(R.layout.language_setting_item, null, false) as RadioButton
            rdbtn.id = View.generateViewId()
            rdbtn.text = getLanguageBaseOnLanguageCode(
                userInfoResponse.language!![i].code ?: "en"
            )
            rdbtn.isChecked = userInfoResponse.language!![i].status == 1
            listLanguages.addView(rdbtn)
        }
    }

    /**
     * Only two labels exist: en maps to the first entry and every other code to the second.
     */
    private fun getLanguageBaseOnLanguageCode(languageCode: String): String {
        val languageArray = resources.getStringArray(R.array.languageApp);
        return when (languageCode) {
            "en" -> languageArray[0]
            else -> languageArray[1]
        }
    }

    /**
     * Clearing the menu before inflating keeps repeated setup from adding items twice; menu clicks
     * are consumed with no action, and the navigation icon is removed.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.profile)
        binding.toolbar.inflateMenu(R.menu.profile_menu)
        binding.toolbar.setOnMenuItemClickListener { item ->
            true
        }
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null
    }

    /**
     * Offers email, Google and the activity's third provider; the result is matched by RC_SIGN_IN
     * in onActivityResult.
     */
    private fun createSignInIntent() {
        val faceBookProvider = (activity!! as BaseActivity).getFaceBookProvider()

// Choose authentication providers
        val providers = arrayListOf(
            EmailBuilder().build(),
            GoogleBuilder().build(),
            faceBookProvider

        )
        (activity!! as BaseActivity).getSignInIntentFireBaseUI(providers).also {
            startActivityForResult(
                it,
                RC_SIGN_IN
            )
        }
    }

    /**
     * Only the sign-in request is handled. On success the planner meal counter is reset and the
     * token step begins for the current user.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
// RC_SIGN_IN is the request code you passed into startActivityForResult(...) when starting the sign in flow.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            progressBarDialog.dismiss()
            if (resultCode == Activity.RESULT_OK) {
                val user = FirebaseAuth.getInstance().currentUser
                sharedPreferenceUtils.countOfAddedToPlannerMeals = 0
                getFireBaseToken(user)

            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                response?.apply {
                    // A merge conflict while upgrading an anonymous account signs in with the
                    // linking credential and continues with the same token step; any other error
                    // shows a generic snack message.
                    if (error?.errorCode == com.firebase.ui.auth.ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                        LogUtils.d("UPGRADING User ")
                        val credential = response.credentialForLinking!!
                        FirebaseAuth.getInstance().signInWithCredential(credential)
                            .addOnSuccessListener {
                                val user = it.user
                                sharedPreferenceUtils.countOfAddedToPlannerMeals = 0
                                getFireBaseToken(user)
                            }
                    } else {
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }
                }
            }

        }


    }

    private fun getFireBaseToken(user: FirebaseUser?) {

        // The token is force-refreshed; a present token continues the chain to
        // exchangeTokenToGetJwt, a null one shows the generic error.
        user?.getIdToken(true)
            ?.addOnFailureListener {
                progressBarDialog.dismiss()
                (activity!! as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.something_went_wrong)
                )
            }
            ?.addOnCompleteListener { task ->
                progressBarDialog.dismiss()
                // A failed task is reported by the failure listener above; only a cancelled one
                // is reported here.
                if (task.isSuccessful) {
                    val idToken = task.result?.token
                    LogUtils.d("Token received: ${idToken != null}")
                    LogUtils.d("UID  ${user.uid}")
                    idToken?.let {
                        exchangeTokenToGetJwt(user.uid, idToken)
                    } ?: run {
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }

                } else if (task.isCanceled) {
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    )
                }
            }

    }

    private fun exchangeTokenToGetJwt(uid: String, idToken: String) {


        // Chain order: messaging token, then synAccount with it, then callExchangeToken. A failed
        // messaging task is only logged and the chain stops there.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FCM", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result
                Log.d("FCM", "FCM token received")
                progressBarDialog.show()

                repository.synAccount(uid, token, "oauth", {
                    LogUtils.d("Report ::", "synAccount sent and got!")
                    activity?.runOnUiThread {


                        // The returned user id and shopping list id are stored, and the user id
                        // saved, before callExchangeToken starts.
                        it.user?.apply {
                            KitchenUsecase.userID = id.toString()
                            ShoppingFragment.currentShoppingListId = shopping_list_id

                        }
                        AppUtils.saveUserID(requireContext(), KitchenUsecase.userID)
                        callExchangeToken(uid, idToken)
                    }


                }, {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }
                    LogUtils.e("Report ::", "synAccount failed!")
                }, {
                    // This failure's snack action clears the token and user id, signs out and
                    // restarts through the splash screen; a failed sign-out shows a second message
                    // whose action also restarts.
                    LogUtils.e("Report ::", "synAccount failed!")
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        ) {
                            AppUtils.clearToken(requireContext())
                            AppUtils.clearUserID(requireContext())
                            AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener {
                                if (it.isSuccessful) {
                                    navigateToSplashScreen()
                                } else {
                                    (activity!! as BaseActivity).showFastSnackMessage(
                                        requireView(),
                                        getString(R.string.something_went_wrong)
                                    ) {
                                        navigateToSplashScreen()
                                    }
                                }
                            }
                        }
                    }
                })

            })

    }

    /**
     * Saves the returned JWT, then getUserInfo(true) reloads the profile and refreshes the
     * kitchen, shopping and recipes screens.
     */
    private fun callExchangeToken(uid: String, idToken: String?) {
        progressBarDialog.show()
        repository.exchangeToken(uid, idToken!!,
            {

                LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
                activity?.runOnUiThread {
                    val token = it.tokens?.jwt.toString()
                    AppUtils.saveToken(requireContext(), token)

                    LogUtils.d("New Token saved")
                    getUserInfo(true)

                }

            },
            {

                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    )
                }
                LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
            }, {
                // Same recovery as synAccount's last failure, except a failed sign-out shows a
                // dialog instead of restarting.
                LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    ) {
                        AppUtils.clearToken(requireContext())
                        AppUtils.clearUserID(requireContext())
                        AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener {
                            if (it.isSuccessful) {
                                navigateToSplashScreen()
                            } else {
                                MaterialDialog(requireContext()).apply {
                                    message(text = getString(R.string.dialog_message_logout_failed))
                                    positiveButton(R.string.gen_ok_txt) {
                                    }
                                    show()
                                }
                            }
                        }
                    }
                }
            })


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible, the activity's shopping button and menu are
        // hidden.
        if (!hidden) {
            (activity as? HomeActivity)?.apply {
                fabShopping.visibility = View.GONE
                menu.visibility = View.GONE

            }
        }
    }


    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Redraws from the companion user only when userDataChanged was set, then clears it.
        if (userDataChanged) {
            userDataChanged = false
            showUserData(user)
        }


    }


    override fun onDestroy() {
        super.onDestroy()

        // Disposes what onViewCreated initialized; this runs in onDestroy, after the view is
        // already gone.
        presenter.dispose()
        decorator.dispose()
    }


    /**
     * Loads the profile and the kitchen links at once; with updateProfile true both are loaded
     * again 500 ms later through the view's message queue.
     */
    fun getData(updateProfile: Boolean) {
        getUserInfo()
        getConnectingAndConnectedKitchen()
        if (updateProfile)
            requireView().postDelayed({
                getUserInfo()
                getConnectingAndConnectedKitchen()
            }, 500)

    }

    /**
     * Exposes the banner view from the binding.
     */
    val bannerView: BannerView
        get() = binding.bannerView

    private fun navigateToSplashScreen() {
        (activity as? BaseActivity)?.navigateToSplashScreen()

    }
}


/**
 * Callback interface with one method that takes a KPNotification; ProfileFragment neither
 * implements nor calls it.
 */
interface ProfileDropProductAdapterListener {
    fun dismissButtonClicked(kpNotification: KPNotification)
}
