package fr.talvitra.talvitra.ui

/**
 * Keep this distinct from other dialog ids so this dialog can be told apart.
 */
const val NEW_SHOPPING_LIST_DIALOG_ID = 777
