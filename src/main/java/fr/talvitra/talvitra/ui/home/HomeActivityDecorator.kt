/*
 * Home screen implementation of HomeActivityUserInterface: initialize stores the delegate, and
 * dispose sets it back to null.
 */
package fr.talvitra.talvitra.ui.home

import android.view.View

import fr.talvitra.talvitra.navigation.Navigator
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.TextAlertDialog

import javax.inject.Inject

class HomeActivityDecorator
@Inject constructor(
    val activity: BaseActivity,
    var navigator: Navigator,
    val dialog: TextAlertDialog
) : HomeActivityUserInterface {

    // Non-null only between initialize and dispose; dispose releases the reference.
    private var delegate: HomeActivityUserInterface.Delegate? = null

    override fun initialize(delegate: HomeActivityUserInterface.Delegate, viewModel: HomeViewModel) {


        this.delegate = delegate

    }

    fun dispose() {
        delegate = null
    }

    fun bind(rootView: View) {
    }


}
