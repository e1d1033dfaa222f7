/*
 * BaseResponse subclass whose data is a nullable list of SubstitutesResponse.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.util.ArrayList

class GetSubtitutesResponse(
        var data: ArrayList<SubstitutesResponse>? = null
): BaseResponse()
