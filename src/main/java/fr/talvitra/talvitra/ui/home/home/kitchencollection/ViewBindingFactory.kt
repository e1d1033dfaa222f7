package fr.talvitra.talvitra.ui.home.home.kitchencollection

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import fr.talvitra.talvitra.databinding.FragmentKitchenCollectionBinding

/**
 * Binds the kitchen collection layout to the fragment's view.
 */

class ViewBindingFactory: (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws if the fragment has no view yet or it was destroyed.
        return FragmentKitchenCollectionBinding.bind(fragment.requireView())
    }

}
