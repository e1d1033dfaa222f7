/*
 * Holds a set of recipe filter criteria as a serializable value. Times, price, portion nutrients
 * and counts are kept as nullable strings. Difficulty is a list of strings, and each category
 * group is a list of RecipeFilterBase.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property defaults to null, so a criterion that is not supplied stays null rather than
 * becoming an empty string or list.
 */
class RecipeFilter(
    var cooking_time : String? = null,
    var preparation_time: String? = null,
    var total_time: String? = null,
    var average_price: String? = null,
    var portion_size: String? = null,
    var total_ingredients: String? = null,
    var portion_calories: String? = null,
    var portion_carbs: String? = null,
    var portion_fibers: String? = null,
    var portion_fat: String? = null,
    var portion_sodium: String? = null,
    var portion_sugar: String? = null,
    var total_cooking_tools: String? = null,
    var difficulty: ArrayList<String>? = null,
    var courses: ArrayList<RecipeFilterBase>? = null,
    var diets: ArrayList<RecipeFilterBase>? = null,
    var occasions: ArrayList<RecipeFilterBase>? = null,
    var special_diets: ArrayList<RecipeFilterBase>? = null,
    var food_types: ArrayList<RecipeFilterBase>? = null,
    var cuisines: ArrayList<RecipeFilterBase>? = null,
    var tools: ArrayList<RecipeFilterBase>? = null
) : Serializable
