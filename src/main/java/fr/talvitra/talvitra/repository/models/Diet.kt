/*
 * A Serializable diet option whose selected flag starts false.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class Diet(
    var id:Int,
    var name:String,
    var status:Int?,
    var selected:Boolean = false
):Serializable
