/*
 * Asks the repository to add one suggested ingredient to the current user's kitchen. It tracks
 * which ingredients still have a request in flight, so processing stays true while any reply is
 * pending. Each call adds the ingredient to a synchronized list and builds a request from it.
 * Whichever of the three repository callbacks runs removes the ingredient first, then forwards the
 * result to the caller's matching callback.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection

import android.app.Application

import androidx.lifecycle.viewModelScope

import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.ui.base.BaseViewModel

import java.util.Collections

import javax.inject.Inject

import kotlinx.coroutines.launch

class TinderViewSelectionViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Injection happens at construction, so repository is set before any request. The app must be
     * an AndroidApplication, or the cast throws.
     */
    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    @Inject
    lateinit var repository: FeedRepository
    /**
     * For example, if two ingredients are sent and one has answered, the list still holds one
     * entry and this returns true.
     */
    val processing: Boolean
        get() = processingIngredient.isNotEmpty()
    /**
     * Each add, remove and isEmpty check goes through the synchronized wrapper. Sending the same
     * ingredient twice stores two entries, and each reply removes one.
     */
    private val processingIngredient: MutableList<Ingredient> = Collections.synchronizedList(mutableListOf())

    fun addMultipleIngredientsToUserByUserId(
        from: Ingredient,
        success: (response: KitchenContentResponseV2) -> Unit,
        callback: (error: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        viewModelScope.launch {
            // The ingredient is added before the request starts, so processing is already true
            // while the network call runs.
            processingIngredient.add(from)

            val request = getAddIngredientRequest(from)
            repository.addMultipleIngredientsToUserByUserId(
                request,
                {
                    // Removing it before forwarding lets the caller's callback see processing
                    // already updated.
                    processingIngredient.remove(from)
                    success(it)
                },
                {
                    processingIngredient.remove(from)
                    callback(it)
                }, {
                    processingIngredient.remove(from)
                    // The general error is asserted non-null before being handed to the caller.
                    callBackGeneralError(it!!)
                })
        }
    }

    /**
     * Builds a request for a single ingredient, wrapped in a one-item list. The storage id is null
     * when the ingredient has no default storage. The source marks the addition as coming from the
     * suggested list.
     */
    private fun getAddIngredientRequest(from: Ingredient): AddIngredientRequest {
        val listIngredientRequest = IngredientRequest()
        listIngredientRequest.user_id = KitchenUsecase.getCurrentUserId()
        listIngredientRequest.default_storage_id = from.defaultStorage?.id
        listIngredientRequest.ingredient_id = from.id.toString()
        listIngredientRequest.source = AddingSourceType.SUGGESTED_LIST.sourceType
        return AddIngredientRequest(listOf(listIngredientRequest))
    }
}
