/*
 * Contract for an editable shelf item: mutable new, edited, deleted and text state feeding a
 * derived Action.
 */
package fr.talvitra.talvitra.ui.home.shelves.data

interface ShelvePresentationProtocol {
    var new: Boolean
    var edited: Boolean
    val default: Boolean
    var deleted: Boolean

    val beforeText: String
    var currentText: String

    val action: Action
    val id: Int
    val canDelete: Boolean

    enum class Action {
        CREATE, EDIT, DELETE, NONE
    }
}
