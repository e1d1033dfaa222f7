package fr.talvitra.talvitra.repository.models

import fr.talvitra.talvitra.api.services.RecipeFilterBase

/**
 * A type of food a recipe belongs to, one of the recipe filters' food_types.
 */
class FoodType : RecipeFilterBase()
