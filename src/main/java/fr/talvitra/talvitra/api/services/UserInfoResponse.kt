/*
 * Serializable data class around a required KPUserInfo, so equality compares that data field.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class UserInfoResponse (
    var data: KPUserInfo
): Serializable
