/*
 * Builds a FragmentPlannerBinding from a fragment's existing view when invoked as a function;
 * requireView throws if that fragment has no view yet.
 */
package fr.talvitra.talvitra.ui.home.planner

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import fr.talvitra.talvitra.databinding.FragmentPlannerBinding

private class PlannerBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentPlannerBinding.bind(fragment.requireView())
    }
}
