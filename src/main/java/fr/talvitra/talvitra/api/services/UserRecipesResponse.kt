/*
 * Wraps a required, mutable list of UserRecipe entries under data.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class UserRecipesResponse (
    var data: ArrayList<UserRecipe>
)
