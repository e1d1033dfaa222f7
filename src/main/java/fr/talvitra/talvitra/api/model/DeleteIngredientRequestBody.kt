package fr.talvitra.talvitra.api.model

import fr.talvitra.talvitra.repository.DeleteAllIngredientRequestBody

/**
 * A storage is emptied with the same body as the whole kitchen: the reason only.
 */
typealias DeleteIngredientRequestBody = DeleteAllIngredientRequestBody
