/*
 * Exception that carries a NetworkErrorCode so a failure can be thrown and then matched by its
 * code.
 */
package fr.talvitra.talvitra.repository

data class NetworkException(val code: NetworkErrorCode) : Exception()
