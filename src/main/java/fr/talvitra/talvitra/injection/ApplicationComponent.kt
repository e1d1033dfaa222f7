/*
 * Declares the app-wide Dagger graph, built from six modules and scoped @Singleton, so bindings
 * marked @Singleton in those modules are created once per component. AndroidApplication builds one
 * instance in onCreate, passing ApplicationModule explicitly. The provision methods hand graph
 * objects to code that holds the component. The inject overloads fill @Inject members of objects
 * constructed outside Dagger, such as view models and the messaging service, and must be called
 * before those members are read.
 */
package fr.talvitra.talvitra.injection

import android.content.Context
import android.content.pm.PackageManager

import dagger.Component

import fr.talvitra.talvitra.api.ApiModule
import fr.talvitra.talvitra.api.service.ServiceModule
import fr.talvitra.talvitra.domain.DomainModule
import fr.talvitra.talvitra.domain.db.ChannelsDao
import fr.talvitra.talvitra.domain.db.ItemsDao
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.domain.repository.RepositoryModule
import fr.talvitra.talvitra.domain.repository.StorageModule
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.platform.ApplicationModule
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.fcm.MyFirebaseMessagingService
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.createproduct.ProductViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenViewModel
import fr.talvitra.talvitra.ui.home.home.search.SearchViewModel
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionViewModel
import fr.talvitra.talvitra.ui.home.profile.ProfileViewModel
import fr.talvitra.talvitra.ui.home.recipes.RecipeViewModel
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeViewModel
import fr.talvitra.talvitra.ui.home.shopping.ShoppingViewModel
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalViewModel
import fr.talvitra.talvitra.ui.splash.SplashViewModel

import java.util.concurrent.Executor

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit

@Singleton
@Component(modules = [ApplicationModule::class, ApiModule::class, RepositoryModule::class, DomainModule::class, ServiceModule::class, StorageModule::class])
interface ApplicationComponent {

    fun provideContext(): Context

    fun providePackageManager(): PackageManager

    fun provideRetrofit(): Retrofit

    fun provideOkHttpClient(): OkHttpClient

    @NoAuthorization
    fun provideOkHttpClientNoAuth(): OkHttpClient

    fun provideExecutor(): Executor

    fun provideShelveRepository(): ShelveRepository

    /**
     * These DAO getters let code that is not itself injected reach the database access objects
     * from the same singleton graph.
     */
    fun provideRecipeFilterDao(): RecipeFilterDao
    fun provideChannelsDao(): ChannelsDao
    fun provideItemsDao(): ItemsDao
    fun provideFeedRepository(): FeedRepository

    /**
     * Members injection: Dagger picks the overload by the argument's static type, so a subclass
     * passed as one of these types only gets the declared type's fields filled.
     */
    fun inject(firebaseMessagingService: MyFirebaseMessagingService)
    fun inject(homeDragViewModel: HomeDragViewModel)
    fun inject(vm: ProductViewModel)
    fun inject(vm: KitchenCollectionViewModel)
    fun inject(vm: FilterKitchenViewModel)
    fun inject(vm: SearchViewModel)
    fun inject(vm: TinderViewSelectionViewModel)
    fun inject(into: ProfileViewModel)
    fun inject(vm: RecipeViewModel)
    fun inject(vm: CreateRecipeViewModel)
    fun inject(vm: ShoppingViewModel)
    fun inject(vm: LoginKitchenPalViewModel)
    fun inject(vm: SplashViewModel)

}
