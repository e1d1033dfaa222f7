/*
 * Stores a per-section shuffle flag in shared preferences, keyed by the enum constant's name, and
 * reads false when unset. Renaming a constant therefore loses its saved flag.
 */
@file:JvmName("RecipeSectionKt")

package fr.talvitra.talvitra.domain.model

import android.content.Context

import fr.talvitra.talvitra.utils.SharedPreferenceUtils

fun RecipeSection.getShuffleValue(context : Context) : Boolean {
    return SharedPreferenceUtils(context).getBoolean(name, false)

}
fun RecipeSection.setShuffleValue(context : Context, value : Boolean) {
    SharedPreferenceUtils(context).putBoolean(name, value)
}
