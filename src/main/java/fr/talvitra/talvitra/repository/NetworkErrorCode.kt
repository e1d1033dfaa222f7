/*
 * Outcome codes for a network call; LatestRecipesUseCase maps exception types onto these codes.
 */
package fr.talvitra.talvitra.repository

enum class NetworkErrorCode {
    SUCCESS,
    DISCONNECTED,
    BAD_URL,
    NOT_A_FEED,
    UNKNOWN
}
