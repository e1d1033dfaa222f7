/*
 * Builds and holds the app's object graph with the Dagger library: a Builder collects the modules,
 * then the component wires providers for every binding in dependency order and serves them through
 * the ApplicationComponent methods. Bindings wrapped in DoubleCheck are created on first request
 * and reused for the life of the component, among them the Context, the FeedDb shared by all DAOs,
 * the executor and the shelve repository. Other objects, such as OkHttpClient, FeedRepository and
 * the shared-preference helpers, are built anew on each request. The inject methods fill the
 * fields of view models and the messaging service from these bindings.
 */
package fr.talvitra.talvitra.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import fr.talvitra.talvitra.api.ApiModule;
import fr.talvitra.talvitra.api.ApiModule_ProvideAuthorizationInterceptorFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideLoggingInterceptorFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideOkHttpClientFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideOkHttpClientNoAuthFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideOkHttpClientNoCacheFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideRetrofitFactory;
import fr.talvitra.talvitra.api.ApiModule_ProvideRetrofitNoCacheFactory;
import fr.talvitra.talvitra.api.interceptor.AuthorizationInterceptor;
import fr.talvitra.talvitra.api.service.ServiceModule;
import fr.talvitra.talvitra.api.service.ServiceModule_ProvidesStorageServiceFactory;
import fr.talvitra.talvitra.api.service.storage.ShelveService;
import fr.talvitra.talvitra.domain.DomainModule;
import fr.talvitra.talvitra.domain.DomainModule_ProvideCategoryDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideChannelsDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideExecutorFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideFeedDbFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideItemsDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideLocalDataDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideLocalRepositoryFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideRecipeFilterDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideShelveOrderDaoFactory;
import fr.talvitra.talvitra.domain.DomainModule_ProvideShelvesDaoFactory;
import fr.talvitra.talvitra.domain.db.CategoryDao;
import fr.talvitra.talvitra.domain.db.ChannelsDao;
import fr.talvitra.talvitra.domain.db.FeedDb;
import fr.talvitra.talvitra.domain.db.ItemsDao;
import fr.talvitra.talvitra.domain.db.RecipeFilterDao;
import fr.talvitra.talvitra.domain.db.ShelveOrderDao;
import fr.talvitra.talvitra.domain.db.ShelvesDao;
import fr.talvitra.talvitra.domain.local.LocalDataDao;
import fr.talvitra.talvitra.domain.repository.RepositoryModule;
import fr.talvitra.talvitra.domain.repository.RepositoryModule_ProvideCoroutineScopeFactory;
import fr.talvitra.talvitra.domain.repository.RepositoryModule_ProvidesShelveRepositoryFactory;
import fr.talvitra.talvitra.domain.repository.RepositoryModule_ProvidesShelveRepositoryImplFactory;
import fr.talvitra.talvitra.domain.repository.StorageModule;
import fr.talvitra.talvitra.domain.repository.StorageModule_ProvidesShelveLocalStorageFactory;
import fr.talvitra.talvitra.domain.repository.StorageModule_ProvidesShelveMemoeryStorageFactory;
import fr.talvitra.talvitra.domain.repository.StorageModule_ProvidesShelveRemoteStorageFactory;
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveLocalStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveLocalStorage_Factory;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveMemoryStorage_Factory;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveOrderLocalStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveOrderLocalStorage_Factory;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveRemoteStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveRemoteStorage_Factory;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage;
import fr.talvitra.talvitra.platform.ApplicationModule;
import fr.talvitra.talvitra.platform.ApplicationModule_ProvideContext$app_releaseFactory;
import fr.talvitra.talvitra.platform.ApplicationModule_ProvidePackageManager$app_releaseFactory;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.repository.HomeDragUseCase;
import fr.talvitra.talvitra.repository.KitchenUsecase;
import fr.talvitra.talvitra.repository.LocalDataManager;
import fr.talvitra.talvitra.repository.LocalRespository;
import fr.talvitra.talvitra.repository.SessionLoggedInUseCase;
import fr.talvitra.talvitra.repository.UserCaseKeyStore;
import fr.talvitra.talvitra.repository.SearchResultRecipesUseCase;
import fr.talvitra.talvitra.repository.mapper.CategoryApiToDbMapper;
import fr.talvitra.talvitra.repository.mapper.CategoryApiToDbMapper_Factory;
import fr.talvitra.talvitra.repository.mapper.CategoryDbToDomainMapper;
import fr.talvitra.talvitra.repository.mapper.CategoryDbToDomainMapper_Factory;
import fr.talvitra.talvitra.ui.fcm.MyFirebaseMessagingService;
import fr.talvitra.talvitra.ui.fcm.MyFirebaseMessagingService_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel;
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.createproduct.ProductViewModel;
import fr.talvitra.talvitra.ui.home.home.createproduct.ProductViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionViewModel;
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenViewModel;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.ui.home.home.search.SearchViewModel;
import fr.talvitra.talvitra.ui.home.home.search.SearchViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionViewModel;
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.profile.ProfileViewModel;
import fr.talvitra.talvitra.ui.home.profile.ProfileViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.RecipeViewModel;
import fr.talvitra.talvitra.ui.home.recipes.RecipeViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeViewModel;
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.ShoppingViewModel;
import fr.talvitra.talvitra.ui.home.shopping.ShoppingViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalViewModel;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalViewModel_MembersInjector;
import fr.talvitra.talvitra.ui.splash.SplashViewModel;
import fr.talvitra.talvitra.ui.splash.SplashViewModel_MembersInjector;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Entry point to the graph; the private constructor leaves builder() as the only way in, and the
 * class itself holds no state.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  /**
   * Each call returns an empty Builder, and each built component has its own set of cached
   * instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds module instances until build(). Each setter rejects null through checkNotNull, replaces
   * any module set earlier and returns the same Builder so calls can be chained.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private RepositoryModule repositoryModule;

    private DomainModule domainModule;

    private ServiceModule serviceModule;

    private StorageModule storageModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * The only module with no default; build() fails unless this was called first.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder domainModule(DomainModule domainModule) {
      this.domainModule = Preconditions.checkNotNull(domainModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    /**
     * Checks the required module, fills the five optional modules with no-argument instances, then
     * hands everything to the component constructor.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule was never set, before any default is
      // created.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // A module left unset gets a fresh default; a module passed in is used as is, so its own
      // configuration reaches the bindings.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      // The defaults are written back to the Builder's fields, so calling build() twice reuses the
      // same module objects but yields two components whose cached singletons are separate.
      return new ApplicationComponentImpl(applicationModule, apiModule, repositoryModule, domainModule, serviceModule, storageModule);
    }
  }

  /**
   * Serves bindings in two ways: through the provider fields below, set once in initialize, and
   * through private methods that build a new object on every call.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the first get() asks the module for the Context and later calls
     * return that same object.
     */
    private Provider<Context> provideContext$app_releaseProvider;

    /**
     * Not wrapped: each get() calls the module's factory again.
     */
    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<AuthorizationInterceptor> provideAuthorizationInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientNoCacheProvider;

    private Provider<Retrofit> provideRetrofitNoCacheProvider;

    private Provider<ShelveService> providesStorageServiceProvider;

    private Provider<ShelveRemoteStorage> shelveRemoteStorageProvider;

    private Provider<ShelveStorage.Remote> providesShelveRemoteStorageProvider;

    /**
     * Cached database; the shelves, shelve-order, channels, items, recipe-filter and category DAO
     * providers all read from it, so they share one FeedDb per component.
     */
    private Provider<FeedDb> provideFeedDbProvider;

    private Provider<ShelvesDao> provideShelvesDaoProvider;

    private Provider<ShelveLocalStorage> shelveLocalStorageProvider;

    private Provider<ShelveStorage.Local> providesShelveLocalStorageProvider;

    private Provider<ShelveStorage.Memory> providesShelveMemoeryStorageProvider;

    private Provider<ShelveOrderDao> provideShelveOrderDaoProvider;

    private Provider<ShelveOrderLocalStorage> shelveOrderLocalStorageProvider;

    private Provider<ShelveRepositoryImpl> providesShelveRepositoryImplProvider;

    private Provider<ShelveRepository> providesShelveRepositoryProvider;

    private Provider<PackageManager> providePackageManager$app_releaseProvider;

    private Provider<ChannelsDao> provideChannelsDaoProvider;

    private Provider<ItemsDao> provideItemsDaoProvider;

    private Provider<Executor> provideExecutorProvider;

    private Provider<LocalDataDao> provideLocalDataDaoProvider;

    private Provider<RecipeFilterDao> provideRecipeFilterDaoProvider;

    private Provider<CoroutineScope> provideCoroutineScopeProvider;

    private Provider<CategoryDao> provideCategoryDaoProvider;

    private Provider<CategoryDbToDomainMapper> categoryDbToDomainMapperProvider;

    private Provider<CategoryApiToDbMapper> categoryApiToDbMapperProvider;

    /**
     * Kept as a field because provideOkHttpClient, authorizationInterceptor,
     * provideOkHttpClientNoAuth and provideRetrofit call module methods on it at request time, not
     * only during initialize.
     */
    private final ApiModule apiModule;

    /**
     * Kept for localRespository, which calls the module directly on each request; the other
     * modules are only needed while initialize runs.
     */
    private final DomainModule domainModule;

    private ApplicationComponentImpl(ApplicationModule applicationModuleParam,
        ApiModule apiModuleParam, RepositoryModule repositoryModuleParam,
        DomainModule domainModuleParam, ServiceModule serviceModuleParam,
        StorageModule storageModuleParam) {
      // The two module fields are set before initialize so they are ready for any later request.
      this.apiModule = apiModuleParam;
      this.domainModule = domainModuleParam;
      initialize(applicationModuleParam, apiModuleParam, repositoryModuleParam, domainModuleParam, serviceModuleParam, storageModuleParam);
    }

    /**
     * Order matters: a provider field must be assigned before it is passed to a later factory.
     * Otherwise a null would be captured and would fail only when that binding is first requested.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam,
        final ApiModule apiModuleParam, final RepositoryModule repositoryModuleParam,
        final DomainModule domainModuleParam, final ServiceModule serviceModuleParam,
        final StorageModule storageModuleParam) {
      // The Context comes only from the required ApplicationModule and feeds the authorization
      // interceptor, the database, the remote storage and the preference helpers.
      this.provideContext$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideContext$app_releaseFactory.create(applicationModuleParam));
      // These two providers are not cached; they are consumed by the no-cache HTTP chain on the
      // next line.
      this.provideLoggingInterceptorProvider = ApiModule_ProvideLoggingInterceptorFactory.create(apiModuleParam);
      this.provideAuthorizationInterceptorProvider = ApiModule_ProvideAuthorizationInterceptorFactory.create(apiModuleParam, provideContext$app_releaseProvider);
      // Arguments are evaluated innermost first, so the fields are set in this order: no-cache
      // OkHttpClient (logging and authorization interceptors), no-cache Retrofit, ShelveService
      // (cached), ShelveRemoteStorage with the Context (cached), then the Remote storage binding
      // (cached).
      this.providesShelveRemoteStorageProvider = DoubleCheck.provider(StorageModule_ProvidesShelveRemoteStorageFactory.create(storageModuleParam, this.shelveRemoteStorageProvider = DoubleCheck.provider(ShelveRemoteStorage_Factory.create(this.providesStorageServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesStorageServiceFactory.create(serviceModuleParam, this.provideRetrofitNoCacheProvider = ApiModule_ProvideRetrofitNoCacheFactory.create(apiModuleParam, this.provideOkHttpClientNoCacheProvider = ApiModule_ProvideOkHttpClientNoCacheFactory.create(apiModuleParam, provideLoggingInterceptorProvider, provideAuthorizationInterceptorProvider)))), provideContext$app_releaseProvider))));
      // This line assigns provideFeedDbProvider for the first time; every later DAO provider reads
      // that field, so it must stay ahead of them. The chain runs FeedDb, then ShelvesDao, then
      // ShelveLocalStorage, then the Local storage binding.
      this.providesShelveLocalStorageProvider = DoubleCheck.provider(StorageModule_ProvidesShelveLocalStorageFactory.create(storageModuleParam, this.shelveLocalStorageProvider = ShelveLocalStorage_Factory.create(this.provideShelvesDaoProvider = DoubleCheck.provider(DomainModule_ProvideShelvesDaoFactory.create(domainModuleParam, this.provideFeedDbProvider = DoubleCheck.provider(DomainModule_ProvideFeedDbFactory.create(domainModuleParam, provideContext$app_releaseProvider)))))));
      // The memory storage factory takes no dependencies; the StorageModule binding around it is
      // cached, so the repository always receives one memory store.
      this.providesShelveMemoeryStorageProvider = DoubleCheck.provider(StorageModule_ProvidesShelveMemoeryStorageFactory.create(storageModuleParam, ShelveMemoryStorage_Factory.create()));
      // The order DAO is cached, but shelveOrderLocalStorageProvider itself is not wrapped, so
      // each get() on it creates a new ShelveOrderLocalStorage.
      this.shelveOrderLocalStorageProvider = ShelveOrderLocalStorage_Factory.create(this.provideShelveOrderDaoProvider = DoubleCheck.provider(DomainModule_ProvideShelveOrderDaoFactory.create(domainModuleParam, provideFeedDbProvider)));
      // Combines the remote, local, memory and order storages into one cached implementation.
      this.providesShelveRepositoryImplProvider = DoubleCheck.provider(RepositoryModule_ProvidesShelveRepositoryImplFactory.create(repositoryModuleParam, providesShelveRemoteStorageProvider, providesShelveLocalStorageProvider, providesShelveMemoeryStorageProvider, shelveOrderLocalStorageProvider));
      // Exposes the cached implementation under the ShelveRepository interface, so
      // provideShelveRepository and the HomeDrag and Shopping view models share one instance.
      this.providesShelveRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesShelveRepositoryFactory.create(repositoryModuleParam, providesShelveRepositoryImplProvider));
      this.providePackageManager$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvidePackageManager$app_releaseFactory.create(applicationModuleParam));
      this.provideChannelsDaoProvider = DoubleCheck.provider(DomainModule_ProvideChannelsDaoFactory.create(domainModuleParam, provideFeedDbProvider));
      this.provideItemsDaoProvider = DoubleCheck.provider(DomainModule_ProvideItemsDaoFactory.create(domainModuleParam, provideFeedDbProvider));
      // The executor is cached and shared by every use case, the session and key-store helpers,
      // and provideExecutor.
      this.provideExecutorProvider = DoubleCheck.provider(DomainModule_ProvideExecutorFactory.create(domainModuleParam));
      // Unlike the other DAOs, this one is built from the Context rather than the FeedDb.
      this.provideLocalDataDaoProvider = DoubleCheck.provider(DomainModule_ProvideLocalDataDaoFactory.create(domainModuleParam, provideContext$app_releaseProvider));
      this.provideRecipeFilterDaoProvider = DoubleCheck.provider(DomainModule_ProvideRecipeFilterDaoFactory.create(domainModuleParam, provideFeedDbProvider));
      // One cached coroutine scope per component; each FeedRepository receives it.
      this.provideCoroutineScopeProvider = DoubleCheck.provider(RepositoryModule_ProvideCoroutineScopeFactory.create(repositoryModuleParam));
      this.provideCategoryDaoProvider = DoubleCheck.provider(DomainModule_ProvideCategoryDaoFactory.create(domainModuleParam, provideFeedDbProvider));
      // Both category mappers are cached and shared by every FeedRepository.
      this.categoryDbToDomainMapperProvider = DoubleCheck.provider(CategoryDbToDomainMapper_Factory.create());
      this.categoryApiToDbMapperProvider = DoubleCheck.provider(CategoryApiToDbMapper_Factory.create());
    }

    /**
     * Returns the single cached Context.
     */
    @Override
    public Context provideContext() {
      return provideContext$app_releaseProvider.get();
    }

    @Override
    public PackageManager providePackageManager() {
      return providePackageManager$app_releaseProvider.get();
    }

    /**
     * Not cached: each call builds a client from the Context, a logging interceptor fetched from
     * the module and an authorization interceptor from authorizationInterceptor(). It does not
     * reuse the no-cache client used by the shelve service.
     */
    @Override
    public OkHttpClient provideOkHttpClient() {
      return ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient(apiModule, provideContext$app_releaseProvider.get(), ApiModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(apiModule), authorizationInterceptor());
    }

    /**
     * Calls the module method directly instead of provideAuthorizationInterceptorProvider, so each
     * authorized client gets its interceptor from a fresh call.
     */
    private AuthorizationInterceptor authorizationInterceptor() {
      return ApiModule_ProvideAuthorizationInterceptorFactory.provideAuthorizationInterceptor(apiModule, provideContext$app_releaseProvider.get());
    }

    @Override
    public OkHttpClient provideOkHttpClientNoAuth() {
      // Takes only the logging interceptor, with no authorization interceptor and no Context.
      return ApiModule_ProvideOkHttpClientNoAuthFactory.provideOkHttpClientNoAuth(apiModule, ApiModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(apiModule));
    }

    @Override
    public Retrofit provideRetrofit() {
      // Each call first builds a new authorized OkHttpClient, then passes it to the module's
      // Retrofit method.
      return ApiModule_ProvideRetrofitFactory.provideRetrofit(apiModule, provideOkHttpClient());
    }

    @Override
    public ChannelsDao provideChannelsDao() {
      return provideChannelsDaoProvider.get();
    }

    @Override
    public ItemsDao provideItemsDao() {
      return provideItemsDaoProvider.get();
    }

    /**
     * A new use case per call, each wrapping its own authorized client and the shared executor.
     */
    private KitchenUsecase kitchenUsecase() {
      return new KitchenUsecase(provideOkHttpClient(), provideExecutorProvider.get());
    }

    private HomeDragUseCase homeDragUseCase() {
      // Takes both an authorized client and the no-auth client, unlike the other two use cases.
      return new HomeDragUseCase(provideOkHttpClient(), provideOkHttpClientNoAuth(), provideExecutorProvider.get());
    }

    private SearchResultRecipesUseCase searchResultRecipesUseCase() {
      return new SearchResultRecipesUseCase(provideOkHttpClient(), provideExecutorProvider.get());
    }

    @Override
    public Executor provideExecutor() {
      return provideExecutorProvider.get();
    }

    /**
     * Not cached, so every injection site gets its own FeedRepository.
     */
    @Override
    public FeedRepository provideFeedRepository() {
      // One call calls provideOkHttpClient three times (once each for the kitchen, home-drag and
      // search use cases) and provideOkHttpClientNoAuth once. It also builds one CacheRepository
      // with its own SharedPreferenceUtils, while the DAOs, scope and mappers come from the cached
      // providers.
      return new FeedRepository(provideLocalDataDaoProvider.get(), kitchenUsecase(), homeDragUseCase(), searchResultRecipesUseCase(), provideRecipeFilterDaoProvider.get(), provideCoroutineScopeProvider.get(), cacheRepository(), provideCategoryDaoProvider.get(), categoryDbToDomainMapperProvider.get(), categoryApiToDbMapperProvider.get());
    }

    private CacheRepository cacheRepository() {
      // Each call builds a new SharedPreferenceUtils for the new CacheRepository.
      return new CacheRepository(sharedPreferenceUtils());
    }

    private SharedPreferenceUtils sharedPreferenceUtils() {
      // Built from the cached Context on every call; nothing here shares SharedPreferenceUtils
      // objects between callers.
      return new SharedPreferenceUtils(provideContext$app_releaseProvider.get());
    }

    @Override
    public ShelveRepository provideShelveRepository() {
      // Returns the shelve repository cached in initialize.
      return providesShelveRepositoryProvider.get();
    }

    private KitchenColumnDataRepository kitchenColumnDataRepository() {
      // Built fresh from the Context each time; only the HomeDrag view model receives one.
      return new KitchenColumnDataRepository(provideContext$app_releaseProvider.get());
    }

    @Override
    public RecipeFilterDao provideRecipeFilterDao() {
      return provideRecipeFilterDaoProvider.get();
    }

    private LocalDataManager localDataManager() {
      // Each LocalDataManager gets its own new SharedPreferenceUtils alongside the Context.
      return new LocalDataManager(sharedPreferenceUtils(), provideContext$app_releaseProvider.get());
    }

    private SessionLoggedInUseCase sessionLoggedInUseCase() {
      // The session use case and the key store below each build their own LocalDataManager, so one
      // localRespository call creates two managers and two preference helpers.
      return new SessionLoggedInUseCase(provideExecutorProvider.get(), localDataManager());
    }

    private UserCaseKeyStore userCaseKeyStore() {
      return new UserCaseKeyStore(provideExecutorProvider.get(), localDataManager());
    }

    private LocalRespository localRespository() {
      // The DomainModule decides how the two use cases become a LocalRespository; a new one is
      // built per call.
      return DomainModule_ProvideLocalRepositoryFactory.provideLocalRepository(domainModule, sessionLoggedInUseCase(), userCaseKeyStore());
    }

    /**
     * Each injectX method writes fields through the matching MembersInjector and returns the same
     * instance it was given.
     */
    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    /**
     * Fills five members. Tracing the preference helpers: provideFeedRepository builds one inside
     * its CacheRepository, cacheRepository() builds a second and sharedPreferenceUtils() a third,
     * so this view model ends up with three separate SharedPreferenceUtils objects. Only the
     * shelve repository is shared with other callers.
     */
    private HomeDragViewModel injectHomeDragViewModel(HomeDragViewModel instance) {
      HomeDragViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      HomeDragViewModel_MembersInjector.injectCacheRepository(instance, cacheRepository());
      HomeDragViewModel_MembersInjector.injectShelveRepository(instance, providesShelveRepositoryProvider.get());
      HomeDragViewModel_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      HomeDragViewModel_MembersInjector.injectSharedPreferences(instance, sharedPreferenceUtils());
      return instance;
    }

    private FilterKitchenViewModel injectFilterKitchenViewModel(FilterKitchenViewModel instance) {
      FilterKitchenViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private CreateRecipeViewModel injectCreateRecipeViewModel(CreateRecipeViewModel instance) {
      CreateRecipeViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
      SearchViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private KitchenCollectionViewModel injectKitchenCollectionViewModel(
        KitchenCollectionViewModel instance) {
      // The repository, cache repository and preference helper are all new objects; none is shared
      // with other view models.
      KitchenCollectionViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      KitchenCollectionViewModel_MembersInjector.injectCacheRepository(instance, cacheRepository());
      KitchenCollectionViewModel_MembersInjector.injectSharedPreferenceUtils(instance, sharedPreferenceUtils());
      return instance;
    }

    private ShoppingViewModel injectShoppingViewModel(ShoppingViewModel instance) {
      ShoppingViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      ShoppingViewModel_MembersInjector.injectCacheRepository(instance, cacheRepository());
      // Receives the same cached shelve repository as HomeDragViewModel, so shelve state built
      // through one is visible through the other.
      ShoppingViewModel_MembersInjector.injectShelveRepository(instance, providesShelveRepositoryProvider.get());
      ShoppingViewModel_MembersInjector.injectSharedPreferences(instance, sharedPreferenceUtils());
      return instance;
    }

    private RecipeViewModel injectRecipeViewModel(RecipeViewModel instance) {
      RecipeViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      // Gets a new FeedRepository and a separate CacheRepository, each holding its own preference
      // helper.
      RecipeViewModel_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    private ProductViewModel injectProductViewModel(ProductViewModel instance) {
      ProductViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private TinderViewSelectionViewModel injectTinderViewSelectionViewModel(
        TinderViewSelectionViewModel instance) {
      TinderViewSelectionViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private LoginKitchenPalViewModel injectLoginKitchenPalViewModel(
        LoginKitchenPalViewModel instance) {
      LoginKitchenPalViewModel_MembersInjector.injectRepository(instance, provideFeedRepository());
      return instance;
    }

    private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
      // The only injection target that takes the LocalRespository instead of a FeedRepository.
      SplashViewModel_MembersInjector.injectRepository(instance, localRespository());
      return instance;
    }

    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      // The messaging service is filled the same way as the view models, with a new FeedRepository
      // per inject call.
      MyFirebaseMessagingService_MembersInjector.injectFeedRepository(instance, provideFeedRepository());
      return instance;
    }

    /**
     * Each public inject method fills the object passed in and discards the returned reference;
     * injecting the same object twice replaces its fields with newly built objects.
     */
    @Override
    public void inject(ProfileViewModel into) {
      injectProfileViewModel(into);
    }

    @Override
    public void inject(HomeDragViewModel homeDragViewModel) {
      injectHomeDragViewModel(homeDragViewModel);
    }

    @Override
    public void inject(FilterKitchenViewModel vm) {
      injectFilterKitchenViewModel(vm);
    }

    @Override
    public void inject(CreateRecipeViewModel vm) {
      injectCreateRecipeViewModel(vm);
    }

    @Override
    public void inject(SearchViewModel vm) {
      injectSearchViewModel(vm);
    }

    @Override
    public void inject(KitchenCollectionViewModel vm) {
      injectKitchenCollectionViewModel(vm);
    }

    @Override
    public void inject(ShoppingViewModel vm) {
      injectShoppingViewModel(vm);
    }

    @Override
    public void inject(RecipeViewModel vm) {
      injectRecipeViewModel(vm);
    }

    @Override
    public void inject(ProductViewModel vm) {
      injectProductViewModel(vm);
    }

    @Override
    public void inject(TinderViewSelectionViewModel vm) {
      injectTinderViewSelectionViewModel(vm);
    }

    @Override
    public void inject(MyFirebaseMessagingService service) {
      injectMyFirebaseMessagingService(service);
    }

    @Override
    public void inject(LoginKitchenPalViewModel vm) {
      injectLoginKitchenPalViewModel(vm);
    }

    /**
     * Injecting a SplashViewModel builds a LocalRespository, which through its two use cases
     * creates two LocalDataManager objects for this one view model.
     */
    @Override
    public void inject(SplashViewModel vm) {
      injectSplashViewModel(vm);
    }
  }
}
