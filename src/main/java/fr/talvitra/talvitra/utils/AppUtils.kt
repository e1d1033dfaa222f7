/*
 * Collects stateless Android helpers used across the app: zoom and fade animations that show or
 * hide views, expiry-day badges for kitchen items, toolbar menu item toggling, dp/px conversion
 * and grid column counts, share, email and in-app review intents, and typed wrappers over
 * SharedPreferenceUtils for settings, token and user ID. Most methods take a Context and read or
 * write preferences on each call, so nothing is cached except two pieces of shared state. The
 * first is a list of nutriscore listeners, which only hears changes made after it registers. The
 * second is a user agent JSON string, which is built on first request and reused for the rest of
 * the process.
 */
package fr.talvitra.talvitra.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.api.services.UserAgentRequest
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.ui.home.profile.SettingItemViewModel

import java.io.ByteArrayOutputStream
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AppUtils {

    /**
     * Listeners notified by setShowNutriscore with the new value, in the order they were added;
     * entries are only ever appended here, so each registered lambda stays referenced by this
     * object.
     */
    private val showNutritionScoreList: MutableList<(result: Boolean) -> Unit> = mutableListOf()
    /**
     * The string values of these keys are what is stored on disk, so changing a value makes
     * previously saved choices fall back to their defaults.
     */
    const val PREF_SHOW_NUTRISCORE = "PREF_SHOW_NUTRISCORE"
    const val PREF_AUTO_ADD_TO_SHOPPING_LIST = "PREF_AUTO_ADD_TO_SHOPPING_LIST"
    const val PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS =
        "PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS"
    const val PREF_DISPLAY_EXPIRED_ITEMS_POPUP =
        "PREF_DISPLAY_EXPIRED_ITEMS_POPUP"

    /**
     * The stored key is "PREF_DARK_MODE", not the constant's name; keep this string unchanged to
     * preserve saved theme choices.
     */
    const val PREF_DARK_THEME = "PREF_DARK_MODE"
    /**
     * Request code passed to startActivityForResult by shareAppActionNew, so the calling activity
     * can recognise the share result.
     */
    const val REQ_SHARE_APP = 24

    /**
     * Does nothing when no view has focus: currentFocus!! throws there and the catch swallows it,
     * as it does any other failure.
     */
    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, 0
            )
        } catch (ignored: Exception) {
        }

    }

    /**
     * Shrinks the view to 10% around its pivot while fading it out over 250 ms; a view already
     * GONE is left untouched.
     */
    fun hideViewWithZoomOut(view: View) {
        if (view.visibility == View.GONE) {
            return
        }

        /*When you invoke zoom out */
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        animationSet.addAnimation(alphaAnimation)
        val scaleAnimation = ScaleAnimation(
                1.0f, 0.1f, 1.0f, 0.1f,
                view.pivotX, view.pivotY
        )
        animationSet.addAnimation(scaleAnimation)
        animationSet.duration = 250

        // ! Set an animation listener in order to hide the view at the end
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // Visibility stays unchanged until onAnimationEnd, so a second call made mid-animation
        // passes the GONE check and restarts the animation.
        view.startAnimation(animationSet)
    }

    /**
     * Mirror of hideViewWithZoomIn: grows from 10% to full size and fades in over 250 ms,
     * returning early if the view is already VISIBLE.
     */
    fun showViewWithZoomIn(view: View) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        /* When you invoke zoom in */
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        animationSet.addAnimation(alphaAnimation)
        val scaleAnimation = ScaleAnimation(
                0.1f, 1.0f, 0.1f, 1.0f,
                view.pivotX, view.pivotY
        )
        animationSet.addAnimation(scaleAnimation)
        animationSet.duration = 250

        /* Set an animation listener in order to show the view at the end */
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // The view's visibility flips to VISIBLE only here, at the end of the 250 ms
            // animation.
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        view.startAnimation(animationSet)
    }

    /**
     * Same zoom-out as hideViewWithZoomOut, but scales around a point shifted from the menu's own
     * pivot by the offsets below.
     */
    fun hideFabMenu(
            mFabButton: FloatingActionMenu
    ) {
        if (mFabButton.visibility == View.GONE) {
            return
        }

        /*When you invoke zoom out */
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        animationSet.addAnimation(alphaAnimation)
        val scaleAnimation = ScaleAnimation(
                1.0f, 0.1f, 1.0f, 0.1f,
                mFabButton.pivotX + mFabButton.pivotX / 2 + 40,
                mFabButton.pivotY + mFabButton.height / 2 - 72
        )
        animationSet.addAnimation(scaleAnimation)
        animationSet.duration = 250

        // ! Set an animation listener in order to hide the view at the end
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                mFabButton.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mFabButton.startAnimation(animationSet)
    }

    /**
     * Zoom-in counterpart of hideFabMenu using the same shifted scale centre, so hiding and
     * showing shrink and grow about the same point.
     */
    fun showFabMenu(
            mFabButton: FloatingActionMenu
    ) {
        if (mFabButton.visibility == View.VISIBLE) {
            return
        }
        /* When you invoke zoom in */
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        animationSet.addAnimation(alphaAnimation)
        val scaleAnimation = ScaleAnimation(
                0.1f, 1.0f, 0.1f, 1.0f,
                mFabButton.pivotX + mFabButton.pivotX / 2 + 40,
                mFabButton.pivotY + mFabButton.height / 2 - 72
        )
        animationSet.addAnimation(scaleAnimation)
        animationSet.duration = 250

        /* Set an animation listener in order to show the view at the end */
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                mFabButton.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mFabButton.startAnimation(animationSet)
    }

    /**
     * Styles a text view from getExpiredDate: zero or negative days take the first icon and
     * colour, exactly 1 day the second, and 2 or more the default clock. The text is the day count
     * followed by the days_of_expiry string, e.g. -2 or 5 with that suffix.
     */
    fun showExpiredDate(kitchen: KitchenV2, textView: TextView) {
        val expiredDate = getExpiredDate(kitchen)
        if (expiredDate <= 0) { //expired
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                            textView.context,
                            R.drawable.ic_clock_warning_kitchen_12px
                    ), null, null, null
            ) //left, top, right, bottom
            textView.setTextColor(Color.parseColor("#DB4437"))
        } else {
            if (expiredDate == 1) { // near expired
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                                textView.context,
                                R.drawable.ic_baseline_notifications_active_12px
                        ), null, null, null
                ) //left, top, right, bottom
                textView.setTextColor(Color.parseColor("#FF8D00"))
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                                textView.context,
                                R.drawable.ic_clock_12px_kitchen
                        ), null, null, null
                ) //left, top, right, bottom
                textView.setTextColor(Color.parseColor("#757575"))
            }
        }
        textView.text =
            expiredDate.toString() + textView.context.getString(R.string.days_of_expiry)
    }

    /**
     * Counts calendar-day steps between now and the item's expiry date, negative once past. A
     * missing date, or one whose toDate() is null, compares now with now and gives 0. Each loop
     * moves one day at a time, so the number of iterations grows with the distance between the
     * dates.
     */
    fun getExpiredDate(kitchen: KitchenV2): Int {
        val today = Calendar.getInstance()
        today.time = Date()
        var date2 = Calendar.getInstance()
        if (kitchen.expiryDate != null) {
            kitchen.expiryDate?.toDate()?.let { date2.time = it }
        } else {
            date2.time = Date()
        }

        // Worked example: expiry 2.5 days ahead gives 3 (each partial day counts); 1.5 days ago
        // gives -1, because the first loop overshoots past now and the second loop steps back
        // once. Expiry 0.2 days ahead gives 1, and 0.2 days ago gives 0.
        var diff: Int = 0
        while (date2.before(today)) {
            diff--
            date2.add(Calendar.DATE, 1)
        }
        while (date2.after(today)) {
            diff++
            date2.add(Calendar.DATE, -1)
        }
        return diff
    }


    /**
     * Resolves the theme's actionBarSize attribute to whole pixels, truncating the fraction; 0 is
     * returned if the theme lacks it.
     */
    fun getToolbarHeight(context: Context): Int {
        val attrs = intArrayOf(R.attr.actionBarSize)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val toolBarHeight = ta.getDimension(0, 0f).toInt()
        // The TypedArray from obtainStyledAttributes must be recycled once read.
        ta.recycle()
        return toolBarHeight
    }

    // ! Util with views

    fun showItem(menu: Menu, id: Int) {
        val item = menu.findItem(id)
        item?.isVisible = true
    }

    fun hideItem(menu: Menu, id: Int) {
        val item = menu.findItem(id)
        item?.isVisible = false
    }

    /**
     * Disables and dims the item with this id, doing nothing if the menu has no such item.
     */
    fun disableItem(menu: Menu, id: Int) {
        val item = menu.findItem(id)
        item?.apply {
            disableItem(this)
        }
    }

    /**
     * Besides blocking clicks, grays out the icon so the disabled state is visible in the toolbar.
     */
    fun disableItem(menuItem: MenuItem) {
        menuItem.isEnabled = false
        grayOutToolBarItem(menuItem)
    }

    fun enableItem(menu: Menu, id: Int) {
        val item = menu.findItem(id)
        item?.apply {
            enableItem(this)
        }
    }

    /**
     * Re-enables the item and paints its icon plain white via whiteOutToolBarItem.
     */
    private fun enableItem(menuItem: MenuItem) {
        menuItem.isEnabled = true
        whiteOutToolBarItem(menuItem)
    }

    /**
     * mutate() gives this item its own drawable state, so the colour filter does not spread to
     * other items sharing the same icon resource. Items without an icon are left untouched.
     */
    private fun grayOutToolBarItem(itemToolbar: MenuItem) {
        val drawable = itemToolbar.icon
        if (drawable != null) {
            drawable.mutate().setColorFilter(Color.parseColor("#66ffffff"), PorterDuff.Mode.SRC_IN)
            itemToolbar.icon = drawable
        }
    }

    private fun whiteOutToolBarItem(itemToolbar: MenuItem) {
        val drawable = itemToolbar.icon
        if (drawable != null) {
            drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            itemToolbar.icon = drawable
        }
    }

    /**
     * Converts dp to pixels using the context's density and truncates: 10 dp at density 2.625 is
     * 26.25, returned as 26.
     */
    fun getPixelsFromDPs(dps: Int, mContext: Context): Int {
        val r = mContext.resources
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f * dps,
                r.displayMetrics
        ).toInt()
    }

    /**
     * @return the SIM country ISO code, or the default country code when it is empty
     */
    fun getCountryCode(context: Context): String {
        // The SIM ISO code is returned as the telephony service reports it; an empty value, as
        // with no SIM, switches to Constants.DEFAULT_COUNTRY_CODE.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (telephonyManager.simCountryIso.isNotEmpty()) {
            telephonyManager.simCountryIso
        } else {
            Constants.DEFAULT_COUNTRY_CODE
        }
    }

    /**
     * Get language code that user choose in the preference , default use device's languge
     */
    fun getLanguageCode(context: Context): String {
        val preferences = SharedPreferenceUtils(context)
        // The device language only serves as a fallback and is narrowed to the two supported codes
        // first: any other language becomes DEFAULT_LANGUAGE_CODE.
        var langageCodeby = Locale.getDefault().language

        // Fall back to the default language code for unsupported device languages
        if (langageCodeby != Constants.DEFAULT_LANGUAGE_CODE && langageCodeby != Constants.LANGUAGE_FRANCE) {
            langageCodeby = Constants.DEFAULT_LANGUAGE_CODE
        }

        val languageAPP = preferences.getString(
                Constants.LANGUAGE_APP, langageCodeby
        )
        // A stored LANGUAGE_APP value is returned as saved, without the narrowing applied to the
        // device language above.
        if (languageAPP != null) {
            return languageAPP
        }
        return langageCodeby
    }

    /**
     * Maps the chosen language to a numeric ID: LANGUAGE_FRANCE gives 2 and every other value,
     * including unsupported device languages, gives 1.
     */
    fun getLanguageID(context: Context): Int {
        val preferences = SharedPreferenceUtils(context)
        val languageDeviceDefault = Locale.getDefault().language
        val languageAPP = preferences.getString(
                Constants.LANGUAGE_APP,
                languageDeviceDefault
        )

        return when (languageAPP) {
            Constants.LANGUAGE_FRANCE -> 2
            else -> 1
        }

    }

    /**
     * Show an intent to user share our app with a link
     */
    fun shareAppAction(context: Context) {
        // Sends the share text through a system chooser titled with the to_email string; no result
        // comes back to the caller.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "https://share.example/app"
        )
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(intent, context.resources.getText(R.string.to_email)))
    }

    /**
     * Same share text and chooser as shareAppAction, but started for a result so the activity gets
     * REQ_SHARE_APP in onActivityResult.
     */
    fun shareAppActionNew(activity: Activity) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "https://share.example/app"
        )
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivityForResult(
                Intent.createChooser(
                        intent, activity.resources.getText(R.string.to_email)
                ), REQ_SHARE_APP
        )
    }

    /**
     * get the value of showing nutriscore data,
     */
    fun getShowNutriscore(context: Context): Boolean {
        // Defaults to true, so the nutriscore shows until the user turns it off.
        val isShow = getBoolean(
                context, PREF_SHOW_NUTRISCORE, true
        )
        return isShow
    }

    /**
     * Change show nutriscore data or not
     */
    fun setShowNutriscore(context: Context, value: Boolean) {
        // The value is saved before listeners run, so a listener that reads getShowNutriscore
        // already sees the new value.
        saveBoolean(context, PREF_SHOW_NUTRISCORE, value)

        for (function in showNutritionScoreList) {
            function.invoke(value)
        }
    }

    /**
     * Only later calls to setShowNutriscore reach the callback; it is not invoked with the current
     * value when added.
     */
    fun addNutritionScoreCallback(callback: ((result: Boolean) -> Unit)) {
        showNutritionScoreList.add(callback)
    }

    /**
     * get the value of auto add shoppinglist feature,
     */
    fun getAutoAddShoppingListValue(context: Context): Boolean {
        // Defaults to false: items are not auto-added until the user enables it. The setter below
        // returns the result of SharedPreferenceUtils.putBoolean.
        return getBoolean(
                context, PREF_AUTO_ADD_TO_SHOPPING_LIST, false
        )
    }

    /**
     * Change the value auto adding items to shopping lists
     */
    fun setAutoAddShoppingListValue(context: Context, value: Boolean): Boolean {
        return saveBoolean(context, PREF_AUTO_ADD_TO_SHOPPING_LIST, value)
    }

    /**
     * get the value of allowing ingredient substitutions in recipes
     */
    fun getAllowSubstitutionsOfIngredientsValue(context: Context): Boolean {
        // Defaults to true until the user turns substitutions off.
        return getBoolean(
                context, PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS, true
        )
    }

    /**
     * Before any explicit choice the result follows the device's night mode: uiMode masked with
     * UI_MODE_NIGHT_MASK must equal UI_MODE_NIGHT_YES.
     */
    fun isDarkTheme(context: Context): Boolean {
        // Defaults to the system night mode when the user has not chosen yet
        return getBoolean(
                context, PREF_DARK_THEME,
                (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        )
    }

    /**
     * Only stores the choice; applying the theme is left to the caller.
     */
    fun updateDarkTheme(context: Context, newValue: Boolean) {
        saveBoolean(context, PREF_DARK_THEME, newValue)
    }

    /**
     * Change the value of allow substitutions on ingradients on recipes
     */
    fun setAllowSubstitutionsOfIngredientsValue(context: Context, value: Boolean): Boolean {
        return saveBoolean(
                context, PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS, value
        )
    }

    /**
     * Allows user to disable the popup showing of expired items every time when they open it page.
     */
    fun getDisplayExpiredItemsPopupValue(context: Context): Boolean {
        // Defaults to true, so the expired-items popup keeps appearing until disabled.
        return getBoolean(context, PREF_DISPLAY_EXPIRED_ITEMS_POPUP, true)
    }

    /**
     * Change value of showing pop item expired in the app
     */
    fun setDisplayExpiredItemsPopupValue(context: Context, value: Boolean): Boolean {
        return saveBoolean(context, PREF_DISPLAY_EXPIRED_ITEMS_POPUP, value)
    }

    /**
     * Builds the customization rows in a fixed order: nutriscore, auto-add, substitutions, expired
     * popup and dark theme. Each row pairs its preference key with a label and the value read at
     * call time, so the list is a snapshot and must be rebuilt to reflect later changes.
     */
    fun getAppCustomizationSettings(context: Context): List<SettingItemViewModel> {
        return listOf(
                // Show or not Nutriscore
                SettingItemViewModel(
                        AppUtils.PREF_SHOW_NUTRISCORE,
                        context.getString(R.string.setting_nutriscore),
                        AppUtils.getShowNutriscore(context)
                ),

                // Option auto add shopping list
                SettingItemViewModel(
                        AppUtils.PREF_AUTO_ADD_TO_SHOPPING_LIST,
                        context.getString(R.string.option_auto_add_to_shopping_list),
                        AppUtils.getAutoAddShoppingListValue(context)
                ),

                // Allow ingredient substitutions in recipes
                SettingItemViewModel(
                        AppUtils.PREF_ALLOW_SUBSTITUTIONS_OF_INGRIDIENTS,
                        context.getString(R.string.option_allow_substitutions_ingredients),
                        AppUtils.getAllowSubstitutionsOfIngredientsValue(context)
                ),
                //Display item expired popup
                SettingItemViewModel(
                        AppUtils.PREF_DISPLAY_EXPIRED_ITEMS_POPUP,
                        context.getString(R.string.display_expired_items_popup),
                        AppUtils.getDisplayExpiredItemsPopupValue(context)
                ),
                SettingItemViewModel(
                        PREF_DARK_THEME,
                        context.getString(R.string.display_dark_theme),
                        isDarkTheme(context)
                )
        )
    }

    /**
     * Asks the Play review API for a review flow and, once it arrives, launches it. The context
     * must be an Activity, because the cast below throws otherwise. Both steps are asynchronous,
     * and failures are only logged.
     */
    fun rateOurApp(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnCompleteListener {
                    Log.d("Success: ", "App review done")
                }
            } else {
                Log.d("Error: ", "${request.exception}")
            }
        }
    }

    /**
     * Builds a send intent addressed to the to_email string, with the app name in the subject and
     * device details in the body. If no installed app can handle it, resolveActivity returns null
     * and nothing is shown.
     */
    fun emailUs(context: Context) {
        val email = arrayOf(context.getString(R.string.to_email))

        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            data = Uri.parse("mailto:")
            type = "*/*"
            putExtra(Intent.EXTRA_EMAIL, email)
            putExtra(Intent.EXTRA_SUBJECT, "${context.getString(R.string.app_name)} -  Feedback")
            putExtra(Intent.EXTRA_TEXT, getAppVersionInfo(context))
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }

    }

    /**
     * The leading blank lines put the device details below space left in the body; the version and
     * code are fixed text, not read from the package.
     */
    private fun getAppVersionInfo(context: Context): String {
        val manufacturer = Build.MANUFACTURER
        val name = Build.MODEL
        val version = Build.VERSION.SDK_INT
        return "\n\n Manufacturer: $manufacturer \n Model: $name \n Version app: 5.8.2 vCode: 508021 \n Android version: ${Build.VERSION.RELEASE} - $version \n Application Id: ${context.packageName}"
    }

    /**
     * color is a colour resource ID, resolved with getColor. The item must already have an icon,
     * because the !! throws otherwise. Wrapping through DrawableCompat lets the tint apply on
     * older platform versions too.
     */
    fun tintMenuIcon(context: Context, item: MenuItem, color: Int) {
        val normalDrawable: Drawable = item.icon!!
        val wrapDrawable: Drawable = DrawableCompat.wrap(normalDrawable)
        DrawableCompat.setTint(wrapDrawable, context.resources.getColor(color))
        item.icon = wrapDrawable
    }

    /**
     * Names the language in that language itself with the first letter upper-cased, e.g. "fr"
     * gives "Français".
     */
    fun getAppLanguageName(languageCode: String): String {
        val locale = Locale(languageCode)
        return locale.getDisplayLanguage(locale).capitalize()
    }

    /**
     * JSON built once by getUserAgent and reused for the rest of the process; set it back to null
     * to force a rebuild.
     */
    internal var userAgentCached: String? = null
    /**
     * On first call, fills a UserAgentRequest with device and build details and serialises it with
     * Gson; later calls return the cached string even if the display has since changed.
     */
    fun getUserAgent(appContext: Context): String {
        if (userAgentCached != null) {
            return userAgentCached!!
        }

        val userAgent = UserAgentRequest()
        userAgent.app_version = "Version: 5.8.2;Build/vCode: 508021"
        userAgent.device_uuid = getDeviceUIID(appContext)
        userAgent.phone_brand =
            Build.BRAND + "-" + Build.DEVICE + "-" + Build.MODEL + "-" + Build.ID + '-' + Build.PRODUCT
        userAgent.phone_model = Build.MODEL
        userAgent.phone_os = "Android " + Build.VERSION.RELEASE
        // This field carries the screen density in dpi, while the pixel dimensions go into
        // screen_size below.
        userAgent.resolution = Resources.getSystem().displayMetrics.densityDpi.toString()
        userAgent.screen_size =
            "Width: " + screenWidth + ";Height: " + getScreenHeight()
        val gson = Gson()
        userAgentCached = gson.toJson(userAgent)
        return userAgentCached!!
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, which the platform may report as null, hence the
     * nullable type.
     */
    private fun getDeviceUIID(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Read from Resources.getSystem(), so the size is the whole display's, not an individual
     * window's.
     */
    val screenWidth: Int
        get() {
            return Resources.getSystem().displayMetrics.widthPixels
        }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * An absent token reads as the empty default passed here, so callers should treat both null
     * and "" as no token.
     */
    fun getToken(context: Context): String? = SharedPreferenceUtils(context).getString(Constants.TOKEN_JWT, "")

    fun saveToken(context: Context, tokenJwt: String) {
        SharedPreferenceUtils(context).putString(Constants.TOKEN_JWT, tokenJwt)
    }

    fun clearToken(context: Context) {
        SharedPreferenceUtils(context).remove(Constants.TOKEN_JWT)
    }

    /**
     * Each call creates a fresh SharedPreferenceUtils; value is the default returned when the key
     * was never written.
     */
    private fun getBoolean(context: Context, key: String, value: Boolean = false): Boolean {
        return SharedPreferenceUtils(context).getBoolean(key, value)
    }

    /**
     * Passes through whatever SharedPreferenceUtils.putBoolean reports, which the public setters
     * return to their callers.
     */
    private fun saveBoolean(context: Context, key: String, value: Boolean): Boolean {
        return SharedPreferenceUtils(context).putBoolean(key, value)
    }

    /**
     * Any Context works here despite the parameter name.
     */
    fun saveUserID(splashActivity: Context, userID: String) {
        SharedPreferenceUtils(splashActivity).putString(Constants.USER_ID, userID)
    }

    fun getUserID(context: Context): String? {
        return SharedPreferenceUtils(context).getString(Constants.USER_ID, "")
    }

    fun clearUserID(context: Context) {
        SharedPreferenceUtils(context).remove(Constants.USER_ID)
    }

    /**
     * Keep track if user have open Shopping List substitute feature yet .
     * 1st time = true , others = false
     */
    fun isTheFirstTimeOpenShoppingSubstitute(context: Context): Boolean {
        // Reads true until setAlreadyOpenShoppingSubstitute writes false under the same key.
        return getBoolean(context, Constants.FIRST_TIME_OPEN_SHOPPING_SUBSTITUTE, true)
    }

    /**
     * Already open Shopping List
     */
    fun setAlreadyOpenShoppingSubstitute(context: Context): Boolean {
        return saveBoolean(context, Constants.FIRST_TIME_OPEN_SHOPPING_SUBSTITUTE, false)
    }

    private const val WIDTH_INDEX = 0  // Width index in the widthHeight array
    private const val HEIGHT_INDEX = 1 // Height index in the widthHeight array

    /**
     * Returns [width, height] in pixels. It tries Display.getSize first, then display metrics,
     * then the display's width and height; each later source is used only while either dimension
     * is still 0.
     */
    fun getScreenSize(context: Context): ArrayList<Int?> {
        val widthHeight: ArrayList<Int?> = ArrayList()
        // Seeding both slots with 0 is what makes isScreenSizeRetrieved fail until a source
        // supplies real values.
        widthHeight.add(WIDTH_INDEX, 0)
        widthHeight.add(HEIGHT_INDEX, 0)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        widthHeight[WIDTH_INDEX] = size.x
        widthHeight[HEIGHT_INDEX] = size.y
        if (!isScreenSizeRetrieved(widthHeight)) {
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            widthHeight[WIDTH_INDEX] = metrics.widthPixels
            widthHeight[HEIGHT_INDEX] = metrics.heightPixels
        }
        if (!isScreenSizeRetrieved(widthHeight)) {
            widthHeight[WIDTH_INDEX] = display.width
            widthHeight[HEIGHT_INDEX] = display.height
        }
        return widthHeight
    }

    /**
     * A size counts as found only when both dimensions are non-zero.
     */
    private fun isScreenSizeRetrieved(widthHeight: ArrayList<Int?>): Boolean {
        return widthHeight[WIDTH_INDEX] != 0 && widthHeight[HEIGHT_INDEX] != 0
    }

    /**
     * Encodes the bitmap as PNG, which is lossless so the quality argument has no effect, then as
     * Base64 with DEFAULT flags, which break the output into lines.
     */
    fun getBase64FromBitmap(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Same encoding as the PNG variant but with JPEG at quality 100, so the bytes are smaller and
     * lossy.
     */
    fun getBase64FromBitmapJPEG(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Returns true only when all three DecimalFormat parses throw. DecimalFormat.parse(String)
     * reads a leading number and ignores the rest, so "abc" or "" gives true while "12abc" gives
     * false.
     */
    fun getNumberFormatedIsNotOkie(valueInput: String): Boolean {
        var isNumber1 = false
        var isNumber2 = false
        var isNumber3 = false
        try {
            val pattern = DecimalFormat("#,###.00")
            val formatValuePattern = NumberFormat.getInstance()
            pattern.parse(valueInput)
            isNumber1 = true
        } catch (e: Exception) {
            isNumber1 = false
        }

        try {
            val pattern = DecimalFormat("#,###,00")

            pattern.parse(valueInput)
            isNumber2 = true
        } catch (e: Exception) {
            isNumber2 = false
        }

        try {
            val pattern = DecimalFormat("#.###,00")
            pattern.parse(valueInput)
            isNumber3 = true
        } catch (e: Exception) {
            isNumber3 = false
        }

        if (!isNumber1 && !isNumber2 && !isNumber3) {
            return true
        }

        return false
    }

    /**
     * Parses with the default locale's NumberFormat and returns the Number's toString. For
     * example, "1,5" under a French locale gives "1.5". On a parse failure the last character is
     * dropped, so "abc" becomes "ab". Empty input also fails to parse and comes back unchanged.
     */
    fun getNumberFormatedValue(valueInput: String): String {
        return try {
            val nf = NumberFormat.getInstance()
            val number = nf.parse(valueInput)
            number.toString()
        } catch (e: Exception) {
            var resultstring = valueInput
            if (valueInput.isNotEmpty()) {
                resultstring = valueInput.substring(0, valueInput.length - 1)
            }
            resultstring
        }
    }

    /**
     * Converts the bitmap drawable of an ImageView to a Bitmap
     */
    fun imageView2Bitmap(view: ImageView): Bitmap {
        // Only works for BitmapDrawable content: any other drawable type fails the cast, and a
        // missing drawable fails the non-null assignment.
        val drawable: Drawable = view.drawable
        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
        return bitmap
    }

    /**
     * Blocks focus, clears the input type so no keyboard is requested, and disables the field.
     */
    fun disableEditable(textInputEditText: TextInputEditText) {
        textInputEditText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            inputType = 0
            isEnabled = false
        }
    }

    fun disableEditable(textInputEditText: AutoCompleteTextView) {
        textInputEditText.apply {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            inputType = 0
            isEnabled = false
        }
    }

    /**
     * Restores focusability only. The input type, enabled state and, for AutoCompleteTextView,
     * clickability that disableEditable changed stay as they are.
     */
    fun enableEditable(textInputEditText: TextInputEditText) {
        textInputEditText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    fun enableEditable(textInputEditText: AutoCompleteTextView) {
        textInputEditText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * Converts the width to dp and picks a column count: 900 dp and up gives 9, 720 gives 6, 480
     * through 719 give 4, and narrower widths give 3. A null width throws inside the try and
     * counts as 0, giving 3. For example, 1080 px at density 2.625 rounds to 411 dp and gives 3.
     */
    fun getColumeCountBaseOnRecylerViewWidth(widthPxOfRecylerView: Int?, context: Context): Int {
        val dp = dpFromPx(
                try {
                    widthPxOfRecylerView!!.toFloat()
                } catch (e: Exception) {
                    0.0f
                },
                context
        )

        return if (dp >= 900) { //big tab port
            9
        } else if (dp >= 720) { //small tab port , big tab land
            6
        } else if (dp >= 600) {//small tab port , big tab land
            4
        } else if (dp >= 480) { //small tab land , phone land
            4
        } else { //phone port
            3
        }
    }

    /**
     * smart records recipes style , may have 6, 4 or 2 colume
     */
    fun getColumeCountBaseOnRecylerViewWidthRecipeStyle(
            widthPxOfRecylerView: Int,
            context: Context
    ): Int {
        // Thresholds: 840 dp and up gives 6, 600 through 839 give 4, and narrower widths give 2.
        // The 411 dp example above gives 2.
        val dp = dpFromPx(widthPxOfRecylerView.toFloat(), context)
        return if (dp >= 840) { //big tab port
            6
        } else if (dp >= 600) { //small tab land , phone land
            4
        } else { //phone port
            2
        }
    }

    fun getColumeCountForOnBoardStyle(
            widthPxOfRecylerView: Int,
            context: Context
    ): Int {
        // 600 dp and wider gives 3 columns; narrower widths give 2.
        val dp = dpFromPx(widthPxOfRecylerView.toFloat(), context)

        return if (dp >= 840) { //big tab port
            3
        } else if (dp >= 600) { //small tab land , phone land
            3
        } else { //phone port
            2
        }
    }

    /**
     * Judges tablet layout from the whole display width, so it is true exactly when that width is
     * at least 600 dp.
     */
    fun isTabletOnBoard(): Boolean {
        val countColume = getColumeCountForOnBoardStyle(screenWidth, AndroidApplication.appContext)
        /* tablet */
        return countColume == 3
    }

    fun getColumeCountBaseOnRecylerViewWidthSmartRecordRecipeStyle(
            widthPxOfRecylerView: Int,
            context: Context
    ): Int {
        // 840 dp and up gives 3, 400 through 839 give 2, and narrower widths give 1; the 411 dp
        // example gives 2.
        val dp = dpFromPx(widthPxOfRecylerView.toFloat(), context)

        return if (dp >= 840) { //big tab port
            3
        } else if (dp >= 400) { //small tab land , phone land
            2
        } else { //phone port
            1
        }
    }

    /**
     * Rounds half up to whole dp: 1001 px at density 2.0 is 500.5, plus 0.5 gives 501.
     */
    fun dpFromPx(px: Float, context: Context): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Unlike dpFromPx, returns an unrounded float.
     */
    fun convertDpToPx(context: Context, dp: Float): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * metrics.density
    }

    /**
     * Fades the view in to 40% opacity
     */
    fun showViewWithAlpha(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE

        // ! Animate the view to 40% opacity, and clear any animation listener set on the view.
        view.animate().alpha(0.4f).setDuration(400).setListener(null)
    }

    /**
     * Starts from 0.4, the level showViewWithAlpha ends at, and fades to 0 over 400 ms before
     * removing the view from layout.
     */
    fun hideViewWithAlpha(view: View) {
        view.alpha = 0.4f
        // ! Animate the view to 0% opacity. After the animation ends, set its visibility to GONE
        view.animate().alpha(0f).setDuration(400).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.visibility = View.GONE
            }
        })
    }

    /**
     * Automatically scales-down (up to MAX_FONT_SCALE) big sized (e.g.: "extra large" in Android settings)
     * fonts if applied by the user.
     */
    fun adjustFontScale(configuration: Configuration, context: Context, baseContext: Context) {
        // Only font scales above MAX_FONT_SCALE are touched; this mutates the passed configuration
        // and applies it to baseContext's resources.
        if (configuration.fontScale > MAX_FONT_SCALE) {
            Log.d("AppUtils", "fontScale=${configuration.fontScale}")
            Log.d("AppUtils", "font too big. scale down...")
            configuration.fontScale = MAX_FONT_SCALE
            val metrics = context.resources.displayMetrics
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            // Text sizes use scaledDensity, so it is recomputed from the clamped scale: at density
            // 3.0 the result is 1.3 × 3.0 = 3.9.
            metrics.scaledDensity = configuration.fontScale * metrics.density
            baseContext.resources.updateConfiguration(configuration, metrics)
        }
    }

    /**
     * Declared inside AppUtils, so callers need it in scope, through an import of this member or
     * code running within AppUtils.
     */
    fun Toolbar.changeToolbarOverflowIcon(icon: Int = R.drawable.ic_more_vert_white) {
        overflowIcon = ContextCompat.getDrawable(context, icon)
    }

    /**
     * Upper bound adjustFontScale clamps the user's font scale to.
     */
    const val MAX_FONT_SCALE = 1.3f
}
