/*
 * Wraps a list of RecipeToPlannerItem entries into one request body.
 */
package fr.talvitra.talvitra.api.services

class RecipeToPlannerRequest(
    var list : List<RecipeToPlannerItem>
)
