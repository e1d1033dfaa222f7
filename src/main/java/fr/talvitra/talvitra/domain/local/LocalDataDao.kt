/*
 * Builds data in memory and returns it as LiveData, without reading any storage. Each call creates
 * a new MutableLiveData that already holds its value, so observers get the value at once and no
 * two calls share a holder.
 */
package fr.talvitra.talvitra.domain.local

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.talvitra.talvitra.api.model.FeatureDesInfo
import fr.talvitra.talvitra.api.model.Transaction
import javax.inject.Inject

class LocalDataDao @Inject constructor(
    val context: Context
) {
    lateinit var featuresDesInfoMutable : LiveData<java.util.ArrayList<FeatureDesInfo>>


    fun getLocalFeatureDesInfo() : LiveData<ArrayList<FeatureDesInfo>> {
        val localFeaturesDesinfo = MutableLiveData<ArrayList<FeatureDesInfo>>()

        val featuresInfo: ArrayList<FeatureDesInfo> = ArrayList()
        // The same placeholder entry is shown three times
        val placeholderInfo = FeatureDesInfo(urlIcon = "", title = "", description = "N/A")
        featuresInfo.add(placeholderInfo)
        featuresInfo.add(placeholderInfo)
        featuresInfo.add(placeholderInfo)
       // Setting value directly must happen on the main thread. A call from a background thread
       // would need postValue.
       localFeaturesDesinfo.value = featuresInfo
        return localFeaturesDesinfo
    }


    /**
     * Always returns an empty list, so observers never receive any transactions.
     */
    fun getTransactionsHistory(): LiveData<ArrayList<Transaction>> {
        val localTransaction = MutableLiveData<ArrayList<Transaction>>()
        val transactions = ArrayList<Transaction>()
        localTransaction.value = transactions
        return localTransaction
    }
}
