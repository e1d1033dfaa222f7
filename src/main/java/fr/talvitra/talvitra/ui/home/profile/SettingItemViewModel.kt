/*
 * One toggleable setting row; its switch writes back into the mutable status.
 */
package fr.talvitra.talvitra.ui.home.profile

data class SettingItemViewModel(val id: String, val name: String, var status:Boolean)
