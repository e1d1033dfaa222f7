/*
 * Builds the FragmentProfileBinding for a fragment's view. requireView throws if the fragment has
 * no view yet, so call this only after the view exists.
 */
package fr.talvitra.talvitra.ui.home.profile

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentProfileBinding

class ProfileFragmentBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentProfileBinding.bind(fragment.requireView())
    }
}
