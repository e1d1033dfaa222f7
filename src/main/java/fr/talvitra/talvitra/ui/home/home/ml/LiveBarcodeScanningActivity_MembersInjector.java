/*
 * Fills every injectable field of a LiveBarcodeScanningActivity from six providers captured at
 * construction. injectMembers works from the base activity down. Four fields declared on the base
 * activity are set through BaseActivity_MembersInjector, then the activity's own repository and
 * progressBarDialog through the static setters below. The base class and the subclass each receive
 * their own FeedRepository and ProgressBarDialog through separate get() calls, so they share an
 * object only if the binding returns the same one.
 */
package fr.talvitra.talvitra.ui.home.home.ml;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

public final class LiveBarcodeScanningActivity_MembersInjector implements MembersInjector<LiveBarcodeScanningActivity> {

    private final Provider<FeedRepository> repositoryParentProvider;

    private final Provider<CacheRepository> cacheRepositoryProvider;

    private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

    private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

    private final Provider<FeedRepository> repositoryProvider;

    private final Provider<ProgressBarDialog> progressBarDialogProvider;

    /**
     * Two pairs of parameters share a type, FeedRepository and ProgressBarDialog, so the compiler
     * cannot catch a swapped position. In each pair the parent provider must come first for its
     * value to reach the base-class field.
     */
    public LiveBarcodeScanningActivity_MembersInjector(
        Provider<FeedRepository> repositoryParentProvider,
        Provider<CacheRepository> cacheRepositoryProvider,
        Provider<ProgressBarDialog> progressBarDialogParentProvider,
        Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
        Provider<FeedRepository> repositoryProvider,
        Provider<ProgressBarDialog> progressBarDialogProvider) {
        this.repositoryParentProvider = repositoryParentProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.progressBarDialogParentProvider = progressBarDialogParentProvider;
        this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
        this.repositoryProvider = repositoryProvider;
        this.progressBarDialogProvider = progressBarDialogProvider;
    }

    /**
     * Does the same as calling the constructor but returns the MembersInjector interface type. The
     * fully qualified javax.inject.Provider is the same type as the imported Provider.
     */
    public static MembersInjector<LiveBarcodeScanningActivity> create(
        javax.inject.Provider<FeedRepository> repositoryParentProvider,
        javax.inject.Provider<CacheRepository> cacheRepositoryProvider,
        javax.inject.Provider<ProgressBarDialog> progressBarDialogParentProvider,
        javax.inject.Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
        javax.inject.Provider<FeedRepository> repositoryProvider,
        javax.inject.Provider<ProgressBarDialog> progressBarDialogProvider) {
        return new LiveBarcodeScanningActivity_MembersInjector(repositoryParentProvider,
        cacheRepositoryProvider, progressBarDialogParentProvider,
        sharedPreferenceUtilsParentProvider, repositoryProvider, progressBarDialogProvider);
    }


    /**
     * Each call fetches six values in the order shown, so providers that create objects or have
     * side effects run in that order every time.
     */
    @Override
    public void injectMembers(LiveBarcodeScanningActivity instance) {
        BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
        BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
        BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
        BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance,
        sharedPreferenceUtilsParentProvider.get());
        injectRepository(instance, repositoryProvider.get());
        injectProgressBarDialog(instance, progressBarDialogProvider.get());
    }


    public static void injectRepository(LiveBarcodeScanningActivity instance, FeedRepository repository) {
        instance.repository = repository;
    }


    /**
     * Assigns directly, so the activity's progressBarDialog field must be visible within this
     * package. A null instance throws NullPointerException.
     */
    public static void injectProgressBarDialog(LiveBarcodeScanningActivity instance,
        ProgressBarDialog progressBarDialog) {
        instance.progressBarDialog = progressBarDialog;
    }


}
