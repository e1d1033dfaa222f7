package fr.talvitra.talvitra.repository

/**
 * Mutable pair of an error code and its message, neither nullable.
 */
data class ErrorCodeManangerment(
    var errorCode: String, var errorMessage: String
)
