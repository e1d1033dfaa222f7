/*
 * Builds HomeActivity's view binding by binding the first child of android.R.id.content. It must
 * be called after the activity's content view is set.
 */
package fr.talvitra.talvitra.ui.home

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.ActivityHomeBinding

/**
 * Convenience class for using view binding with [HomeActivity]
 */
class HomeActivityBindingFactory : (ComponentActivity) -> ViewBinding {
    override fun invoke(activity: ComponentActivity): ViewBinding {
        return ActivityHomeBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
}
