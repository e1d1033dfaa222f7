/*
 * Serializable holder for a single integer that names the default storage.
 */
package fr.talvitra.talvitra.repository

import java.io.Serializable

class Meta(
    var mostDefaultStorage: Int) : Serializable
