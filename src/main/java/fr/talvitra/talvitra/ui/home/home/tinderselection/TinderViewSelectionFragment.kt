/*
 * Loads ingredient suggestions from the feed repository and shows them as a swipeable card stack,
 * sorting each swiped card into a kept or a rejected list. fetchSuggestionKitchenDataFromServer
 * fills itemsSuggestionFromServer and passes it to setTinderAdapter, which resets the counters and
 * binds the adapter. The card listener then reads that same list by card index. Each kept card is
 * sent to the view model, and every swipe publishes the running count through changeObservable,
 * whose subscriber opens the finish dialog once all cards are swiped. Skipping or finishing
 * fetches the kitchen content and hands it to HomeActivity.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.wenchao.cardstack.CardStack
import com.wenchao.cardstack.DefaultStackEventListener

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentTinderSelectionBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import javax.inject.Inject

/**
 * The hosting activity must be a HomeActivity: onCreateView and the dialogs cast to it without a
 * check, so any other host throws ClassCastException.
 */
class TinderViewSelectionFragment : BaseFragment() {
    /**
     * These injected fields are set only by the inject call in onCreateView, so nothing may read
     * them before that call.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    private val binding by viewBinding(FragmentTinderSelectionBinding::bind)

    /**
     * This list is replaced on each successful fetch. The swipe listener indexes into it, so it
     * must be the very list the current adapter shows.
     */
    private var itemsSuggestionFromServer: ArrayList<Ingredient> = arrayListOf()
    private var itemsToSwipeLeft: ArrayList<Ingredient> = arrayListOf()
    private var itemsToSwipeRight: ArrayList<Ingredient> = arrayListOf()

    private val viewModel: TinderViewSelectionViewModel by lazy {
        ViewModelProvider(this).get(TinderViewSelectionViewModel::class.java)
    }

    private lateinit var cardAdapter: TinderCardsDataAdapter

    /**
     * Each swipe raises swipedItemCount, and changeObservable compares it with totalItemCount.
     * With 12 cards, the twelfth swipe makes 12 == 12 and opens the finish dialog.
     */
    private var swipedItemCount = 0
    private var totalItemCount = 0

    /**
     * A PublishSubject only delivers to subscribers that exist when onNext is called, so the
     * subscription in onViewCreated must exist before the first swipe.
     */
    private val changeObservable = PublishSubject.create<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent.inject(this)
        // Injection happens before inflating so that onViewCreated can use sharedPreferences and
        // progressBarDialog. The view is not attached here because the fragment manager attaches
        // it.
        return inflater.inflate(R.layout.fragment_tinder_selection, container, false)
    }

    private fun setTinderAdapter(items: ArrayList<Ingredient>) {
        itemsToSwipeLeft.clear()
        itemsToSwipeRight.clear()

        // Both counts start again with the new set.
        swipedItemCount = 0
        totalItemCount = items.size
        // The step counter's total equals the number of cards, so one increment per swipe fills it
        // exactly when the last card goes.
        binding.stepCounter.setTotalProgress(items.size)
        Log.i("Tell the total size of items", "" + items.size)

        // Every call builds a fresh adapter, so the stack always shows the latest list and never a
        // merge with the previous one.
        cardAdapter =
            TinderCardsDataAdapter(requireContext(), items)
        binding.kitchenSuggestionCardStack.adapter = cardAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.kitchenSuggestionCardStack.stackMargin = -20
        val cardsStackLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        cardsStackLayoutParams.gravity = Gravity.CENTER
        binding.kitchenSuggestionCardStack.layoutParams = cardsStackLayoutParams

        // The shown flag is stored as soon as the view exists, whether or not the user swipes any
        // card.
        sharedPreferences.putBoolean(Constants.IS_TINDER_SHOWN, true)

        binding.kitchenSuggestionCardStack.setListener(
            object : CardStack.CardEventListener {
                override fun discarded(
                    mIndex: Int,
                    direction: Int
                ) {
                    // Swipe callbacks can still arrive after the fragment is detached. Returning
                    // early keeps getString and the activity casts from running without an
                    // activity.
                    if (!isAdded) return

                    // Directions 1 and 3 are swipes to the right: the ingredient is added to the kitchen
                    if (direction == 1 || direction == 3) {
                        // The listener index is treated as one past the list position: mIndex 1
                        // reads item 0, and an mIndex of 0 would throw IndexOutOfBoundsException.
                        val word = itemsSuggestionFromServer[mIndex - 1]
                        itemsToSwipeRight.add(word)
                        // The hint snackbar appears only for the first kept card. The check at 122
                        // uses == 10, so the continue dialog opens once, on the tenth kept card,
                        // and not again later.
                        if (itemsToSwipeRight.size == 1) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.tinder_snackbar_add_right)
                            )
                        }
                        if (itemsToSwipeRight.size == 10) {
                            showContinueDialog()
                        }
                        binding.stepCounter.currentProgress++
                        swipedItemCount++

                        viewModel.addMultipleIngredientsToUserByUserId(
                            word,
                            {
                                cacheRepository.updateKitchenResponse(it)
                                activity?.runOnUiThread {
                                    progressBarDialog.dismiss()
                                }
                            },
                            {
                                activity?.runOnUiThread {
                                    progressBarDialog.dismiss()
                                }
                            },
                            {
                                activity?.runOnUiThread {
                                    progressBarDialog.dismiss()
                                }
                            }
                        )
                    } else {
                        // Any direction other than 1 or 3 is counted as a rejection.
                        itemsToSwipeLeft.add(itemsSuggestionFromServer[mIndex - 1])
                        swipedItemCount++
                        binding.stepCounter.currentProgress++
                    }
                    // This emit runs after both branches, so the finish check sees every swipe.
                    changeObservable.onNext(swipedItemCount)
                }

                override fun swipeStart(
                    section: Int,
                    distance: Float
                ): Boolean {
                    // Swipes are always allowed to start, and swipeContinue below always lets them
                    // continue, so only swipeEnd decides.
                    return true
                }

                override fun swipeContinue(
                    section: Int,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return true
                }

                override fun swipeEnd(
                    section: Int,
                    distance: Float
                ): Boolean {
                    // A drag counts only past 300: a drag of 250 returns false and one of 320
                    // returns true.
                    return distance > 300f
                }

                override fun topCardTapped() {
                }
            }
        )
        binding.kitchenSuggestionCardStack.setEnableLoop(false)

        // This only starts the request. The cards appear later, in its success callback.
        fetchSuggestionKitchenDataFromServer()

        // Every count emitted by the swipe listener is checked here. With 8 cards, the eighth
        // swipe emits 8 and opens the finish dialog.
        changeObservable.subscribe {
            if (it == totalItemCount) {
                showFinishDialog()
            }
        }

        binding.skipTinderGame.setSafeOnClickListener {
            skipTinderGoKitchen()
        }
    }

    override fun onDestroyView() {
        // The fragment's listener is swapped for a default one before the view goes away, so later
        // stack events no longer reach this fragment's binding.
        binding.kitchenSuggestionCardStack?.setListener(
            DefaultStackEventListener(300)
        )
        super.onDestroyView()
    }

    override fun onResume() {
        // The safe cast makes this a no-op in any activity other than HomeActivity. It runs on
        // every resume, so the menu stays hidden while this page is in front.
        super.onResume()
        (activity as? HomeActivity)?.menu?.visibility = View.GONE
    }

    //Update the data
    private fun fetchSuggestionKitchenDataFromServer() {
        if (!isAdded) return
        progressBarDialog.show()
        repository.getKitchenSuggestionTinderViewAll(
            {
                activity?.runOnUiThread {
                    // isAdded is checked again because the response can arrive after the fragment
                    // has been detached.
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        itemsSuggestionFromServer = it.data
                        // The fetched list is shared through Singleton as well as kept in the
                        // fragment.
                        Singleton.itemsSuggestion = itemsSuggestionFromServer
                        setTinderAdapter(itemsSuggestionFromServer)
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        // The failure and error callbacks behave the same way: they dismiss the
                        // dialog and show one snackbar, and only while the view still exists.
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            }
        )
    }

    private fun skipTinderGoKitchen() {
        // The page is marked as no longer visible before the request starts, so this holds whether
        // the request succeeds or fails.
        Singleton.isTinderPageVisible = false
        EventTrackManager.eventTrackManager.addEventId(
            58,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        progressBarDialog.show()
        // On success the result goes to HomeActivity and then to the cache. The first-time dialog
        // is requested only when the kitchen holds at least one item.
        repositoryParent.getKitchenContentResponseV2(
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as? HomeActivity)?.onTinderViewItemsSelected(it)
                    cacheRepository.updateKitchenResponse(it)
                    if (it.data.isNotEmpty()) {
                        (activity as? HomeActivity)?.showDialogFirstTimeAddProductToKitchenIfNeed(
                            it.data.size
                        )
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as? BaseActivity)?.showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.kitchen_ms_fail_fetch_items)
                    )
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as? BaseActivity)?.showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.kitchen_ms_fail_fetch_items)
                    )
                }
            }
        )
    }

    /**
     * The body shows how many cards are left. With 30 cards and 18 swiped, it shows "12".
     */
    private fun showContinueDialog() {
        (activity as? HomeActivity)?.runOnUiThread {
            MaterialDialog(activity as HomeActivity).apply {
                title(null, getString(R.string.tinder_skip_dialog_title))
                message(
                    null, String.format(
                        getString(R.string.tinder_skip_dialog_body),
                        (totalItemCount - swipedItemCount).toString()
                    )
                )
                // The negative button leaves for the kitchen, and the positive button just closes
                // the dialog so swiping continues.
                negativeButton(R.string.tinder_skip_dialog_gokitchen) {
                    skipTinderGoKitchen()
                }

                positiveButton(R.string.tinder_skip_dialog_continue) { dialog ->
                    dialog.cancel()
                }
                show()
                // With touches outside disabled, the user has to choose one of the two buttons.
                cancelOnTouchOutside(false)
            }
        }
    }

    /**
     * Tracking event 59 is recorded before the dialog opens. The dialog's only button leads to
     * skipTinderGoKitchen, so finishing and skipping end the same way.
     */
    private fun showFinishDialog() {
        EventTrackManager.eventTrackManager.addEventId(
            59,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        MaterialDialog(activity as HomeActivity).apply {
            title(null, getString(R.string.tinder_finish_dialog_title))
            message(null, getString(R.string.tinder_finish_dialog_body))

            positiveButton(R.string.tinder_skip_dialog_continue) {
                skipTinderGoKitchen()
            }
            show()
            cancelOnTouchOutside(false)
        }
    }
}
