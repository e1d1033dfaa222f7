/*
 * Application entry point: onCreate stores the application context in a static field, initialises
 * the Facebook SDK, then builds the singleton Dagger component with ApplicationModule.
 */
package fr.talvitra.talvitra.platform

import android.app.Application
import android.content.Context

import com.facebook.FacebookSdk

import fr.talvitra.talvitra.injection.ApplicationComponent
import fr.talvitra.talvitra.injection.DaggerApplicationComponent

class AndroidApplication : Application() {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: ApplicationComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // Set first, so appContext works for the rest of onCreate and afterwards.
        context = applicationContext
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN")
        FacebookSdk.sdkInitialize(this)

        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this)).build()

    }

    companion object {
        private var context: Context? = null

        /**
         * Throws NullPointerException if read before onCreate has run.
         */
        val appContext: Context get() = this.context!!
    }

}
