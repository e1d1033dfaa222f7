/*
 * Records in shared preferences whether a prompt has been shown, using a key built per prompt and,
 * when a user is present, per user.
 */
package fr.talvitra.talvitra.repository.models

import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

object PromptManager {
    /**
     * Reads false when nothing has been stored for the key.
     */
    fun getPromptStatusHasBeenShownByPromptType(
        promptType: PromptType,
        sharedPreferenceUtils: SharedPreferenceUtils,
    ) = sharedPreferenceUtils.getBoolean(getPromptKey(promptType), false)

    fun setPromptStatusHasBeenShownByPromptType(
        promptType: PromptType,
        sharedPreferenceUtils: SharedPreferenceUtils,
    ) = sharedPreferenceUtils.putBoolean(getPromptKey(promptType), true)

    /**
     * Appends ProfileFragment.user's id when a user is present, so flags stay separate per user;
     * with no user, the bare prompt name is the key.
     */
    private fun getPromptKey(promptType: PromptType): String {
        val user: KPUserInfo? = ProfileFragment.user
        return if (user != null)
            promptType.promptName.nameOfPrompt + user.id
        else
            promptType.promptName.nameOfPrompt
    }
}
