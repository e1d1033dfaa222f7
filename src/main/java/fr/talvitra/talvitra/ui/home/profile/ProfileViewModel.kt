/*
 * View model holding the profile screen's transaction history. The constructor injects repository
 * through the application component, and initialize() copies repository.transactionsHistory into
 * trasactions, which stays null until then.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import fr.talvitra.talvitra.api.model.Transaction
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository

import javax.inject.Inject

data class ProfileViewModel(
    val app: Application
) : AndroidViewModel(app) {

    /**
     * The repository
     */
    @Inject
    lateinit var repository: FeedRepository
    var trasactions  :  LiveData<ArrayList<Transaction>>? = null

    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    fun initialize(channelLink: String) {
    }

    fun markAsRead(item: Transaction) {
    }

    fun initialize() {

        trasactions = repository.transactionsHistory
    }
}
