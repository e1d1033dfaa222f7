/*
 * Shows leftover items in a bottom sheet. Each rating is sent at once, and the finish button sends
 * the ids of the selected items to repository.cookedAddKitchen. Repository callbacks can run off
 * the main thread, so processSuccess and processError switch back to the UI thread and check that
 * the fragment is still added and bound before touching views. While the request runs, a progress
 * bar replaces both buttons; an error brings the buttons back, and success reloads the home
 * fragment and dismisses the sheet.
 */
package fr.talvitra.talvitra.ui.home.home.leftover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.RatingRecipeRequest
import fr.talvitra.talvitra.databinding.BottomSheetLeftoverBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlin.concurrent.thread
import javax.inject.Inject

class LeftoverBottomSheet : BottomSheetDialogFragment() {

	private var _binding: BottomSheetLeftoverBinding? = null

	@Inject
	lateinit var repository: FeedRepository

	/**
	 * Built with the fragment, so setData can fill it before the view exists; ratings go out at
	 * once, apart from the finish flow.
	 */
	private val leftoverAdapter = LeftoverAdapter { leftover, rating ->
		executeRatingRequest(rating.toFloat(), leftover)
	}

	// This property is only valid between onCreateView and
	// onDestroy.
	private val binding get() = _binding!!

	/**
	 * The host must be a HomeActivity or the cast throws; if activityComponent is null, repository
	 * stays uninitialized.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		(activity as HomeActivity).activityComponent?.inject(this)
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		_binding = BottomSheetLeftoverBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		with(binding) {
			recycleView.apply {
				layoutManager = LinearLayoutManager(requireContext())
				adapter = leftoverAdapter
			}

			cancelButton.setSafeOnClickListener {
				dismissAllowingStateLoss()
			}

			finishButton.setSafeOnClickListener {
				onFinishClick()
			}
		}
	}

	private fun onFinishClick() {
		val selected = leftoverAdapter.getSelectedItems().map { it.id }
		// With nothing selected, finishing just closes the sheet and sends no request.
		if (selected.isEmpty()) {
			dismissAllowingStateLoss()
		} else {
			executeCookedAddKitchen(selected)
		}
	}

	/**
	 * Fire-and-forget: all three callbacks are empty, so the outcome never reaches the UI.
	 */
	private fun executeRatingRequest(rating: Float, leftover: LeftoverItem) {
		Thread {
			val body = RatingRecipeRequest()
			body.votes = rating
			repository.ratingRecipe(
					recipeId = leftover.id,
					ratingRecipeRequest = body,
					flagItResponse = { },
					callBackGeneralError = { },
					callback = { }
			)
		}.start()
	}

	private fun executeCookedAddKitchen(selected: List<Int>) {
		with(binding) {
			// Hiding both buttons blocks repeat submits until processError shows them again.
			progressBar.visibility = View.VISIBLE
			cancelButton.visibility = View.GONE
			finishButton.visibility = View.GONE
		}
		thread {
			// The first callback is success; the other two both go to processError.
			repository.cookedAddKitchen(
					selected,
					{ processSuccess() },
					{ processError() },
					{ processError() }
			)
		}
	}

	private fun processError() {
		activity?.runOnUiThread {
			// The request may finish after the sheet is gone; without this check, binding would
			// throw.
			if (!isAdded || _binding == null) return@runOnUiThread
			with(binding) {
				progressBar.visibility = View.GONE
				cancelButton.visibility = View.VISIBLE
				finishButton.visibility = View.VISIBLE
			}

			dialog?.window?.decorView?.let {
				Snackbar.make(
						it,
						getString(R.string.message_title_error_prefix),
						Snackbar.LENGTH_SHORT
				).show()
			}
		}
	}

	private fun processSuccess() {
		activity?.runOnUiThread {
			if (!isAdded || _binding == null) return@runOnUiThread
			// The buttons stay hidden because the sheet is dismissed right after.
			binding.progressBar.visibility = View.GONE
			(activity as BaseActivity).showFastSnackMessage(
					(activity as HomeActivity).snackbarPosition,
					getString(R.string.cooked_add_kitchen_success)
			)
			(activity as HomeActivity).homeFragment.reloadData(true)

			dismissAllowingStateLoss()
		}
	}

	fun setData(data: List<LeftoverItem>) {
		leftoverAdapter.setList(data)
	}

	override fun onDestroy() {
		super.onDestroy()
		_binding = null
	}
}
