/*
 * Fills six fields of a BottomSheetBarcodeResultFragment: shelf, kitchen-column, feed and cache
 * repositories, a progress dialog and shared-preference utilities. Unlike the other injectors
 * here, injectMembers calls no base-class injector. Every field is set through a static setter
 * declared in this class, in the order the providers were passed to the constructor. Each
 * injectMembers call takes one get() from every provider, so reinjecting the same fragment
 * replaces all six references.
 */
package fr.talvitra.talvitra.ui.home.home.ml.barcodedetection;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

public final class BottomSheetBarcodeResultFragment_MembersInjector implements MembersInjector<BottomSheetBarcodeResultFragment> {

    private final Provider<ShelveRepository> shelveRepositoryProvider;

    private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

    private final Provider<FeedRepository> repositoryProvider;

    private final Provider<CacheRepository> cacheRepositoryProvider;

    private final Provider<ProgressBarDialog> progressBarDialogProvider;

    private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

    /**
     * Each parameter has a distinct Provider type, so a misordered call fails to compile rather
     * than filling the wrong field.
     */
    public BottomSheetBarcodeResultFragment_MembersInjector(
        Provider<ShelveRepository> shelveRepositoryProvider,
        Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
        Provider<FeedRepository> repositoryProvider,
        Provider<CacheRepository> cacheRepositoryProvider,
        Provider<ProgressBarDialog> progressBarDialogProvider,
        Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
        this.shelveRepositoryProvider = shelveRepositoryProvider;
        this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.progressBarDialogProvider = progressBarDialogProvider;
        this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    }

    public static MembersInjector<BottomSheetBarcodeResultFragment> create(
        javax.inject.Provider<ShelveRepository> shelveRepositoryProvider,
        javax.inject.Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
        javax.inject.Provider<FeedRepository> repositoryProvider,
        javax.inject.Provider<CacheRepository> cacheRepositoryProvider,
        javax.inject.Provider<ProgressBarDialog> progressBarDialogProvider,
        javax.inject.Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
        return new BottomSheetBarcodeResultFragment_MembersInjector(shelveRepositoryProvider,
        kitchenColumnDataRepositoryProvider, repositoryProvider, cacheRepositoryProvider,
        progressBarDialogProvider, sharedPreferenceUtilsProvider);
    }


    @Override
    public void injectMembers(BottomSheetBarcodeResultFragment instance) {
        // The setters run in the order shown. If a provider's get() throws, injection stops there
        // and the fields after it stay unset.
        injectShelveRepository(instance, shelveRepositoryProvider.get());
        injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
        injectRepository(instance, repositoryProvider.get());
        injectCacheRepository(instance, cacheRepositoryProvider.get());
        injectProgressBarDialog(instance, progressBarDialogProvider.get());
        injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    }


    /**
     * Public and static, so this field can be set without an injector instance. The target field
     * must be visible within this package.
     */
    public static void injectShelveRepository(BottomSheetBarcodeResultFragment instance,
        ShelveRepository shelveRepository) {
        instance.shelveRepository = shelveRepository;
    }


    public static void injectKitchenColumnDataRepository(BottomSheetBarcodeResultFragment instance,
        KitchenColumnDataRepository kitchenColumnDataRepository) {
        instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
    }


    /**
     * Sets the field named repository, which holds the FeedRepository. The other repositories each
     * have their own setter.
     */
    public static void injectRepository(BottomSheetBarcodeResultFragment instance, FeedRepository repository) {
        instance.repository = repository;
    }


    public static void injectCacheRepository(BottomSheetBarcodeResultFragment instance,
        CacheRepository cacheRepository) {
        instance.cacheRepository = cacheRepository;
    }


    public static void injectProgressBarDialog(BottomSheetBarcodeResultFragment instance,
        ProgressBarDialog progressBarDialog) {
        instance.progressBarDialog = progressBarDialog;
    }


    /**
     * Last of the six steps in injectMembers. Like the others it assigns without a null check, so
     * a null provider result is stored as is.
     */
    public static void injectSharedPreferenceUtils(BottomSheetBarcodeResultFragment instance,
        SharedPreferenceUtils sharedPreferenceUtils) {
        instance.sharedPreferenceUtils = sharedPreferenceUtils;
    }


}
