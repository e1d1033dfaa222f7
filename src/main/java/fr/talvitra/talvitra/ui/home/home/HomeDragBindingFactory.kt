package fr.talvitra.talvitra.ui.home.home

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentHomeDragBinding

// binds the home drag layout to the fragment's view
class HomeDragBindingFactory : (Fragment) -> ViewBinding
{
    // requireView throws when the fragment has no view yet, so this only works once the view
    // exists.
    override fun invoke(fragment: Fragment): ViewBinding = FragmentHomeDragBinding.bind(fragment.requireView())
}
