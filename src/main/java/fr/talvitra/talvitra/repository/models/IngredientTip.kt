/*
 * Pairs a tip type with its text lines; both are nullable and start null.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class IngredientTip(

    var tipsType: String? = null,
    var tipsContent: ArrayList<String>? = null

    ) : Serializable
