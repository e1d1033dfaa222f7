/*
 * Qualifier marking the main-thread binding, retained at runtime.
 */
package fr.talvitra.talvitra.injection

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainThread
