/*
 * Shows the pantry items that match a recipe's found ingredients and lets the user change or
 * remove them, sending the changes to the server only when the confirm button is pressed. Loading
 * runs on a worker thread: the recipe details are fetched first, then the kitchen content, which
 * is filtered into kitchenItems and handed to the adapter on the UI thread. Each plus, minus,
 * amount or delete action edits kitchenItems and records one pending Operation per kitchen item id
 * in the operations list. Confirming runs every pending operation on its own thread, and the
 * shared OperationCallback closes the activity with RESULT_OK once all of them report success.
 */
package fr.talvitra.talvitra.ui.home.recipes.updatekitchen

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.Substitution
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import javax.inject.Inject
import kotlin.concurrent.thread

/**
 * The host activity must be an UpdateKitchenQuantityActivity, because onCreate casts to it to
 * inject feedRepository and progressBarDialog; nothing below works before that injection.
 */
class UpdateKitchenQuantityFragment : BaseFragment() {

    @Inject
    lateinit var feedRepository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    private val adapter: Adapter =
        Adapter()
    /**
     * Holds the same KitchenV2 objects the adapter shows; it is filled from the repository
     * callback and edited by the click handlers.
     */
    private val kitchenItems: MutableList<KitchenV2> = ArrayList()
    /**
     * Stays -1 when the fragment has no arguments, in which case -1 is what getData sends as the
     * recipe id.
     */
    private var recipeId: Int = -1
    /**
     * Pending server changes, at most one per kitchen item id, since updateKitchenIngredient
     * reuses an existing entry for the same id before appending a new one.
     */
    private val operations: MutableList<Operation> = ArrayList()
    private fun createUpdateOperation(kitchenV2: KitchenV2) =
        UpdateKitchenQuantityFragment.OperationUpdate(
            kitchenV2,
            feedRepository,
            operationCallback
        )

    /**
     * The cacheRepository is read from the fragment at creation time, so the operation can still
     * remove the item from the cache after the request succeeds.
     */
    private fun createDeleteOperation(kitchenV2: KitchenV2): OperationDelete {
        val cacheRepository: CacheRepository = this.cacheRepository
        return UpdateKitchenQuantityFragment.OperationDelete(
            kitchenV2,
            feedRepository,
            cacheRepository,
            operationCallback
        )
    }

    // Closes the screen once every queued operation has finished
    private val operationCallback =
        object : UpdateKitchenQuantityFragment.OperationCallback {
            // Called from the operation's worker thread, which is why hideProgress goes through
            // runOnUiThread.
            override fun onComplete() {
                // Only an operation that succeeded is marked executed, so the screen closes only
                // once every queued operation has succeeded.
                val allCompleted = operations.all { it.executed }
                if (allCompleted) {
                    hideProgress()
                    activity?.let {
                        it.setResult(Activity.RESULT_OK)
                        it.finish()
                    }
                }
            }

            override fun onNetworkError(code: NetworkErrorCode) {
                handleNetworkError(code)
            }

            override fun onGeneralError(code: ErrorCodeManagement) {
                handleGeneralError(code)
            }
        }


    companion object {
        const val ARG_ID = "ARG_ID"

        /**
         * The recipe id is stored under ARG_ID, and onCreate reads it back into recipeId.
         */
        fun newInstance(recipeId: Int): UpdateKitchenQuantityFragment {
            return UpdateKitchenQuantityFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, recipeId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as UpdateKitchenQuantityActivity).activityComponent.inject(this)
        arguments?.let {
            recipeId = it.getInt(ARG_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_update_kitchen_quantity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycleView(view)
        val btnUpdateKitchen = view.findViewById<Button>(R.id.btn_update_kitchen)
        btnUpdateKitchen.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(
                86,
                (activity as BaseActivity).sharedPreferenceUtilsParent
            )
            updateKitchen()
        }
        // Loading starts once the view and adapter exist, so the result can be handed straight to
        // the adapter.
        getData()
    }

    private fun getData() {
        showProgress()
        thread {
            val user = ProfileFragment.user
            // With no loaded profile, or no count on it, the recipe is requested for one person.
            val numberOfPersons = user?.number_of_people_cook ?: 1
            feedRepository.getRecipeDetails(
                recipeId.toString(),
                numberOfPersons,
                { recipesDetailResponse: RecipesDetailResponse ->
                    processRecipeResponse(recipesDetailResponse)
                },
                { networkErrorCode: NetworkErrorCode ->
                    handleNetworkError(networkErrorCode)
                },
                { errorCodeManagement: ErrorCodeManagement ->
                    handleGeneralError(errorCodeManagement)
                })
        }
    }

    private fun showProgress() {
        activity?.runOnUiThread {
            progressBarDialog.show()
        }
    }

    private fun hideProgress() {
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
        }
    }

    private fun setupRecycleView(view: View) {
        val recyclerView: RecyclerView = view.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.managementViewInterface = managementViewInterface

        adapter.callback = object :
            Adapter.Callback {
            // The filling is written into the shared item before queuing, so the update request
            // sends the new amount.
            override fun onAmountChanged(kitchenItem: KitchenV2, filling: Double) {
                kitchenItem.filling = filling
                updateKitchenIngredient(kitchenItem)
            }

        }
    }

    /**
     * Only the WithoutDelaying variants and onDelete act, and each of them requires a non-null
     * kitchenV2; a null one throws.
     */
    private val managementViewInterface =
        object : SpiecesManagementView.SpiecesManagementViewInterface {
            override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {

            }

            override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {

            }

            override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
                handleDeleteKitchenItemClick(kitchenV2 = kitchenV2!!)
            }

            override fun onMinusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
                handleMinusKitchenItemClick(kitchenV2!!)
            }

            override fun onPlusWithoutDelaying(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
                handlePlusKitchenItemClick(kitchenV2!!)
            }

        }

    /**
     * Runs on the UI thread: the progress dialog is dismissed first, then the base activity shows
     * the error.
     */
    private fun handleGeneralError(errorCodeManagement: ErrorCodeManagement) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss().apply {
                (activity as BaseActivity).showGeneralNetworkError(errorCodeManagement)
            }
        }
    }

    private fun handleNetworkError(networkErrorCode: NetworkErrorCode) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss().apply {
                (activity as BaseActivity).showErrors(errorCode = networkErrorCode)
            }
        }
    }

    // Keeps the kitchen items matching a found ingredient of the recipe, its related product or its substitution
    private fun processRecipeResponse(recipesDetailResponse: RecipesDetailResponse) {
        // Cleared first so a reload does not keep items from an earlier load.
        kitchenItems.clear()
        feedRepository.getKitchenContentResponseV2(
            callBackGetKitchenContent = {
                it.data.forEach { kitchenV2 ->
                    recipesDetailResponse.data.ingredients?.foundAndMissingIngredients?.forEach {
                        it.found_ingredients?.forEach {
                            val relatedProduct: Product? = it.relatedProduct
                            val substitution: Substitution? = it.substitution
                            if (relatedProduct == null && substitution == null) {
                                if (kitchenV2.ingredient_product_id == it.id) {
                                    // The identity check keeps an item that matches several
                                    // ingredients from being added twice. For example, an
                                    // ingredient with id 5 and neither related product nor
                                    // substitution keeps a kitchen item whose
                                    // ingredient_product_id is 5, while an ingredient whose
                                    // related product has id 9 keeps only items pointing at 9.
                                    if (kitchenItems.none { item -> item === kitchenV2 }) kitchenItems.add(kitchenV2)
                                }
                            } else {
                                if (relatedProduct != null
                                    && (kitchenV2.ingredient_product_id == relatedProduct.id)
                                ) {
                                    if (kitchenItems.none { item -> item === kitchenV2 }) kitchenItems.add(kitchenV2)
                                }
                                if (substitution != null
                                    && (kitchenV2.ingredient_product_id == substitution.id)
                                ) {
                                    if (kitchenItems.none { item -> item === kitchenV2 }) kitchenItems.add(kitchenV2)
                                }
                            }
                        }
                    }

                }
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    adapter.setList(kitchenItems)
                }
            },
            callBackGeneralError = { handleGeneralError(it) },
            callback = { handleNetworkError(it) }
        )
    }

    /**
     * Adds a delete operation and then drops any update operations for the same id, so the item is
     * not changed and deleted in the same batch.
     */
    private fun handleDeleteKitchenItemClick(kitchenV2: KitchenV2) {
        kitchenItems.removeAll { it.id == kitchenV2.id }
        adapter.setList(kitchenItems)
        operations.add(createDeleteOperation(kitchenV2))
        removeAllUpdateOperations(kitchenV2)

    }

    private fun removeAllUpdateOperations(kitchenV2: KitchenV2) {
        // Only update operations are removed, so the delete operation just added stays in the
        // list.
        operations.removeAll { it is OperationUpdate && it.kitchenV2.id == kitchenV2.id }
    }

    /**
     * Plus and minus do the same thing here: the view has already changed the item, so it is
     * written back into the list and queued as an update.
     */
    private fun handleMinusKitchenItemClick(kitchenV2: KitchenV2) {
        updateListAndNotifyAdapter(kitchenV2)
        updateKitchenIngredient(kitchenV2)
    }

    private fun handlePlusKitchenItemClick(kitchenV2: KitchenV2) {
        updateListAndNotifyAdapter(kitchenV2)
        updateKitchenIngredient(kitchenV2)
    }

    /**
     * Every list entry with the same id is replaced by the given object, so the adapter and the
     * pending operation share that instance.
     */
    private fun updateListAndNotifyAdapter(kitchenV2: KitchenV2) {
        kitchenItems.listIterator().apply {
            while (this.hasNext()) {
                val item = this.next()
                if (item.id == kitchenV2.id) {
                    this.set(kitchenV2)
                }
            }
        }
        adapter.setList(kitchenItems)
    }

    /**
     * The return inside forEach leaves this whole method, because forEach is inline. For example,
     * if operations holds an executed operation for id 3 and the user taps plus on item 3 again,
     * that entry gets the new item and executed false, so the next confirm sends it again instead
     * of adding a second entry.
     */
    private fun updateKitchenIngredient(kitchenV2: KitchenV2) {
        if (operations.isEmpty()) {
            operations.add(createUpdateOperation(kitchenV2))
            return
        }

        operations.forEach {
            // The id is matched whatever the operation's type, so the first operation with that id
            // in the list is the one reused.
            if (it.kitchenV2.id == kitchenV2.id) {
                it.kitchenV2 = kitchenV2
                it.executed = false
                return
            }
        }

        operations.add(createUpdateOperation(kitchenV2))

    }

    private fun updateKitchen() {
        // With nothing pending, the activity closes without setting RESULT_OK.
        if (operations.isEmpty()) {
            activity?.finish()
            return
        }
        // The dialog stays visible until onComplete sees every operation executed or an error
        // handler dismisses it.
        showProgress()
        // All operations not yet done run at once, each on its own thread, so they can complete in
        // any order.
        operations.filter { !it.executed }.forEach {
            it.execute()
        }
    }

    /**
     * Pending operations are dropped with the view, so a rebuilt view starts with an empty list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.managementViewInterface = null
        operations.clear()
    }

    /**
     * kitchenV2 is mutable so updateKitchenIngredient can point an existing operation at the
     * latest state of the item.
     */
    abstract class Operation(
        var kitchenV2: KitchenV2,
        val feedRepository: FeedRepository,
        val callback: OperationCallback
    ) {
        /**
         * Set only on success, before the callback is called, so the all-executed check in
         * onComplete sees this operation as done; a failure leaves it unset so it runs again.
         */
        var executed: Boolean = false

        abstract fun execute()
    }

    class OperationUpdate(
        kitchenV2: KitchenV2,
        feedRepository: FeedRepository,
        callback: OperationCallback
    ) : Operation(kitchenV2, feedRepository, callback) {
        override fun execute() {
            thread {
                // Pieces and filling are read when the request is built, so the values sent are
                // those of the item the operation holds at that moment.
                val editKitchenRequest = EditKitchenRequest(
                    pieces = kitchenV2.pieces,
                    filling = kitchenV2.filling
                )
                // The id must be set on the item; a null id throws on the worker thread.
                feedRepository.updateKitchenIngredientV2(
                    kitchenV2.id!!,
                    editKitchenRequest,
                    callbackUpdateKitchenIngredient = {
                        executed = true
                        callback.onComplete()
                    },
                    callback = {
                        executed = false
                        callback.onNetworkError(it)
                    },
                    callBackGeneralError = {
                        executed = false
                        callback.onGeneralError(it)
                    }
                )
            }
        }
    }

    /**
     * On success the item is removed from the cache before executed is set and onComplete runs, so
     * the cache no longer holds the item when the all-done check closes the screen.
     */
    class OperationDelete(
        kitchenV2: KitchenV2,
        feedRepository: FeedRepository,
        val cacheRepository: CacheRepository,
        callback: UpdateKitchenQuantityFragment.OperationCallback
    ) : Operation(kitchenV2, feedRepository, callback) {
        override fun execute() {
            thread {
                feedRepository.deleteMultiIngredientsByKitchenIds(
                    arrayListOf(kitchenV2.id!!),
                    callbackDeleteMultiIngredientsByKitchenIds = {
                        cacheRepository.removeKitchen(kitchenV2)
                        executed = true
                        callback.onComplete()
                    },
                    callback = {
                        executed = false
                        callback.onNetworkError(it)
                    },
                    callBackGeneralError = {
                        executed = false
                        callback.onGeneralError(it)
                    }
                )
            }
        }
    }

    /**
     * Each method is called on the operation's worker thread, not on the UI thread.
     */
    interface OperationCallback {
        fun onComplete()

        fun onNetworkError(code: NetworkErrorCode)

        fun onGeneralError(code: ErrorCodeManagement)
    }
}
