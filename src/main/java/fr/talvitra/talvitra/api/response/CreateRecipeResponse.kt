/*
 * Wraps the data returned after creating a recipe.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.CreateRecipeResponseData

class CreateRecipeResponse(var data: CreateRecipeResponseData)
