/*
 * Maps a category API response to a database entity, turning a null id into 0 and a null name into
 * an empty string.
 */
package fr.talvitra.talvitra.repository.mapper

import fr.talvitra.talvitra.api.response.CategoryResponse
import fr.talvitra.talvitra.domain.entities.CategoryEntity
import fr.talvitra.talvitra.domain.mappers.Mapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CategoryApiToDbMapper @Inject constructor() : Mapper<CategoryEntity, CategoryResponse> {
    override fun map(input: CategoryResponse) = CategoryEntity(
        categoryId = input.id ?: 0,
        name = input.name ?: ""
    )
}
