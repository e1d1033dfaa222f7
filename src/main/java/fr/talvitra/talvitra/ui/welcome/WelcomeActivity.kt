/*
 * Runs the welcome screen: a three-page intro pager that a background timer advances, plus entry
 * points for FirebaseUI sign-in (email, Google and a Facebook provider from getFaceBookProvider)
 * and for anonymous Firebase sign-in. Both sign-in paths feed one chain: getFireBaseToken, then
 * exchangeTokenToGetJwt (synAccount), then callExchangeToken (JWT saved), then getUserInfo, then
 * the language check, which may show a dialog and call callApiUpdate before
 * getConnectingAndConnectedKitchen. Each step writes shared static state (KitchenUsecase.userID,
 * ShoppingFragment.currentShoppingListId, ProfileFragment.user) that later steps and other screens
 * read. One progressBarDialog spans the chain, and failures dismiss it and show a message whose
 * action calls navigateToWelcomeScreen.
 */
package fr.talvitra.talvitra.ui.welcome

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.FeatureDesInfo
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.databinding.WelcomeActivityBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Class used to redirect to Login Or Register activity.
 */
class WelcomeActivity : StartActivity(), SupportDarkTheme {


    /**
     * Used for every backend call in the sign-in chain: synAccount, exchangeToken, getUserInfo and
     * updateUserInfo.
     */
    @Inject
    lateinit var respository: FeedRepository

    /**
     * One dialog shared by the whole chain. Each network step shows it again if the activity is
     * not finishing, each failure path dismisses it, and onDestroy dismisses it as well.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Holds the LANGUAGE_APP value that the language check compares against, and the planner meal
     * counter that is reset after a FirebaseUI sign-in.
     */
    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils


    internal val binding: WelcomeActivityBinding by viewBinding(WelcomeActivityBinding::bind)

    /**
     * Request code that onActivityResult matches to recognise the FirebaseUI result.
     */
    private val RC_SIGN_IN = 1234


    /**
     * Index of the pager page the timer last moved to. The timer sets it to -1 after page 2, so
     * the next tick lands on 0. Ticks therefore run 1, 2, 0, 1, …
     */
    var currentPosition = 0
    /**
     * Filled asynchronously by the FCM token request in onCreate. It stays null if that request
     * failed or has not finished before synAccount runs, and it is passed on as null in that case.
     */
    private var fcmToken: String? = null
    /**
     * Kept so the listener can be removed before a new one is added in createSignInIntent, and
     * again in onDestroy, which stops listeners from piling up across repeated taps.
     */
    private var authStateListener: FirebaseAuth.AuthStateListener? = null
    /**
     * Starts as the device language code. checkIfNeedToChangeCurrentLanguage overwrites it before
     * changeLanguage reads it for the dialog and the update request.
     */
    private var newLanguageCode: String = AppUtils.getLanguageCode(AndroidApplication.appContext)

