package fr.talvitra.talvitra.repository.models

/**
 * type is the History.type value the server sends.
 */
enum class HistoryType(val type: String) {
    ADDED("added")
}
