/*
 * Base activity that the app's screens extend, built on BaseIAPActivity. It wires dependency
 * injection, applies the saved language and font scale, and gives fragments placed in a container
 * an opaque, touch-absorbing background. It also maps permission request codes to permissions and
 * routes the results, and shows network errors as snackbars or dialogs. On resume it checks the
 * app version. Sign-in runs as a chain: FirebaseUI result, Firebase ID token, FCM token and
 * account sync, JWT exchange, then a restart into HomeActivity. Three background loads share
 * flags, and only the first failure among them shows a snackbar.
 */
package fr.talvitra.talvitra.ui

import android.Manifest
import android.app.Activity
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.CheckAppVersionResponse
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.injection.ActivityComponent
import fr.talvitra.talvitra.injection.ApplicationComponent
import fr.talvitra.talvitra.injection.DaggerActivityComponent
import fr.talvitra.talvitra.platform.ActivityModule
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.profile.MyContextWrapper
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipeViewModel
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.VideoViewController
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import javax.inject.Inject

open class BaseActivity : BaseIAPActivity() {

  /**
   * Each requestCode goes to ActivityCompat.requestPermissions and comes back in
   * onRequestPermissionsResult. getPermissionByRequestCodeType and returnPermissionGrantedByType
   * both match on it to choose the permissions and the callback.
   */
  enum class PermissionTypeCodeRequest(val requestCode: Int) {
    CAMERA(9901),
    GALARY(9902),
    CAMERA_FOR_SCAN_BARCODE(9903),
    CAMERA_AND_GALARY(9904)
  }

  @Inject
  lateinit var cacheRepository: CacheRepository

  companion object {

    /**
     * The value of this key, and of RECIPE_ID_LINK below, is also written out as a literal in
     * navigateToWelcomeScreen, navigateToSplashScreen, createIntent and the getters at the end, so
     * a rename must change all of them.
     */
    protected const val CLICK_ACTION = "click_action"
    protected const val RECIPE_ID_LINK = "recipe_id_link"
    /**
     * Always targets HomeActivity and copies only the two known keys from the map. Any other
     * entries are dropped, and a missing key adds no extra.
     */
    fun createIntent(context: Context, data: Map<String, String>): Intent {
      val intent = Intent(context, HomeActivity::class.java)
      if (data.containsKey(CLICK_ACTION)) {
        intent.putExtra(CLICK_ACTION, data[CLICK_ACTION])
      }
      if (data.containsKey(RECIPE_ID_LINK)) {
        intent.putExtra(RECIPE_ID_LINK, data[RECIPE_ID_LINK])
      }
      return intent
    }
  }

  @Inject
  lateinit var progressBarDialogParent: ProgressBarDialog

  @Inject
  lateinit var sharedPreferenceUtilsParent: SharedPreferenceUtils

  @Inject
  lateinit var repositoryParent: FeedRepository

  /**
   * Request code for the FirebaseUI sign-in activity, matched again in onActivityResult.
   */
  private val RC_SIGN_IN = 5678

  /**
   * General dialog reused by showNetworkErrorDetails. It is kept apart from the version dialog, so
   * setting one's message or buttons never alters the other.
   */
  private var materialDialog: MaterialDialog? = null

  private var materialDialogCheckAppVersion: MaterialDialog? = null

  protected var mFirebaseAnalytics: FirebaseAnalytics? = null

  /**
   * Built on first access, which onCreate forces when it constructs MyExceptionHandler. The build
   * casts application to AndroidApplication and throws ClassCastException if the app runs under
   * another Application class.
   */
  val activityComponent: ActivityComponent by lazy {
    DaggerActivityComponent.builder()
            .applicationComponent(getApplicationComponent())
            .activityModule(ActivityModule(this))
            .build()
  }

