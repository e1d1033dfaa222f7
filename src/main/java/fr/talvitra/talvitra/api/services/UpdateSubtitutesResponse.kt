/*
 * Adds no members and inherits everything from BaseResponse under its own type name.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

class UpdateSubtitutesResponse : BaseResponse()
