package fr.talvitra.talvitra.ui.home.profile

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton

import androidx.lifecycle.MutableLiveData

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxrelay2.BehaviorRelay

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPNotification
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.databinding.FragmentProfileBinding
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.numberFormatedToString

import java.text.SimpleDateFormat
import java.util.ArrayList

class ProfileFragment : BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener,
    BannerView.BannerViewInterface,
    SupportDarkTheme {

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of this fragment.
         */
        private var user: KPUserInfo? = null
    }

    private var changingLanguage: Boolean = false
    private var changingMetricSystem: Boolean = false
    private var kpNotifications = arrayListOf<KPNotification>()
    private lateinit var binding: FragmentProfileBinding
    private var userInfoResponseCached: UserInfoResponse? = null
    private var newLanguageCode: String? = null
    private var adapterRestrictionAndAllergies: DietaryReferenceAdapter? = null
    private lateinit var adapterDietaryPreferences: DietaryReferenceAdapter
    private lateinit var adapterDietaryRestriction: DietaryReferenceAdapter
    private lateinit var adapterNotificationSetting: NotificationSettingAdapter
    private lateinit var adapterAppCustomizationSettings: AppCustomizationSettingsAdapter
    private var unitWeight: String? = null
    private var date: MutableLiveData<Long> = MutableLiveData()
    private var unitPreferenceHeightDefault: String? = null
    private val signUpButtonClicked = BehaviorRelay.create<BannerView>()!!
    private val sharePoppupClicked = BehaviorRelay.create<Unit>()!!
    /**
     * One request object is reused for every edit and never reset here, so fields set by earlier
     * edits are sent again with later ones.
     */
    private var updateUserInfoRequest: UpdateUserInfoRequest = UpdateUserInfoRequest()

    private fun showUserData(user: KPUserInfo?) {

        // With no user every view keeps what it showed before.
        if (user == null) return

        val dropDownGendersAdapter: ArrayAdapter<*> = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                resources.getStringArray(R.array.userGenders))

        binding.userGender.setAdapter(dropDownGendersAdapter)

        // Dropping focus when the list closes lets the next tap open it again.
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

        // When the number of people is unknown the counter starts at 1.
        if (user.number_of_people_cook != null) {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(user.number_of_people_cook?.toInt()!!)
        } else {
            binding.numberOfPeopleCookFor.showDefaultSearchValue(1)
        }

        binding.userName.setText(user.display_name)
        binding.userEmail.setText(user.email)

        // Birthdays are parsed as year-month-day with dashes. A null birthday leaves the date text
        // unchanged.
        val format = SimpleDateFormat("yyyy-MM-dd")

        if (user.birthday != null) {
            val date = format.parse(user.birthday!!).time
            updateDateOfBirthText(date)
        }



        // Only exact "cm" and "ft" pick their own stored height. An empty preference shows the
        // first unit of the array, and any other value leaves the unit blank. Both of those read
        // height_cm.
        if (user.preference_height == "cm") {

            binding.heightReference.setText(user.preference_height, false)
            // A zero height counts as missing and leaves the field empty.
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


        // Puts the cursor after the loaded text.
        binding.userHeight.setSelection(binding.userHeight.text.toString().length)
        // On focus loss a non-empty value is sent only when it differs from user.height. An
        // emptied field sends a null height with the current unit, which clears the stored height.
        binding.userHeight.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && binding.userHeight.text.toString() != "") {
                if (!hasFocus && user.height != java.lang.Double.parseDouble(
                                binding.userHeight.text.toString())) {
                    updateUserInfoRequest.height = java.lang.Double.parseDouble(
                            binding.userHeight.text.toString())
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
        binding.heightReference.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = requestArray[position]
            // Reselecting the unit already converted to does nothing. The field starts null, so
            // the first pick always converts.
            if (unitPreferenceHeightDefault == selectedItem) return@OnItemClickListener

            unitPreferenceHeightDefault = selectedItem

            // One foot is 30.48 cm. Picking "cm" multiplies the shown value and any other unit
            // divides, so 6 becomes 182.88 and 182.88 becomes 6. Text that is not a number is
            // treated as 0.
            if (selectedItem == "cm") {

                //convert ft to cm
                val heightToFy =
                        (binding.userHeight.text.toString().toDoubleOrNull() ?: 0.0) * 30.48
                binding.userHeight.setText("${heightToFy.numberFormatedToString()}")

                // Sent in the newly chosen unit, together with that unit below.
                updateUserInfoRequest.height = heightToFy.toString().toDouble()


            } else {
                //convert to ft
                val heightTocm =
                        (binding.userHeight.text.toString().toDoubleOrNull() ?: 0.0) / 30.48
                binding.userHeight.setText("${heightTocm.numberFormatedToString()}")
                updateUserInfoRequest.height = heightTocm.toString().toDouble()

            }

            updateUserInfoRequest.preference_height = selectedItem
            updateUserInfo(updateUserInfoRequest, isChangingMetricSyatemPreference = true)
        }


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


        // "" and "kg" share a branch and an empty preference shows the first unit. "lb" shows
        // weightLb. Any other value, or null, shows weightKg with a blank unit.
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
        binding.userWeight.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val weightprefererance = binding.userWeight.text.toString().toDoubleOrNull()

                val preferenceSelecteByTheUser = binding.weightReference.text.toString()

                // The typed value is compared with the stored value for the displayed unit:
                // weight_kg when the first unit is shown, weight_lb for any other text. Only a
                // difference is sent. Text that is not a number is compared and sent as null.
                if ((preferenceSelecteByTheUser == kgByDefault && user.weight_kg != weightprefererance)
                        || (preferenceSelecteByTheUser != kgByDefault && user.weight_lb != weightprefererance)) {

                    updateUserInfoRequest.weight = weightprefererance
                    updateUserInfoRequest.preference_weight = preferenceSelecteByTheUser
                    updateUserInfo(updateUserInfoRequest)
                }
            }
        }

        // Seeds the last applied unit from the stored preference, with a null preference counting
        // as the first weight unit, so picking the unit already in use sends nothing.
        unitWeight = user.preference_weight ?: kgByDefault

        binding.weightReference.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

            val selectedItem = weightArray[position]

            if (unitWeight != selectedItem) {

                unitWeight = selectedItem

                val weightUs =
                        binding.userWeight.text.toString().toDoubleOrNull() ?: 0.0

                // unitWeight already holds the new unit. Equal to the first entry means lb to kg,
                // so divide: 154.35 / 2.205 = 70. Otherwise 70 * 2.205 = 154.35.
                val computations = if (unitWeight == kgByDefault)
                    weightUs / 2.205
                else
                    weightUs * 2.205

                binding.userWeight.setText("${computations.numberFormatedToString()}")

                updateUserInfoRequest.weight = computations
                updateUserInfoRequest.preference_weight = selectedItem
                updateUserInfo(updateUserInfoRequest, isChangingMetricSyatemPreference = true)

            }
        }



        binding.userLifeStyle.setText(user!!.getActiveLifeStyleLocalized(requireContext()), false)
        binding.userGender.setText(user!!.getGenderLocalized(requireContext()), false)


        binding.userLifeStyle.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->
            updateUserInfoRequest.activity_lifestyle = user.getActiveLifeStyleToSentServer(position)
            updateUserInfo(updateUserInfoRequest)
        }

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

        // A cleared selection finds no button and is ignored. The server value comes from the
        // button tag read as an Int, with a missing or non-numeric tag giving 0.
        binding.radioGroupMeasurement.setOnCheckedChangeListener { group, id ->
            if (group == null) return@setOnCheckedChangeListener
            if (group?.findViewById<RadioButton>(id) == null) return@setOnCheckedChangeListener


            //Perform action on clicks
            val radioButton =
                    group.findViewById<RadioButton>(id)

            val text = radioButton?.text

            // Marks this update as a change of metric system before it is sent.
            changingMetricSystem = true
            updateUserInfoRequest.metric_setting =
                    user.getMetricToSentServer(group.findViewById<RadioButton>(id)?.tag?.toString()?.toIntOrNull()
                            ?: 0)

            updateUserInfo(updateUserInfoRequest)
        }

        addRadioButtonsLanguage(user)

        binding.radioGroupLanguage.setOnCheckedChangeListener { group, id ->

            if (group == null) return@setOnCheckedChangeListener
            if (group?.findViewById<RadioButton>(id) == null) return@setOnCheckedChangeListener
            // The confirmation dialog needs an attached activity, so a check arriving after detach
            // is dropped.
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
                    // Marks this update as a language change before it is sent.
                    changingLanguage = true
                    newLanguageCode = languageCode!!
                    updateUserInfoRequest.language = languageCode
                    updateUserInfo(updateUserInfoRequest)
                }
                negativeButton(R.string.no) {
                    // Declining redraws the whole profile from the last cached response rather
                    // than keeping the unconfirmed selection.
                    showUserData(userInfoResponseCached?.data)
                }
            }
        }

        // Without diets the restriction and preference lists keep their previous contents. A null
        // list inside diets becomes an empty list.
        if (user.diets != null) {
            adapterDietaryRestriction.swap(ArrayList(user.diets?.restrictions
                    ?: emptyList()))
        }

        if (user.diets != null) {
            adapterDietaryPreferences.swap(ArrayList(user.diets?.preferences
                    ?: emptyList()))
        }

        kpNotifications = user.notifications

        adapterNotificationSetting.swap(user.notifications)


        //Show user avatar
        val options = RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)


        if (user.profile_image_url != null) Glide.with(binding.circularImageView).load(user.profile_image_url).apply(options).into(binding.circularImageView)

        //CHECK CHANGE LANGUAGE
        checkIfNeedToChangeCurrentLanguage(user)

        //Share kitchen
        checkUserHasShareKitchen(user)

        binding.productInKitchen.text = user.product_in_the_kitchen.toString()
        val co2Emission = user.product_thrown_away ?: 0.0
        // product_thrown_away is divided by 1000 and shown with one decimal, so 2500.0 becomes
        // "2.5". A null value shows "0.0". The decimal separator follows the default locale.
        binding.productThrow.text = String.format("%.1f", (co2Emission / 1000))
        binding.moneySaved.text = user.moneySavedFormated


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


        // This overrides the banner visibility set just above. The banner shows only to anonymous
        // users for whom it has not yet been marked as shown.
        if (user.isAnonyMousUser && !BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_PROFILE,
                        sharedPreferenceUtils)) {
            binding.bannerView.visibility = View.VISIBLE
        } else {
            binding.bannerView.visibility = View.GONE
        }

        binding.bannerView.setBannerViewInterface(this)


        if (user.isPremiumUser) {

            if (user.isTempPremiumUser) {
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
            if (ProfileFragment.user!!.isFreeLimited) {
                binding.layoutScannedItems.visibility = View.VISIBLE
                binding.stepCounterProfile.currentProgress = user.totalScannedProducts()
                // The markers are the current scan count and 100.
                binding.stepCounterProfile.setMarkers(mutableListOf(
                        user.totalScannedProducts(),
                        100))
            }
        }

        showOrHideManageView(user)

        //App already rate
        if (user.isRatedApp) {
            binding.layoutRateApp.visibility = View.GONE
        } else {
            binding.layoutRateApp.visibility = View.VISIBLE
        }

        adapterAppCustomizationSettings.swap(AppUtils.getAppCustomizationSettings(requireContext()))

    }

    private fun showOrHideManageView(user: KPUserInfo) {

        if (user == null) return

        // The manage controls show only for premium users whose purchase is externally manageable
        // and who are not anonymous.
        if (!user.isPremiumUser || !user.external_manageable_purchase || user.isAnonyMousUser) {

            binding.manageSubscription.visibility = View.GONE
            binding.manageSubscriptionTitleArrow.visibility = View.GONE

            return
        }

        binding.manageSubscription.visibility = View.VISIBLE
        binding.manageSubscriptionTitleArrow.visibility = View.VISIBLE
        openInExternalApp()
    }

    override fun getAdapterItemLayout(): Int {
        return R.layout.listitem_autocomplete_textview
    }

}


interface ProfileDropProductAdapterListener {
    fun dismissButtonClicked(kpNotification: KPNotification)
}
