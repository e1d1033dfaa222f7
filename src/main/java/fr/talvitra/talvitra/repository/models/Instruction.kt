/*
 * Holds one instruction's id, name, detail text, tools and photos; every field is nullable and
 * defaults to null.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class Instruction(

    var id: Int? = null,
    var name: String? = null,
    var detail: String? = null,
    var tools: ArrayList<Tool>? = null,
    var photo: ArrayList<Photo>? = null,

) : Serializable