    /**
     * Created as a daemon timer, so its thread does not keep the process alive. onDestroy cancels
     * it, which stops the scheduled page advances.
     */
    private val timer = Timer("schedule", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The viewBinding delegate binds to the inflated view, so the layout must be set before
        // binding is first read below.
        setContentView(R.layout.welcome_activity)
        // Injection runs before any click handler can fire, because those handlers use
        // progressBarDialog and respository.
        activityComponent.inject(this)
        // Each intro page gets a title, a description, an empty third argument and a drawable.
        // Exactly three pages are built, and the timer's wrap at index 2 relies on that count.
        val featureDesInfo = ArrayList<FeatureDesInfo>()

        val title0 = getString(R.string.intro_page_0_title)
        val des0 = getString(R.string.intro_page_0_des)
        featureDesInfo.add(FeatureDesInfo(title0, des0, "", R.drawable.ic_intro_page_0))

        val title1 = getString(R.string.intro_page_1_title)
        val des1 = getString(R.string.intro_page_1_des)
        featureDesInfo.add(FeatureDesInfo(title1, des1, "", R.drawable.ic_intro_page_1))

        val title2 = getString(R.string.intro_page_2_title)
        val des2 = getString(R.string.intro_page_2_des)
        featureDesInfo.add(FeatureDesInfo(title2, des2, "", R.drawable.ic_intro_page_2))


        val adapter = IntroductionFeatureAdapter(supportFragmentManager)

        binding.viewPager.adapter = adapter

        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the background that would otherwise flash on a tap.
        binding.alreadySignIn.movementMethod = LinkMovementMethod.getInstance()
        binding.alreadySignIn.highlightColor = Color.TRANSPARENT
        // The text is the already_sign_in string, a space and the sign_in_link string. Only the
        // appended link part is clickable and styled, and tapping it opens the same FirebaseUI
        // flow as the sign-up button.
        binding.alreadySignIn.setText(getSpannablableClickFor(getString(R.string.already_sign_in), object : ClickableSpan() {
            override fun onClick(p0: View) {
                createSignInIntent()
            }

        }, getString(R.string.sign_in_link)), TextView.BufferType.SPANNABLE)


        // The adapter is attached to the pager first and receives its page data afterwards through
        // swap.
        adapter.swap(featureDesInfo)

        binding.skipWithAnonymous.run {
            // The underline comes from the paint flag rather than a span, so the whole label is
            // underlined.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setSafeOnClickListener {
                anonymousLoginFireBase()
            }
        }

