/*
 * Supplies application-level bindings: the application as Context, its PackageManager, and two
 * Executor bindings told apart by the @MainThread and @BackgroundThread qualifiers.
 */
package fr.talvitra.talvitra.platform

import android.content.Context
import android.content.pm.PackageManager

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.injection.BackgroundThread
import fr.talvitra.talvitra.injection.MainThread
import fr.talvitra.talvitra.repository.IOThreadExecutor
import fr.talvitra.talvitra.repository.MainThreadExecutor

import java.util.concurrent.Executor

import javax.inject.Singleton

@Module
class ApplicationModule(private val application: AndroidApplication) {

    @Provides @Singleton
    internal fun provideContext(): Context {
        return application
    }

    @Provides @Singleton
    internal fun providePackageManager(): PackageManager {
        return application.packageManager
    }

    /**
     * Rebinds the injected executor class under the qualifier, so MainThreadExecutor and
     * IOThreadExecutor must themselves be obtainable from the graph.
     */
    @Provides @MainThread
    internal fun provideMainThread(executor: MainThreadExecutor): Executor = executor

    @Provides @BackgroundThread
    internal fun provideIOThread(executor: IOThreadExecutor): Executor = executor
}
