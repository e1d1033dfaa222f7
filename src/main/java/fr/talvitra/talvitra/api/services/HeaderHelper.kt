/*
 * Builds HTTP header maps for API calls. getHeaders adds a JSON content type, a language narrowed
 * to fr or en, the device country and a user agent, while the simple variants return fixed JSON or
 * form-encoded headers. getUserCountry reads the country from the SIM, falls back to the network,
 * and returns null when neither gives a two-letter code.
 */
package fr.talvitra.talvitra.api.services

import android.content.Context
import android.telephony.TelephonyManager

import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils

import java.util.HashMap
import java.util.Locale

object HeaderHelper {

    val ERROR_CODE_205 = 205

    fun getHeaders(): Map<String, String> {
        val application = AndroidApplication.appContext
        val headers = HashMap<String, String>()
        val languageCode = AppUtils.getLanguageCode(application)
        // Any language code containing fr, such as fr-CA, maps to fr, and every other code maps to
        // en.
        val language = if (languageCode.contains("fr")) "fr" else "en"

        val country = getUserCountry(application)
        val appName = AppUtils.getUserAgent(application)

        headers["Content-Type"] = "application/json"
        headers["new-application"] = "true"
        headers["language"] = language
        // A null country becomes the text null here, because toString on a nullable String returns
        // that.
        headers["country"] = country.toString()
        headers["User-Agent"] = appName

        return headers
    }

    fun getHeadersSimple(): Map<String, String> {

        val headers = HashMap<String, String>()

        headers["Content-Type"] = "application/json"
        // Unlike getHeaders, this variant sends 1 rather than true for new-application.
        headers["new-application"] = "1"

        return headers
    }

    fun getHeadersSimpleURLEncodedUTF8(): Map<String, String> {

        val headers = HashMap<String, String>()

        headers["Content-Type"] = "application/x-www-form-urlencoded; charset=utf-8"

        return headers
    }

    fun getHeadersSimpleURLEncoded(): Map<String, String> {

        val headers = HashMap<String, String>()

        headers["Content-Type"] = "application/x-www-form-urlencoded; charset=utf-8"
        headers["new-application"] = "1"

        return headers
    }


    fun getUserCountry(context: Context): String? {
        // Any exception, such as a missing telephony service, is swallowed, and the method then
        // returns null.
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.length == 2) {  // SIM country code is available
                return simCountry.lowercase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA devices
                val networkCountry: String? = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                    return networkCountry.lowercase(Locale.US)
                }
            }
        } catch (e: Exception) {
        }
        return null

    }

}
