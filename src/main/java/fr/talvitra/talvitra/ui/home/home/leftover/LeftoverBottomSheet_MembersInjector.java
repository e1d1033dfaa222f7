/*
 * Sets the single FeedRepository field of a LeftoverBottomSheet. Each injectMembers call fetches
 * one instance from the stored provider and hands it to the static injectRepository, which assigns
 * the field directly.
 */
package fr.talvitra.talvitra.ui.home.home.leftover;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

public final class LeftoverBottomSheet_MembersInjector implements MembersInjector<LeftoverBottomSheet> {

    private final Provider<FeedRepository> repositoryProvider;

    public LeftoverBottomSheet_MembersInjector(Provider<FeedRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<LeftoverBottomSheet> create(
        javax.inject.Provider<FeedRepository> repositoryProvider) {
        return new LeftoverBottomSheet_MembersInjector(repositoryProvider);
    }


    @Override
    public void injectMembers(LeftoverBottomSheet instance) {
        injectRepository(instance, repositoryProvider.get());
    }


    /**
     * Overwrites any earlier value. A null instance throws NullPointerException here.
     */
    public static void injectRepository(LeftoverBottomSheet instance, FeedRepository repository) {
        instance.repository = repository;
    }


}
