/*
 * Replaces and reads the shelf order rows of one user through ShelveOrderDao.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage

import fr.talvitra.talvitra.domain.db.ShelveOrderDao
import fr.talvitra.talvitra.domain.entities.ShelveOrderEntity

import javax.inject.Inject

class ShelveOrderLocalStorage @Inject constructor(
    private val shelveOrderDao: ShelveOrderDao,
) {

    fun setList(list: List<ShelveOrderEntity>, userId: String) {
        // Only userId's rows are removed first; the entries in list are inserted as given, without
        // checking their user.
        shelveOrderDao.removeAll(userId)
        shelveOrderDao.insertAll(list)
    }

    fun getList(userId: String): List<ShelveOrderEntity> {
        return shelveOrderDao.getAll(userId)
    }

}
