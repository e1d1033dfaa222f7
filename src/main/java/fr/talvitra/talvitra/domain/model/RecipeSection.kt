/*
 * Lists the recipe sections, each with a fixed number, and separately sets the order they are
 * shown in. That display order starts with COOK_NOW, although COOK_NOW has the highest number.
 */
package fr.talvitra.talvitra.domain.model

enum class RecipeSection(val num : Int) {
    EXPIRING_THIS_WEEK(0),
    QUICK_COOKING(1),
    HEALTHY_OPTIONS(2),
    MAIN_COURSES(3),
    LESS_THAN_ONE_DOLLAR_PER_SAVING(4),
    VEGETARIAN_OPTIONS(5),
    SWEET_TEMPTATIONS(6),
    COCKTAIL_PARTY(7),
    COOK_NOW(8),
    ;

    companion object {
        /**
         * Holds each of the nine constants once. A new constant must also be added here, or it
         * will not appear in this list.
         */
        val uiOrder =  listOf(
            RecipeSection.COOK_NOW,
            RecipeSection.EXPIRING_THIS_WEEK,
            QUICK_COOKING,
            HEALTHY_OPTIONS,
            MAIN_COURSES,
            LESS_THAN_ONE_DOLLAR_PER_SAVING,
            VEGETARIAN_OPTIONS,
            SWEET_TEMPTATIONS,
            COCKTAIL_PARTY
        )
    }
}
