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

class ProfileFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface, SupportDarkTheme {

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var decorator: ProfileFragmentDecorator

    @Inject
    lateinit var presenter: ProfileFragmentPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this)[ProfileViewModel::class.java]
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    lateinit var viewModel: ProfileViewModel
    private val binding by viewBinding(FragmentProfileBinding::bind)

    var needToCallProfile: Boolean = false

    private var userInfoResponse: UserInfoResponse? = null
    private var userInfoResponseCached: UserInfoResponse? = null

    private var kpNotifications: ArrayList<KPNotification>? = null
    private var changingLanguage: Boolean = false
    private var changingMetricSystem: Boolean = false
    private var onByLifetimeClicked: Boolean = false

    private var adapterDietaryPreferences: DietaryReferenceAdapter = DietaryReferenceAdapter()
    private var adapterDietaryRestriction: DietaryReferenceAdapter = DietaryReferenceAdapter()
    private var adapterNotificationSetting: NotificationSettingAdapter =
        NotificationSettingAdapter()
    private val adapterAppCustomizationSettings = AppCustomizationSettingsAdapter()
    private var adapterConnectingToKitchen = ConnectingKitchenAdapter()

    private var newLanguageCode = AppUtils.getLanguageCode(AndroidApplication.appContext)
    private lateinit var colorStateListNormal: ColorStateList
    private var connectingToKitchens: ArrayList<ConnectingToKitchen> = arrayListOf()
    private val handlerDelayDietry: Handler = Handler()
    private val delayingTime: Long = 800

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    private var colorStateListNormalBackgroundTintColor: ColorStateList =
        ColorStateList.valueOf(Color.GRAY)

    private var unitWeight: String = "kg"
    private var unitPreferenceHeightDefault: String = "cm"

    override fun onDestroyView() {
        /**
         * Cleanup tasks before destroying the view
         */
        handlerDelayDietry.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onNegativeAction(bannerView: BannerView) {
        bannerView.animate()?.translationY(-bannerView.height.toFloat())
            ?.withEndAction { bannerView.visibility = View.GONE }
        // The coordinator slides up by the banner's height together with the banner, and is reset
        // to zero once the banner is gone, so the content fills the freed space instead of staying
        // offset.
        binding.coordinator.animate()?.translationY(-bannerView.height.toFloat())
            ?.withEndAction {
                bannerView.visibility = View.GONE
                binding.coordinator.translationY = 0F
            }
        // Both anonymous banner types are marked as shown, so dismissing one also hides the other.
        BannerManager.getBannerManager().setBannerStatusHasBeenShownByBannerType(
            BannerType.ANONYMOUS_PROFILE,
            sharedPreferenceUtils
        )
        BannerManager.getBannerManager().setBannerStatusHasBeenShownByBannerType(
            BannerType.ANONYMOUS_RECIPE_DETAIL,
            sharedPreferenceUtils
        )
    }

    override fun onPositiveAction(bannerView: BannerView) {
        createSignInIntent()
    }

    /**
     * Date picker dialogue
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Only the date is set, so the calendar keeps the current time of day; the text shown is
        // built from these milliseconds.
        val calendar = Calendar.getInstance().apply {
            set(year, month, day)
        }
        updateDateOfBirthText(calendar.timeInMillis)


        // DatePicker months are zero-based, so one is added before formatting as year-month-day
        // with two-digit month and day; for example year 1990, month 0, day 5 gives "1990-01-05".
        updateUserInfoRequest.birthday =
            "$year-${String.format("%02d", month + 1)}-${String.format("%02d", day)}"
        updateUserInfo(updateUserInfoRequest)
    }

    /**
     * One request object is reused for every edit, so fields set by earlier edits stay on it and
     * are sent again with later updates.
     */
    private var updateUserInfoRequest: UpdateUserInfoRequest = UpdateUserInfoRequest()

    /**
     * This function updates the text for the user date of birth
     * @param milliseconds (Long)
     */
    private fun updateDateOfBirthText(milliseconds: Long) {
        binding.userDateOfBirth.text = valueToDisplayDDMMYY(milliseconds)
    }

    private var TAG: String? = TAG_FRAGMENT

    override fun onMinus(item: SearchDataItem?, position: Int?) {
        // The count is read back from the view rather than from the item or position arguments,
        // and is sent as a string.
        updateUserInfoRequest.number_of_people_cook =
            binding.numberOfPeopleCookFor.getDefaultQuantitySearching().toString()
        hasDataChanged = true
        updateUserInfo(updateUserInfoRequest)
    }

    override fun onPlus(item: SearchDataItem?, position: Int?) {
        updateUserInfoRequest.number_of_people_cook =
            binding.numberOfPeopleCookFor.getDefaultQuantitySearching().toString()
        hasDataChanged = true
        updateUserInfo(updateUserInfoRequest)
    }

    /**
     * These fields live on the companion, so their values are shared by every instance of this
     * fragment.
     */
    companion object {
        var connectSharedKitchenResponse: ConnectSharedKitchenResponse? = null
        var hasDataChanged: Boolean = false
        var user: KPUserInfo? = null
        var userDataChanged: Boolean = false
        private val RC_SIGN_IN: Int = 1234
        var shoppingLists: List<OpenCloseShared> = arrayListOf()
    }
}
