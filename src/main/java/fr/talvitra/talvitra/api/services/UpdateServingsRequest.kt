/*
 * Wraps a required, immutable servings count; nothing here checks its range.
 */
package fr.talvitra.talvitra.api.services

class UpdateServingsRequest(
     val servings: Int
)
