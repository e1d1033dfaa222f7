/*
 * Single-field data class holding a mutable reasonId.
 */
package fr.talvitra.talvitra.repository

data class DeleteAllIngredientRequestBody (var reasonId: Int)
