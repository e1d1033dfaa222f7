/*
 * A request body naming a recipe by id with an occurence count, both nullable.
 */
package fr.talvitra.talvitra.api.services

class MarkAsSeenRecipeRequest(
        var id: Int? = null,
        var occurence: Int? = null)
