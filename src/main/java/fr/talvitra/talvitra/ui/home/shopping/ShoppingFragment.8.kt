package fr.talvitra.talvitra.ui.home.shopping

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity

/**
 * Must be hosted by HomeActivity. Each step casts activity to it again, so another host throws
 * ClassCastException, and a callback that fires after the fragment is detached fails on the null
 * activity.
 */
class ShoppingFragment : BaseFragment() {

    //tap target prompts
    private lateinit var promptShoppingFabAdd: PromptType
    /**
     * Anchored to R.id.action_share_shopping. Each prompt field is overwritten with the PromptType
     * handed to its shown callback, so the field keeps the value returned once that prompt has
     * been shown.
     */
    private lateinit var promptShoppingSharedShoppingList: PromptType
    /**
     * Anchored to R.id.shoppingSharedLists. It is shown after the share-to-list prompt, or first
     * when that one was already shown and fab add is skipped.
     */
    private lateinit var promptShoppingSharedList: PromptType
    /**
     * Anchored to R.id.fabShopping and always the last prompt of the chain, shown only after the
     * welcome dialog's positive button.
     */
    private lateinit var promptShoppingCheckout: PromptType
    /**
     * Only its emptiness is read: an empty list skips both the welcome dialog and the checkout
     * prompt. Being lateinit, it and the four prompt fields must be assigned before
     * showPromtSuggestionAndOthers runs, or the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemsMyList: List<Kitchen>

    // Chains the shopping screen's tap-target prompts, showing each one not yet shown,
    // then ends the prompt flow.
    private fun showPromtSuggestionAndOthers() {
        // Each next step is started inside the previous prompt's promptShownCallback, so it waits
        // for that prompt to finish and no two prompts are requested at once. The branches below
        // spell out every mix of already-shown flags. This tag is used only for the log written
        // when the shared lists prompt finishes on the path that began with fab add.
        val TAG = "taptarget"
        //show fab add prompt tap target
        if (!(activity as HomeActivity).homeFragment.promptFabAdd.promptShownValue && !promptShoppingFabAdd.promptShownValue) {
            //show fab add
            (activity as HomeActivity).masterShowPrompt(
                promptType = promptShoppingFabAdd,
                null,
                promptShownCallback = { promptTypeNonRegister ->
                    promptShoppingFabAdd = promptTypeNonRegister
                    //show shopping share to list prompt
                    if (!promptShoppingSharedShoppingList.promptShownValue) {
                        //show shopping shared
                        (activity as HomeActivity).masterShowPrompt(
                            promptType = promptShoppingSharedShoppingList,
                            null,
                            promptShownCallback = { promptTypeNonRegister ->
                                promptShoppingSharedShoppingList = promptTypeNonRegister
                                if (!promptShoppingSharedList.promptShownValue) {
                                    (activity as HomeActivity).masterShowPrompt(
                                        promptType = promptShoppingSharedList,
                                        null,
                                        promptShownCallback = { promptTypeNonRegister ->
                                            promptShoppingSharedList = promptTypeNonRegister
                                            Log.d(TAG, "first round empty SL")
                                            //if there are some items in my list and checkout prompt has not been shown
                                            if (!itemsMyList.isEmpty()) {
                                                // This checkout step is the same in every branch.
                                                // With a non-empty itemsMyList and an unshown
                                                // checkout prompt it opens the welcome dialog;
                                                // otherwise it calls masterFinishedShowPromptFlow at
                                                // once.
                                                if (!promptShoppingCheckout.promptShownValue) {
                                                    // The welcome dialog always comes before the
                                                    // checkout prompt and is never shown when
                                                    // itemsMyList is empty.
                                                    MaterialDialog(requireContext()).show {
                                                        title(null, getString(R.string.smart_list_welcome_title))
                                                        message(null,
                                                                getString(R.string.smart_list_welcome_message))
                                                        // Only this button leads on to the checkout prompt.
                                                        // On this path masterFinishedShowPromptFlow is
                                                        // called only from the checkout prompt's shown
                                                        // callback, so the flow ends here only after the
                                                        // user taps got it.
                                                        positiveButton(R.string.got_it) {
                                                            //show checkout prompt tap target
                                                            (activity as HomeActivity).masterShowPrompt(
                                                                    promptType = promptShoppingCheckout,
                                                                    null,
                                                                    promptShownCallback = { promptTypeNonRegister ->
                                                                        promptShoppingCheckout =
                                                                                promptTypeNonRegister
                                                                        //masterfinished callback prompt flow
                                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                                    },
                                                                    idToToBePassed = R.id.fabShopping
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                }
                                            } else {
                                                //masterfinished callback prompt flow
                                                //empty shopping list
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            }

                                        },
                                        idToToBePassed = R.id.shoppingSharedLists
                                    )
                                } else {
                                    //if there are some items in my list and checkout prompt has not been shown
                                    if (!itemsMyList.isEmpty()) {
                                        // Path where fab add and share-to-list were just shown and
                                        // the shared lists prompt was already shown.
                                        if (!promptShoppingCheckout.promptShownValue) {
                                        MaterialDialog(requireContext()).show {
                                            title(null, getString(R.string.smart_list_welcome_title))
                                            message(null,
                                                    getString(R.string.smart_list_welcome_message))
                                            positiveButton(R.string.got_it) {
                                                //show checkout prompt tap target
                                                (activity as HomeActivity).masterShowPrompt(
                                                        promptType = promptShoppingCheckout,
                                                        null,
                                                        promptShownCallback = { promptTypeNonRegister ->
                                                            promptShoppingCheckout =
                                                                    promptTypeNonRegister
                                                            //masterfinished callback prompt flow
                                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                        },
                                                        idToToBePassed = R.id.fabShopping
                                                )
                                            }
                                        }
                                        } else {
                                            //masterfinished callback prompt flow
                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                        }
                                    } else {
                                        //masterfinished callback prompt flow
                                        //empty shopping list
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                }
                            },
                            idToToBePassed = R.id.action_share_shopping
                        )
                    } else {
                        //first share to list prompt has been shown and
                        //then we show sharedlist prompt
                        if (!promptShoppingSharedList.promptShownValue) {
                            (activity as HomeActivity).masterShowPrompt(
                                promptType = promptShoppingSharedList,
                                null,
                                promptShownCallback = { promptTypeNonRegister ->
                                    promptShoppingSharedList = promptTypeNonRegister
                                    //if there are some items in my list and checkout prompt has not been shown

                                    if (!itemsMyList.isEmpty()) {
                                        // Path where fab add was just shown, share-to-list was
                                        // already shown and shared lists has just been shown.
                                        if (!promptShoppingCheckout.promptShownValue) {
                                    MaterialDialog(requireContext()).show {
                                        title(null, getString(R.string.smart_list_welcome_title))
                                        message(null,
                                                getString(R.string.smart_list_welcome_message))
                                        positiveButton(R.string.got_it) {
                                            //show checkout prompt tap target
                                            (activity as HomeActivity).masterShowPrompt(
                                                    promptType = promptShoppingCheckout,
                                                    null,
                                                    promptShownCallback = { promptTypeNonRegister ->
                                                        promptShoppingCheckout =
                                                                promptTypeNonRegister
                                                        //masterfinished callback prompt flow
                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                    },
                                                    idToToBePassed = R.id.fabShopping
                                            )
                                        }
                                    }
                                        } else {
                                            //masterfinished callback prompt flow
                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                        }
                                    } else {
                                        //masterfinished empty shopping list
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                },
                                idToToBePassed = R.id.shoppingSharedLists
                            )
                        } else {
                            //shopping shared list prompt has been shown already
                            //if there are some items in my list and checkout prompt has not been shown
                            if (!itemsMyList.isEmpty()) {
                                // Path where fab add was just shown and both share-to-list and
                                // shared lists were already shown, so the checkout step follows
                                // fab add directly.
                                if (!promptShoppingCheckout.promptShownValue) {
                            MaterialDialog(requireContext()).show {
                                title(null, getString(R.string.smart_list_welcome_title))
                                message(null,
                                        getString(R.string.smart_list_welcome_message))
                                positiveButton(R.string.got_it) {
                                    //show checkout prompt tap target
                                    (activity as HomeActivity).masterShowPrompt(
                                            promptType = promptShoppingCheckout,
                                            null,
                                            promptShownCallback = { promptTypeNonRegister ->
                                                promptShoppingCheckout =
                                                        promptTypeNonRegister
                                                //masterfinished callback prompt flow
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            },
                                            idToToBePassed = R.id.fabShopping
                                    )
                                }
                            }
                                } else {
                                    //masterfinished callback prompt flow
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            } else {
                                //masterfinished empty shopping list
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        }
                    }
                },
                idToToBePassed = R.id.menufab
            )
        }
        else {
            // Reached when either the home screen's fab add prompt or this screen's own has
            // already been shown, so a user who saw the home one never gets the shopping fab add
            // prompt. The chain then starts at the first of share-to-list, shared lists and
            // checkout whose flag is still false.
            if (!promptShoppingSharedShoppingList.promptShownValue) {
            //shopping share to list prompt has not been shown
                (activity as HomeActivity).masterShowPrompt(
                        promptType = promptShoppingSharedShoppingList,
                        null,
                        promptShownCallback = { promptTypeNonRegister ->
                            promptShoppingSharedShoppingList = promptTypeNonRegister
                            if (!promptShoppingSharedList.promptShownValue) {
                                (activity as HomeActivity).masterShowPrompt(
                                        promptType = promptShoppingSharedList,
                                        null,
                                        promptShownCallback = { promptTypeNonRegister ->
                                            promptShoppingSharedList = promptTypeNonRegister
                                            //if there are some items in my list and checkout prompt has not been shown
                                            if (!itemsMyList.isEmpty()) {
                                                // Path where fab add is skipped and share-to-list
                                                // and shared lists have both just been shown.
                                                if (!promptShoppingCheckout.promptShownValue) {
                                                    MaterialDialog(requireContext()).show {
                                                        title(null, getString(R.string.smart_list_welcome_title))
                                                        message(null,
                                                                getString(R.string.smart_list_welcome_message))
                                                        positiveButton(R.string.got_it) {
                                                            //show checkout prompt tap target
                                                            (activity as HomeActivity).masterShowPrompt(
                                                                    promptType = promptShoppingCheckout,
                                                                    null,
                                                                    promptShownCallback = { promptTypeNonRegister ->
                                                                        promptShoppingCheckout =
                                                                                promptTypeNonRegister
                                                                        //masterfinished callback prompt flow
                                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                                    },
                                                                    idToToBePassed = R.id.fabShopping
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                }
                                            } else {
                                                //masterfinished callback prompt flow
                                                //empty shopping list
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            }

                                        },
                                        idToToBePassed = R.id.shoppingSharedLists
                                )
                            } else {
                                //if there are some items in my list and checkout prompt has not been shown
                                if (!itemsMyList.isEmpty()) {
                                    // Path where fab add is skipped, share-to-list has just been
                                    // shown and shared lists was already shown.
                                    if (!promptShoppingCheckout.promptShownValue) {
                                MaterialDialog(requireContext()).show {
                                    title(null, getString(R.string.smart_list_welcome_title))
                                    message(null,
                                            getString(R.string.smart_list_welcome_message))
                                    positiveButton(R.string.got_it) {
                                        //show checkout prompt tap target
                                        (activity as HomeActivity).masterShowPrompt(
                                                promptType = promptShoppingCheckout,
                                                null,
                                                promptShownCallback = { promptTypeNonRegister ->
                                                    promptShoppingCheckout =
                                                            promptTypeNonRegister
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                },
                                                idToToBePassed = R.id.fabShopping
                                        )
                                    }
                                }
                                    } else {
                                        //masterfinished callback prompt flow
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                } else {
                                    //masterfinished callback prompt flow
                                    //empty shopping list
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            }
                        },
                        idToToBePassed = R.id.action_share_shopping
                )
            } else if (!promptShoppingSharedList.promptShownValue) {
                (activity as HomeActivity).masterShowPrompt(
                        promptType = promptShoppingSharedList,
                        null,
                        promptShownCallback = { promptTypeNonRegister ->
                            promptShoppingSharedList = promptTypeNonRegister
                            //if there are some items in my list and checkout prompt has not been shown
                            if (!itemsMyList.isEmpty()) {
                                // Path where fab add is skipped, share-to-list was already shown
                                // and shared lists has just been shown.
                                if (!promptShoppingCheckout.promptShownValue) {
                                    MaterialDialog(requireContext()).show {
                                        title(null, getString(R.string.smart_list_welcome_title))
                                        message(null,
                                                getString(R.string.smart_list_welcome_message))
                                        positiveButton(R.string.got_it) {
                                            //show checkout prompt tap target
                                            (activity as HomeActivity).masterShowPrompt(
                                                    promptType = promptShoppingCheckout,
                                                    null,
                                                    promptShownCallback = { promptTypeNonRegister ->
                                                        promptShoppingCheckout = promptTypeNonRegister
                                                        //masterfinished callback prompt flow
                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                    },
                                                    idToToBePassed = R.id.fabShopping
                                            )
                                        }
                                    }
                                } else {
                                    //masterfinished callback prompt flow
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            } else {
                                //masterfinished empty shopping list
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        },
                        idToToBePassed = R.id.shoppingSharedLists
                )
            } else {
                    //if there are some items in my list and checkout prompt has not been shown
                    if (!itemsMyList.isEmpty()) {
                        // Every earlier prompt was already shown, so the checkout step runs at
                        // once with no tap target before the dialog.
                        if (!promptShoppingCheckout.promptShownValue) {
                            MaterialDialog(requireContext()).show {
                                title(null, getString(R.string.smart_list_welcome_title))
                                message(null,
                                        getString(R.string.smart_list_welcome_message))
                                positiveButton(R.string.got_it) {
                                    //show checkout prompt tap target
                                    (activity as HomeActivity).masterShowPrompt(
                                            promptType = promptShoppingCheckout,
                                            null,
                                            promptShownCallback = { promptTypeNonRegister ->
                                                promptShoppingCheckout = promptTypeNonRegister
                                                //masterfinished callback prompt flow
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            },
                                            idToToBePassed = R.id.fabShopping
                                    )
                                }
                            }
                        } else {
                            //masterfinished callback prompt flow
                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                        }
                    } else {
                        //masterfinished empty shopping list
                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                    }

            }
        }
    }
}
