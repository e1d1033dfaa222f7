package fr.talvitra.talvitra.ui.home.profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.faq.FaqActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import java.util.ArrayList

class ProfileFragment : BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener,
    BannerView.BannerViewInterface,
    SupportDarkTheme {
    private lateinit var adapterDietaryPreferences: DietaryReferenceAdapter
    private lateinit var adapterDietaryRestriction: DietaryReferenceAdapter
    private var colorStateListNormal: ColorStateList? = null
    private var colorStateListNormalBackgroundTintColor: ColorStateList? = null
    private var userInfoResponse: UserInfoResponse? = null
    private var newLanguageCode: String? = null

    /**
     * Free users and lifetime-only premium users get no management panel. For any other
     * combination, including a null premium_type, visibility is left as it was.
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
            // In this branch the accent colour goes on the lifetime button instead.
            tintBackground(binding.btnManageSubscription)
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

    private fun checkEmptyInFieldAndHightLight() {
        val normalColor =
            ColorStateList.valueOf(requireContext().getColor(R.color.colorPrimary))
        // Background tint used on fields that still need a value
        val highlightBackgroundColor = if (isNightMode(requireContext()))
            colorStateListNormalBackgroundTintColor
        else {
            ColorStateList.valueOf(Color.parseColor("#FBE5D7"))
        }
        // Empty fields get the primary hint colour and the highlight tint; filled fields get the
        // stored normal colours back.
        if (binding.userGender.text.isEmpty()) {
            binding.userGenderTextInputLayout.setDefaultHintTextColor(normalColor)
            binding.userGender.setBackgroundTintList(highlightBackgroundColor)
        } else {
            binding.userGenderTextInputLayout.setDefaultHintTextColor(
                colorStateListNormal
            )
            binding.userGender.setBackgroundTintList(colorStateListNormalBackgroundTintColor)
        }
        // Null text is treated like empty text and highlighted.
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
        if (binding.userHeight.text != null) {
            if (binding.userHeight.text != null) {
                if (binding.userHeight.text!!.isEmpty()) {
                    binding.userHeightTextInputLayout.setDefaultHintTextColor(
                        normalColor
                    )
                    binding.userHeight.setBackgroundTintList(highlightBackgroundColor)
                } else {
                    // A value that parses to zero, such as "0" or "0.0", counts as missing. Text
                    // that is not a number, such as "abc", keeps the normal colours.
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
                    // Same rule as height: a zero weight is highlighted, while non-numeric text is
                    // not.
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

    private fun checkUserHasShareKitchen(userInfoResponse: KPUserInfo) {
        // When a kitchen is already shared, shareDesGuide keeps whatever text it had.
        if (userInfoResponse.user_kitchen_shared != null)
            return
        val str: SpannableString =
            SpannableString(getString(R.string.demo_video_desc))
        // The whole demo-video sentence becomes a single link to the guide section of the FAQ.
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
        val txtSpannable: SpannableStringBuilder = SpannableStringBuilder()
        txtSpannable.append(getString(R.string.share_kitchen_with_your_friends_family))
        txtSpannable.append(" ")
        txtSpannable.append(str)
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.shareDesGuide.movementMethod = LinkMovementMethod.getInstance()
        binding.shareDesGuide.text = txtSpannable
    }

    private fun makeClickable(str: SpannableString, clickableSpan: ClickableSpan): SpannableString {
        // The span covers the whole string and is exclusive at both ends. After appending, the
        // leading sentence and space stay plain text and only the appended part is clickable.
        str.setSpan(clickableSpan, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    private fun checkIfNeedToChangeCurrentLanguage(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.language == null)
            return
        var currentServerCode: String = Constants.DEFAULT_LANGUAGE_CODE
        // Keeps the last entry whose status is 1. If none is active, the default code stays, and
        // an active entry with a null code throws here.
        for (i in userInfoResponse.language!!) {
            if (i.status == 1) {
                currentServerCode = i.code!!
            }
        }
        // Compared ignoring case against the stored app language, falling back to the device
        // language when nothing is stored. Only a mismatch triggers a switch.
        if (!currentServerCode.equals(
                sharedPreferenceUtils.getString(
                    Constants.LANGUAGE_APP,
                    AppUtils.getLanguageCode(requireContext())
                ), true
            )
        ) {
            // Stored in the field before changeLanguage() runs.
            this.newLanguageCode = currentServerCode
            changeLanguage()
        }
    }

    private fun getArrayDietsSelected(): ArrayList<Int> {
        val dietsSelected: ArrayList<Int> = ArrayList()
        // Restriction ids come first, then preference ids. An id checked in both adapters appears
        // twice.
        for (i in adapterDietaryRestriction.diets) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        for (i in adapterDietaryPreferences.diets) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        return dietsSelected
    }

    /**
     * Builds the same list as getArrayDietsSelected, from both adapters in the same order.
     */
    private fun getArrayDietsPreferenceSelected(): ArrayList<Int> {
        val dietsSelected: ArrayList<Int> = ArrayList()
        for (i in adapterDietaryRestriction.diets) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        for (i in adapterDietaryPreferences.diets) {
            if (i.status != null && i.status == 1) {
                dietsSelected.add(i.id)
            }
        }
        return dietsSelected
    }

    /**
     * Looks up the code whose name matches ignoring case. It returns the default code when nothing
     * matches, returns null when the match has no code, and throws if the response or its language
     * list is null.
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

    private fun addRadioButtonsMetric(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.metric_setting == null)
            return
        val listMatricSettings: RadioGroup = binding.radioGroupMeasurement
        // Cleared first so repeated calls rebuild the list instead of appending duplicate buttons.
        listMatricSettings.removeAllViews()
        for (i in userInfoResponse.metric_setting!!.indices) {
            val rdbtn: RadioButton =
                LayoutInflater.from(context)
                    .inflate(R.layout.language_setting_item, null, false) as RadioButton
            // Every button comes from the same layout, so each gets a fresh id; RadioGroup tracks
            // the checked button by id.
            rdbtn.id = View.generateViewId()
            rdbtn.tag = i
            // Labels come from metricSystems by position, so the array needs at least as many
            // entries as metric_setting or this throws ArrayIndexOutOfBoundsException. The tag
            // keeps that position.
            rdbtn.text = resources.getStringArray(R.array.metricSystems)[i]
            rdbtn.isChecked = userInfoResponse.metric_setting!![i].status == 1
            listMatricSettings.addView(rdbtn)
        }
    }

    private fun addRadioButtonsLanguage(userInfoResponse: KPUserInfo) {
        if (userInfoResponse.language == null)
            return
        val listLanguages: RadioGroup = binding.radioGroupLanguage
        // Cleared first so repeated calls do not stack duplicate language buttons.
        listLanguages.removeAllViews()
        for (i in userInfoResponse.language!!.indices) {
            val rdbtn: RadioButton =
                LayoutInflater.from(context)
                    .inflate(R.layout.language_setting_item, null, false) as RadioButton
            rdbtn.id = View.generateViewId()
            // A null code is labelled as "en".
            rdbtn.text = getLanguageBaseOnLanguageCode(
                userInfoResponse.language!![i].code ?: "en"
            )
            rdbtn.isChecked = userInfoResponse.language!![i].status == 1
            listLanguages.addView(rdbtn)
        }
    }

    private fun getLanguageBaseOnLanguageCode(languageCode: String): String {
        val languageArray = resources.getStringArray(R.array.languageApp);
        // Only "en" maps to the first label; every other code gets the second, so languageApp
        // needs at least two entries.
        return when (languageCode) {
            "en" -> languageArray[0]
            else -> languageArray[1]
        }
    }

    private fun setUpToolBar() {
        // Cleared before inflating so repeated setup does not duplicate menu items.
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.profile)
        binding.toolbar.inflateMenu(R.menu.profile_menu)
        // Every menu click is reported as handled.
        binding.toolbar.setOnMenuItemClickListener { item ->
            true
        }
        // Removing both the listener and the icon leaves the toolbar with no back action.
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null
    }


}
