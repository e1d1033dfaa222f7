/*
 * Serializable pairing of an optional member id with an optional image string.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class Member(
        var memberId: Int? = null,
        var image: String? = null
) : Serializable
