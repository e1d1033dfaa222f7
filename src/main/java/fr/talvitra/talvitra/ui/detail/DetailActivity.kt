/*
 * Shows a channel profile in its own activity, reusing the profile screen's ViewModel, decorator
 * and presenter. onCreate injects, passes the intent's key to the ViewModel, binds the decorator
 * to the window's root view, then hands both to the presenter.
 */
package fr.talvitra.talvitra.ui.detail

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentDecorator
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentPresenter
import fr.talvitra.talvitra.ui.home.profile.ProfileViewModel

import javax.inject.Inject

/**
 * Shows the channel whose link key the intent carries under CHANNEL_KEY.
 */
class DetailActivity : BaseActivity() {
    lateinit var viewModel: ProfileViewModel

    @Inject
    lateinit var decorator: ProfileFragmentDecorator

    @Inject
    lateinit var presenter: ProfileFragmentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before decorator or presenter is read, since both are lateinit and would
        // throw UninitializedPropertyAccessException.
        activityComponent.inject(this)
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        // With no key in the intent the ViewModel is left uninitialized, but the screen is still
        // bound.
        intent.getStringExtra(CHANNEL_KEY)?.let { viewModel.initialize(it) }
        decorator.bind(window.decorView)
        presenter.initialize(decorator, viewModel)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed before the decorator it drives.
        presenter.dispose()
        decorator.dispose()
    }

    companion object {
        const val CHANNEL_KEY = "channel_key"
    }
}
