/*
 * Checks the shelf and shelf-order DAOs against the database that DomainModule builds on the
 * Robolectric application, with a fresh database for each test that is closed afterwards.
 */
package fr.talvitra.talvitra.domain.db

import fr.talvitra.talvitra.domain.DomainModule
import fr.talvitra.talvitra.domain.entities.ShelveEntity
import fr.talvitra.talvitra.domain.entities.ShelveOrderEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedDbTest {
    private val module = DomainModule()
    /**
     * Built for each test instance, since JUnit creates a new instance for every test.
     */
    private val db = module.provideFeedDb(RuntimeEnvironment.getApplication())

    @After
    fun close() = db.close()

    @Test
    fun shelvesComeNewestFirst() {
        val dao = module.provideShelvesDao(db)
        // Inserted out of date order: dateAdded 1, 3, 2 must come back as 3, 2, 1, so getAll sorts
        // by date rather than keeping insertion order.
        dao.insertAll(listOf(ShelveEntity(name = "Fridge", dateAdded = 1), ShelveEntity(name = "Freezer", dateAdded = 3),
            ShelveEntity(name = "Pantry", dateAdded = 2)))
        assertEquals(listOf("Freezer", "Pantry", "Fridge"), dao.getAll().map { it.name })
        dao.removeAll()
        assertEquals(0, dao.getAll().size)
    }

    @Test
    fun shelveOrderIsKeptPerUser() {
        val dao = module.provideShelveOrderDao(db)
        dao.insertAll(listOf(ShelveOrderEntity(name = "Fridge", userId = "1"), ShelveOrderEntity(name = "Pantry", userId = "2")))
        // Removing user 1's rows must leave user 2's rows untouched.
        dao.removeAll("1")
        assertEquals(0, dao.getAll("1").size)
        assertEquals(listOf("Pantry"), dao.getAll("2").map { it.name })
    }
}
