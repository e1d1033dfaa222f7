/*
 * Fills the two injected fields of a CreateProductFragment, the feed repository and the progress
 * dialog, from Dagger providers. The providers are kept from construction and are read only when
 * injectMembers runs. Each of their values is written straight into the fragment's field. The
 * static inject methods let another injector set one field by itself without holding the
 * providers.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateProductFragment_MembersInjector implements MembersInjector<CreateProductFragment> {
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public CreateProductFragment_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<CreateProductFragment> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new CreateProductFragment_MembersInjector(repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(CreateProductFragment instance) {
    // Until this runs, the fragment's repository and progressBarDialog are unset, so injection has
    // to happen before the fragment touches either one.
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectRepository(CreateProductFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(CreateProductFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
