/*
 * Turns a Fragment into its FragmentRecipeDetailBinding by binding the fragment's root view.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import fr.talvitra.talvitra.databinding.FragmentRecipeDetailBinding

class RecipeDetailFragmentViewBinding : Function1<Fragment, ViewBinding> {

    /**
     * requireView throws if the fragment has no view yet.
     */
    override operator fun invoke(view: Fragment) = FragmentRecipeDetailBinding.bind(view.requireView())
}
