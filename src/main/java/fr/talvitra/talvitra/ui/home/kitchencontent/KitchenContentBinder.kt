/*
 * Binds the kitchen content layout to an activity's current content view.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

import android.view.ViewGroup

import fr.talvitra.talvitra.databinding.KitchenContentActivityBinding

class KitchenContentBinder : Function1<ComponentActivity, ViewBinding> {

    override fun invoke(activity: ComponentActivity): KitchenContentActivityBinding {
        // Uses the first child of the content frame, so setContentView must already have been
        // called with the kitchen layout.
        return KitchenContentActivityBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
}
