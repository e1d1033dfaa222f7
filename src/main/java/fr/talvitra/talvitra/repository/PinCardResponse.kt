/*
 * Holds the response code string that is returned for a PIN card request.
 */
package fr.talvitra.talvitra.repository

data class PinCardResponse(val responseCode: String)
