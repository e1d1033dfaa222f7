/*
 * Maps each recipe state to its lowercase status string, "pending" or "published".
 */
package fr.talvitra.talvitra.api.services

enum class UserRecipeStatus(val recipeStatus: String) {
    PENDING("pending"),
    PUBLISHED("published")
}
