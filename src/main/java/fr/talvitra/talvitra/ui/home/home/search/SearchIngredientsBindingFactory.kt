/*
 * Binds the search-ingredients layout to a fragment's existing view; calling it before that view
 * exists makes requireView throw.
 */
package fr.talvitra.talvitra.ui.home.home.search

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding

class SearchIngredientsBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentSearchIngredientsBinding.bind(fragment.requireView())
    }

}
