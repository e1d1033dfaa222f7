/*
 * Null-safe emptiness test for any collection: true for null or size zero.
 */
package fr.talvitra.talvitra.platform

fun <T : Collection<*>> T?.isNullOrEmpty() = this == null || this.isEmpty()
