/*
 * Holds one record as a serializable data class whose constructor fields are all nullable, plus
 * mutable list display state declared in the class body. getPiecesFormatedWithSubfix turns the
 * piece count into a localized label through the application context.
 */
package fr.talvitra.talvitra.repository.models

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication

import java.io.Serializable

data class History(
    var id: Int? = null,
    var name: String? = null,
    var quantity: Double? = null,
    var pieces: Int? = null,
    var unit: String? = null,
    var type: String? = null,
    var source: String? = null,
    var shoppingRecord: Kitchen? = null,
    var recipeNewSys: Recipe? = null,
    var recipeId: Int? = null,
    var createdAt: Long? = null
): Serializable {

    /**
     * List display state, not part of equals/hashCode/copy
     */
    var isHeader: Boolean = false

    var isOtherHeader: Boolean = false

    var isOtherSection: Boolean = false

    var sectionIndex: Int = 0
    
    var selected: Boolean = false

    var headerState: HeaderState = HeaderState.UNCHECKED

    fun getPiecesFormatedWithSubfix(): String {
        // A count above 1 picks the plural resource, and 0, 1 or a negative count picks the single
        // one. A null count fills the single form with "-". For example, 3 gives the plural string
        // filled with "3".
        return if (pieces != null) {
            if (pieces!! > 1) {
                java.lang.String.format(AndroidApplication.appContext.getString(R.string.piece_sub_plural), pieces.toString())
            }
            else {
                java.lang.String.format(AndroidApplication.appContext.getString(R.string.piece_sub_single), pieces.toString())
            }
        }
        else {
            java.lang.String.format(AndroidApplication.appContext.getString(R.string.piece_sub_single), "-")
        }
    }

}
