/*
 * Holds the list of app versions returned by a version check.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.AppVersion

import java.util.ArrayList

class CheckAppVersionResponse(var data: ArrayList<AppVersion>? = null)
