/*
 * Supplies a view-binding factory that binds FragmentRecipesBinding to a fragment's existing root
 * view. `requireView` throws if this is called before the view is created or after it is
 * destroyed.
 */
package fr.talvitra.talvitra.ui.home.recipes

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentRecipesBinding

internal class FragmentRecipesBindingFactory :
    (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentRecipesBinding.bind(fragment.requireView())
    }
}
