/*
 * Turns view-model output into on-screen feedback. initialize stores the presenter's delegate and
 * observes the login response and error LiveData, and each observer hides the loading dialog
 * before reacting. A response with code "200" navigates home; any other response, or a known
 * non-success error code, shows a toast.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.LoginResponse
import fr.talvitra.talvitra.navigation.Navigator
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.ui.BaseActivity
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class LoginKitchenPalActivityDecorator @Inject constructor(
    var activity: BaseActivity,
    var navigator: Navigator
) :
    LoginKitchenPalActivityUserInterface, LayoutContainer {
    /**
     * No container view is supplied for the layout extension here.
     */
    override val containerView: View?
        get() = null

    override fun initialize(
        delegate: LoginKitchenPalActivityUserInterface.Delegate,
        viewModel: LoginKitchenPalViewModel
    ) {
        this.delegate = delegate
        // Observers are bound to the activity lifecycle, so they stop receiving values once it is
        // destroyed.
        viewModel.loginResponse?.observe(activity, Observer {
            activity.hideLoadingProgress()
            showResultLogin(it)
        })
        viewModel.errors?.observe(activity, Observer {
            activity.hideLoadingProgress()
            showErrors(it)
        })
    }

    private fun showErrors(errorCode: NetworkErrorCode?) {
        // A null error value is ignored.
        errorCode ?: return
        when (errorCode) {
            NetworkErrorCode.DISCONNECTED -> showToast(R.string.net_error)
            NetworkErrorCode.NOT_A_FEED -> showToast(R.string.feed_error)
            NetworkErrorCode.BAD_URL -> showToast(R.string.url_error)
            NetworkErrorCode.UNKNOWN -> showToast(R.string.unknown_error)
            // SUCCESS shows nothing, but the observer has already hidden the loading dialog.
            NetworkErrorCode.SUCCESS -> {}

        }
    }

    private fun showResultLogin(it: LoginResponse?) {
        // The code is compared as a string: code "200" goes home, while "401" or a null response
        // shows a toast of ex, which reads "null" when the response or its ex is null.
        if (it?.code == "200") {
            navigator.navigateToHome()
        } else {
            showToast("${it?.ex}")
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun showToast(text: Int) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only shows the loading dialog, which is hidden again when either observer fires.
     */
    fun onButtonLoginClicked(view: View) {
        activity.showLoadingProgress(activity.getString(R.string.text_loading))
    }

    /**
     * Called from the activity's onDestroy to release the delegate.
     */
    fun dispose() {
        this.delegate = null
    }

    fun bind(rootView: View) {

    }

    private var delegate: LoginKitchenPalActivityUserInterface.Delegate? = null
}
