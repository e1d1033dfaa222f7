/*
 * Fills a BottomSheetFlagItFragment's feed repository and progress dialog fields from two Dagger
 * providers. The providers are held from construction and read only when injectMembers is called,
 * once each per call. The two static setters each assign a single field, so another injector can
 * reuse them with values it already has.
 */
package fr.talvitra.talvitra.ui.home.home.fragit;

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
public final class BottomSheetFlagItFragment_MembersInjector implements MembersInjector<BottomSheetFlagItFragment> {
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public BottomSheetFlagItFragment_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<BottomSheetFlagItFragment> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new BottomSheetFlagItFragment_MembersInjector(repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(BottomSheetFlagItFragment instance) {
    // The sheet's repository and progressBarDialog stay unset until this call, so it must come
    // before the sheet uses them.
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectRepository(BottomSheetFlagItFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(BottomSheetFlagItFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
