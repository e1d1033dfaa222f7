/*
 * Lists the tracked user actions, each tied to a fixed integer in eventType. The codes run from 1
 * to 38 for sharing, premium prompts, profile completion, recipe, kitchen and SL actions. They
 * then run from 129 to 143 for meal planner and previously scanned items. The type only holds data
 * and declares no methods.
 */
package fr.talvitra.talvitra.ui.eventtrack

/**
 * eventType is set explicitly rather than taken from the ordinal, so reordering constants keeps
 * each code fixed.
 */
enum class EventTrackingType(val eventType: Int){

    ShareFromProfile(1),
    ShareFromCookBookPage(2),

    PremiumFromProfile(3),
    PremiumFromFilters(4),
    PremiumFromShareKitchen(5),

    CompleteProfileFromBanner(6),
    CompleteProfileFromRecipe(7),

    ValidatingSubtitute(8),

    SmartCookingFromTopAppBar(9),
    SmartCookingFromButtonGetIdeas(10),

    FilterByTag(11),
    OpenRecipeFromRelatedRecipe(12),

    LaunchSmartListFromEmptyList(13),
    LaunchSmartListFromFab(14),

    FindingAlternatives(15),

    OpenManualIngredientListFromKitchen(16),
    OpenBarcodeScannerFromKitchen(17),
    OpenVoiceFromKitchen(18),

    OpenManualListFromSL(19),
    OpenBarcodeScannerFromSL(20),
    OpenVoiceFromSL(21),

    OpenSharedSLPage(22),
    ShareSLPage(23),
    OpenTheSLPage(24),

    OpenTheRecipePage(25),

    SearchIngrdientKitchen(26),
    SearchIngredientSL(27),

    AddRecipeToCookBook(28),

    PremiumToUploadRecipeByLink(29),
    PremiumToUploadRecipeByManual(30),
    PremiumForAlternateRecipe(31),

    CreateRecipeFromEmptyCookBook(32),
    CreateRecipeFromRecipeNotFound(33),

    OpenProfilePage(34),
    OpenKitchenPage(35),
    OpenCookBookPage(36),

    CartCheckOutButtonOnCookBookPage(37),

    AddToKitchenFabInTodaySLPage(38),

    /**
     * From here the ordinal no longer equals eventType minus one: this constant has ordinal 38 but
     * code 129. Any lookup must therefore match on eventType.
     */
    UserClickedOnBottomNavigationMealPlannerIcon(129),
    UserClickedOnTopNavbarCalendarIconToOpenCalendar(130),
    UserSelectedDateInCalendarToLoad(131),
    UserClickedOnNextButtonToChangeDate(132),
    UserClickedOnPreviousButtonToChangeDate(133),
    UserClickedOnTheSearchFabFromTheMealPlannerPage(134),
    UserClickedOnAddMealButtonInTheMealPlanner(135),
    UserAddedRecipeToMealPlannerFromSearch(136),
    UserAddedRecipeToMealPlannerFromAnotherFlow(137),
    UserAdjustedServingQuantityFromTheMealPlannerPage(138),
    UserDeletedRecipeFromTheMealPlanner(139),
    UserAddedRecipeToSLFromMealPlanner(140),
    UserClicksOnViewAllInTheBottomSheetForPrevScanned(141),
    UserAddToSLFromPrevScannedItems(142),
    UserAddToKitchenFromPrevScannedItems(143),



}
