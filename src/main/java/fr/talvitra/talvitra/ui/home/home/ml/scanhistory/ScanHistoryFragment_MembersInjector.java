/*
 * Fills six fields of a ScanHistoryFragment from providers captured at construction. injectMembers
 * first sets the base fragment's two fields through BaseFragment_MembersInjector, then four fields
 * of the fragment itself through the static setters below. The two SharedPreferenceUtils fields
 * and the two FeedRepository fields are each filled by a separate get() call. The members of each
 * pair refer to one object only when the binding yields the same instance.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

public final class ScanHistoryFragment_MembersInjector implements MembersInjector<ScanHistoryFragment> {

    private final Provider<FeedRepository> repositoryParentProvider;

    private final Provider<CacheRepository> cacheRepositoryProvider;

    private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

    private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

    private final Provider<FeedRepository> repositoryProvider;

    private final Provider<ProgressBarDialog> progressBarDialogProvider;

    /**
     * Two parameter types appear twice, FeedRepository and SharedPreferenceUtils. Swapping
     * positions within a pair compiles but routes each value to the other field, so keep the order
     * that create passes.
     */
    public ScanHistoryFragment_MembersInjector(
        Provider<FeedRepository> repositoryParentProvider,
        Provider<CacheRepository> cacheRepositoryProvider,
        Provider<SharedPreferenceUtils> sharedPreferencesProvider,
        Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
        Provider<FeedRepository> repositoryProvider,
        Provider<ProgressBarDialog> progressBarDialogProvider) {
        this.repositoryParentProvider = repositoryParentProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
        this.repositoryProvider = repositoryProvider;
        this.progressBarDialogProvider = progressBarDialogProvider;
    }

    public static MembersInjector<ScanHistoryFragment> create(
        javax.inject.Provider<FeedRepository> repositoryParentProvider,
        javax.inject.Provider<CacheRepository> cacheRepositoryProvider,
        javax.inject.Provider<SharedPreferenceUtils> sharedPreferencesProvider,
        javax.inject.Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
        javax.inject.Provider<FeedRepository> repositoryProvider,
        javax.inject.Provider<ProgressBarDialog> progressBarDialogProvider) {
        return new ScanHistoryFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider,
        sharedPreferencesProvider, sharedPreferenceUtilsProvider, repositoryProvider, progressBarDialogProvider);
    }


    @Override
    public void injectMembers(ScanHistoryFragment instance) {
        // If a provider's get() throws, the fields after it in this sequence stay unset. When a
        // base-class step fails, that includes all of the subclass fields.
        BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
        BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
        injectRepository(instance, repositoryProvider.get());
        injectProgressBarDialog(instance, progressBarDialogProvider.get());
    }


    /**
     * Targets the field named sharedPreferences, which is distinct from sharedPreferenceUtils even
     * though both have type SharedPreferenceUtils.
     */
    public static void injectSharedPreferences(ScanHistoryFragment instance, SharedPreferenceUtils sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }


    public static void injectSharedPreferenceUtils(ScanHistoryFragment instance,
        SharedPreferenceUtils sharedPreferenceUtils) {
        instance.sharedPreferenceUtils = sharedPreferenceUtils;
    }


    public static void injectRepository(ScanHistoryFragment instance, FeedRepository repository) {
        instance.repository = repository;
    }


    /**
     * Assigns directly with no null check, so the fragment's progressBarDialog field must be
     * visible within this package.
     */
    public static void injectProgressBarDialog(ScanHistoryFragment instance, ProgressBarDialog progressBarDialog) {
        instance.progressBarDialog = progressBarDialog;
    }


}
