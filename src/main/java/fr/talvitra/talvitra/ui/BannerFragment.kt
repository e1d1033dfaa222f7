/*
 * Chooses which prompt banner to show on the home screen's first tab and handles the two buttons
 * on it. Each banner's shown flag and launch counters are stored through BannerManager in the host
 * HomeActivity's sharedPreferenceUtils. showBanners picks at most one banner from profile state
 * and those counters. The show helpers fill the BannerView, attach the shared listener and record
 * a DISPLAYED status. The listener records ACCEPTED or REFUSED, marks the banner as shown and
 * slides it away, then opens rating, email, sharing or a short-link flow depending on the banner.
 * Every path casts activity to HomeActivity, and the static HomeActivity.clearBanner flag carries
 * a hide request from the listener to the next showBanners call.
 */
package fr.talvitra.talvitra.ui

import android.os.Looper
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.SharingAppStatus
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils

import javax.inject.Inject

import kotlin.Unit

/**
 * Open so that home-screen fragments can inherit the banner logic and call showBanners with their
 * own BannerView; the hosting activity must be a HomeActivity or the casts throw.
 */
open class BannerFragment : BaseFragment() {
    /**
     * Injected dialog that getShortLink shows before the network request; it is dismissed on the
     * UI thread by whichever of the three request callbacks runs.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * One listener instance serves every banner type and branches on bannerView.bannerType, which
     * each show helper sets before attaching it. A type with no matching branch makes both actions
     * do nothing.
     */
    private val bannerViewInterface = object : BannerView.BannerViewInterface {
        override fun onNegativeAction(bannerView: BannerView) {
            // Refusing the like banner marks both KITCHEN_LIKE_APP and
            // KITCHEN_LIKE_APP_DID_ANSWER_NO as shown. It then refills the same view as the
            // feedback banner instead of hiding it, so the view stays visible with a new type.
            if (bannerView.bannerType == BannerType.KITCHEN_LIKE_APP) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.REFUSED.status
                    }
                likeAppRecording(shareAppRecordingRequest)
                // conditionToShowLikeBanner requires this status to read false, so after this call
                // the like banner is no longer offered.
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_LIKE_APP,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_LIKE_APP_DID_ANSWER_NO,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                showBannerFeedBackApp(bannerView)
                // Makes the next showBanners call on tab 0 hide the view before it checks the
                // conditions again.
                HomeActivity.clearBanner = true
            } else if (bannerView.bannerType == BannerType.KITCHEN_FEEDBACK) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.REFUSED.status
                    }
                feedBackAppRecording(shareAppRecordingRequest)
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_FEEDBACK,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                // Slides the banner up by its own height and sets GONE only when the animation
                // ends, so the view keeps its layout space while it moves.
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }
            } else if (bannerView.bannerType == BannerType.KITCHEN_SHARE_APP) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.REFUSED.status
                    }
                shareAppRecording(shareAppRecordingRequest)
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_SHARE_APP,
                    (activity as HomeActivity).sharedPreferenceUtils
                )

                // Rolling
                val demoLaunchRepeatTimesCount =
                    BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                        BannerType.KITCHEN_SHARE_APP_COUNTER_REPEAT_TIMES,
                        (activity as HomeActivity).sharedPreferenceUtils
                    )
                val demoLaunchCount = BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                    BannerType.KITCHEN_SHARE_APP_COUNTER,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                // With fewer than 3 completed cycles, reaching 5 launches updates the repeat
                // counter and resets the launch counter. From 3 cycles on, only reaching 30
                // launches resets it. Example: repeat 1 and launch 6 gives an update and a reset;
                // repeat 3 and launch 12 changes nothing. These thresholds match targetDemoLaunch
                // in conditionToShowShareAppBanner.
                if (demoLaunchRepeatTimesCount >= 3) {
                    if (demoLaunchCount >= 30) {
                        BannerManager.bannerManager.resetBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                    }
                } else {
                    if (demoLaunchCount >= 5) { // less 3 cycle
                        BannerManager.bannerManager.setBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER_REPEAT_TIMES,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                        BannerManager.bannerManager.resetBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                    }
                }
                HomeActivity.clearBanner = true
            } else if (bannerView.bannerType == BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.REFUSED.status
                    }
                shareKitchenBannerRecording(shareAppRecordingRequest)
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
            }
        }

        // Each accepted branch records ACCEPTED, marks the banner shown and slides it away, then
        // starts an external action with requireContext(), which throws if the fragment has been
        // detached.
        override fun onPositiveAction(bannerView: BannerView) {
            // Setting KITCHEN_LIKE_APP_DID_ANSWER_YES is what later lets showBanners check the
            // share-app banner before the like banner.
            if (bannerView.bannerType == BannerType.KITCHEN_LIKE_APP) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.ACCEPTED.status
                    }
                likeAppRecording(shareAppRecordingRequest)
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_LIKE_APP,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_LIKE_APP_DID_ANSWER_YES,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }
                // The rating screen is opened right after the slide starts; the animation is not
                // awaited.
                AppUtils.rateOurApp(requireContext())
                HomeActivity.clearBanner = true
            } else if (bannerView.bannerType == BannerType.KITCHEN_FEEDBACK) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.ACCEPTED.status
                    }
                feedBackAppRecording(shareAppRecordingRequest)
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_FEEDBACK,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }
                // Accepting feedback opens the email action; clearBanner is left unchanged, as in
                // the refusal branch.
                AppUtils.emailUs(requireContext())
            } else if (bannerView.bannerType == BannerType.KITCHEN_SHARE_APP) {
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.ACCEPTED.status
                    }
                shareAppRecording(shareAppRecordingRequest)
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_SHARE_APP,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }

                // Rolling
                val demoLaunchRepeatTimesCount =
                    BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                        BannerType.KITCHEN_SHARE_APP_COUNTER_REPEAT_TIMES,
                        (activity as HomeActivity).sharedPreferenceUtils
                    )
                val demoLaunchCount = BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                    BannerType.KITCHEN_SHARE_APP_COUNTER,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                // The same 3-cycle, 5-launch and 30-launch rule as in onNegativeAction; change
                // both places and conditionToShowShareAppBanner together.
                if (demoLaunchRepeatTimesCount >= 3) {
                    if (demoLaunchCount >= 30) {
                        BannerManager.bannerManager.resetBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                    }
                } else {
                    if (demoLaunchCount >= 5) { // less 3 cycle
                        BannerManager.bannerManager.setBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER_REPEAT_TIMES,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                        BannerManager.bannerManager.resetBannerLaunchAppByBannerType(
                            BannerType.KITCHEN_SHARE_APP_COUNTER,
                            (activity as HomeActivity).sharedPreferenceUtils
                        )
                    }
                }
                HomeActivity.clearBanner = true
                // Opens the app share action after clearBanner is set, so the banner is cleared on
                // the next showBanners call.
                AppUtils.shareAppAction(requireContext())
            } else if (bannerView.bannerType == BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME) {
                // recording
                val shareAppRecordingRequest =
                    ShareAppRecordingRequest().also {
                        it.status = SharingAppStatus.ACCEPTED.status
                    }
                shareKitchenBannerRecording(shareAppRecordingRequest)

                // close banner
                BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(
                    BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
                bannerView.animate()
                    .translationY(-bannerView.height.toFloat())
                    .withEndAction {
                        bannerView.visibility = View.GONE
                    }

                // only share when a user is known
                if (ProfileFragment.user != null) {
                    // On the first tap the user may first see a one-time welcome dialog. The
                    // callback then builds a kitchen dynamic link, passing the user id (or "" when
                    // it is null) in both id slots, and hands the result to getShortLink.
                    checkAndShowIsFirstTimeClickOnShareKitchen {
                        // create link
                        DynamicLinkUtils.generateContentLink(
                            requireContext(),
                            ProfileFragment.user?.id?.toString() ?: "",
                            ProfileFragment.user?.display_name.toString(),
                            DynamicLinkUtils.DynamicLinkShareType.SHARE_TYPE_KITCHEN.type,
                            ProfileFragment.user?.id?.toString() ?: "",
                        ) { link ->
                            // short link
                            getShortLink(link.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Only tab 0 shows banners. The order is share-app (only after a yes to the like banner), then
     * like-app, then share-kitchen, so at most one banner is shown per call. When none qualifies
     * and no clear was pending, the view keeps its current state.
     */
    protected fun showBanners(currentTabPosition: Int, bannerView: BannerView) {
        when (currentTabPosition) {
            0 -> {
                // Uses up the pending clear from the listener: the view is hidden and the flag is
                // reset, so it applies to a single call.
                if (HomeActivity.clearBanner) {
                    bannerView.visibility = View.GONE
                    HomeActivity.clearBanner = false
                }
                // Share-app is considered only once KITCHEN_LIKE_APP_DID_ANSWER_YES has been
                // stored, so users who refused the like banner go on to the like and share-kitchen
                // checks.
                if (BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(
                        BannerType.KITCHEN_LIKE_APP_DID_ANSWER_YES,
                        (activity as HomeActivity).sharedPreferenceUtils
                    ) && conditionToShowShareAppBanner()
                ) {
                    showBannerShareApp(bannerView)
                } else if (conditionToShowLikeBanner()) {
                    showBannerLikeApp(bannerView)
                } else if (conditionToShowShareKitchenBanner()) {
                    showBannerShareKitchen(bannerView)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Returns true when the fragment is added, the user is loaded and has not rated the app, the
     * like counter is at least 3, and the like banner is not yet marked shown. isAdded is checked
     * before the activity casts are evaluated.
     */
    private fun conditionToShowLikeBanner(): Boolean {
        return if (isAdded && ProfileFragment.user != null && ProfileFragment.user?.isUserHaveNotRatedTheAppBefore() == true) {
            BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                BannerType.KITCHEN_LIKE_APP_COUNTER,
                (activity as HomeActivity).sharedPreferenceUtils
            ) >= 3 &&
                    BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(
                        BannerType.KITCHEN_LIKE_APP,
                        (activity as HomeActivity).sharedPreferenceUtils
                    ) == false
        } else false
    }

    /**
     * The launch target depends on completed cycles. Example: repeat 2 and launch 5 gives target
     * 5, so the banner shows if the user has not shared and it is not yet marked shown. Repeat 3
     * and launch 10 gives target 30, so it returns false.
     */
    private fun conditionToShowShareAppBanner(): Boolean {
        val demoLaunchRepeatTimesCount =
            BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                BannerType.KITCHEN_SHARE_APP_COUNTER_REPEAT_TIMES,
                (activity as HomeActivity).sharedPreferenceUtils
            )
        val demoLaunchCount = BannerManager.bannerManager.getBannerLaunchAppByBannerType(
            BannerType.KITCHEN_SHARE_APP_COUNTER,
            (activity as HomeActivity).sharedPreferenceUtils
        )
        val targetDemoLaunch = if (demoLaunchRepeatTimesCount >= 3) 30 else 5

        return if (ProfileFragment.user != null && ProfileFragment.user?.isUserHaveNotSharedTheAppBefore() == true) {
            demoLaunchCount >= targetDemoLaunch &&
                    BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(
                        BannerType.KITCHEN_SHARE_APP,
                        (activity as HomeActivity).sharedPreferenceUtils
                    ) == false
        } else false
    }

    /**
     * Requires all of these: the user cooks for at least 2 people (a null count counts as 0), the
     * shared-kitchen response is connected or connecting, the user has not shared the app,
     * cacheRepository's current-list check passes, and the first-time counter is at least 2. Only
     * then is the shown flag read.
     */
    private fun conditionToShowShareKitchenBanner(): Boolean {
        val demoLaunchOnce =
            BannerManager.bannerManager.getBannerLaunchAppByBannerType(
                BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME_COUNTER,
                (activity as HomeActivity).sharedPreferenceUtils
            )
        return if ((ProfileFragment.user?.number_of_people_cook ?: 0) >= 2 && ProfileFragment.user != null && ProfileFragment.connectSharedKitchenResponse != null && ProfileFragment.connectSharedKitchenResponse?.isConnectedOrConnecting() == true &&
            ProfileFragment.user?.isUserHaveNotSharedTheAppBefore() == true &&
            cacheRepository.isCurrentListNotEmptyAndHaveAsLess10Item() &&
            demoLaunchOnce >= 2
        ) {
            BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(
                BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME,
                (activity as HomeActivity).sharedPreferenceUtils
            ) == false
        } else false
    }

    /**
     * Sets type and listener before filling the texts. Every call records a DISPLAYED status, so
     * each showBanners pass that picks this banner records it again.
     */
    private fun showBannerLikeApp(bannerView: BannerView) {
        bannerView.visibility = View.VISIBLE
        bannerView.bannerType = BannerType.KITCHEN_LIKE_APP
        bannerView.bannerViewInterface = bannerViewInterface
        bannerView.setBannerViewData(
            getString(R.string.banner_like_app),
            getString(R.string.no), getString(R.string.yes)
        )

        // recording
        val shareAppRecordingRequest =
            ShareAppRecordingRequest().also {
                it.status = SharingAppStatus.DISPLAYED.status
            }
        likeAppRecording(shareAppRecordingRequest)
    }

    /**
     * Same steps as showBannerLikeApp, but for share-app. Its DISPLAYED status goes through
     * shareAppRecording, the same recorder the share-app buttons use.
     */
    private fun showBannerShareApp(bannerView: BannerView) {
        bannerView.visibility = View.VISIBLE
        bannerView.bannerType = BannerType.KITCHEN_SHARE_APP
        bannerView.bannerViewInterface = bannerViewInterface
        bannerView.setBannerViewData(
            getString(R.string.banner_share_app),
            getString(R.string.not_now), getString(R.string.share)
        )

        // recording
        val shareAppRecordingRequest =
            ShareAppRecordingRequest().also {
                it.status = SharingAppStatus.DISPLAYED.status
            }
        shareAppRecording(shareAppRecordingRequest)
    }

    /**
     * Same steps again for share-kitchen, recorded through shareKitchenBannerRecording, which the
     * share-kitchen buttons also use.
     */
    private fun showBannerShareKitchen(bannerView: BannerView) {
        bannerView.visibility = View.VISIBLE
        bannerView.bannerType = BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME
        bannerView.bannerViewInterface = bannerViewInterface
        bannerView.setBannerViewData(
            getString(R.string.banner_share_kitchen_message),
            getString(R.string.no_need), getString(R.string.share_kitchen)
        )

        // recording
        val shareAppRecordingRequest =
            ShareAppRecordingRequest().also {
                it.status = SharingAppStatus.DISPLAYED.status
            }
        shareKitchenBannerRecording(shareAppRecordingRequest)
    }

    /**
     * Reads the "isFirstTimeClickOnShareKitchen" preference, which defaults to true. It stores
     * false before showing the dialog, so if the dialog is dismissed without pressing got it, the
     * callback does not run. Later calls skip the dialog and call the callback directly. The
     * callback always receives "".
     */
    private fun checkAndShowIsFirstTimeClickOnShareKitchen(onClickGotItCallBack: (String) -> Unit) {
        val isFirstTimeClickOnShareKitchen =
            (activity as HomeActivity).sharedPreferenceUtils.getBoolean(
                "isFirstTimeClickOnShareKitchen", true
            )
        if (isFirstTimeClickOnShareKitchen) {
            (activity as HomeActivity).sharedPreferenceUtils.putBoolean(
                "isFirstTimeClickOnShareKitchen",
                false
            )
            MaterialDialog(requireContext()).show {
                title(text = getString(R.string.share_kitchen_welcome_title))
                message(text = getString(R.string.share_kitchen_welcome_message))
                positiveButton(R.string.got_it) {
                    onClickGotItCallBack.invoke("")
                }
            }
        } else {
            onClickGotItCallBack.invoke("")
        }
    }

    /**
     * Reached only from refusing the like banner. It reuses the view that is already showing, so
     * the next tap on it is handled by the KITCHEN_FEEDBACK branches.
     */
    private fun showBannerFeedBackApp(bannerView: BannerView) {
        bannerView.visibility = View.VISIBLE
        bannerView.bannerType = BannerType.KITCHEN_FEEDBACK
        bannerView.bannerViewInterface = bannerViewInterface
        bannerView.setBannerViewData(
            getString(R.string.banner_feedback_app),
            getString(R.string.not_now), getString(R.string.yes)
        )

        // recording
        val shareAppRecordingRequest =
            ShareAppRecordingRequest().also {
                it.status = SharingAppStatus.DISPLAYED.status
            }
        feedBackAppRecording(shareAppRecordingRequest)
    }

    /**
     * Shows the progress dialog on the calling thread, then starts a thread that prepares its own
     * Looper, issues the request and blocks in Looper.loop. Each of the three callbacks quits that
     * looper and moves its work to the UI thread. If activity is null by then, runOnUiThread is
     * skipped.
     */
    private fun getShortLink(longLink: String) {
        val getShortLinkRequest = GetShortLinkRequest(longLink)
        progressBarDialog.show()
        Thread(Runnable {
            Looper.prepare()
            val looper = Looper.myLooper()
            repositoryParent.getShortLink(
                getShortLinkRequest = getShortLinkRequest,
                recipesFavoriteResponse = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        // Results that arrive after the fragment is detached are dropped here,
                        // before requireContext() or the activity cast could fail.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // Success needs a non-null, non-empty short link and a loaded user.
                            // Any other result offers a retry dialog instead.
                            if (it.shortLink != null && it.shortLink != "" && ProfileFragment.user != null) {
                                // Starts the share with the short link, then reports the
                                // connection to the home fragment's kitchen tracking with the user
                                // id (or -1), true and the link.
                                ProfileFragment.user?.let { user ->
                                    // to share link trigger
                                    DynamicLinkUtils.onShareLinkClicked(
                                        requireContext(), it.shortLink ?: ""
                                    )

                                    // when user get shortlink success, they might share the link to any application
                                    //  --> call kichen-tracking
                                    (activity as HomeActivity).homeFragment.callConnectToKitchenTracking(
                                        ProfileFragment.user?.id ?: -1,
                                        true, it.shortLink ?: ""
                                    )
                                }
                            } else {
                                MaterialDialog(requireContext()).show {
                                    message(text = getString(R.string.message_generate_shortlink_failed))
                                    positiveButton(R.string.retry) {
                                        // A retry calls getShortLink again with the same long
                                        // link, so it shows the progress dialog again and starts a
                                        // new thread.
                                        getShortLink(longLink)
                                    }
                                }
                            }
                        }
                    }
                },
                callback = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        // Error callback: after the isAdded check, the dialog is dismissed and the
                        // error payload is passed to BaseActivity.showErrors.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                },
                callBackGeneralError = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        // General network failure: handled like the error callback, but shown
                        // through showGeneralNetworkError.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                }
            )
            // Keeps the worker thread processing messages until one of the callbacks calls
            // quitSafely on its looper.
            Looper.loop()
        }).start()
    }
}
