/*
 * Stores the shelf list in the database through ShelvesDao, converting between ShelveDomainModel
 * and ShelveEntity.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage

import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.domain.db.ShelvesDao
import fr.talvitra.talvitra.domain.entities.ShelveEntity

import io.reactivex.Single

import javax.inject.Inject

class ShelveLocalStorage @Inject constructor(
    val dao: ShelvesDao,
) : ShelveStorage.Local {

    override fun setShelveList(shelveList: List<ShelveDomainModel>) {
        // Clearing first makes the table hold exactly shelveList afterwards, and an empty list
        // leaves it empty.
        dao.removeAll()
        dao.insertAll(shelveList.map {
            ShelveEntity(
                it.id,
                it.name,
                it.default
            )
        })
    }

    override fun getShelveList(): Single<List<ShelveDomainModel>> {
        // The DAO is queried when this method is called, not when the Single is subscribed.
        return Single.just(dao.getAll().map {
            // Locked is not stored in the entity, so it is recomputed here: true for every id
            // except 6.
            ShelveDomainModel(
                id = it.id,
                name = it.name,
                default = it.isDefault,
                locked = it.id != 6
            )
        })
    }

}
