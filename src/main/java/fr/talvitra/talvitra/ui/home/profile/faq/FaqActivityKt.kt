/*
 * Intent extra key shared by getIntent and onCreate for Destination.
 */
@file:JvmName("FaqActivityKt")

package fr.talvitra.talvitra.ui.home.profile.faq

const val ARG_DESTINATION: String = "destination"
