/*
 * Holds a nullable list of smart cooking record entries, null by default.
 */
package fr.talvitra.talvitra.api.request

import fr.talvitra.talvitra.api.services.SmartCookingRecordRequest

class CreateCookingRecordRequest(var ingredients: ArrayList<SmartCookingRecordRequest>? = null)
