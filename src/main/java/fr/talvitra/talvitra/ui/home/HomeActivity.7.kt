package fr.talvitra.talvitra.ui.home

import android.util.Log
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.PromptManager
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.Singleton
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

open class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    /**
     * Picks the prompt style from the prompt name. Each branch runs only while promptShownValue is
     * false. A name that is already shown, or not listed, reaches the final else and hides the
     * overlay. A matching name whose required target (byId or onView) is null shows nothing and
     * leaves the overlay as it is.
     */
    fun masterShowPrompt(promptType: PromptType, onView: View?, byId: Int?, callback: ((PromptType) -> Unit))
    {
        if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_FAB_ADD.nameOfPrompt && !promptType.promptShownValue) {
            if (byId != null) showPromtFabAddKitchen(promptType, byId, callback)
        }
        else if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_RECIPE_MENU.nameOfPrompt && !promptType.promptShownValue) {
            if (byId != null) showOverFlow(promptType, byId, R.drawable.ic_nav_recipe_selected_white,callback)
        }
        else if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_EXPIRY.nameOfPrompt && !promptType.promptShownValue) {
            if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING.nameOfPrompt && !promptType.promptShownValue ) {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING_TOOLBAR_ICON.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.add_to_cart_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_COOK_TOOLBAR_ICON.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_nav_recipe_selected_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_ADD_TO_PLANNER.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_add_to_planner,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_SMART_COOKING_WHEN_KITCHEN_EMPTY.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_SMART_COOKING_INPIRATION.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, R.id.action_smart_recipe,R.drawable.ic_light_bulb,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_COOK_BOOKS.nameOfPrompt  && !promptType.promptShownValue)
        {
          if (byId != null) showOverFlow(promptType, R.id.action_favorite,R.drawable.ic_like_heart_white ,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_FILTER.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showFullscreenRectPrompt(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_TINDER_GAME.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_SHARED_LISTS.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_file_document_big_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_SHARE_SHOPPING_LIST.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_share_big_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT_CARD_FOR_SUBSTITUTE.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
         else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
         else if ( promptType.promptName ==  PromptName.KITCHEN_SWITCH_VIEWS && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_uni,callback)
        }
        else
        {
          // Covers both an already-shown prompt and a name with no branch, so the overlay never
          // stays up without a prompt over it.
          binding.tapTargetOverlay.visibility = View.GONE
        }
    }

    /**
     * Hides the overlay without touching any prompt state, so it is safe to call after the last
     * prompt of a flow.
     */
    fun masterFinishedShowPromptFlow ()
    {
      binding.tapTargetOverlay.visibility = View.GONE
    }

    /**
     * The overlay is hidden first, so it is already gone when the notification permission check
     * runs.
     */
    fun masterFinishedShowPromptFlowWithNotificationPermission ()
    {
        masterFinishedShowPromptFlow()
        checkNotificationPermission()
    }



    /**
     * Uses a rectangular focal on the default background, unlike showRectPrompt, which also makes
     * the background rectangular.
     */
    private fun showPromptList ( promptType: PromptType, onView: View, callback: ((PromptType) -> Unit) )
    {
        getPromptBuilderBase()
            .setTarget(onView)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    /**
     * The id is looked up in this activity's view hierarchy at call time, so the toolbar or menu
     * view must already be inflated when this is called.
     */
    private fun showOverFlow(promptType: PromptType, idStep2: Int, idStep2Icon: Int, callback: ((PromptType) -> Unit) )
    {
          getPromptBuilderBase()
            .setTarget(findViewById(idStep2))
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setAnimationInterpolator(LinearOutSlowInInterpolator())
            .setIcon(idStep2Icon)
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun showRectPrompt (promptType: PromptType, view: View, callback: ((PromptType) -> Unit) )
    {
        var promptBuilderBase = getPromptBuilderBase()
        // Only the kitchen section prompt overrides the focal colour. Every other prompt keeps the
        // theme colour set in getPromptBuilderBase.
        if (promptType.promptName == PromptName.KITCHEN_SECTION) {
            promptBuilderBase.setFocalColour(getColor(R.color.colorPrimary))
        }
        promptBuilderBase.setTarget(view)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptBackground(RectanglePromptBackground())
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    /**
     * The early returns below never invoke the callback or persist the flag. The prompt stays
     * unshown and is offered again on a later call, and the overlay is not hidden here.
     */
    private fun showFullscreenRectPrompt(promptType: PromptType, view: View , callback: ((PromptType) -> Unit) )
    {
        // No prompt while the tinder game page is on screen
        if (Singleton.isTinderPageVisible()) {
            return
        }

        val isColumnView = kitchenColumnDataRepository.unicolumn
        Log.d("devtag", "isColumnView=$isColumnView")
        // In the single-column kitchen layout the kitchen section prompt is skipped entirely.
        if (isColumnView && promptType.promptName.nameOfPrompt ==  PromptName.KITCHEN_SECTION.nameOfPrompt) {
            return
        }

        getPromptBuilderBase()
            .setTarget(view)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptBackground(RectanglePromptBackground())
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    /**
     * Persists the flag before updating the in-memory copy and invoking the callback. The callback
     * therefore sees promptShownValue as true, and a repeat masterShowPrompt call for the same
     * type falls through to the branch that hides the overlay.
     */
    private fun returnPromtAsShowToParent(promptType: PromptType, callback: ((PromptType) -> Unit))
    {
        PromptManager.setPromptStatusHasBeenShownByPromptType(promptType, sharedPreferenceUtils)
        promptType.promptShownValue = true
        callback.invoke(promptType)
    }

    /**
     * Refreshes promptShownValue from stored preferences. It mutates and returns the same instance
     * it was given, so callers should check the flag before passing it to masterShowPrompt.
     */
    fun getPromptCachedData (promptType: PromptType) : PromptType
    {
       promptType.promptShownValue =  PromptManager.getPromptStatusHasBeenShownByPromptType(promptType,sharedPreferenceUtils)
        return promptType
    }

    /**
     * Takes a view id and lets the builder resolve it, using the builder's default focal shape
     * rather than a rectangle.
     */
    private fun showPromtFabAddKitchen(promptType: PromptType, byId: Int, callback: ((PromptType) -> Unit) )
    {
        getPromptBuilderBase()
            .setTarget(byId)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun getPromptTitleFromPromptType(promptType: PromptType): String {
        val promptName = promptType.promptName
        var message: String
        message = when (promptName) {
            PromptName.KITCHEN_SECTION -> getString(R.string.prompt_title_kitchen_fridge_section)
            PromptName.KITCHEN_FAB_ADD -> getString(R.string.prompt_title_kitchen_fab)
            PromptName.KITCHEN_RECIPE_MENU -> getString(R.string.prompt_title_kitchen_recipe_menu_how_to_cook)
            PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL -> getString(R.string.prompt_title_kitchen_show_card_detail)
            PromptName.RECIPE_SMART_COOKING_INPIRATION -> getString(R.string.prompt_title_recipe_smart_cooking_inpiration_bub)
            PromptName.RECIPE_COOK_BOOKS -> getString(R.string.prompt_title_recipe_cook_book)
            PromptName.RECIPE_FILTER -> getString(R.string.prompt_title_recipe_filter)
            PromptName.RECIPE_TINDER_GAME -> getString(R.string.prompt_title_recipe_tider_game)
            PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING -> getString(R.string.prompt_title_recipe_detail_to_add_shopping)
            PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT -> getString(R.string.prompt_title_shopping_fab_add)
            PromptName.SHOPPING_SHARED_LISTS -> getString(R.string.prompt_title_shopping_shared_list)
            PromptName.SHOPPING_SHARE_SHOPPING_LIST -> getString(R.string.prompt_title_shopping_share_shopping_list)
            PromptName.SHOPPING_CHECKOUT -> getString(R.string.prompt_title_shopping_check_out)
            PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN -> getString(R.string.prompt_title_shopping_checkout_close_shopping_list)
            PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL -> getString(R.string.prompt_title_kitchen_or_shopping_add_manual)
            PromptName.KITCHEN_SWITCH_VIEWS -> getString(R.string.prompt_title_kitchen_switch_views)
            PromptName.RECIPE_ADD_TO_PLANNER -> getString(R.string.prompt_message_add_to_planner_title)

            else -> "Highlight title"
        }
        return message
    }

    private fun getPromtMessageFromPromptType(promptType: PromptType): String
    {
      var promptName = promptType.promptName
      var message: String
      message = when (promptName) {
            PromptName.KITCHEN_SECTION -> getString(R.string.prompt_message_kitchen_fridge_section)
            PromptName.KITCHEN_FAB_ADD -> getString(R.string.prompt_message_kitchen_fab)
            PromptName.KITCHEN_RECIPE_MENU -> getString(R.string.prompt_message_kitchen_recipe_menu_how_to_cook)
            PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL -> getString(R.string.prompt_message_kitchen_show_card_detail)
            PromptName.RECIPE_SMART_COOKING_INPIRATION -> getString(R.string.prompt_message_recipe_smart_cooking_inpiration_bub)
            PromptName.RECIPE_COOK_BOOKS -> getString(R.string.prompt_message_recipe_cook_book)
            PromptName.RECIPE_FILTER -> getString(R.string.prompt_message_recipe_filter)
            PromptName.RECIPE_TINDER_GAME -> getString(R.string.prompt_message_recipe_tider_game)
            PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING -> getString(R.string.prompt_message_recipe_detail_to_add_shopping)
            PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT -> getString(R.string.prompt_message_shopping_fab_add)
            PromptName.SHOPPING_SHARED_LISTS -> getString(R.string.prompt_message_shopping_shared_list)
            PromptName.SHOPPING_SHARE_SHOPPING_LIST -> getString(R.string.prompt_message_shopping_share_shopping_list)
            PromptName.SHOPPING_CHECKOUT -> getString(R.string.prompt_message_shopping_check_out)
            PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN -> getString(R.string.prompt_message_shopping_checkout_close_shopping_list)
            PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL -> getString(R.string.prompt_message_kitchen_or_shopping_add_manual)
            PromptName.KITCHEN_SWITCH_VIEWS -> getString(R.string.prompt_message_switch_views)
            PromptName.RECIPE_ADD_TO_PLANNER -> getString(R.string.prompt_message_add_to_planner_description)
            else -> "Highlight detail Highlight detail Highlight detail "
        }
        return message
    }

    /**
     * Every prompt captures touches both outside the prompt and on the focal. While a prompt is
     * up, taps do not reach the views underneath or the highlighted target itself.
     */
    private fun getPromptBuilderBase(): MaterialTapTargetPrompt.Builder {
        val promptBuilder = MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme_FabTarget)
        promptBuilder.setCaptureTouchEventOutsidePrompt(true)
        promptBuilder.setCaptureTouchEventOnFocal(true)
        return promptBuilder
    }

}
