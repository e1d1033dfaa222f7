/*
 * Qualifier for a no-cache binding, kept in bytecode, not at runtime.
 */
package fr.talvitra.talvitra.injection

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoCache
