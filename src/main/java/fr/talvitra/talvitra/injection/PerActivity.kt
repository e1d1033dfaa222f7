/*
 * Dagger scope giving one instance per component annotated with it.
 */
package fr.talvitra.talvitra.injection

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
