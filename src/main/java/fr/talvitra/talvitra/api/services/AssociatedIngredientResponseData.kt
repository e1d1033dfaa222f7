/*
 * Wrapper whose non-nullable data property holds one AssociatedIngredientResponse.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.AssociatedIngredientResponse

class AssociatedIngredientResponseData(
    var data: AssociatedIngredientResponse
)
