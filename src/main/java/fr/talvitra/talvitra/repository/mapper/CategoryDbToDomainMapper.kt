/*
 * Turns a stored category entity into the Category model by copying its id and name.
 */
package fr.talvitra.talvitra.repository.mapper

import fr.talvitra.talvitra.api.model.Category
import fr.talvitra.talvitra.domain.entities.CategoryEntity
import fr.talvitra.talvitra.domain.mappers.Mapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CategoryDbToDomainMapper @Inject constructor() : Mapper<Category, CategoryEntity> {
    override fun map(input: CategoryEntity) = Category(
        input.categoryId,
        input.name
    )
}
