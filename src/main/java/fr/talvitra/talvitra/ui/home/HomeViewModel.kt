/*
 * Home view model exposing kitchen content and fab menu visibility as LiveData. The repository is
 * field-injected, so it must be set before use.
 */
package fr.talvitra.talvitra.ui.home

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.repository.FeedRepository

import javax.inject.Inject

data class HomeViewModel(val app: Application) :
    AndroidViewModel(app) {

    @Inject
    lateinit var repository: FeedRepository

    val kitchenContent = MutableLiveData<KitchenContentResponseV2>()
    val showFabMenu: MutableLiveData<Boolean> = MutableLiveData()


    fun setShowFabMenu(show: Boolean) {
        // Assigns the value directly, so this must be called on the main thread.
        showFabMenu.value = show
    }

}
