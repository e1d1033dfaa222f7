/*
 * Binds the search-ingredients layout to a fragment's existing view, so it must run only after the
 * fragment's view has been created.
 */
package fr.talvitra.talvitra.ui.home.home.search

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsBinding

class FragmentSearchIngredientsBinder : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentSearchIngredientsBinding.bind(fragment.requireView())
    }
}
