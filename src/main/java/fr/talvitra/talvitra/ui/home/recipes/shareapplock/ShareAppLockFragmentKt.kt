/*
 * Bundle key written by ShareAppLockFragment.newInstance and read in onViewCreated.
 */
@file:JvmName("ShareAppLockFragmentKt")

package fr.talvitra.talvitra.ui.home.recipes.shareapplock

const val ARG_SOURCE_PAGE = "ARG_SOURCE_PAGE"
