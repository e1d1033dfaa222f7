/*
 * Models a selectable filter item whose id and name map to the JSON keys "id" and "name" through
 * Gson, plus selection, cookable and quantity state declared outside the constructor. It offers
 * two copy routes: clone keeps the runtime class, while copy always builds a base ItemFilterModel.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ItemFilterModel(    @field:SerializedName("id")
                          var id: Int? = null,
                          @field:SerializedName("name")
                          var name: String? = "") : Serializable,Cloneable {
    /**
     * Object.clone copies every field of the actual runtime class, including subclass fields, but
     * only shallowly.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    var isSelect: Boolean = false
    var isTypeCookable: Boolean = true
    var quanity: Int? = null

    /**
     * Body properties are not constructor parameters, so each one is assigned by hand; a subclass
     * instance comes back as a plain ItemFilterModel.
     */
    fun copy(): ItemFilterModel {
        val newone =ItemFilterModel(this.id, this.name)
        newone.isSelect=this.isSelect
        newone.isTypeCookable=this.isTypeCookable
        newone.quanity=this.quanity
        return newone
    }
}