        // Auto-advances the intro pager, wrapping back to the first page after the last one
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The timer thread cannot touch views, so each tick hops to the UI thread.
                    // withStarted then suspends until the lifecycle is at least STARTED, so the
                    // page is not changed while the activity is stopped. The first tick comes
                    // after 1 s and later ticks every 5 s. Trace: 0 → 1, then 2 with the index
                    // reset to -1, then 0.
                    lifecycleScope.launch { lifecycle.withStarted { currentPosition += 1; binding.viewPager.setCurrentItem(currentPosition); if (currentPosition == 2) currentPosition = -1 } }
                }
            }
        }, 1000, 5000)


        binding.btnSignUp.setSafeOnClickListener {
            createSignInIntent()
        }

       // A failed token fetch is only logged and fcmToken stays null. The sign-in chain does not
       // wait for this request to finish.
       FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }

            fcmToken = task.result

            Log.d("FCM", "FCM token: $fcmToken")
        })
    }

    /**
     * Shows the progress dialog and signs in anonymously. On success the current user goes into
     * the same token chain as a FirebaseUI sign-in. On failure the dialog is dismissed and a toast
     * is shown.
     */
    private fun anonymousLoginFireBase() {
        progressBarDialog.show()
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        Log.d("Hugo", "signInAnonymously:success")
                        val user = FirebaseAuth.getInstance().currentUser
                        LogUtils.d("User $user")
                        LogUtils.d("Email " + user?.email)
                        LogUtils.d("Phone " + user?.phoneNumber)
                        LogUtils.d("Name " + user?.displayName)
                        LogUtils.d("Photo " + user?.photoUrl)
                        getFireBaseToken(user)

                    } else {
                        // If sign in fails, display a message to the user.
                        progressBarDialog.dismiss()
                        Log.w("Hugo", "signInAnonymously:failure", task.exception)
                        Toast.makeText(baseContext, "Authentication failed.",
                                Toast.LENGTH_SHORT).show()
                    }
                }
    }

    /**
     * Launches FirebaseUI with three providers, records the installed versionName as an analytics
     * user property, and registers an auth state listener that only logs the user's fields.
     */
    private fun createSignInIntent() {
        // Choose authentication providers
        val faceBookProvider = getFaceBookProvider()
        val providers = arrayListOf(AuthUI.IdpConfig.EmailBuilder().build(), AuthUI.IdpConfig.GoogleBuilder().build(), faceBookProvider)

        // Create and launch sign-in intent
        startActivityForResult(
                getSignInIntentFireBaseUI(providers),
                RC_SIGN_IN)

        val firebaseAnalytics = mFirebaseAnalytics
        firebaseAnalytics?.setUserProperty("Original_App_Version", packageManager.getPackageInfo(packageName, 0).versionName)

        // A previous listener is removed first, so tapping sign-in several times leaves a single
        // registered listener.
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
        authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val userFB = firebaseAuth.currentUser
            Log.d("Hugo", "FirebaseAuth User " + userFB)
            Log.d("Hugo", "FirebaseAuth Email " + userFB?.email)
            Log.d("Hugo", "FirebaseAuth Phone " + userFB?.phoneNumber)
            Log.d("Hugo", "FirebaseAuth Name " + userFB?.displayName)
            Log.d("Hugo", "FirebaseAuth Photo " + userFB?.photoUrl)
        }
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener!!)
    }

    /**
     * The dialog is dismissed for every result with this request code. RESULT_OK resets the
     * planner meal counter to 0 and starts the token chain. Among failures, only
     * ANONYMOUS_UPGRADE_MERGE_CONFLICT shows a message. A null response (the user cancelled) and
     * any other error code are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            progressBarDialog.dismiss()

            if (resultCode == RESULT_OK) {
                // Successfully signed in
                val user = FirebaseAuth.getInstance().currentUser
                LogUtils.d("User $user")
                LogUtils.d("Email " + user?.email)
                LogUtils.d("Phone " + user?.phoneNumber)
                LogUtils.d("Name " + user?.displayName)
                LogUtils.d("Photo " + user?.photoUrl)
                sharedPreferenceUtils.countOfAddedToPlannerMeals = (0)
                getFireBaseToken(user)
            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                LogUtils.d("response.getError().getErrorCode() " + response?.error?.errorCode)

                if (response?.error?.errorCode != null) {
                    if (response.error?.errorCode == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                        showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                            navigateToWelcomeScreen()
                        }
                    }
                }
            }
        }
    }

    /**
     * getIdToken(true) asks Firebase for a refreshed token. On failure, both listeners run, but
     * the completion listener sees a task that is neither successful nor cancelled. Only the
     * failure listener therefore shows the message. A null user skips the whole chain.
     */
    private fun getFireBaseToken(user: FirebaseUser?) {
        user?.getIdToken(true)
                ?.addOnFailureListener { e ->
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }

                }?.addOnCompleteListener { task ->
                    progressBarDialog.dismiss()
                    if (task.isSuccessful) {
                        val idToken = task.result?.token
                        LogUtils.d("Token received: " + (idToken != null))
                        LogUtils.d("UID  " + user.uid)
                        if (idToken != null) {
                            exchangeTokenToGetJwt(user.uid, idToken)
                        } else {
                            showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                                navigateToWelcomeScreen()
                            }
                        }
                    } else if (task.isCanceled) {

                        showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                            navigateToWelcomeScreen()
                        }
                    }
                }
    }


    /**
     * Calls synAccount with the FCM token and the literal "oauth". On success, a non-null user's
     * id and shopping list id are copied into the static fields. The userID, which keeps its
     * previous value when the user is null, is then saved and callExchangeToken continues the
     * chain. Both error callbacks dismiss the dialog and show the message.
     */
    private fun exchangeTokenToGetJwt(uid: String, idToken: String?) {
        if (!isFinishing)
            progressBarDialog.show()
        if (idToken != null)
            respository.synAccount(uid, fcmToken, "oauth", {
                LogUtils.d("Report ::", "synAccount sent and got!")
                runOnUiThread {
                    if (it.user != null) {
                        KitchenUsecase.userID = it.user!!.id.toString()
                        ShoppingFragment.currentShoppingListId = it.user!!.shopping_list_id
                    }
                    AppUtils.saveUserID(this as Activity, KitchenUsecase.userID)
                    callExchangeToken(uid, idToken)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()

                    showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }
                }
                LogUtils.e("Report ::", "synAccount failed!")
            }, {
                LogUtils.e("Report ::", "synAccount failed!")

                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }
                }
            })
    }

    /**
     * Exchanges the Firebase ID token for a backend JWT. On success it saves the token via
     * AppUtils and then fetches user info. Both error callbacks dismiss the dialog and offer
     * navigateToWelcomeScreen.
     */
    fun callExchangeToken(uid: String, idToken: String?) {
        if (!isFinishing)
            progressBarDialog.show()
        respository.exchangeToken(uid, idToken!!, {
            LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
            runOnUiThread {
                val token = it.tokens?.jwt.toString()
                AppUtils.saveToken(this as Activity, token)
                LogUtils.d("New Token saved")
                getUserInfo()
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                    navigateToWelcomeScreen()
                }
            }
            LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
        }, {
            LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")

            runOnUiThread {
                progressBarDialog.dismiss()
                showFastSnackMessage(getRootView(this), getString(R.string.something_went_wrong)) {
                    navigateToWelcomeScreen()
                }
            }
        })
    }

    private fun getUserInfo() {
        if (!isFinishing)
            progressBarDialog.show()
        // The request runs on a new thread that prepares its own Looper and blocks in Looper.loop.
        // Each callback calls quitSafely, which ends the loop and lets the thread finish. A retry
        // from showErrors or showGeneralNetworkError calls getUserInfo again and so starts a fresh
        // thread.
        Thread( {
            Looper.prepare()
            val looper = Looper.myLooper()
            respository.getUserInfo({
                looper?.quitSafely()
                runOnUiThread {
                    // On success the dialog is left showing, because the chain continues through
                    // the language check. The expiring-items popup flag is set true only when
                    // display_expiring equals 1.
                    ProfileFragment.user = it.data
                    if (it.data != null) {
                        KitchenUsecase.userID = it.data.id.toString()
                        ShoppingFragment.currentShoppingListId = it.data.shopping_list_id
                    }
                    checkIfNeedToChangeCurrentLanguage(it)
                    mFirebaseAnalytics?.setUserProperty("App_Language", it.data.languageCode)
                    mFirebaseAnalytics?.setUserProperty("User_Status", it.data.user_type)
                    AppUtils.setDisplayExpiredItemsPopupValue(this,it.data.display_expiring == 1)
                }
            }, {
                looper?.quitSafely()
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showErrors(it) {
                        getUserInfo()
                    }
                }

            }, {
                looper?.quitSafely()
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showGeneralNetworkError(it) {
                        getUserInfo()
                    }
                }

            })
            Looper.loop() }).start()
    }




    /**
     * On success the code that was sent is stored as LANGUAGE_APP, so the next language check
     * finds a match, and the chain moves on to getConnectingAndConnectedKitchen. Both error paths
     * retry with the same request and code.
     */
    private fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, newLanguageCode: String) {
        respository.updateUserInfo(userInfoRequest, {
            runOnUiThread {
                sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                ProfileFragment.user = it.data
                getConnectingAndConnectedKitchen()
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()

                showErrors(it) {
                    callApiUpdate(userInfoRequest, newLanguageCode)
                }
            }

        }, {
            runOnUiThread {
                progressBarDialog.dismiss()

                showGeneralNetworkError(it) {
                    callApiUpdate(userInfoRequest, newLanguageCode)
                }
            }

        })
    }

    /**
     * A null language list skips the check. Otherwise the last entry with status 1 wins, and the
     * device code is used if no entry has status 1. The result is compared case-insensitively with
     * the stored LANGUAGE_APP, which defaults to the device code. Example: entries fr (status 0)
     * and en (status 1) with "fr" stored give "en", which differs, so the dialog is shown.
     */
    private fun checkIfNeedToChangeCurrentLanguage(userInfoResponse: UserInfoResponse) {
        if (userInfoResponse.data.language == null) {
            getConnectingAndConnectedKitchen()
            return
        }
        var languageCode = AppUtils.getLanguageCode(this)

        var i = 0
        var size = userInfoResponse.data.language!!.size
        while (i < size) {
            if (userInfoResponse.data.language!![i].status != null && userInfoResponse.data.language!![i].status == 1) {
                languageCode = userInfoResponse.data.language!![i].code!!
            }
            i++
        }
        if (!languageCode.equals(sharedPreferenceUtils.getString(Constants.LANGUAGE_APP, AppUtils.getLanguageCode(this)), true)) {
            newLanguageCode = languageCode
            progressBarDialog.dismiss()
            changeLanguage()

        } else {
            getConnectingAndConnectedKitchen()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK sends the server's language, and
     * No sends the current device language back to the server. Either way callApiUpdate stores the
     * code that was sent and continues the chain.
     */
    private fun changeLanguage() {
        runOnUiThread {
            if (!isFinishing) {
                MaterialDialog(this).show {
                    message(text = String.format(getString(R.string.dialog_message_launcher_language_confirm_change), AppUtils.getAppLanguageName(AppUtils.getLanguageCode(this@show.context)), AppUtils.getAppLanguageName(newLanguageCode)))
                    positiveButton(R.string.gen_ok_txt) {
                        val request = UpdateUserInfoRequest().apply { language = newLanguageCode }
                        callApiUpdate(request, newLanguageCode)
                    }
                    negativeButton(R.string.no) {
                        val request = UpdateUserInfoRequest().apply { language = (AppUtils.getLanguageCode(it.context)) }
                        callApiUpdate(request, AppUtils.getLanguageCode(it.context))

                    }
                    cancelable(false)
                    cancelOnTouchOutside(false)
                }
            }
        }
    }


    /**
     * Stops the pager timer, closes the dialog and unregisters the auth listener, so none of them
     * outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        progressBarDialog.dismiss()
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
    }

    /**
     * Forwards the click_action and recipe_id_link extras from the launching intent, when present,
     * to HomeActivity with skipSplashScreen set. It then finishes, so Back does not return to this
     * screen.
     */
    override fun navigateToHome() {
        super.navigateToHome()
        val intent = Intent(this as BaseActivity, HomeActivity::class.java)
        if (this.intent.extras != null && this.intent.extras!!.containsKey("click_action")) {
            intent.putExtra("click_action", this.intent.extras!!.getString("click_action"))
        }
        if (this.intent.extras != null && this.intent.extras!!.containsKey("recipe_id_link")) {
            intent.putExtra("recipe_id_link", this.intent.extras!!.getString("recipe_id_link"))
        }
        intent.putExtra("skipSplashScreen", true)
        startActivity(intent)
        finish()
    }

    /**
     * The spans cover the first occurrence of textToAppend. If initialText already contains that
     * string, the styling and click target land there instead of on the appended copy.
     */
    private fun getSpannablableClickFor(initialText: CharSequence, click: ClickableSpan, textToAppend: String) = SpannableStringBuilder(
            String.format("%s %s", initialText, textToAppend)).apply {
        val colorSpan = createForegroundColorSpan()
        val startIndexOfLink = indexOf(textToAppend)
        val endIndexOfLink = startIndexOfLink + textToAppend.length

        setSpan(click, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        setSpan(
                StyleSpan(Typeface.BOLD),
                startIndexOfLink,
                endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        setSpan(UnderlineSpan(), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(colorSpan, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


    }

    /**
     * White text in night mode and black otherwise, so the link stays readable against either
     * theme.
     */
    private fun createForegroundColorSpan() = ForegroundColorSpan(if(isNightMode(this)) Color.WHITE else Color.BLACK)





}
