/*
 * Runs the startup load before the home screen opens. A background thread fetches the shelve tabs
 * and then the connecting and connected kitchens, and stores that result on ProfileFragment. Back
 * on the main thread, an Rx call fetches the shelve list, and a coroutine then loads the cooking
 * prioritization using the kitchen column sort state before calling navigateToHome. A failed
 * kitchen load shows one snack message and then goes to the welcome screen. Rx subscriptions are
 * collected in one composite, which is cleared when the activity is destroyed.
 */
package fr.talvitra.talvitra.ui.splash

import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.applyIOSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.coroutines.launch

open class StartActivity : BaseActivity() {

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository
    @Inject
    lateinit var shelveRepository: ShelveRepository

    private var disposables = CompositeDisposable()

    /**
     * Does nothing here, so the load sequence only leads somewhere when a subclass overrides it.
     */
    open fun navigateToHome() {}

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending shelve list subscription so its callbacks cannot navigate after the
        // activity is gone.
        disposables.clear()
    }

    protected fun getConnectingAndConnectedKitchen() {
        // The first repository call runs on this plain thread, and each callback switches to the
        // UI thread before it touches views or shared state.
        val getMyKitchenColumnsTask = Thread {
            shelveRepository.getShelveTabs()

            // Load connecting and connected kitchens before showing home
            repositoryParent.getConnectingAndConnectedKitchen({ connectSharedKitchenResponse ->
                runOnUiThread {
                    // Stored on the fragment's shared field before navigation starts, so the home
                    // screen can read it.
                    ProfileFragment.connectSharedKitchenResponse = connectSharedKitchenResponse
                    goToHomeAndContinueLoadingTheRest()
                }
            }, {
                runOnUiThread {
                    // The flag lets only the first failure show a message and navigate, even if
                    // both error callbacks fire.
                    if (!anyErrorOnShoppingAndTheRestLoad) {
                        anyErrorOnShoppingAndTheRestLoad = true
                        showFastSnackMessage(getRootView(this) as View, getString(R.string.something_went_wrong)) {
                            navigateToWelcomeScreen()
                        }
                    }
                }
            }, {
                runOnUiThread {
                    if (!anyErrorOnShoppingAndTheRestLoad) {
                        anyErrorOnShoppingAndTheRestLoad = true
                        showFastSnackMessage(getRootView(this) as View, getString(R.string.something_went_wrong)) {
                            navigateToWelcomeScreen()
                        }
                    }
                }
            })
        }
        getMyKitchenColumnsTask.start()
    }

    private fun goToHomeAndContinueLoadingTheRest() {

        // A failed shelve list still leads home (see the error branch below), while a failed
        // prioritization load goes to the welcome screen.
        shelveRepository.remoteGetShelveList()
            .applyIOSchedulers()
            .subscribe({
                // lifecycleScope cancels this work if the activity is destroyed before it
                // finishes.
                lifecycleScope.launch {
                    try {
                        val sortState = kitchenColumnDataRepository.sortState
                        repositoryParent.getPrioritizationCooking(sortState.orderBy, sortState.direction)
                        navigateToHome()
                    } catch (e: Exception) {
                        navigateToWelcomeScreen()
                        Log.e("StartActivity", "Error: ${e.message}")
                    }
                }

            }, {
                navigateToHome()
            }).addTo(disposables)

    }
}
