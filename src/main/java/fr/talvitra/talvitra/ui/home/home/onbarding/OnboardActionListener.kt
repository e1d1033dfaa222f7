/*
 * These are the callbacks the onboarding fragment fires after its buttons are clicked.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnboardActionListener {
    fun onPositiveClick()

    fun onNegativeClick()
}
