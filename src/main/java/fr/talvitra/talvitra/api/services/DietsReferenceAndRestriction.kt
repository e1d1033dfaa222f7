/*
 * Pairs nullable lists of Diet preferences and restrictions in one Serializable object.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Diet

import java.io.Serializable
import java.util.ArrayList

class DietsReferenceAndRestriction(
        var preferences: ArrayList<Diet>? = null,
        var restrictions: ArrayList<Diet>? = null
): Serializable
