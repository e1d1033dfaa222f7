/*
 * Connects the profile list to the presenter. initialize stores the delegate, turns row clicks
 * into transactions through the adapter and passes them to the delegate, and feeds every emission
 * of the view model's transaction list into the adapter.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import fr.talvitra.talvitra.ui.BaseActivity

import javax.inject.Inject

import kotlinx.android.extensions.LayoutContainer

class ProfileFragmentDecorator @Inject constructor(
    val activity: BaseActivity,
    var layoutManager: LinearLayoutManager,
    val adapter: ProfileAdapter
) : ProfileFragmentUserInterface,
    LayoutContainer {

    /**
     * Delegate
     */
    private var delegate: ProfileFragmentUserInterface.Delegate? = null

    override val containerView: View?
        get() = null


    override fun initialize(delegate: ProfileFragmentUserInterface.Delegate, viewModel: ProfileViewModel) {
        this.delegate = delegate
        adapter.apply {
            // The lambda captures the delegate parameter, not the field, so clearing the field in
            // dispose does not detach it.
            setClickListener {
                delegate.onClick(getItemAtPosition(it))
            }
        }

        // Observe changes
        viewModel.trasactions?.observe(activity, Observer {
            adapter.swap(it)

        })
    }

    private fun initToolbar() {
    }

    fun bind(view: View) {
    }


    fun dispose() {

        delegate = null
    }

}
