/*
 * Exception carrying an error code and message, also reachable through the misspelled alias.
 */
package fr.talvitra.talvitra.repository

data class ErrorCodeManagement(
    var errorCode: String, var errorMessage: String
) : Exception(errorMessage)

typealias ErrorCodeManangerment = ErrorCodeManagement