  /**
   * Scoped to this activity through ViewModelProvider(this), so it survives configuration changes.
   * It is created only when fetchAllRecipesForAllCategories first runs.
   */
  private val viewModel by lazy {
    ViewModelProvider(this).get(RecipeViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppUtils.adjustFontScale(resources.configuration, this, baseContext)
    // Below xlarge, orientation is reset to unspecified. On xlarge screens nothing is set here, so
    // any orientation from the manifest or a subclass stays in force.
    if (!isXLargeScreen(applicationContext)) {
      this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
    // The instance is not kept by this class, so any effect it has comes from its constructor.
    MyExceptionHandler(this, activityComponent)
    materialDialog = MaterialDialog(this)
    materialDialogCheckAppVersion = MaterialDialog(this)
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    // EventTrackManager holds one shared analytics reference, and each activity's onCreate
    // overwrites it with its own.
    EventTrackManager.mFirebaseAnalytics = mFirebaseAnalytics
    Log.d(javaClass.simpleName, "Click action = ${getClickAction()} RecipeId = ${getRecipeIdLink()}")
    // A screen put in one of the activity's containers hides what lies under it and takes the
    // touches that land on it.
    supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
      // Fragments added without a container view have id 0 and are skipped. Registration is
      // non-recursive, so child fragments of other fragments are not affected. A view that already
      // has a background keeps it.
      override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        if (f.id == 0) return
        if (v.background == null) v.setBackgroundColor(MaterialColors.getColor(v, android.R.attr.colorBackground))
        v.isClickable = true
      }
    }, false)
  }

  fun getRootView(activity: Activity = this): ViewGroup {
    // Returns the first child of the content frame, the layout given to setContentView, which the
    // snackbar helpers anchor on. It throws if no content has been set yet or if that child is not
    // a ViewGroup.
    return (activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
  }

  override fun attachBaseContext(newBase: Context?) {
    // Wraps the incoming context with the stored language code before any resources are loaded. A
    // null context goes through to super as null.
    super.attachBaseContext(newBase?.let { MyContextWrapper.wrap(newBase, AppUtils.getLanguageCode(newBase)) });
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    // The passed configuration is not used. The base context's own configuration is applied
    // instead, so the one from the wrapped context set in attachBaseContext stays in force.
    super.applyOverrideConfiguration(baseContext.resources.configuration)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    isXLargeScreen(applicationContext)
  }

  fun setUserProperty(key: String, value: String?) {
    // A no-op before onCreate has created the analytics instance.
    mFirebaseAnalytics?.setUserProperty(key,value)
  }

  override fun onResume() {
    super.onResume()
    // The check runs on every resume, so the update dialog can come back each time the screen
    // returns to the foreground.
    checkAppVersion()
  }

  private fun getApplicationComponent(): ApplicationComponent {
    return (application as AndroidApplication).applicationComponent
  }

  /**
   * Codes not in the enum fall back to the camera permission. For example, GALARY on API 33 or
   * higher gives [READ_MEDIA_IMAGES] and earlier gives [WRITE_EXTERNAL_STORAGE]. CAMERA_AND_GALARY
   * puts the storage or media permission first and the camera second.
   */
  open fun getPermissionByRequestCodeType(requestPermissionCode: Int): Array<String> {
    var iPermisionRequestList = arrayListOf<String>(Manifest.permission.CAMERA)
    if (requestPermissionCode == PermissionTypeCodeRequest.CAMERA.requestCode) {
      iPermisionRequestList = arrayListOf(Manifest.permission.CAMERA)
    } else if (requestPermissionCode == PermissionTypeCodeRequest.GALARY.requestCode) {
      iPermisionRequestList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayListOf(Manifest.permission.READ_MEDIA_IMAGES)
      } else {
        arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
      }
    } else if (requestPermissionCode == PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode) {
      iPermisionRequestList = arrayListOf(Manifest.permission.CAMERA)
    } else if (requestPermissionCode == PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode) {
      iPermisionRequestList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayListOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
      } else {
        arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
      }
    }
    return iPermisionRequestList.toTypedArray()
  }

  var bottomSheetDeleteReasonInterface: BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface? = null

  open fun requestAPermissing(requestPermissionCode: Int, bottomSheetDeleteReasonInterface: BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface? = null) {
    val iPermisionRequestList = getPermissionByRequestCodeType(requestPermissionCode)
    // Stored for returnPermissionGrantedByType to consume when the result arrives. Passing null
    // clears any interface left by an earlier request.
    this.bottomSheetDeleteReasonInterface = bottomSheetDeleteReasonInterface
    // Only the first permission of the array is checked. For CAMERA_AND_GALARY the request is
    // therefore made only while the storage or media permission is missing. When it is already
    // granted, nothing is called back here and the caller must go on by itself.
    if (ContextCompat.checkSelfPermission(this, iPermisionRequestList[0]) !=
            PackageManager.PERMISSION_GRANTED
    ) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, iPermisionRequestList[0])) {
        ActivityCompat.requestPermissions(this, iPermisionRequestList, requestPermissionCode)
      } else {
        ActivityCompat.requestPermissions(this, iPermisionRequestList, requestPermissionCode)
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String?>,
    grantResults: IntArray
  ) {
    returnPermissionGrantedByType(requestCode, grantResults)
  }

  /**
   * Only grantResults[0] is read, and an empty array, as from a cancelled request, counts as not
   * granted. On a grant, a stored interface takes precedence over onPermissionGranted and is
   * cleared once used. For CAMERA_AND_GALARY the first result is the storage or media one, yet the
   * grant calls fromCamera. On denial, only CAMERA_FOR_SCAN_BARCODE reports anything.
   */
  open fun returnPermissionGrantedByType(requestCode: Int, grantResults: IntArray) {
    if (requestCode == PermissionTypeCodeRequest.CAMERA.requestCode) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        bottomSheetDeleteReasonInterface?.let {
          bottomSheetDeleteReasonInterface = null
          it.fromCamera()
        } ?: run {
          onPermissionGranted(PermissionTypeCodeRequest.CAMERA.requestCode)
        }
      }
    } else if (requestCode == PermissionTypeCodeRequest.GALARY.requestCode) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        bottomSheetDeleteReasonInterface?.let {
          bottomSheetDeleteReasonInterface?.fromGallery()
          bottomSheetDeleteReasonInterface = null
        } ?: run {
          onPermissionGranted(PermissionTypeCodeRequest.GALARY.requestCode)
        }
      }
    } else if (requestCode == PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        onPermissionGranted(PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode)
      } else {
        onPermissionDenied()
      }
    } else if (requestCode == PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        bottomSheetDeleteReasonInterface?.let {
          bottomSheetDeleteReasonInterface?.fromCamera()
          bottomSheetDeleteReasonInterface = null
        } ?: run {
          onPermissionGranted(PermissionTypeCodeRequest.CAMERA_AND_GALARY.requestCode)
        }
      }
    }
  }

  /**
   * Default hooks are empty; subclasses override them to react to the codes routed above.
   */
  open fun onPermissionGranted(permissionRequestCode: Int) {}

  open fun onPermissionDenied() {}

  /**
   * Both dialogs are dismissed so their windows do not stay attached to a destroyed activity.
   */
  override fun onDestroy() {
    super.onDestroy()
    materialDialogCheckAppVersion?.dismiss()
    materialDialog?.dismiss()
  }

  /**
   * The progress dialog is closed first, even for a null code. SUCCESS shows nothing, and every
   * other code goes through showNetworkErrorDetails, which chooses a snackbar or a dialog by
   * whether callback is null.
   */
  fun showErrors(errorCode: NetworkErrorCode?, callback: ((String) -> Unit)? = null) {
    progressBarDialogParent.dismiss()
    if (errorCode == null) {
      return
    }
    when (errorCode) {
      NetworkErrorCode.SUCCESS -> {
      }
      NetworkErrorCode.DISCONNECTED -> {
        showNetworkErrorDetails(getString(R.string.net_error), callback)
      }
      NetworkErrorCode.BAD_URL -> {
        showNetworkErrorDetails(getString(R.string.url_error), callback)
      }
      NetworkErrorCode.NOT_A_FEED -> {
        showNetworkErrorDetails(getString(R.string.feed_error), callback)
      }
      NetworkErrorCode.UNKNOWN -> {
        showNetworkErrorDetails(getString(R.string.unknown_error), callback)
      }
    }
  }

  /**
   * Uses the same mapping as showErrors but only returns the text. Null yields the unknown-error
   * text, and SUCCESS yields an empty string.
   */
  fun getErrorMessages(errorCode: NetworkErrorCode?): String {
    if (errorCode == null) {
      return getString(R.string.unknown_error)
    }
    val message: String = when (errorCode) {
      NetworkErrorCode.SUCCESS -> ""
      NetworkErrorCode.DISCONNECTED -> getString(R.string.net_error)
      NetworkErrorCode.BAD_URL -> getString(R.string.url_error)
      NetworkErrorCode.NOT_A_FEED -> getString(R.string.feed_error)
      NetworkErrorCode.UNKNOWN -> getString(R.string.unknown_error)
    }
    return message
  }

  private fun checkAppVersion() {
    // Instances of these two types never show the version prompt.
    if (this is VideoViewController || this is HomeActivity) {
      return
    }
    // The repository is injected from outside this class, so before injection the check is skipped
    // rather than throwing on the lateinit field.
    if (!this::repositoryParent.isInitialized) {
      return
    }
    // The repository call starts on a new thread, and the dialog is built on the UI thread. The
    // error callbacks are empty, so a failed check shows nothing.
    Thread {
      repositoryParent.checkAppVersion(
        { checkAppVersion ->
          runOnUiThread {
            if (haveNewVersionAddForceToUpdate(checkAppVersion)) {
              if (materialDialogCheckAppVersion != null) {
                // data!![0] is present here because haveNewVersionAddForceToUpdate returns true
                // only for non-empty data. Each successful check sets the title, message and
                // button on the same reused dialog again.
                materialDialogCheckAppVersion?.title(text = String.format(getString(R.string.new_app_version_title_format), checkAppVersion.data!![0].appVersion))
                materialDialogCheckAppVersion?.message(text = getString(R.string.new_app_version))
                materialDialogCheckAppVersion?.cancelOnTouchOutside(false)
                materialDialogCheckAppVersion?.cancelable(false)
                // The dialog cannot be cancelled, so this button is its only action. It opens the
                // store app's market URI; when no app handles that, ActivityNotFoundException
                // sends the user to the store's web page for the same package.
                materialDialogCheckAppVersion?.positiveButton(R.string.update) {
                  try {
                    startActivity(
                      Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                      )
                    )
                  } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                      Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                      )
                    )
                  }
                }
                materialDialogCheckAppVersion?.show()
              }
            }
          }
        },
        {
        },
        {
        }
      )
    }.start()
  }

  /**
   * Compares the installed version name with the server's by deleting the dots and reading the
   * digits as one integer: "5.8.2" gives 582, and a server value "5.9.0" gives 590. When the
   * server number is higher, the first entry's forceVersion decides whether the update is
   * forced. Text that is not digits and dots makes parseInt throw NumberFormatException.
   */
  private fun haveNewVersionAddForceToUpdate(checkAppVersionResponse: CheckAppVersionResponse): Boolean {
    // Stays false for null or empty data, a null or empty server version, or a server number that
    // is not higher. A newer but optional version therefore shows no dialog. Digit counts matter
    // too: "5.10.0" gives 5100, which counts as higher than "5.9.1" at 591.
    var isForceUpdate = false
    if (!checkAppVersionResponse.data.isNullOrEmpty() && checkAppVersionResponse.data!!.size > 0) {
      val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
      val intCurrentVersion = Integer.parseInt(appVersion.replace(".", ""))

      val serverResoponseVersion = checkAppVersionResponse.data!![0].appVersion
      serverResoponseVersion?.let {
        if (it.isNotEmpty()) {
          val intServerVersion = Integer.parseInt(it.replace(".", ""))
          if (intCurrentVersion < intServerVersion) {
            isForceUpdate = checkAppVersionResponse.data!![0].forceVersion
          }
        }
      }
    }
    return isForceUpdate
  }

  /**
   * The title is set only when the progress dialog exposes an alertDialog, so otherwise the
   * message is silently dropped.
   */
  fun showLoadingProgress(message: String) {
    progressBarDialogParent.show()
    progressBarDialogParent.alertDialog?.setTitle(message)
  }

  fun hideLoadingProgress() {
    progressBarDialogParent.dismiss()
  }

  /**
   * Returns early while the activity finishes. runOnUiThread lets background callbacks call this
   * method directly. With a callback, the shared dialog is reconfigured and OK hands the message
   * back to the caller.
   */
  fun showNetworkErrorDetails(message: String, callback: ((String) -> Unit)? = null) {
    if (isFinishing) {
      return
    }
    runOnUiThread {
      if (callback == null) {
        showFastSnackMessageNoCallBack(getRootView(), message)
      } else {
        materialDialog?.apply {
          message(text = message)
          positiveButton(R.string.gen_ok_txt) {
            callback(message)
          }
          show()
        }
      }
    }
  }

  /**
   * The snackbar always shows the generic error prefix, whatever the code. When a callback is
   * given, it runs once the snackbar is dismissed.
   */
  open fun showGeneralNetworkError(it: ErrorCodeManagement, callback: ((String) -> Unit)? = null) {
    progressBarDialogParent.dismiss()
    if (isFinishing) {
      return
    }
    if (callback == null) {
      showFastSnackMessageNoCallBack(getRootView(), getString(R.string.message_title_error_prefix))
    } else {
      showFastSnackMessage(getRootView(), getString(R.string.message_title_error_prefix), callback)
    }

    // errorCode must be decimal text, or parseInt throws NumberFormatException. This extra
    // handling happens only inside HomeActivity.
    if (Integer.parseInt(it.errorCode) == HeaderHelper.ERROR_CODE_205) {
      if (this is HomeActivity) {
        // With the shopping fragment attached, it switches the list back to the current user's own
        // one; this needs ProfileFragment.user to be non-null. Otherwise the shared static
        // shopping state is reset, so the fragment starts on the user's own list with sharing
        // disabled.
        if ((if (this is HomeActivity) this as HomeActivity else null)?.shoppingFragment != null && (if (this is HomeActivity) this as HomeActivity else null)?.shoppingFragment!!.isAdded) {
          if (this is HomeActivity) {
            (if (this is HomeActivity) this as HomeActivity else null)?.shoppingFragment?.updateSelectedUser(ProfileFragment.user!!.id, null, getString(R.string.my))
          }
        } else {
          ShoppingFragment.currentSelectedUserName = getString(R.string.my)
          ShoppingFragment.currentShoppingListId = null
          ShoppingFragment.disableShareShoppingList = true
        }
      }
    }
  }

  open fun showFastSnackMessageNoCallBack(onView: View, message: String) {
    Snackbar.make(onView, message, Snackbar.LENGTH_SHORT).show()
  }
  /**
   * The text comes from a string template, so a null message shows as the word null while the
   * callback receives an empty string. onDismissed fires once for any dismissal reason, such as a
   * timeout, a swipe or replacement.
   */
  open fun showFastSnackMessage(onView: View, message: String?, callback: ((String) -> Unit)? = null) {
    Snackbar.make(onView, "$message", Snackbar.LENGTH_SHORT).addCallback(object : Snackbar.Callback() {
      override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        callback?.invoke(message ?: "")
      }
    }).show()
  }

  /**
   * Same as showFastSnackMessage but with the long duration, and with a non-null message passed to
   * the callback unchanged.
   */
  open fun showLongSnackMessage(onView: View, message: String, callback: ((String) -> Unit)? = null) {
    Snackbar.make(onView, message, Snackbar.LENGTH_LONG).addCallback(object : Snackbar.Callback() {
      override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        callback?.invoke(message)
      }
    }).show()
  }

  /**
   * The callback gets 0 before the sign-in screen is launched, so the caller can react first.
   * Cancel only closes the dialog.
   */
  fun showAnonymousSignUpRequired(callBackAction: ((Int) -> Unit)? = null) {
    MaterialDialog(this).show {
      title(text = getString(R.string.anonymous_user_title))
      message(text = getString(R.string.anonymous_user_message))
      negativeButton(R.string.cancel) {}
      positiveButton(R.string.login) {
        callBackAction?.invoke(0)
        createSignInIntent()
      }
    }
  }

  /**
   * Informational only: the single button just closes the dialog.
   */
  fun showDialogWaringRequireAssociation() {
    MaterialDialog(this).show {
      title(text = getString(R.string.warning_associated_title))
      message(text = getString(R.string.warning_associated_message))
      positiveButton(R.string.warning_associated_positive_btn) {}
    }
  }

  /**
   * Public, overridable entry point to the private sign-in launcher, for fragments and subclasses.
   */
  open fun createSignInIntentPublic() {
    createSignInIntent()
  }

  private fun createSignInIntent() {
    // Create and launch sign-in intent
    startActivityForResult(
            getSignInIntentFireBaseUI(arrayListOf(AuthUI.IdpConfig.EmailBuilder().build(),
                    AuthUI.IdpConfig.GoogleBuilder().build(),
                    getFaceBookProvider())),
            RC_SIGN_IN)
    // Registers a listener that logs the current user's fields on every auth state change. Each
    // call to this method adds one more listener, and none is removed here.
    FirebaseAuth.getInstance().addAuthStateListener {it: FirebaseAuth ->
      val currentUser = it.currentUser
      LogUtils.d("FirebaseAuth User $currentUser")
      LogUtils.d("FirebaseAuth Email ${currentUser?.getEmail()}")
      LogUtils.d("FirebaseAuth Phone ${currentUser?.getPhoneNumber()}")
      LogUtils.d("FirebaseAuth Name ${currentUser?.getDisplayName()}")
      LogUtils.d("FirebaseAuth Photo ${currentUser?.getPhotoUrl()}")
    }
  }

  /**
   * Masks out the size bits of screenLayout. Since SCREENLAYOUT_SIZE_XLARGE is the largest size
   * constant, the comparison is true only for xlarge layouts.
   */
  private fun isXLargeScreen(context: Context): Boolean {
    return (context.resources.configuration.screenLayout
            and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every sign-in outcome first closes the progress dialog. A success resets the planner-meal
    // counter, then starts the token chain through getFireBaseToken.
    if (requestCode == RC_SIGN_IN) {
      val response = IdpResponse.fromResultIntent(data)
      progressBarDialogParent.dismiss()
      if (resultCode == Activity.RESULT_OK) {
        // Successfully signed up
        val currentUser = FirebaseAuth.getInstance().currentUser
        LogUtils.d("User $currentUser")
        LogUtils.d("Email ${currentUser?.getEmail()}")
        LogUtils.d("Phone ${currentUser?.getPhoneNumber()}")
        LogUtils.d("Name ${currentUser?.getDisplayName()}")
        LogUtils.d("Photo ${currentUser?.getPhotoUrl()}")
        sharedPreferenceUtilsParent.countOfAddedToPlannerMeals = 0
        getFireBaseToken(currentUser)
      } else {
        // Sign in failed. If response is null the user canceled the
        // sign-in flow using the back button. Otherwise check
        // response.getError().getErrorCode() and handle the error.
        if (response != null) {
          // The merge conflict arises because getSignInIntentFireBaseUI enables anonymous
          // auto-upgrade. The existing account is signed in with the returned credential, and the
          // chain goes on from its user. Other errors and a cancelled flow (null response) do
          // nothing. A null credential throws.
          if (response.error != null && response.error!!.getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
            LogUtils.d("UPGRADING User ")
            val credential = response.credentialForLinking
            FirebaseAuth.getInstance()
              .signInWithCredential(credential!!)
              .addOnSuccessListener { authResult ->
                getFireBaseToken(authResult.user)
              }
          }
        }
      }
    }
  }

  /**
   * getIdToken(true) forces a refresh from the server, and a null user ends the chain silently.
   * The failure listener shows the error snackbar, and the complete listener also fires on failure
   * but acts only when successful. A null token or any failure leads to the welcome screen once
   * the snackbar closes.
   */
  private fun getFireBaseToken(user: FirebaseUser?) {
    user?.getIdToken(true)
      ?.addOnFailureListener {
        progressBarDialogParent.dismiss()
        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong), {navigateToWelcomeScreen()})
      }
      ?.addOnCompleteListener {
        progressBarDialogParent.dismiss()
        if (it.isSuccessful) {
          val tokenInfo = it.result
          val token = tokenInfo?.token
          LogUtils.d("Token received: ${token != null}")
          LogUtils.d("UID  ${user.uid}")
          if (token != null) {
            exchangeTokenToGetJwt(user.uid, token)
          } else {
            showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong), {navigateToWelcomeScreen()})
          }
        }
      }
  }

  /**
   * Gets the FCM token first, and a failure there is only logged, ending sign-in with no message.
   * The ID token must be non-null and uid non-null, or uid!! throws. Account sync then gets the
   * FCM token and the "oauth" label.
   */
  private fun exchangeTokenToGetJwt(uid: String?, idToken:String?) {
    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener {task ->
      if (!task.isSuccessful) {
        Log.w("FCM", "getInstanceId failed", task.exception)
        return@OnCompleteListener
      }
      val token = task.result
      Log.d("FCM", "FCM token received")
      progressBarDialogParent.show()
      idToken?.let {
        repositoryParent.synAccount(uid!!, token, "oauth", {
          LogUtils.d("Report ::", "synAccount sent and got!")
          runOnUiThread {
            // The user id and shopping list are taken from the sync response when it carries a
            // user. The save below runs either way, so with no user it stores whatever
            // KitchenUsecase.userID already held.
            if(it.user != null)
            {
              KitchenUsecase.userID =  it.user!!.id.toString()
              ShoppingFragment.currentShoppingListId = it.user!!.shopping_list_id
            }

            AppUtils.saveUserID(splashActivity = this@BaseActivity, userID = KitchenUsecase.userID)
            callExchangeToken(uid, idToken)
          }
        }, {
          runOnUiThread {
            progressBarDialogParent.dismiss()
            showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong),  {navigateToWelcomeScreen()})
          }
          LogUtils.e("Report ::", "synAccount failed!")
        }, {
          LogUtils.e("Report ::", "synAccount failed!")
          runOnUiThread {
            progressBarDialogParent.dismiss()
            showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong),  {navigateToWelcomeScreen()})
          }
        })
      }
    })
  }

  /**
   * The progress dialog is shown again for the JWT exchange. Both ids must be non-null, or the !!
   * operators throw.
   */
  private fun callExchangeToken(uid: String?, idToken:String?) {
    progressBarDialogParent.show()
    repositoryParent.exchangeToken(uid!!, idToken!!, {
      LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
      runOnUiThread {
        // A null jwt turns into the text null through the template and is saved as such.
        val newToken= "${it.tokens?.jwt}"
        AppUtils.saveToken(context = this@BaseActivity, tokenJwt = newToken)
        LogUtils.d("New Token saved")
        // The cache is cleared before the restart, so HomeActivity reloads its data under the new
        // token.
        cacheRepository.clearCache()
        navigateToSplashScreen()
      }
    }, {
      runOnUiThread {
        progressBarDialogParent.dismiss()
        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong), { navigateToWelcomeScreen() })
      }
      LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
    }, {
      LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
      runOnUiThread {
        progressBarDialogParent.dismiss()
        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong), {navigateToWelcomeScreen()})
      }
    })
  }

  /**
   * Each flag turns true when its load in startLoadingDataParallelForTheRestPart succeeds. The
   * shared error flag makes only the first failure among the three show a snackbar. Nothing here
   * resets any of them.
   */
  var allRecipesLoaded = false
  var recipeFilterLoaded = false
  var shoppingSuggestionLoaded = false
  var anyErrorOnShoppingAndTheRestLoad = false
  /**
   * The three requests are started one after another without waiting. Their callbacks finish in
   * any order, and each sets only its own flag.
   */
  fun startLoadingDataParallelForTheRestPart()
  {
    fetchShoppingSuggestionDataFromServer()
    fetchAllRecipesForAllCategories()
    getRecipeFiltersSilently()
  }
  // Shopping suggestions
  private fun fetchShoppingSuggestionDataFromServer() {
    repositoryParent.getShoppingSuggestion({
     runOnUiThread {
        Log.d("mira", "suggestion count=${it.data.size.toString()}")
       // Results are kept in a static field of ShoppingFragment, so they outlive this activity.
       ShoppingFragment.shoppingSuggestedItemsCached= it.data
       shoppingSuggestionLoaded = true
      }
    }, {
      runOnUiThread {
        if(!anyErrorOnShoppingAndTheRestLoad)
        {
          anyErrorOnShoppingAndTheRestLoad = true
          showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
        }
      }
    }, {
      runOnUiThread {
        if(!anyErrorOnShoppingAndTheRestLoad)
        {
          anyErrorOnShoppingAndTheRestLoad = true
          showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
        }
      }
    })
  }


  // All recipes
  fun fetchAllRecipesForAllCategories() {
    // Skipped when a known user has no product in the kitchen, in which case allRecipesLoaded
    // stays false. The load runs when no user is known yet. Unlike the other two loads, these
    // callbacks are not posted through runOnUiThread.
    if (ProfileFragment.user != null && !ProfileFragment.user!!.containProductInKitchen()) return
    viewModel.fetchAllRecipes({
      allRecipesLoaded= true
    }, {
      if(!anyErrorOnShoppingAndTheRestLoad)
      {
        anyErrorOnShoppingAndTheRestLoad = true
        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
      }
    })
  }

  // All filters
  private fun getRecipeFiltersSilently() {
    repositoryParent.getRecipesFiltersMergeWithLocal({
      runOnUiThread {
        // The subclass hook receives the merged filters together with the cached kitchen content.
        // The cast throws ClassCastException if the cache holds any other type.
        onUpdateRecipeFilters(it, cacheRepository.kitchenContentResponseDataCached.value as KitchenContentResponseV2?)
        recipeFilterLoaded = true
      }
    }, {
      runOnUiThread {
        if(!anyErrorOnShoppingAndTheRestLoad)
        {
          anyErrorOnShoppingAndTheRestLoad = true
          showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
        }
      }
    }, {
      runOnUiThread {
        if(!anyErrorOnShoppingAndTheRestLoad)
        {
          anyErrorOnShoppingAndTheRestLoad = true
          showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
        }
      }
    })
  }

  /**
   * Empty by default; subclasses override it to apply filters once they arrive.
   */
  protected open fun onUpdateRecipeFilters(response: RecipeFiltersResponse, kitchenContentResponseV2: KitchenContentResponseV2?) {}

  /**
   * Sets the JVM default locale to the app's language so the FirebaseUI screens use it; this stays
   * in effect for the whole process. Anonymous auto-upgrade is what can produce the merge conflict
   * handled in onActivityResult.
   */
  fun getSignInIntentFireBaseUI(providers: List<AuthUI.IdpConfig>): Intent {
    val locale = java.util.Locale(AppUtils.getLanguageCode(AndroidApplication.appContext))
    java.util.Locale.setDefault(locale)
    return AuthUI.getInstance()
            .createSignInIntentBuilder()
            .enableAnonymousUsersAutoUpgrade()
            .setIsSmartLockEnabled(false)
            .setAvailableProviders(providers)
            .setTheme(R.style.LoginTheme)
            .setLogo(R.drawable.ic_firebase_ui)
            .build()
  }

  fun getFaceBookProvider():AuthUI.IdpConfig {
    return AuthUI.IdpConfig.FacebookBuilder()
            .build()
  }

  /**
   * From API 31 the night mode is handed to UiModeManager, which keeps it for the app. Earlier
   * versions set AppCompat's process-wide default. A missing UiModeManager leaves the mode
   * unchanged.
   */
  open fun switchDarkTheme(isDarkTheme: Boolean)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      val uiModeManager = this.getSystemService(UI_MODE_SERVICE) as? UiModeManager
      uiModeManager?.setApplicationNightMode(if(isDarkTheme)UiModeManager.MODE_NIGHT_YES else UiModeManager.MODE_NIGHT_NO)
    }
    else
    {
      AppCompatDelegate.setDefaultNightMode(if(isDarkTheme)AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
  }



  fun navigateToWelcomeScreen()
  {
    // Already on the welcome screen, nothing happens, which keeps it from relaunching itself.
    if(this is WelcomeActivity) return
    val newIntent = Intent(this, WelcomeActivity::class.java)
    // The two deep-link extras are carried forward so the target screen can still act on them. The
    // current activity is then finished so it leaves the back stack.
    if (intent.extras != null) {
      if (intent.extras!!.containsKey("click_action")) {
        newIntent.putExtra("click_action", intent.extras!!.getString("click_action"))
      }
      if (intent.extras!!.containsKey("recipe_id_link")) {
        newIntent.putExtra("recipe_id_link", intent.extras!!.getString("recipe_id_link"))
      }
    }
    startActivity(newIntent)
    finish()
  }

  fun navigateToSplashScreen()
  {
    // Despite the method's name, the target is HomeActivity. It copies the same two extras and
    // finishes this activity.
    val newIntent = Intent(this, HomeActivity::class.java)
    if (intent.extras != null) {
      if (intent.extras!!.containsKey("click_action")) {
        newIntent.putExtra("click_action", intent.extras!!.getString("click_action"))
      }
      if (intent.extras!!.containsKey("recipe_id_link")) {
        newIntent.putExtra("recipe_id_link", intent.extras!!.getString("recipe_id_link"))
      }
    }
    startActivity(newIntent)
    finish()
  }


  /**
   * Reified T lets a subclass name its target type directly. The same two extras are copied when
   * present.
   */
  protected inline fun <reified T : BaseActivity> createIntent(): Intent {
    val newIntent = Intent(this, T::class.java)
    if (intent.extras != null) {
      if (intent.extras!!.containsKey("click_action")) {
        newIntent.putExtra("click_action", intent.extras!!.getString("click_action"))
      }
      if (intent.extras!!.containsKey("recipe_id_link")) {
        newIntent.putExtra("recipe_id_link", intent.extras!!.getString("recipe_id_link"))
      }
    }
    return newIntent
  }
  /**
   * Both getters return an empty string when the intent has no extras or no such key, never null.
   */
  protected fun getClickAction(): String {
    return intent.extras?.getString("click_action") ?: ""
  }

  protected fun getRecipeIdLink(): String {
    return intent.extras?.getString("recipe_id_link") ?: ""
  }
}
