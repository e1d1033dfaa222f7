/*
 * Fills the three injected fields of a SearchAssociatedIngredientFragment from Dagger providers:
 * the shared preference helper, the feed repository and the progress dialog. The providers are
 * stored when the injector is built and read only inside injectMembers. That method asks each
 * provider once per call, in the order the fields are declared, and hands each value to the
 * matching static setter. Each setter writes one field and can be called by itself.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchAssociatedIngredientFragment_MembersInjector implements MembersInjector<SearchAssociatedIngredientFragment> {
  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SearchAssociatedIngredientFragment_MembersInjector(
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<SearchAssociatedIngredientFragment> create(
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SearchAssociatedIngredientFragment_MembersInjector(sharedPreferencesProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(SearchAssociatedIngredientFragment instance) {
    // Each get() happens here and not at construction, so whatever the providers return is fetched
    // fresh for each injected fragment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // The fragment's field is named sharedPreferences but holds a SharedPreferenceUtils, which is
  // the type the provider gives.
  public static void injectSharedPreferences(SearchAssociatedIngredientFragment instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRepository(SearchAssociatedIngredientFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(SearchAssociatedIngredientFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
