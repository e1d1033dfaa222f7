/*
 * Supplies the kitchen column view binding as a function object, binding the root view the given
 * fragment has already inflated.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentKitchenColumnBinding

class KitchenColumnBindingFactory : (Fragment) -> ViewBinding {
    /**
     * requireView throws IllegalStateException when the fragment has no view, so this may only be
     * invoked while the fragment's view exists.
     */
    override fun invoke(fragment: Fragment): ViewBinding {
        // find the views inside the fragment view
        return FragmentKitchenColumnBinding.bind(fragment.requireView())
    }
}
