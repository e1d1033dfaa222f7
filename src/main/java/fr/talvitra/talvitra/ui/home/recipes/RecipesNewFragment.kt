/*
 * Defines a recipes screen that gets a FeedRepository injected through the hosting HomeActivity's
 * component and inflates `fragment_new_recipes`. `newInstance` records an instance number in the
 * fragment's arguments.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity

import javax.inject.Inject

class RecipesNewFragment : BaseFragment() {

    @Inject
    lateinit var respository: FeedRepository

    /**
     * Injection runs here, before the view exists. The cast throws if the host is not a
     * HomeActivity, and a null `activityComponent` skips injection, so later reads of
     * `respository` would throw.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        (activity as HomeActivity).activityComponent?.inject(this)

        return inflater.inflate(R.layout.fragment_new_recipes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    companion object {
        /**
         * The number travels in the arguments Bundle so it survives the fragment being re-created;
         * for example, `newInstance(2)` stores 2 under the fully qualified key.
         */
        fun newInstance(instance: Int): RecipesNewFragment {
            val fragment = RecipesNewFragment()
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            fragment.arguments = args
            return fragment
        }
    }
}
