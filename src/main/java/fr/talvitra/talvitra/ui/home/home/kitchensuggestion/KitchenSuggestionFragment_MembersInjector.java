/*
 * Fills the injectable fields of a KitchenSuggestionFragment from four providers held since
 * construction. injectMembers first sets the two fields declared for the base fragment through
 * BaseFragment_MembersInjector. It then sets the fragment's own repository and progressBarDialog
 * through the static setters here. Each provider's get() is called once per injectMembers call, so
 * whether fragments share instances depends on how each provider is bound.
 */
package fr.talvitra.talvitra.ui.home.home.kitchensuggestion;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

public final class KitchenSuggestionFragment_MembersInjector implements MembersInjector<KitchenSuggestionFragment> {

    private final Provider<FeedRepository> repositoryParentProvider;

    private final Provider<CacheRepository> cacheRepositoryProvider;

    private final Provider<FeedRepository> repositoryProvider;

    private final Provider<ProgressBarDialog> progressBarDialogProvider;

    /**
     * Argument order matters here. repositoryParentProvider and repositoryProvider have the same
     * type, so swapping them still compiles but sends each repository to the other field.
     */
    public KitchenSuggestionFragment_MembersInjector(
        Provider<FeedRepository> repositoryParentProvider,
        Provider<CacheRepository> cacheRepositoryProvider,
        Provider<FeedRepository> repositoryProvider,
        Provider<ProgressBarDialog> progressBarDialogProvider) {
        this.repositoryParentProvider = repositoryParentProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.progressBarDialogProvider = progressBarDialogProvider;
    }

    public static MembersInjector<KitchenSuggestionFragment> create(
        javax.inject.Provider<FeedRepository> repositoryParentProvider,
        javax.inject.Provider<CacheRepository> cacheRepositoryProvider,
        javax.inject.Provider<FeedRepository> repositoryProvider,
        javax.inject.Provider<ProgressBarDialog> progressBarDialogProvider) {
        return new KitchenSuggestionFragment_MembersInjector(repositoryParentProvider,
        cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider);
    }


    @Override
    public void injectMembers(KitchenSuggestionFragment instance) {
        // repositoryParentProvider.get() and repositoryProvider.get() are separate calls. The base
        // field and the subclass field therefore hold the same FeedRepository only if that binding
        // returns one object.
        BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
        BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
        injectRepository(instance, repositoryProvider.get());
        injectProgressBarDialog(instance, progressBarDialogProvider.get());
    }


    /**
     * The setter is static, so a field can be set without building an injector. The direct
     * assignment requires the fragment's field to be visible within this package.
     */
    public static void injectRepository(KitchenSuggestionFragment instance, FeedRepository repository) {
        instance.repository = repository;
    }


    public static void injectProgressBarDialog(KitchenSuggestionFragment instance,
        ProgressBarDialog progressBarDialog) {
        instance.progressBarDialog = progressBarDialog;
    }


}
