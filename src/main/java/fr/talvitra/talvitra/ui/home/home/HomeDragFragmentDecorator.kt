package fr.talvitra.talvitra.ui.home.home

import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.ui.BaseActivity

import javax.inject.Inject

/**
 * Shows ViewModel errors as dialogs and holds the delegate passed in by the presenter.
 */
class HomeDragFragmentDecorator @Inject constructor(val activity: BaseActivity) : HomeDragFragmentUserInterface {

    private var delegate: HomeDragFragmentUserInterface.Delegate? = null

    /**
     * Initialize the Decorator.
     */
    override fun initialize(delegate: HomeDragFragmentUserInterface.Delegate, viewModel: HomeDragViewModel) {
        this.delegate = delegate

        // Bound to the activity's lifecycle, so codes arrive only while it is at least started,
        // and the observer is dropped when the activity is destroyed.
        viewModel.errors.observe(activity, Observer { code ->
            showErrors(code)
        })
    }

    /**
     * Show the errors to the user.
     *
     * Map each possible error to a translated string described in the `strings.xml` resource file.
     */
    fun showErrors(errorCode: NetworkErrorCode?) {
        // Runs before the null check, so a null code still ends the refresh.
        stopRefresh()

        if (errorCode != null) {
            // Codes with no case here fall to the else branch and show no dialog.
            when (errorCode) {
                NetworkErrorCode.DISCONNECTED -> showNetworkErrorDetails(
                    activity.getString(R.string.net_error)
                )
                NetworkErrorCode.BAD_URL -> showNetworkErrorDetails(
                    activity.getString(R.string.url_error)
                )
                NetworkErrorCode.NOT_A_FEED -> showNetworkErrorDetails(
                    activity.getString(R.string.feed_error)
                )
                NetworkErrorCode.UNKNOWN -> showNetworkErrorDetails(
                    activity.getString(R.string.unknown_error)
                )
                else -> { /* Pass */
                }
            }
        }
    }

    private fun stopRefresh() {
    }

    /**
     * Show the network error.
     *
     * This method is overloaded below and receives the translated string.
     */
    fun showNetworkErrorDetails(message: String) {
        // This overload shows no title, unlike the resource-id one below.
        MaterialDialog(activity)
            .message(text = message)
            .positiveButton(R.string.gen_ok_txt) { /* ignore */
            }
            .show()
    }

    /**
     * Show the network error.
     *
     * This method is overloaded above and receives a [StringRes].
     */
    fun showNetworkErrorDetails(@StringRes text: Int) {
        MaterialDialog(activity)
            .title(text = activity.getString(R.string.error))
            .message(text)
            .positiveButton(R.string.gen_ok_txt) { /* ignore */
            }
            .show()
    }

    /**
     * Must dispose the Decorator.
     */
    fun dispose() {
        // Releases only the delegate; the errors observer lives until the activity is destroyed.
        delegate = null
    }

    /**
     * Must bind UI.
     */
    fun bind(view: View) {
    }
}
