/*
 * Shows the kitchen filter screen, where the user picks category, expiration and quantity filters
 * held by a FilterKitchenViewModel scoped to the host activity. Save tells the view model to apply
 * the picks and then goes back, Clear resets every pick, and the back arrow leaves without
 * applying. The fragment only forwards clicks and redraws the three filter groups; all selection
 * state lives in the view model.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentFilterKitchenBinding
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class FilterKitchenFragment : BaseFragment() {

    /**
     * Scoped to requireActivity(), so other screens of the same activity get this same instance
     * and its selections outlive this fragment.
     */
    private val viewModel: FilterKitchenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FilterKitchenViewModel::class.java)
    }

    private val binding: FragmentFilterKitchenBinding by viewBinding(FragmentFilterKitchenBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter_kitchen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as HomeActivity).activityComponent.inject(this)

        // The views receive the view model's own filter objects, so a pick made in the layout
        // lands on the objects that applyFilters() later reads.
        binding.quantityFilter.setItems(viewModel.quantityFilter)
        binding.expirationFilter.setItems(viewModel.expirationFilter)
        binding.categoryFilterLayout.setItems(viewModel.categoryFilter)

        // setSafeOnClickListener comes from the project's utils package.
        binding.tvClear.setSafeOnClickListener {
            reset()
        }
        binding.tvSave.setSafeOnClickListener {
            viewModel.applyFilters()
            (activity as HomeActivity).onBackPressed()
        }
        binding.imvBack.setSafeOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
    }

    /**
     * Clears the flags in the view model first, then hands the same lists back so the three groups
     * redraw with nothing selected.
     */
    private fun reset() {
        viewModel.clearFilters()

        binding.quantityFilter.setItems(viewModel.quantityFilter)
        binding.expirationFilter.setItems(viewModel.expirationFilter)
        binding.categoryFilterLayout.setItems(viewModel.categoryFilter)
    }
}
