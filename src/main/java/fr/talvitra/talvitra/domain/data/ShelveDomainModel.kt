package fr.talvitra.talvitra.domain.data

/**
 * A storage shelf; only an unlocked one can be deleted.
 */
data class ShelveDomainModel(
    val id: Int,
    val name: String,
    val default: Boolean,
    val locked: Boolean
) {
    val canDelete: Boolean get() = !locked
}
