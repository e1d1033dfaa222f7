/*
 * Hosts the login screen by injecting its decorator and presenter, obtaining the view model,
 * binding the decorator and letting the presenter wire them together, then forwarding resume and
 * destroy so both drop their references.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.BaseActivity
import javax.inject.Inject

class LoginKitchenPalActivity : BaseActivity() {
    lateinit var viewModel: LoginKitchenPalViewModel

    @Inject
    lateinit var decorator: LoginKitchenPalActivityDecorator

    @Inject
    lateinit var presenter: LoginKitchenPalActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_kitchen_pal_activity)
        // Injection must come before bind and initialize below, because those lateinit fields are
        // unset until then.
        activityComponent.inject(this)
        viewModel =
            ViewModelProviders.of(this).get(LoginKitchenPalViewModel::class.java)
        decorator.bind(getRootView(this))
        presenter.initialize(decorator, viewModel)

    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
        decorator.dispose()
    }
}
