/*
 * Holds a shelf's editing state and turns its flags into the action it needs. Stored shelves enter
 * through toPresentationModel with all three change flags false and both texts equal to the name.
 * createNew builds an unsaved shelf with id 0. The flags and currentText change in place, and
 * action is recomputed on each read.
 */
package fr.talvitra.talvitra.ui.home.shelves.data

import android.content.Context
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.domain.data.ShelveDomainModel

class ShelvePresentationModel(
    override var new: Boolean,
    override var edited: Boolean,
    override val default: Boolean,
    override var deleted: Boolean,
    override val beforeText: String,
    override var currentText: String,
    override val id: Int,
    override val canDelete: Boolean,
) : ShelvePresentationProtocol {
    override val action: ShelvePresentationProtocol.Action
        get() {
            // Order matters here. A stored shelf marked deleted gives DELETE even when it is the
            // default, and any other default shelf gives NONE. A new shelf that is later deleted
            // (new=true, deleted=true) falls to NONE because nothing was stored.
            return when {
                !new && deleted -> ShelvePresentationProtocol.Action.DELETE
                default -> ShelvePresentationProtocol.Action.NONE
                new && !deleted -> ShelvePresentationProtocol.Action.CREATE
                !new && edited && !deleted -> ShelvePresentationProtocol.Action.EDIT
                else -> ShelvePresentationProtocol.Action.NONE
            }
        }

    companion object {
        /**
         * Both texts start as the same placeholder string.
         */
        fun createNew(context: Context): ShelvePresentationModel {

            return ShelvePresentationModel(
                new = true,
                edited = false,
                default = false,
                deleted = false,
                beforeText = context.getString(R.string.new_storage_item),
                currentText = context.getString(R.string.new_storage_item),
                id = 0,
                canDelete = true
            )
        }
    }
}

fun ShelveDomainModel.toPresentationModel(): ShelvePresentationModel {
    return ShelvePresentationModel(
        new = false,
        edited = false,
        default = this.default,
        deleted = false,
        beforeText = this.name,
        currentText = this.name,
        id = this.id,
        canDelete = this.canDelete
    )
}
