/*
 * Carries an optional message and an optional KPUserTemp, both null by default.
 */
package fr.talvitra.talvitra.api.services

class SynAccountResponse (
    var message: String? = null,
    var user: KPUserTemp? = null,
)
