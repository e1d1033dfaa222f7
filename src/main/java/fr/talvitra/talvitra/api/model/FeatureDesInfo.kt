package fr.talvitra.talvitra.api.model

import java.io.Serializable

/**
 * One introduction page: its texts and either an icon URL or a drawable resource.
 */
data class FeatureDesInfo(
    var title: String? = null,
    var description: String? = null,
    var urlIcon: String? = null,
    var drawable: Int = 0
) : Serializable
