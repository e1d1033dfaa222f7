/*
 * Shows the splash screen and decides where a launch leads. If a saved token exists, it loads the
 * user's info. Otherwise, if Firebase still holds a signed-in user, it gets a fresh ID token,
 * syncs the account, exchanges the token for a saved JWT and then loads the user's info. With
 * neither, it opens the welcome screen. After the user info loads, it may ask the user to switch
 * to the language stored on the server and record the choice, then loads kitchens and opens home.
 * Repository callbacks post their UI work through runOnUiThread, and the two notification extras
 * travel with every navigation.
 */
package fr.talvitra.talvitra.ui.splash

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.iid.FirebaseInstanceId
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.navigation.Navigator
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import javax.inject.Inject

class SplashActivity : BaseActivity() {

    private val RC_SIGN_IN = 1234
    /**
     * Starts as the app's current language code and is replaced by the server's preferred code
     * just before changeLanguage reads it for the dialog and the OK request.
     */
    var newLanguageCode = AppUtils.getLanguageCode(AndroidApplication.appContext)
    @Inject
    lateinit var respository: FeedRepository
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    /**
     * Set asynchronously by the instance ID listener in onCreate and null until that task
     * succeeds; exchangeTokenToGetJwt passes whatever value it holds at that moment to synAccount.
     */
    var fcmToken: String? = null
    var TAG = this.javaClass.simpleName
    @Inject
    lateinit var navigatorParent: Navigator
    /**
     * Read from the launching intent's extras (click_action, recipe_id_link) and handed to every
     * navigateToHome and navigateToWelcomeScreen call in this class.
     */
    var action_extra: String? = null
    var action_Id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        // The custom target sets the GIF's loop count to 1 so the loading animation plays once;
        // calling super is what actually puts the drawable into the ImageView.
        Glide
                .with(this)
                .load(R.drawable.kp_loading_once)
                .into(object : DrawableImageViewTarget(findViewById<ImageView>(R.id.kp_loading)) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (resource is GifDrawable) {
                            resource.setLoopCount(1)
                        }
                        super.onResourceReady(resource, transition)
                    }
                })
        // After 3000 ms the same view starts the blink animation; ticks are ignored and the timer
        // never navigates, since every navigation waits on the network callbacks below.
        object : CountDownTimer(3000, 1000) {

            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                val animation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.blink)
                findViewById<ImageView>(R.id.kp_loading).startAnimation(animation)
            }
        }.start()
        // Injection must happen before the routing below, which uses respository, navigatorParent
        // and progressBarDialog.
        activityComponent.inject(this)

        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful()) {
                    Log.w("FCM", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new Instance ID token
                val token = task.result?.token
                fcmToken = token
                Log.d("FCM", "FCM token: $token")
            })

        println("nemo")
        println("5.3.0")

        // The extras are read before routing because the welcome-screen branch a few lines down
        // already needs them.
        action_extra = intent?.extras?.getString("click_action")
        action_Id = intent?.extras?.getString("recipe_id_link")
        // A non-empty saved token skips Firebase entirely; an empty string counts as no token, so
        // the branch falls through to the Firebase user check.
        val token = AppUtils.getToken(this)
        if (token != null && token.count() > 0) {
            getUserInfo()
        } else {
            val auth = FirebaseAuth.getInstance()
            val currentUser = auth.currentUser
            if (currentUser != null) {
                getFireBaseToken(currentUser)
            } else {
                navigatorParent.navigateToWelcomeScreen(action_extra, action_Id)
            }
        }
        Log.d(TAG, " intent " + intent?.extras?.getString("click_action"))
        Log.d(TAG, " intent Value " + intent?.extras?.getString("click_action"))

        Log.d(TAG, " intent " + intent?.data)

        Log.d(TAG, " intent " + intent?.extras)

        Log.d(TAG, " intent " + savedInstanceState)

        action_extra = intent?.extras?.getString("click_action")
        action_Id = intent?.extras?.getString("recipe_id_link")
    }


    override fun onStop() {
        super.onStop()
    }

    /**
     * forceRefresh true asks Firebase for a new ID token. A failed task is handled by the failure
     * listener, because the completion listener acts only on success or cancellation. A successful
     * task with a null token and a canceled task both show the snackbar, whose action opens the
     * welcome screen.
     */
    private fun getFireBaseToken(user: FirebaseUser?) {
        if (user == null) {
            return
        }
        user.getIdToken(true)
                ?.addOnFailureListener {
                    showFastSnackMessage(
                            getRootView(this) as View,
                            getString(R.string.something_went_wrong)
                    ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                }
                ?.addOnCompleteListener(
                        object : OnCompleteListener<GetTokenResult> {
                            override fun onComplete(task: Task<GetTokenResult>) {
                                if (task.isSuccessful) {

                                    val idToken = task.result?.token
                                    LogUtils.d("Nemo", "Token received: " + (idToken != null))
                                    LogUtils.d("Nemo", "UID  " + user.uid)
                                    if (idToken != null) {
                                        exchangeTokenToGetJwt(user.uid, idToken)
                                    } else {
                                        showFastSnackMessage(
                                                getRootView(this@SplashActivity) as View,
                                                getString(R.string.something_went_wrong)
                                        ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                                    }
                                } else if (task.isCanceled) {
                                    showFastSnackMessage(
                                            getRootView(this@SplashActivity) as View,
                                            getString(R.string.something_went_wrong)
                                    ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                                }
                            }
                        }
                )

    }

    /**
     * The second and third lambdas are two separate error callbacks with identical handling. A
     * null idToken does nothing at all, but getFireBaseToken only calls this with a non-null
     * token.
     */
    fun exchangeTokenToGetJwt(uid: String, idToken: String?) {

        if (idToken != null) {
            respository.synAccount(
                    uid, fcmToken, "oauth",
                    {
                        LogUtils.d("Report ::", "synAccount sent and got!")
                        runOnUiThread {

                            progressBarDialog.dismiss()
                            //update the userID
                            val user = it.user
                            // With no user in the response, KitchenUsecase.userID keeps whatever
                            // value it held before, and that value is what saveUserID stores.
                            if (user != null) {

                                KitchenUsecase.userID = user.id.toString()

                                ShoppingFragment.currentShoppingListId = user.shopping_list_id

                            }
                            AppUtils.saveUserID(this, KitchenUsecase.userID)
                            // The JWT exchange runs only after synAccount succeeds, so the user ID
                            // and shopping list ID are set before the user info is fetched.
                            callExchangeToken(uid, idToken)

                        }
                    },
                    {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            showFastSnackMessage(
                                    getRootView(this) as View,
                                    getString(R.string.something_went_wrong)
                            ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                        }
                        LogUtils.e("Report ::", "synAccount failed!")
                    },
                    {
                        LogUtils.e("Report ::", "synAccount failed!")
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            showFastSnackMessage(
                                    getRootView(this@SplashActivity) as View,
                                    getString(R.string.something_went_wrong)
                            ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                        }
                    })

        }

    }

    fun callExchangeToken(uid: String, idToken: String?) {
        // The non-null assertion throws if idToken is null; the only caller passes the token
        // already checked in exchangeTokenToGetJwt.
        respository.exchangeToken(uid, idToken!!,
                {
                    LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
                    runOnUiThread {
                        // hide progressBar
                        progressBarDialog.dismiss()
                        // The saved JWT replaces the Firebase-based login for later launches,
                        // which then take the saved-token branch in onCreate.
                        val newToken = it.tokens?.jwt.toString()
                        AppUtils.saveToken(this@SplashActivity, newToken)
                        LogUtils.d("Nemo", "New Token saved")
                        getUserInfo()

                    }
                }, {
            runOnUiThread {
                // hide progressBar
                progressBarDialog.dismiss()
                showFastSnackMessage(
                        getRootView(this) as View,
                        getString(R.string.something_went_wrong)
                ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
            }
            LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
        },
                {
                    LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
                    runOnUiThread {
                        // hide progressBar
                        progressBarDialog.dismiss()
                        showFastSnackMessage(
                                getRootView(this) as View,
                                getString(R.string.something_went_wrong)
                        ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                    }
                }
        )
    }

    /**
     * The worker thread prepares a Looper and blocks in Looper.loop() until one of the three
     * callbacks calls quitSafely. The thread therefore lives exactly as long as the request is
     * pending, and all UI work is posted back with runOnUiThread.
     */
    fun getUserInfo() {
        val td: Thread = Thread(Runnable {
            Looper.prepare()
            val looper = Looper.myLooper()
            respository.getUserInfo({
                looper?.quitSafely()
                runOnUiThread {
                    progressBarDialog.dismiss()
                    // The static profile user is assigned even when data is null; the ID fields
                    // are updated only when data is present.
                    ProfileFragment.user = it.data
                    if (it.data != null) {
                        KitchenUsecase.userID = it.data!!.id.toString()

                        ShoppingFragment.currentShoppingListId = it.data!!.shopping_list_id
                    }
                    // Every successful fetch continues here, whether or not data is null, and this
                    // is where the flow toward home or the language dialog goes on.
                    checkIfNeedToChangeCurrentLanguage(it)
                    mFirebaseAnalytics?.setUserProperty("App_Language", it.data?.languageCode)
                    mFirebaseAnalytics?.setUserProperty("User_Status", it.data?.user_type)
                }
            },
                    {
                        looper?.quitSafely()
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            showFastSnackMessage(
                                    getRootView(this) as View,
                                    getString(R.string.something_went_wrong)
                            ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                        }
                    }, {
                looper?.quitSafely()
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(
                            getRootView(this) as View,
                            getString(R.string.something_went_wrong)
                    ) { navigatorParent.navigateToWelcomeScreen(action_extra, action_Id) }
                }
            })
            Looper.loop()
        })
        td.start()
    }


    /**
     * The chosen language is written to preferences only after the server accepts the update. Both
     * error callbacks offer a retry that calls this method again with the same request and code.
     * The failure path therefore keeps the user here rather than sending them to the welcome
     * screen.
     */
    fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, newLanguageCode: String) {
        respository.updateUserInfo(userInfoRequest,
                {
                    runOnUiThread {
                        sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                        progressBarDialog.dismiss()
                        ProfileFragment.user = it.data
                        startFetchingDataInParallelORSequence(action_extra, action_Id)
                    }
                },
                {
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        showErrors(it) {
                            callApiUpdate(userInfoRequest, newLanguageCode)
                        }
                    }
                },
                {
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        showGeneralNetworkError(it) {
                            callApiUpdate(userInfoRequest, newLanguageCode)
                        }
                    }
                }
        )
    }


    /**
     * Compares the server's preferred language with the language saved in preferences. When they
     * differ it asks through changeLanguage; otherwise it goes straight to loading kitchens.
     */
    fun checkIfNeedToChangeCurrentLanguage(userInfoResponse: UserInfoResponse) {

        // With no data or no language list, the data fetch starts without the dialog.
        if (userInfoResponse.data?.language == null) {
            startFetchingDataInParallelORSequence(action_extra, action_Id)
            return
        }

        // Used when no entry has status 1, so a list with no selected entry never causes a
        // language change.
        var userPreferredLanguage = AppUtils.getLanguageCode(this@SplashActivity)

        // the language with status 1 is the one the user picked
        for (i in 0 until userInfoResponse.data.language!!.size) {
            if (userInfoResponse.data.language!![i].status == 1)
                userPreferredLanguage = userInfoResponse.data.language!![i].code!!

        }


        // The comparison ignores case, and the stored value defaults to the app language. For
        // example, a server code "FR" against a stored "fr" counts as equal, so no dialog appears.
        if (!userPreferredLanguage.equals(
                        sharedPreferenceUtils.getString(
                                Constants.LANGUAGE_APP,
                                AppUtils.getLanguageCode(this)
                        ), true
                )
        ) {
            newLanguageCode = userPreferredLanguage
            changeLanguage()
        } else
            startFetchingDataInParallelORSequence(action_extra, action_Id)

    }


    /**
     * Both sentences in the message use getAppLanguageName: first the current app language, then
     * the server's. The dialog cannot be dismissed, so one of the two buttons always leads to
     * callApiUpdate and then home.
     */
    private fun changeLanguage() {
        runOnUiThread {
            val dialg = MaterialDialog(this)
            dialg.message(
                    null, String.format(
                    getString(R.string.dialog_message_launcher_language_confirm_change),
                    AppUtils.getAppLanguageName(AppUtils.getLanguageCode(dialg.getContext())),
                    AppUtils.getAppLanguageName(newLanguageCode)
            ),
                    null
            )
            dialg.positiveButton(
                    R.string.gen_ok_txt,
                    null
            ) {
                val userInfoRequest = UpdateUserInfoRequest()
                userInfoRequest.language = newLanguageCode
                callApiUpdate(userInfoRequest, newLanguageCode)

            }
            // Declining sends the app's current language code to the server and stores that same
            // code, instead of the server's preferred one.
            dialg.negativeButton(R.string.no, null) {
                val userInfoRequest = UpdateUserInfoRequest()
                userInfoRequest.language = AppUtils.getLanguageCode(dialg.getContext())
                callApiUpdate(userInfoRequest, AppUtils.getLanguageCode(dialg.getContext()))
            }
            dialg.cancelable(false)
            dialg.cancelOnTouchOutside(false)
            dialg.show()
        }
    }

    /**
     * Loads the connecting and connected kitchens first, then opens home with the extras; any
     * failure goes back to the welcome screen.
     */
    fun startFetchingDataInParallelORSequence(action: String?, actionId: String?) {
        // The kitchen request starts on a plain background thread. On success the response is
        // stored in ProfileFragment's static field before home opens; both failure callbacks offer
        // only the welcome screen.
        Thread {
            respository.getConnectingAndConnectedKitchen({
                runOnUiThread {
                    ProfileFragment.connectSharedKitchenResponse = it
                    navigatorParent.navigateToHome(action, actionId)
                }
            }, {
                runOnUiThread {
                    showFastSnackMessage(getRootView(this) as View, getString(R.string.something_went_wrong)) { navigatorParent.navigateToWelcomeScreen(action, actionId) }
                }
            }, {
                runOnUiThread {
                    showFastSnackMessage(getRootView(this) as View, getString(R.string.something_went_wrong)) { navigatorParent.navigateToWelcomeScreen(action, actionId) }
                }
            })
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the progress dialog with the activity, since the network callbacks may have left
        // it showing or never reached their dismiss call.
        progressBarDialog.dismiss()
    }


}
