package fr.talvitra.talvitra.ui.home.profile

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.api.services.KPNotification
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.NotificationRequest
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.BaseIAPActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import java.util.ArrayList

class ProfileFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface, SupportDarkTheme {

    companion object {
        /**
         * Held in the companion object, so every ProfileFragment instance shares it and it
         * outlives fragment recreation.
         */
        private var user: KPUserInfo? = null

    }

    private var kpNotifications: ArrayList<KPNotification>? = null
    var onByLifetimeClicked = false

    private fun showLifeTimePopup() {
        // Returns early so the context!! below cannot throw.
        if (context == null) return

        MaterialDialog(context!!).show {
            title(R.string.profile_lifetime_dialog_title)
            message(R.string.profile_lifetime_dialog_text)
            positiveButton(R.string.profile_lifetime_dialog_button) {
                // Both purchase buttons set this flag before starting their purchase.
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
            // Event 148 is logged when the dialog is built. Events 149 and 150 are logged only on
            // the matching button taps.
            EventTrackManager.eventTrackManager.addEventId(148, sharedPreferenceUtils)
        }
    }

    private fun WhiteMaterialButton.tintBackground() {
        // Night mode uses the dark list background. Otherwise R.color.read is used.
        backgroundTintList = if (isNightMode(context))
            ColorStateList.valueOf(context.getColor(R.color.night_list_background))
        else ColorStateList.valueOf(context.getColor(R.color.read))
    }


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

    private fun openManageUrl() {
        // Does nothing if the fragment has no activity.
        activity?.let {
            it.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        }
    }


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

    private fun deleteAccount() {

        Thread {

            // On success this goes straight to logoutFirebaseUI, without switching to the UI
            // thread. Only the two failure callbacks dismiss the progress dialog.
            repository.deleteAccount({
                logoutFirebaseUI()

            }, {
                activity?.runOnUiThread {
                    // The response may arrive after the fragment is detached. Without this check,
                    // progressBarDialog and activity access could hit a fragment that is no longer
                    // added.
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

    fun checkAndShowIsFirstTimeClickOnShareKitchen(onClickGotItCallBack: (String) -> Unit) {
        if (sharedPreferenceUtils.getBoolean("isFirstTimeClickOnShareKitchen", true)) {
            // The flag is cleared before the dialog appears, so the intro shows only once. On that
            // first time the callback runs only if "got it" is tapped.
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

    private fun logoutFirebaseUI() {
        // The backend logout runs on its own thread and is not awaited. The local token, user ID
        // and cache are cleared regardless of its result.
        logoutKPSilently()

        AppUtils.clearToken(requireContext())
        AppUtils.clearUserID(requireContext())
        cacheRepository.clearCache()
        // Navigation to the welcome screen happens only after the Firebase sign-out succeeds.
        // Retry reruns the whole sequence, including the backend logout and local clearing.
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

    private fun logoutKPSilently() {
        Thread {
            repository.logoutKP({
                activity?.runOnUiThread {
                    // Nothing is done on success. Only the failure paths show a message.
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
        }.start()
    }


    private fun getListNotifications(): ArrayList<NotificationRequest> {
        val kpNotificationRequest = ArrayList<NotificationRequest>()
        // A null list yields an empty request list. Each notification maps to its id and status,
        // in the same order.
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


    private fun getShortLink(longLink: String) {
        val getShortLinkRequest = GetShortLinkRequest(longLink)
        // Shown here and dismissed in each callback, but only while the fragment is still added.
        progressBarDialog.show()
        Thread {
            // Gives this worker thread its own message queue, so any Handler the repository call
            // creates on it has a Looper to post to. Looper.loop() below then keeps the thread
            // processing those messages.
            Looper.prepare()
            repository.getShortLink(
                getShortLinkRequest, {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // Sharing needs both a non-empty short link and a known user id.
                            // Missing either shows the failure dialog instead.
                            if (it.shortLink == null || it.shortLink == "" || user == null || user?.id == null) {
                                MaterialDialog(requireContext()).show {
                                    message(text = getString(R.string.message_generate_shortlink_failed))
                                    positiveButton(R.string.retry) {
                                    }
                                }
                                return@runOnUiThread
                            } else {
                                DynamicLinkUtils.onShareLinkClicked(requireContext(), it.shortLink!!)
                            }

                        }
                    }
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

                }
            )
            Looper.loop()
        }.start()
    }


}
