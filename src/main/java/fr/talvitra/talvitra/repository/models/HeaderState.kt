/*
 * Lists three selection states for a header: checked, unchecked, or partly checked.
 */
package fr.talvitra.talvitra.repository.models

enum class HeaderState {
    PARTIAL,
    CHECKED,
    UNCHECKED,
}
