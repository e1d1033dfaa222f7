package fr.talvitra.talvitra.ui.home.profile

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ConnectSharedKitchenResponse
import fr.talvitra.talvitra.api.services.ConnectingToKitchen
import fr.talvitra.talvitra.api.services.KPNotification
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.faq.FaqActivity
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ProfileFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface, SupportDarkTheme {

    private var colorStateListNormal: ColorStateList? = null
    private var colorStateListNormalBackgroundTintColor: ColorStateList? = null
    private var unitPreferenceHeightDefault: String? = null

    private lateinit var adapterDietaryPreferences: DietaryReferenceAdapter
    private lateinit var adapterDietaryRestriction: DietaryReferenceAdapter
    private lateinit var adapterNotificationSetting: NotificationSettingAdapter
    private val adapterAppCustomizationSettings = AppCustomizationSettingsAdapter()
    private lateinit var adapterConnectingToKitchen: ConnectingKitchenAdapter

    private var userInfoResponse: UserInfoResponse? = null
    private var userInfoResponseCached: UserInfoResponse? = null
    private var connectingToKitchens: ArrayList<ConnectingToKitchen> = ArrayList()
    private var kpNotifications: ArrayList<KPNotification>? = null
    private var updateUserInfoRequest = UpdateUserInfoRequest()

    private var needToCallProfile : Boolean = false

    /**
     * These values live in the companion object, so they outlive the view and are shared by every
     * instance of this fragment. Once they are set, a recreated view shows them without a network
     * call.
     */
    companion object {
        private var user: KPUserInfo? = null
        private var connectSharedKitchenResponse : ConnectSharedKitchenResponse? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Server flags are copied into local settings before any view is set up. Only the value 1
        // turns a setting on. display_expiring goes through toInt, so any other number leaves it
        // off.
        user?.run {
            AppUtils.setAutoAddShoppingListValue(requireContext(), this.add_shopping_from_kitchen == 1)
            AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), this.display_expiring?.toInt() == 1)
        }

        getViewModel().initialize()
        getDecorator().bind(view)
        getPresenter().initialize(getDecorator() as ProfileFragmentUserInterface, getViewModel())

        setUpToolBar()
        // These are read before any user data is shown, so they hold the layout's own hint colour
        // and tint.
        colorStateListNormal = binding.userHeightTextInputLayout.defaultHintTextColor
        colorStateListNormalBackgroundTintColor = binding.userHeight.backgroundTintList

        binding.numberOfPeopleCookFor.hideDefaultWeight()
        binding.numberOfPeopleCookFor.setSizeForPiecies(14f)
        binding.numberOfPeopleCookFor.setSearchingState(this)
        binding.numberOfPeopleCookFor.enableNumberUserCookFor()
        binding.numberOfPeopleCookFor.updateContentDescription(getString(R.string.label_profile_minus_icon), getString(R.string.label_profile_plus_icon))

        // Restrictions and preferences both use a three-column grid.
        binding.recyclerViewPreferences.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.recyclerViewPreferences.itemAnimator = DefaultItemAnimator()
        adapterDietaryRestriction.setViewType("GRID")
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
        // The list is filled from locally stored settings. The click listener then receives each
        // item with its new status.
        adapterAppCustomizationSettings.swap(AppUtils.getAppCustomizationSettings(requireContext()))
        adapterAppCustomizationSettings.setClickListener { settingItemModel ->
            when(settingItemModel.id) {
                "PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS" -> {
                    // The local value is saved first so the reload reads it. The recipes are
                    // reloaded if that fragment is added, otherwise fetched through the activity.
                    // Nothing reloads when recipesFragment is null.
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
                    // The event is logged only when the setting is switched off.
                    if(!settingItemModel.status) {
                        EventTrackManager.getEventTrackManager().addEventId(
                            117,
                            (activity as BaseActivity).sharedPreferenceUtilsParent)
                    }
                    // Each toggle sends 1 for on and 0 for off.
                    val updateUserInfoRequest = UpdateUserInfoRequest().apply {
                        add_shopping_from_kitchen = if(settingItemModel.status) 1 else 0
                    }
                    updateUserInfo(updateUserInfoRequest,true)
                }

                "PREF_DISPLAY_EXPIRED_ITEMS_POPUP" -> {
                    val updateUserInfoRequest = UpdateUserInfoRequest().apply {
                        display_expiring = if(settingItemModel.status) 1 else 0
                    }
                    updateUserInfo(updateUserInfoRequest,true)
                }

                "PREF_SHOW_NUTRISCORE" -> {
                    if(!settingItemModel.status) {
                        EventTrackManager.getEventTrackManager().addEventId(
                            116,
                            (activity as BaseActivity).sharedPreferenceUtilsParent)
                    }
                    // Saved locally before the server update. The shopping fragment is marked
                    // changed so it redraws with the new Nutri-Score setting.
                    AppUtils.setShowNutriscore(requireContext(), settingItemModel.status)
                    (activity as? HomeActivity)?.shoppingFragment?.setHaveDataChanged(true)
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
        adapterNotificationSetting.setClickOnNotificationSettingListener { position ->
            when(position) {
                // Only positions 0 and 3 log an event. Every position still sends the notification
                // update.
                0 -> {
                    EventTrackManager.getEventTrackManager().addEventId(
                        118,
                        (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
                3 -> {
                    EventTrackManager.getEventTrackManager().addEventId(
                        119,
                        (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
            }
            // If kpNotifications is null, no update is sent. position must be a valid index into
            // that list.
            kpNotifications?.let {
                val item = it[position]
                item?.let {
                    kpNotifications?.let { array -> array[position] = item }
                    val notificationHashMap = getListNotifications()
                    // updateUserInfoRequest is a field, so notifications and diets set on it stay
                    // set. Each later send repeats them. The per-setting requests above are fresh
                    // objects that carry a single field.
                    updateUserInfoRequest.notifications = notificationHashMap
                    updateUserInfo(updateUserInfoRequest)
                }
            }
        }

        adapterDietaryRestriction.setClickListener { position ->
            (activity as HomeActivity).recipesFragment.setHaveDataChanged(true)
            val arrayDietaryPreference = this.adapterDietaryRestriction.diets
            arrayDietaryPreference[position].let {
                // Restrictions toggle independently: status 1 means on, 0 means off.
                it.status = if (it.status == 1) 0 else 1
                arrayDietaryPreference[position] = it
                // The adapter gets a new list instead of the same list it already holds.
                adapterDietaryRestriction.swap(ArrayList(arrayDietaryPreference))
                updateUserInfoRequest.diets = getArrayDietsSelected()
                updateUserInfo(updateUserInfoRequest,true)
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
            (activity as HomeActivity).recipesFragment.setHaveDataChanged(true)
            val arrayDietaryPreference = this.adapterDietaryPreferences.diets
            arrayDietaryPreference[position].let {
                // Only one dietary preference can be selected at a time
                arrayDietaryPreference.onEachIndexed { index, item ->
                    if(it.id != item.id)
                        item.status = 0
                }
                it.status = if (it.status == 1) 0 else 1
                arrayDietaryPreference[position] = it
                adapterDietaryPreferences.swap(ArrayList(arrayDietaryPreference))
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
        adapterConnectingToKitchen.swap(connectingToKitchens)
        binding.recyclerViewSharedKitchen.setHasFixedSize(false)
        adapterConnectingToKitchen.setClickListener { it ->
            (activity as? HomeActivity)?.clearPlannerCache()
            // A false isConnectingToKitchen takes the shared-user disconnect path; true takes the
            // invited-user path. parseInt throws NumberFormatException unless currentUserId is a
            // plain integer, and user_id!! throws if the id is null.
            if (!connectingToKitchens[it.childPosition].isConnectingToKitchen) {
                (activity as HomeActivity).homeFragment.callDisConnectToKitchenFromShareUser(
                    connectingToKitchens[it.childPosition].user_id!!,
                    KitchenUsecase.currentUserId,
                    connectingToKitchens[it.childPosition].display_name,
                    false,
                    null,
                    true)
            } else {
                (activity as HomeActivity).homeFragment.callDisConnectToKitchenFromBeingInvitedUser(
                    Integer.parseInt(KitchenUsecase.currentUserId),
                    "${connectingToKitchens[it.childPosition].user_id!!}",
                    connectingToKitchens[it.childPosition].display_name,
                    false,
                    null,
                    true)
            }
        }

        binding.userDateOfBirth.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // The stored birthday must match yyyy-MM-dd, e.g. "1990-05-21". With no birthday
                // the picker opens on today.
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val d = if (userInfoResponse!!.data.birthday != null) {
                    formatter.parse(userInfoResponse!!.data.birthday!!)
                } else {
                    Date()
                }
                val datePicker = DatePickerFragment(d)
                datePicker.setListener(this)
                datePicker.show(requireActivity().supportFragmentManager, "datePicker")
            }
            true
        }

        // This click listener does nothing.
        binding.circularImageView.setOnClickListener { }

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
        binding.clickIgtv.setSafeOnClickListener {
            EventTrackManager.getEventTrackManager().addEventId(
                128,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.igtv_url))))
        }

        // This request sets only rated_app.
        binding.rateApp.setSafeOnClickListener {
            AppUtils.rateOurApp(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { rated_app = 1 }
            updateUserInfo(updateUserInfoRequest, false)
        }

        binding.shareApp.setSafeOnClickListener {
            AppUtils.shareAppAction(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { shared_app = 1 }
            // Unlike the other updates here, this one passes a third argument.
            updateUserInfo(updateUserInfoRequest,true, true)
            EventTrackManager.getEventTrackManager().addEventId(1, sharedPreferenceUtils)
        }


        binding.emailUs.setSafeOnClickListener {
            AppUtils.emailUs(requireContext())
            val updateUserInfoRequest = UpdateUserInfoRequest().apply { feedback_app = 1 }
            updateUserInfo(updateUserInfoRequest,true)
        }

        binding.btnLogout.setSafeOnClickListener {
            // The login flag is cleared before the Firebase UI sign-out starts.
            Singleton.setUserLogin(false)
            logoutFirebaseUI()
        }

        tintBackground(binding.btnDelete)
        binding.btnDelete.setSafeOnClickListener {
            showDeleteAccountConfirmationDialog()
        }

        binding.shareKitchen.setSafeOnClickListener {
            checkAndShowIsFirstTimeClickOnShareKitchen {
                // A link is built only when a user is stored. The user id is used both as the
                // content id and as the last argument.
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

        binding.btnPremium.setSafeOnClickListener {
            (activity as HomeActivity).pushFragment(PremiumFragment.newInstance())
            EventTrackManager.getEventTrackManager().addEventId(
                3,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        binding.btnManageSubscription.setSafeOnClickListener {
            showManageSubscriptionAlert()
        }
        binding.btnGetLifetime.setSafeOnClickListener {
            showLifeTimePopup()
        }

        // Data is fetched only when no user is stored or a refresh was flagged. The flag is
        // cleared before getData, so a flagged refresh runs once.
        if (user == null || needToCallProfile) {
            needToCallProfile = false
            getData(true)
        } else {
            // Both responses are built from the same stored user. The birthday picker below reads
            // userInfoResponse and uses !!, so it must be set on this path too.
            userInfoResponseCached = UserInfoResponse(user!!)
            userInfoResponse = UserInfoResponse(user!!)
            showUserData(user!!)
        }

        // The stored shared-kitchen result is reused when present; otherwise the list is
        // requested.
        connectSharedKitchenResponse?.let {
            showConnectingData(it)
        } ?: kotlin.run {
            getConnectingAndConnectedKitchenNoLoopPrepare()
        }

        binding.anonymous.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired { }
        }

        binding.anonymousPremium.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired { }
        }
        binding.signUpAnonymous.setSafeOnClickListener {
            createSignInIntent()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            getUserInfo()
            getConnectingAndConnectedKitchen()
        }

        binding.appbarlayout.addOnOffsetChangedListener(object: AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Pull-to-refresh works only while the app bar is fully expanded, so a downward
                // scroll that expands the bar does not also trigger a refresh.
                binding.swipeRefreshLayout.isEnabled = state == State.EXPANDED
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {

            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {
            }
        })

        // Falls back to "cm" when there is no stored user or it has no height unit.
        unitPreferenceHeightDefault =  user?.preference_height ?: "cm"

        binding.faqButton.setSafeOnClickListener {
            EventTrackManager.getEventTrackManager().addEventId(
                128,
                (activity as BaseActivity).sharedPreferenceUtilsParent)
            startActivity(FaqActivity.getIntent(requireContext(), FaqActivity.Destination.FAQ))
        }
    }
}
