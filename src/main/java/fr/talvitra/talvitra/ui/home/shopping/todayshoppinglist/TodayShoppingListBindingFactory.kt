/*
 * Binds a fragment's existing root view to the today shopping list layout binding.
 */
package fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentShoppingListTodayBinding

internal class TodayShoppingListBindingFactory : (Fragment) -> ViewBinding {
    /**
     * requireView throws unless the fragment's view currently exists.
     */
    override fun invoke(fragment: Fragment): ViewBinding =
        FragmentShoppingListTodayBinding.bind(fragment.requireView())
}
