/*
 * Lists three modes, DEFAULT, SEARCH and SCAN, with no extra data.
 */
package fr.talvitra.talvitra.ui.customviews

enum class SpiecesManagementMode {
    DEFAULT, SEARCH, SCAN
}
