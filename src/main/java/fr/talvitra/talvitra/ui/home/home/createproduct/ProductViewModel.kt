/*
 * Sends product create and update requests to FeedRepository from viewModelScope and reports the
 * outcome through caller-supplied callbacks. The repository is injected in init through the
 * application component, so the Application must be an AndroidApplication. Each request body is
 * wrapped in safeCall with the error callback.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct

import android.app.Application

import androidx.lifecycle.viewModelScope

import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.base.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

class ProductViewModel(app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var repository: FeedRepository

    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    fun saveProduct(
        request: CreateProductRequest,
        success: (Product) -> Unit,
        error: (NetworkErrorCode?) -> Unit
    ) {
        viewModelScope.launch {
            safeCall(error) {
                // A non-null id means an edit, so id 5 becomes updateProduct(5, request), while a
                // null id creates a new product.
                val result = if (request.id != null) {
                    // The !! is needed because the compiler cannot smart-cast the property after
                    // the null check.
                    repository.updateProduct(request.id!!, request)
                } else {
                    repository.createProduct(request)
                }

                success(result)
            }
        }
    }

    /**
     * Uses the explicit productId and never looks at request.id, unlike saveProduct.
     */
    fun updateProduct(
        productId: Int,
        request: CreateProductRequest,
        success: (Product) -> Unit,
        error: (NetworkErrorCode?) -> Unit
    ) {
        viewModelScope.launch {
            safeCall(error) {
                val result = repository.updateProduct(productId, request)
                success(result)
            }
        }
    }
}
