/*
 * Function object that binds FragmentSmartRecordsRecipesBinding to a fragment's view; requireView
 * throws if that view does not exist yet or is gone.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import fr.talvitra.talvitra.databinding.FragmentSmartRecordsRecipesBinding

class SmartRecordsRecipesBinder : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentSmartRecordsRecipesBinding.bind(fragment.requireView())
    }
}
