package fr.talvitra.talvitra.ui.home

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

import by.kirich1409.viewbindingdelegate.internal.findRootView

import fr.talvitra.talvitra.databinding.ActivityHomeBinding

/**
 * Convenience class for using view binding with [HomeActivity]
 */
class HomeActivityBindingFactory : (ComponentActivity) -> ViewBinding {
    override fun invoke(activity: ComponentActivity): ViewBinding {
        // bind throws if the root view lacks the views required by the activity_home layout.
        return ActivityHomeBinding.bind(activity.findRootView())
    }
}
