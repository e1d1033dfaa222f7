/*
 * Empty serializable class with no fields or behaviour of its own.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class MemberPicture() : Serializable {

}
