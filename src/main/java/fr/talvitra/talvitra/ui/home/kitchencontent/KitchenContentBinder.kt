package fr.talvitra.talvitra.ui.home.kitchencontent

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

import by.kirich1409.viewbindingdelegate.internal.findRootView

import fr.talvitra.talvitra.databinding.KitchenContentActivityBinding

/**
 * Binds the activity's existing root view rather than inflating, and returns the concrete binding
 * type.
 */
class KitchenContentBinder : Function1<ComponentActivity, ViewBinding> {

    override fun invoke(activity: ComponentActivity): KitchenContentActivityBinding {
        return KitchenContentActivityBinding.bind(activity.findRootView())
    }
}
