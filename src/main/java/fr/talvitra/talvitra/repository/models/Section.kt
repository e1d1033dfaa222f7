/*
 * Serializable section with an optional id and name and a required instructions list.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable
import java.util.ArrayList

class Section(
        var id: Int? = null,
        var name: String? = null,
        var instructions: ArrayList<Instruction>
): Serializable {

}
