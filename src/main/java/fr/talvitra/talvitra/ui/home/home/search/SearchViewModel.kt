/*
 * Runs the search screen's four network requests (ingredient search, product search, smart list
 * generation and voice recognition) through FeedRepository and hands results to caller-supplied
 * callbacks. Each request type keeps its own Job. A new call cancels that type's pending Job,
 * waits a delay and only then calls the repository, so rapid repeated calls send just the last
 * one. Failures are converted to a NetworkErrorCode for the error callback, except cancellations,
 * which are only logged. cancelSearch stops all four at once.
 */
package fr.talvitra.talvitra.ui.home.home.search

import android.app.Application

import androidx.lifecycle.viewModelScope

import fr.talvitra.talvitra.api.services.GenerateSmartListResponse
import fr.talvitra.talvitra.api.services.SearchIngredientsResponse
import fr.talvitra.talvitra.api.services.SearchProductsResponse
import fr.talvitra.talvitra.api.services.VoiceRecognitionResponse
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.utils.LogUtils

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Set by the injection in init; any search before that would throw, since the property is
     * lateinit.
     */
    @Inject
    lateinit var repository: FeedRepository

    /**
     * One Job per request type, so a new ingredient search never cancels a pending product search.
     * Only cancelSearch stops them all.
     */
    private var ingredientJob: Job? = null
    private var productJob: Job? = null
    private var smartListJob: Job? = null
    private var voiceRecognitionJob: Job? = null

    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    fun searchIngredients(
        qs: String,
        page: Int,
        success: (SearchIngredientsResponse) -> Unit,
        error: (NetworkErrorCode) -> Unit
    ) {
        // Debounce by cancel-then-delay: with calls for "to" then "tom" 300 ms apart, the first
        // job is still in its 800 ms delay when cancelled, so only "tom" reaches the repository.
        ingredientJob?.cancel()
        ingredientJob = viewModelScope.launch {
            delay(800L) // Debounce
            safeCallSimple(
                error = { e ->
                    if (e is CancellationException) {
                        // On the JVM, coroutine cancellation is a
                        // java.util.concurrent.CancellationException, so a superseded job is
                        // logged here and never reported as a network error.
                        LogUtils.e(this.javaClass.name, "safeCall: ${e.message}")
                    } else {
                        error(convertExceptionToCode(e))
                    }
                },
                block = { success(repository.searchIngredient(qs, 10, page)) }
            )
        }
    }

    fun searchProducts(
        qs: String,
        page: Int,
        success: (SearchProductsResponse) -> Unit,
        error: (NetworkErrorCode) -> Unit
    ) {
        productJob?.cancel()
        productJob = viewModelScope.launch {
            delay(800L) // Debounce
            safeCallSimple(
                error = { e ->
                    if (e is CancellationException) {
                        LogUtils.e(this.javaClass.name, "safeCall: ${e.message}")
                    } else {
                        error(convertExceptionToCode(e))
                    }
                },
                block = { success(repository.searchProducts(qs, 10, page)) }
            )
        }
    }

    fun generateSmartList(
        bouncingTime: Long,
        success: (GenerateSmartListResponse) -> Unit,
        error: (NetworkErrorCode) -> Unit
    ) {
        smartListJob?.cancel()
        smartListJob = viewModelScope.launch {
            // The caller sets the wait; with 0 the request starts almost at once but can still be
            // cancelled.
            delay(bouncingTime) // Debounce
            safeCallSimple(
                error = { e ->
                    if (e is CancellationException) {
                        LogUtils.e(this.javaClass.name, "safeCall: ${e.message}")
                    } else {
                        error(convertExceptionToCode(e))
                    }
                },
                block = { success(repository.generateSmartList()) }
            )
        }
    }

    fun voiceRecognition(
        bouncingTime: Long,
        qs: String,
        success: (VoiceRecognitionResponse) -> Unit,
        error: (NetworkErrorCode) -> Unit
    ) {
        voiceRecognitionJob?.cancel()
        voiceRecognitionJob = viewModelScope.launch {
            delay(bouncingTime) // Debounce
            safeCallSimple(
                error = { e ->
                    if (e is CancellationException) {
                        LogUtils.e(this.javaClass.name, "safeCall: ${e.message}")
                    } else {
                        error(convertExceptionToCode(e))
                    }
                },
                block = { success(repository.voiceRecognition(qs)) }
            )
        }
    }

    /**
     * A job cancelled during its delay never calls the repository.
     */
    fun cancelSearch(){
        ingredientJob?.cancel()
        productJob?.cancel()
        smartListJob?.cancel()
        voiceRecognitionJob?.cancel()
    }
}
