package fr.talvitra.talvitra.repository.models

import fr.talvitra.talvitra.api.services.RecipeFilterBase

/**
 * A cooking tool a recipe or one of its steps uses.
 */
class Tool : RecipeFilterBase()
